/*
 * Stand-in for the JiGuang push SDK, a push service that is not part of this build: this device
 * gets no registration id, and an alias set for it reaches no push server.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
    }

    /** The launcher badge through the vendor's push channel: no channel here, so no badge. */
    public static void setBadgeNumber(Context context, int count) {
    }
}
