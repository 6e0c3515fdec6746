package com.gj.basemodule.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.gj.basemodule.BaseApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's timer: runs its task on the main thread once every interval while it runs and is
 * not paused, except while a page it ignores (by simple class name) is on top.
 */
public class TimerSystem {
    private static final TimerSystem INSTANCE = new TimerSystem();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ignoredPages = new HashSet<>();
    private long interval = TimerConfig.getInterval();
    private Runnable task;
    private boolean running;
    private boolean paused;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            Activity top = BaseApp.getTopActivityRef().get();
            if (task != null && (top == null || !ignoredPages.contains(top.getClass().getSimpleName()))) {
                task.run();
            }
            handler.postDelayed(this, interval);
        }
    };

    public static TimerSystem getInstance() {
        return INSTANCE;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public TimerSystem addIgnorePage(String page) {
        ignoredPages.add(page);
        return this;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    /** False when there is no task to run. */
    public boolean start() {
        if (task == null) {
            return false;
        }
        running = true;
        paused = false;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, interval);
        return true;
    }

    public void stop() {
        running = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    /** False when the timer is not running. */
    public boolean resume() {
        if (!running) {
            return false;
        }
        paused = false;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, interval);
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops and forgets the task and the ignored pages. */
    public void release() {
        stop();
        task = null;
        ignoredPages.clear();
    }
}
