package tv.zenlemex.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The app's folders under its files directory, and downloads into them. */
public final class FileUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private FileUtils() {
    }

    /** The folder of that name under the app's files directory, made if missing. */
    public static File getFileDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Whether the path names an existing file that is not empty. */
    public static boolean isValidFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** A downloaded file. */
    public static class DownloadResult {
        public final File file;

        DownloadResult(File file) {
            this.file = file;
        }
    }

    /**
     * Downloads the url into the folder dirName (getFileDir), under the last segment of its path,
     * on the I/O threads when subscribed. A file whose MD5 differs from md5 (hex, any case) is deleted and ends the
     * stream with an IOException, as does an HTTP status other than 2xx. With useCache, a file
     * already there with that MD5 is taken without downloading.
     */
    public static Observable<DownloadResult> download(Context context, String dirName, String url, String md5,
                                                      boolean useCache) {
        return Observable.fromCallable(() -> {
            HttpUrl httpUrl = HttpUrl.get(url);
            File file = new File(getFileDir(context, dirName), httpUrl.pathSegments().get(httpUrl.pathSize() - 1));
            if (useCache && md5 != null && file.isFile() && md5.equalsIgnoreCase(md5(file))) {
                return new DownloadResult(file);
            }
            try (Response response = CLIENT.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + httpUrl.encodedPath());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5(file))) {
                file.delete();
                throw new IOException("MD5 mismatch: " + httpUrl.encodedPath());
            }
            return new DownloadResult(file);
        }).subscribeOn(Schedulers.io());
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
