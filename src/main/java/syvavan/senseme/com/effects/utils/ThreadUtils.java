package syvavan.senseme.com.effects.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The effects' worker thread: one thread, so tasks run one after another in their order. */
public final class ThreadUtils {
    private static final ThreadUtils INSTANCE = new ThreadUtils();

    private final ExecutorService subThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "sense-effects");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    public void runOnSubThread(Runnable task) {
        subThread.execute(task);
    }
}
