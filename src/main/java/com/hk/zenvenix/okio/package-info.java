/**
 * Makes method parameters across the okio package non-null by default.
 */
@ParametersAreNonnullByDefault
package com.hk.zenvenix.okio;

import javax.annotation.ParametersAreNonnullByDefault;
