package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;

/** Request for changing a voice room's background; the picture goes out as a part named "pic". */
public class VRUpdateBGRequest extends BaseRequest {
    @SerializedName("roomId")
    public String roomId;

    @PartName(value = "pic")
    @MimeType(value = "image/*")
    public File pic;
}
