// Stand-in for VasDolly's channel reader: returns the channel text that the app's APK carries in
// its ZIP comment, or null when it carries none (or the APK cannot be read).
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        String path = info == null ? null : info.sourceDir;
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try (ZipFile apk = new ZipFile(path)) {
            String comment = apk.getComment();
            if (comment == null || comment.trim().isEmpty()) {
                return null;
            }
            return comment.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
