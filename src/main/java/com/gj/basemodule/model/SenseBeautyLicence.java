package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

/** Where the server keeps SenseTime's licence file ("/index/senseTime"), and the file's MD5. */
public class SenseBeautyLicence {
    @SerializedName("url")
    public String url;

    @SerializedName("md5")
    public String md5;
}
