/*
 * Stand-in for SenseTime's licence activation in its native SDK (com.syvavan.stmobile), which is a
 * device library: it activates no licence. Every licence is refused, whatever its text, so no
 * activation code is ever made or accepted.
 */
package com.syvavan.stmobile;

import android.content.Context;

public class STMobileAuthentificationNative {
    /** The SDK's result for a licence that it does not accept. */
    public static final int ST_E_INVALID_AUTH = -13;

    /** Makes the activation code for a licence: none here, the licence is refused. */
    public static String generateActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize) {
        return null;
    }

    /** Checks an activation code against its licence: refused here. */
    public static int checkActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize,
                                                String activeCode, int activeCodeSize) {
        return ST_E_INVALID_AUTH;
    }
}
