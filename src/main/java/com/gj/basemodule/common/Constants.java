package com.gj.basemodule.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Constants {
    /** The package id that the web pages get with their links. */
    public static final String PACKAGE_ID = "10";
    /** The screen's size. */
    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
}
