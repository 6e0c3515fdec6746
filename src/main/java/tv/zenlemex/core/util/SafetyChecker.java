package tv.zenlemex.core.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenlemex.chatapp.utils.AccessibilityServiceUtils;

import java.util.List;

/**
 * Watches, while a screen asks for an account's codes, for accessibility services that could read
 * or drive the screen, and warns the user once when one is on.
 */
public class SafetyChecker {
    private static final long INTERVAL_MS = 3000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean warned;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            List<AccessibilityServiceUtils.AppAccessibilityInfo> services =
                    AccessibilityServiceUtils.getEnabledAccessibilityServices(activity);
            if (!services.isEmpty() && !warned) {
                warned = true;
                UiUtils.showToast(activity.getString(com.yidui.jiaoyouba.R.string.safety_accessibility_warning,
                        services.get(0).appName));
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void start(Activity activity) {
        this.activity = activity;
        handler.removeCallbacks(check);
        handler.post(check);
    }

    public void stop() {
        handler.removeCallbacks(check);
        activity = null;
    }
}
