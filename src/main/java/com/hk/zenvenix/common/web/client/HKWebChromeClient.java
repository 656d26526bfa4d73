package com.hk.zenvenix.common.web.client;

import android.webkit.WebChromeClient;

/**
 * Common WebChromeClient of the SDK web views; callers override what they need.
 */
public class HKWebChromeClient extends WebChromeClient {
}
