package com.zenlemex.chatapp.dynamic.model;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.voiceroom.bean.CpUserInfoBean;

import java.util.List;

/** A user's levels as another user's page shows them, with what that page adds to the moments' model. */
public class DynamicExtraBean extends DynamicListModel {
    /** The user's CP, none when the user has no CP. */
    @SerializedName("cpRelation")
    public CpRelation cpRelation;
    /** The user's besties. */
    @SerializedName("zhiYouList")
    public List<CpUserInfoBean> zhiYouList;

    /** A CP as the relation wall shows it: the other user, the wall's pictures and the days together. */
    public static class CpRelation {
        @SerializedName("cpUser")
        public CpUserInfoBean cpUser;
        @SerializedName("topLeftImage")
        public String topLeftImage;
        @SerializedName("midImage")
        public String midImage;
        @SerializedName("days")
        public int days;
    }
}
