/*
 * Reply for one family's detail page, filled by Gson from the serialized names: member count and
 * limit, kick count, prompt texts, the viewer's identity and edit rights, the family record and
 * one page of members.
 */
package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.FamilyMemberModel;

import java.util.List;

public class FamilyDetailResponse {

    @SerializedName("totalNum")
    public int totalNum;
    @SerializedName("kickTimes")
    public int kickTimes;
    @SerializedName("limitNum")
    public int limitNum;
    @SerializedName("alert")
    public String alert;//文案
    @SerializedName("annAlert")//家族公告提醒
    public String annAlert;
    @SerializedName("logoAlert")//家族logo提醒
    public String logoAlert;

    @SerializedName("applyMaxId")//申请列表最大ID
    public int applyMaxId;

    @SerializedName("identity")
    public int identity;
    @SerializedName("family")
    public FamilyCreateResponse family;
    /**
     * FamilyMemberListPresenter returns this list as each requested page of members.
     */
    @SerializedName("list")
    public List<FamilyMemberModel> list;

    @SerializedName("canEditAnn")
    public boolean canEditAnn;
    @SerializedName("canEditLogo")
    public boolean canEditLogo;

}
