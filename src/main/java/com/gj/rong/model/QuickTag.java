package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A quick reply's tag over the chat's input, with the phrases that it offers. */
public class QuickTag {
    @SerializedName("text")
    public String text;
    @SerializedName("words")
    public List<String> words;
    public boolean selected;
}
