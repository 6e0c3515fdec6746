package com.gj.basemodule.model;

import com.google.gson.annotations.SerializedName;

/** The styles the app knows locally. */
public class LocalBean {

    /** A chat bubble style (mystery box): nine-patch images for each side and the text colour. */
    public static class MbListDTO {
        @SerializedName("leftImg9")
        public String leftImg9;
        @SerializedName("rightImg9")
        public String rightImg9;
        @SerializedName("color")
        public String color;
    }
}
