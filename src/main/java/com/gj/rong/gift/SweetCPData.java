package com.gj.rong.gift;

import com.gj.basemodule.model.UniteEffectData;
import com.google.gson.annotations.SerializedName;

/** A CP (couple) gift's page and effect. */
public class SweetCPData {
    @SerializedName("webUrl")
    public String webUrl;

    @SerializedName("effect")
    public UniteEffectData effect;
}
