package syvavan.senseme.com.effects.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** SenseTime's files on the device's storage: the folder "sense" of the app's files. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The bytes of the file of that name, null when it is missing or unreadable. */
    public static byte[] readFileFromStorage(String name) {
        File file = new File(new File(ContextHolder.getContext().getFilesDir(), "sense"), name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
