/*
 * Factory that builds one service instance when ServiceManager first needs it.
 */
package com.hk.zenvenix.common.service.annotation;

public interface IServiceConfig<T> {

    T create();
}
