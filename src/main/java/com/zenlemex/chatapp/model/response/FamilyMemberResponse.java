package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.FamilyMemberModel;

import java.util.List;

/** One page of users: the applications to the family, or its black list. */
public class FamilyMemberResponse {
    @SerializedName("list")
    public List<FamilyMemberModel> list;

    public List<FamilyMemberModel> getList() {
        return list;
    }
}
