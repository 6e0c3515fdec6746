package syvavan.senseme.com.effects;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavan.stmobile.STMobileAuthentificationNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import syvavan.senseme.com.effects.utils.ContextHolder;
import tv.zenlemex.core.log.Logger;

/**
 * SenseTime's licence: the SDK activates a licence text and gives an activation code, which is
 * kept and checked again on later starts. The result of the last check is in ContextHolder.
 */
public final class STLicenseUtils {
    private static final String TAG = "STLicenseUtils";
    /** The licence that ships in the app's assets. */
    private static final String LICENSE_ASSET = "license/SenseME.lic";
    private static final String PREF_NAME = "sense_license";
    private static final String PREF_ACTIVE_CODE = "active_code";

    /** True once the downloaded SenseTime model is unpacked (the main screen sets it). */
    public static volatile boolean mSenseModelReady;

    private STLicenseUtils() {
    }

    /** Keeps the context for the effects module and checks the licence of the assets. */
    public static void init(Context context) {
        ContextHolder.init(context);
        checkLicense(context);
    }

    /** Checks the licence of the assets; false when there is none or the SDK refuses it. */
    public static boolean checkLicense(Context context) {
        String licence;
        try (InputStream in = context.getAssets().open(LICENSE_ASSET)) {
            licence = read(in);
        } catch (IOException e) {
            Logger.w(TAG, "no licence in the assets: " + LICENSE_ASSET);
            licence = null;
        }
        return check(context, licence, false);
    }

    /**
     * Checks a licence file, e.g. one downloaded from the server. With forceActivate, a kept
     * activation code is not tried and the licence is activated anew.
     */
    public static boolean checkLicenseFromFile(Context context, File file, boolean forceActivate) {
        String licence;
        try (InputStream in = new FileInputStream(file)) {
            licence = read(in);
        } catch (IOException e) {
            licence = null;
        }
        return check(context, licence, forceActivate);
    }

    private static boolean check(Context context, String licence, boolean forceActivate) {
        boolean result = licence != null && activate(context, licence, forceActivate);
        ContextHolder.setCheckLicenseSuccess(result);
        return result;
    }

    private static boolean activate(Context context, String licence, boolean forceActivate) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String activeCode = prefs.getString(PREF_ACTIVE_CODE, null);
        if (!forceActivate && activeCode != null && STMobileAuthentificationNative.checkActiveCodeFromBuffer(
                context, licence, licence.length(), activeCode, activeCode.length()) == 0) {
            return true;
        }
        activeCode = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, licence, licence.length());
        if (activeCode == null) {
            Logger.w(TAG, "the licence was refused");
            return false;
        }
        prefs.edit().putString(PREF_ACTIVE_CODE, activeCode).apply();
        return true;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
