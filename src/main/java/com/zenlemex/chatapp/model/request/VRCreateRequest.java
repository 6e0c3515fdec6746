/*
 * Request for creating a voice room: title, type and closeVoiceRoom go out under their serialized
 * names, and cover is attached as a file part named cover with an image MIME type.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;

public class VRCreateRequest extends BaseRequest {
    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @SerializedName("closeVoiceRoom")
    public int closeVoiceRoom;

    @PartName(value = "cover")
    @MimeType(value = "image/*")
    public File cover;

}
