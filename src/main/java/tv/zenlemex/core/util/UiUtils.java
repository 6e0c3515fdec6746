package tv.zenlemex.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.gj.basemodule.BaseApp;

/**
 * Resources, toasts, sizes and click throttling for the whole app, on the application context.
 */
public final class UiUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long lastClickTime;

    private UiUtils() {
    }

    public static Context getContext() {
        return BaseApp.appContext;
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /** The string resource formatted with the arguments. */
    public static String formatString(int resId, Object[] args) {
        return getContext().getString(resId, args);
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId, null);
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnUiThread(() -> Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True when called again within 500 ms of the last accepted click. */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    /** True when called again within the interval (ms) of the last accepted click. */
    public static boolean isFastDoubleClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick(500);
    }
}
