/*
 * Detects the web-to-app URL scheme and builds web URLs on the configured web host.
 */
package com.nhn.mgc.cpa.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.nhn.mgc.cpa.common.config.CPAConfig;

public class CPAWebToAppUtils {
    private static final String WEB_TO_APP_SCHEME = "mgcweb2app";

    public static boolean isWebToAppUrlScheme(String url) {
        // A URL with no scheme gives a null scheme, which TextUtils.equals treats as unequal, so
        // the result is false.
        return TextUtils.equals(WEB_TO_APP_SCHEME, Uri.parse(url).getScheme());
    }

    public static String getUrl(String path) {
        String webHost = CPAConfig.getInstance().getWebHost();

        StringBuilder builder = new StringBuilder(String.valueOf(webHost));
        builder.append(path);

        return builder.toString();
    }
}
