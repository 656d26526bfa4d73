/*
 * Package-private contract that dispatches varargs data and returns a boolean result.
 */
package com.hk.zenvenix.common.event;

interface IEventDispatcher {

    boolean dispatch(Object... data);
}
