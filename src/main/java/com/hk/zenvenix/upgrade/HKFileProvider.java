/*
 * Subclass of the AndroidX FileProvider with no behaviour of its own, so it serves files exactly
 * as FileProvider does.
 */
package com.hk.zenvenix.upgrade;

import androidx.core.content.FileProvider;

public class HKFileProvider extends FileProvider {
}
