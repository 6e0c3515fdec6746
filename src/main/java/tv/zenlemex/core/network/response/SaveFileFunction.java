/*
 * Copies a response body's bytes into the given file, replacing any earlier contents, and returns
 * that file, so it fits a map step after a download.
 */
package tv.zenlemex.core.network.response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/** Saves a downloaded body to the file and emits the file. */
public class SaveFileFunction implements Function<ResponseBody, File> {
    private final File file;

    public SaveFileFunction(File file) {
        this.file = file;
    }

    @Override
    public File apply(ResponseBody body) throws Exception {
        // A failed mkdirs is not checked; FileOutputStream then throws.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Both streams close on exit, including the body's stream, whether the copy finishes or
        // throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
