package com.gj.rong.model;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The links of a notice and the kind of call it tells of. */
public class CustomNotiExtra {
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    @SerializedName("logType")
    public int logType;
}
