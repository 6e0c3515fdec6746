/*
 * Request for sending a message to a room, built on BaseRequest. Gson-named fields carry the room
 * id, message text, top flag, type, target uid, gif and md5. An optional picture file travels
 * separately.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;

public class RoomSendRequest extends BaseRequest {

    @SerializedName("md5")
    public String md5;

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("message")
    public String message;

    @SerializedName("isTop")
    public int isTop;

    @SerializedName("type")
    public String type;

    @SerializedName("toUid")
    public String toUid;

    @SerializedName("gif")
    public String gif;

    @MimeType(value = "image/*")
    @PartName(value = "pic")
    public File pic;

}
