package com.gj.basemodule.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Constants {
    /** The package id that the web pages get with their links. */
    public static final String PACKAGE_ID = "10";
    /** The analytics events of entering the main screen's friends and dating tabs. */
    public static final String CLICK_ENTER_FRIEND_TAB = "ClickEnterFriendTab";
    public static final String CLICK_ENTER_DATING_TAB = "ClickEnterDatingTab";
    /** The screen's size. */
    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
}
