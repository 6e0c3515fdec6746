package com.gj.basemodule.utils;

import android.app.ActivityManager;
import android.content.Context;

/** Which of the app's processes this is. */
public class ProcessUtils {
    /** The main process carries the package's name; true when the name cannot be found. */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
