package tv.zenlemex.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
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

    /** The colour of the app's resource of that name (levels pick theirs by name). */
    public static int getColorByName(String name) {
        return getColor(getResources().getIdentifier(name, "color", getPackageName()));
    }

    /** The id of the app's drawable of that name, 0 when there is none. */
    public static int getDrawableIdByName(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToastRes(int resId) {
        showToast(getString(resId));
    }

    /** Sets a click listener that ignores a tap within 500 ms of the last accepted one. */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            if (!isFastDoubleClick()) {
                listener.onClick(v);
            }
        });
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

    public static int dip2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /** The colour resource of that name as "#AARRGGBB", null when there is none. */
    public static String getColorCode(String name) {
        int id = getResources().getIdentifier(name, "color", getPackageName());
        return id == 0 ? null : String.format("#%08X", getColor(id));
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /** The text cut to its first max characters and "..." when it is longer; "" for null. */
    public static String ellipsize(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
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

    /** True within the interval (ms, 500 when none is given) of the last accepted click. */
    public static boolean isFastClick(long... interval) {
        return isFastDoubleClick(interval.length > 0 ? interval[0] : 500);
    }

    public static float dpToPxF(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /** The height of the screen in pixels. */
    public static int getScreenHeight(android.content.Context context) {
        return (context != null ? context : getContext()).getResources().getDisplayMetrics().heightPixels;
    }
}
