package com.lormedex.calridex.common.notify

import android.os.Build

/** Whether the app can check that its notifications are allowed. */
class NotificationChecker {
    companion object {
        /** The notification check exists from Android 4.4 on. */
        fun shouldCheck(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    }
}
