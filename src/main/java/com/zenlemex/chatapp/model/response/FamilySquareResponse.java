package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the family square. */
public class FamilySquareResponse {
    @SerializedName("list")
    public List<FamilyCreateResponse> list;
}
