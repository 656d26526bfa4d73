/**
 * Applies EverythingIsNonNull as the default to the whole logging package.
 */
@EverythingIsNonNull
package com.hk.zenvenix.okhttp3.logging;

import com.hk.zenvenix.okhttp3.internal.annotations.EverythingIsNonNull;
