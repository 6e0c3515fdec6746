package com.gj.basemodule.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;

/** The user's report to the stat server: a description, its type, the device, and a file. */
public class UserInfoUploadRequest extends BaseRequest {
    @PartName("file")
    @MimeType("application/octet-stream")
    public File file;

    @SerializedName("type")
    public int type;

    @SerializedName("description")
    public String description;

    @SerializedName("deviceInfo")
    public String deviceInfo;

    @SerializedName("userId")
    public String userId;
}
