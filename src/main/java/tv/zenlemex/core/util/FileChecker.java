package tv.zenlemex.core.util;

import java.io.File;

/** Whether a file that the app keeps is already on the device. */
public class FileChecker {
    public static class Result {
        public final boolean exists;
        public final File path;

        public Result(File path) {
            this.path = path;
            this.exists = path.isFile() && path.length() > 0;
        }
    }
}
