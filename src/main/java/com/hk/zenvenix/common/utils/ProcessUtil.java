/*
 * Tells whether code runs in the app's main process by reading this process's name from /proc and
 * comparing it with the package name.
 */
package com.hk.zenvenix.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtil {
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        BufferedReader cmdlineReader = null;
        String processName = "";
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // The cmdline entry ends in NUL bytes, and trim strips them along with whitespace
                // so the name can match.
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failed or empty read leaves an empty or null name, which gives false.
        return context.getPackageName().equals(processName);
    }
}
