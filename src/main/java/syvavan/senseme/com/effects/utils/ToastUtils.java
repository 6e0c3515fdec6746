/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * toast instead of queueing another one; the context comes from ContextHolder on first use.
 */
package syvavan.senseme.com.effects.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static final boolean isShow = true;
    /**
     * Created lazily by the first showShort call and reused afterwards, so it keeps the context it
     * was made with.
     */
    private static Toast mToast;

    private ToastUtils() {
        // Throwing here keeps the class purely static, even if something reaches the private
        // constructor by reflection.
        throw new UnsupportedOperationException("toast error");
    }

    /***
     * 取消一个toast显示
     *
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static void showShort(CharSequence message) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * This overload takes a string resource id, which both makeText and setText resolve to the
     * text.
     */
    public static void showShort(int message) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    private static Context getContext() {
        return ContextHolder.getContext();
    }
}
