/*
 * Gson fills one of these per member from the search answer. The nickname and familyFrame start as
 * empty strings, so they stay non-null when the answer leaves them out, while the other text
 * fields stay null.
 */
package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;

/** A member found by the family's member search; identity as in FamilyMemberModel. */
public class SearchMemberResponse {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname = "";
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("sex")
    public int sex;
    @SerializedName("age")
    public int age;
    @SerializedName("identity")
    public int identity;
    @SerializedName("contribute")
    public long contribute;
    @SerializedName("familyFrame")
    public String familyFrame = "";
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("isBlack")
    public boolean black;

    /**
     * Reads the isBlack flag, which is false when the answer lacks it.
     */
    public boolean isBlack() {
        return black;
    }
}
