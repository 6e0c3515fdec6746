/*
 * Stand-in for AMap's location SDK (com.amap.api.location, not served): a device's positioning
 * service. The device here has a position only once a test gives it one (setDevicePosition);
 * without one a started request answers error 12 (no location). The construction refuses, as
 * AMap does, until the privacy notice has been shown and agreed to. A fix reaches the listener
 * on the main thread; a once-only request stops after it.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private static double[] devicePosition;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("privacy not agreed");
        }
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        privacyShown = contains && show;
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    /** The device's position (longitude, latitude), or null for none. */
    public static void setDevicePosition(double[] position) {
        devicePosition = position;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        handler.post(this::locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started || listener == null) {
            return;
        }
        double[] position = devicePosition;
        AMapLocation fix = position == null
                ? new AMapLocation(12, "no location", 0, 0)
                : new AMapLocation(0, "success", position[0], position[1]);
        if (option.onceLocation) {
            started = false;
        }
        listener.onLocationChanged(fix);
    }
}
