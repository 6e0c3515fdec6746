package com.gj.basemodule.utils;

import tv.zenlemex.core.log.Logger;

/**
 * Uploads the app's log when the server asks for it. The log goes to the system log here (see
 * the debug log SDK's stand-in), so there is no file to upload.
 */
public class LogUploader {
    public static void upload() {
        Logger.i("LogUploader", "the log is in the system log; nothing to upload");
    }
}
