/*
 * A generic HKLiveData subtype that adds no members of its own.
 */
package com.hk.zenvenix.common.livedata;

public class Result<T> extends HKLiveData<T> {
}
