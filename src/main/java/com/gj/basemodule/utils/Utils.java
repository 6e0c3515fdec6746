package com.gj.basemodule.utils;

import com.gj.basemodule.common.WebConstants;

public class Utils {

    /** The icon of a wealth level, on the web server. */
    public static String getWealthLevelUrl(int level) {
        return WebConstants.getFullWebMDomain("/dist/level/wealth_" + level + ".png");
    }

    /** The icon of a charm level, on the web server. */
    public static String getCharmLevelUrl(int level) {
        return WebConstants.getFullWebMDomain("/dist/level/charm_" + level + ".png");
    }
}
