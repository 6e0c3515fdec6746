package tv.zenlemex.core.util;

import android.content.Context;
import android.os.Vibrator;

/** A short vibration, as a call comes in. */
public class VibrateUtil {
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(300L);
        }
    }
}
