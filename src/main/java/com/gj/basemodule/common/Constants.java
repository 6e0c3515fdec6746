package com.gj.basemodule.common;

public class Constants {
    /** The package id that the web pages get with their links. */
    public static final String PACKAGE_ID = "10";
}
