package tv.zenlemex.core.sense;

import android.content.Context;

import com.gj.basemodule.model.SenseModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import tv.zenlemex.core.util.FileChecker;
import tv.zenlemex.core.util.HashUtils;

/**
 * Keeps the beauty effects' model (a zip from the server) in the app's files: where it is kept,
 * and unpacking it next to it.
 */
public class SenseModelLoader {
    private static SenseModelLoader instance;
    private final File dir;

    private SenseModelLoader(Context context) {
        dir = new File(context.getFilesDir(), "sense_model");
    }

    public static synchronized SenseModelLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SenseModelLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The model's file (named by its address), and whether it is there; nothing for a model without an address. */
    public Observable<FileChecker.Result> checkLocal(SenseModel model) {
        if (model.getUrl().isEmpty()) {
            return Observable.empty();
        }
        return Observable.fromCallable(() -> new FileChecker.Result(new File(dir, HashUtils.hash(model.getUrl()) + ".zip")));
    }

    /** Unpacks the zip into a folder of the same name. */
    public Observable<SenseModelResult> unzip(File zip) {
        return Observable.fromCallable(() -> {
            File out = new File(zip.getParentFile(), zip.getName().replace(".zip", ""));
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File file = new File(out, entry.getName());
                    if (!file.getCanonicalPath().startsWith(out.getCanonicalPath())) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    copy(in, file);
                }
            }
            return new SenseModelResult(out);
        });
    }

    private static void copy(InputStream in, File file) throws java.io.IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
