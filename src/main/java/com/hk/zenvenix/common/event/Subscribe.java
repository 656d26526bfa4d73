/*
 * Method annotation, kept at run time, that lists the event ids a method handles, so reflection
 * can read them.
 */
package com.hk.zenvenix.common.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})      //描述注解的使用范围
@Retention(RetentionPolicy.RUNTIME)  //运行状态保留注解
public @interface Subscribe {
    int[] event();

}
