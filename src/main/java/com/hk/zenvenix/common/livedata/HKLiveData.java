package com.hk.zenvenix.common.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * Base LiveData type of the SDK.
 */
public class HKLiveData<T> extends MutableLiveData<T> {
}
