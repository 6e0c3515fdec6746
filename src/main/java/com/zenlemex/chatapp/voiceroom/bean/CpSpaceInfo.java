package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A CP's space: the two users, their days together and intimacy with its level, the next level,
 * the tasks of the day and the reward for checking in.
 */
public class CpSpaceInfo {
    @SerializedName("leftUser")
    public CpUserInfoBean leftUser;
    @SerializedName("rightUser")
    public CpUserInfoBean rightUser;
    @SerializedName("togetherDays")
    public int togetherDays;
    @SerializedName("intimacy")
    public int intimacy;
    @SerializedName("levelIcon")
    public String levelIcon;
    @SerializedName("wiringIcon")
    public String wiringIcon;
    /** 0 at the top level. */
    @SerializedName("nextLevel")
    public int nextLevel;
    @SerializedName("nextLevelIcon")
    public String nextLevelIcon;
    @SerializedName("nextLevelIntimacy")
    public int nextLevelIntimacy;
    @SerializedName("needIntimacy")
    public int needIntimacy;
    @SerializedName("taskList")
    public List<CpSpaceTaskBean> taskList = new ArrayList<>();
    @SerializedName("giftName")
    public String giftName;
    @SerializedName("giftImage")
    public String giftImage;
    @SerializedName("giftPrice")
    public int giftPrice;
    @SerializedName("continuousDays")
    public int continuousDays;
}
