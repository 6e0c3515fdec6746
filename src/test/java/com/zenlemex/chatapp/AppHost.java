package com.zenlemex.chatapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.model.UserInfoConfig;
import tv.zenlemex.core.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as Android does under Robolectric: the stand-in server, the launcher activity from
 * the manifest, the activities that the app starts, and the main thread's queue.
 */
public final class AppHost {
    public static final StubServer SERVER = StubServer.start();

    private AppHost() {
    }

    /** The activity of the launcher intent, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the given one started last, for a result or not. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        return start(next.intent);
    }

    /** Hands a finished activity's result back to the activity that started it. */
    public static void returnResult(Activity from, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Ends the app's process after a test, as far as its statics go: Robolectric keeps the classes
     * loaded from one test to the next, so what the app and ARouter hold in statics is reset, and
     * the next test's Application starts them again.
     */
    public static class Process extends ExternalResource {
        @Override
        protected void after() {
            try {
                reset(Class.forName("com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
                reset(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
                java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
                clear.setAccessible(true);
                clear.invoke(null);
                reset(UserInfoConfig.class, "instance", null);
                reset(AnalyticsConfig.class, "instance", null);
                reset(AppConfig.class, "instance", new AppConfig());
                reset(UiUtils.class, "lastClickTime", 0L);
                reset(EventBus.class, "defaultInstance", null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        private static void reset(Class<?> cls, String field, Object value) throws ReflectiveOperationException {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        }
    }

    /** Runs the main thread's queue until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
