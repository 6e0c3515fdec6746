package com.gj.basemodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.gj.basemodule.model.OnAppBackgroundEvent;
import com.gj.basemodule.model.OnAppFrontEventAtOnce;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * The base of the app's Application: holds the instance and keeps the stack of live activities,
 * the top one and the count of started ones.
 */
public class BaseApp extends Application {
    public static BaseApp instance;
    public static Context appContext;
    /** Activities started and not yet stopped. */
    public static int activityCount;

    private static final List<Activity> activityStack = new ArrayList<>();
    private static WeakReference<Activity> topActivityRef = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
                topActivityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // the first screen to show brings the app to the front
                if (activityCount++ == 0) {
                    EventBus.getDefault().post(new OnAppFrontEventAtOnce());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // the last screen to hide sends the app to the background
                if (--activityCount == 0) {
                    EventBus.getDefault().post(new OnAppBackgroundEvent());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
                if (topActivityRef.get() == activity) {
                    topActivityRef = new WeakReference<>(
                            activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1));
                }
            }
        });
    }

    public static WeakReference<Activity> getTopActivityRef() {
        return topActivityRef;
    }

    /** The live activities, oldest first. */
    public static List<Activity> getActivityStack() {
        return activityStack;
    }

    /** Finishes every live activity but those of the given class name. */
    public static void finishAllExcept(String className) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }
}
