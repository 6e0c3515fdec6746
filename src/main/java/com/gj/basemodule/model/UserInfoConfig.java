package com.gj.basemodule.model;

import android.content.Context;

import com.gj.basemodule.BaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The logged-in user's info, as the server's "my info" answer gives it, kept across starts.
 */
public class UserInfoConfig {
    private static final Gson GSON = new Gson();
    private static UserInfoConfig instance;

    @SerializedName("uid")
    public String id;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;

    /** 1 male, 2 female. */
    @SerializedName("sex")
    public int sex;

    /** True once the user has filled in the profile after registering. */
    @SerializedName("updateInfo")
    public boolean updateInfo;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("age")
    public int age;

    /** 0: no VIP; 1 monthly, 2 seasonal, 3 yearly. */
    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("recordMobile")
    public boolean recordMobile;

    public String bindedMobile;

    /** The user's own family (its IM group id); "0" or empty for none. */
    @SerializedName("fid")
    public String fid = "0";

    /** The family group visited as a guest. */
    public String guestFid = "";

    /** 1 when the family group's messages are not notified. */
    @SerializedName("hideFamilyNotify")
    public int hideFamilyNotify;

    @SerializedName("isRealPersonAuth")
    public boolean isRealPersonAuth;

    /** The user's coin balance. */
    @SerializedName("coin")
    public String coin = "0";

    /** Whether greetings go out to new users on the user's behalf (auto pickup). */
    @SerializedName("autoPickupSwitch")
    public boolean autoPickupSwitch;

    /** Whether the user takes part in video recommendation (auto calls). */
    @SerializedName("autoCallStatus")
    public boolean autoCallStatus;

    /** Whether the user is a signed voice-room host (signed hosts chat through their rooms only). */
    @SerializedName("vrSign")
    public boolean vrSign;

    /** The number shown as the user's ID. */
    @SerializedName("beautyId")
    public String beautyId;

    /** The coin balance. */
    @SerializedName("mf_coin")
    public long mf_coin;

    /** The income that can be exchanged or withdrawn; empty for none. */
    @SerializedName("mf_income")
    public String mf_income;

    @SerializedName("fansNum")
    public int fansNum;

    @SerializedName("attentionNum")
    public int attentionNum;

    @SerializedName("angelNum")
    public int angelNum;

    /** Whether the task centre entry shows. */
    @SerializedName("showTask")
    public boolean showTask;

    @SerializedName("completeAllTask")
    public boolean completeAllTask;

    @SerializedName("wealthLevel")
    public int wealthLevel;

    @SerializedName("charmLevel")
    public int charmLevel;

    /** 1 when the income can be withdrawn. */
    @SerializedName("canCheckout")
    public int canCheckout;

    /** The invitation text; the invite entry shows only with one. */
    @SerializedName("inviteMsg")
    public String inviteMsg;

    /** How many users like me. */
    @SerializedName("lmNum")
    public int lmNum;

    /** Whether the user closed the tip to bind a phone number. */
    public boolean isHideBindPhone;

    @SerializedName("signature")
    public String signature;

    /** "yyyy-MM-dd". */
    @SerializedName("birthday")
    public String birthday;

    /** The personality tags. */
    @SerializedName("character")
    public List<Tag> character;

    /** The interest tags of the old kind, used when {@link #interestNew} has none. */
    @SerializedName("interest")
    public List<Tag> interest;

    @SerializedName("interestNew")
    public TagNew interestNew;

    /** The base info items (height and the like, the region) with their options and choices. */
    @SerializedName("baseInfo")
    public JsonArray baseInfo;

    /** How complete the profile is, in percent. */
    @SerializedName("full")
    public int full;

    /** The same, as the edit page's tips show it; "100" hides them. */
    @SerializedName("processOfFillingData")
    public String processOfFillingData;

    /** Whether the user has an avatar. */
    @SerializedName("hasPic")
    public boolean hasPic;

    /** Whether the avatar is under review. */
    @SerializedName("headPicAuditing")
    public boolean headPicAuditing;

    /** Real-person verification: 0 not done, 1 under review, 2 verified. */
    @SerializedName("isTPAuth")
    public int isTPAuth;

    /** The photo sent for real-person verification. */
    @SerializedName("authPic")
    public String authPic;

    /** The third tip of real-person verification (HTML). */
    @SerializedName("realPersonMsg")
    public String realPersonMsg;

    /** Real-name verification: -2 not started, 0 under review, 1 verified, 2 refused. */
    @SerializedName("identityVerifyStatus")
    public int identityVerifyStatus = -2;

    @SerializedName("isAuthMobile")
    public boolean isAuthMobile;

    /** The social norms quiz's grade; "-1" when not answered. */
    @SerializedName("normScore")
    public String normScore = "-1";

    /** The voice introduction: -1 none, 0 under review, 1 passed. */
    @SerializedName("audioStatus")
    public int audioStatus = -1;

    /** The voice introduction's length in seconds. */
    @SerializedName("audioLength")
    public int audioLength;

    @SerializedName("profile")
    public Profile profile;

    /** The rewards shown beside the edit page's sections; empty or "0" for none. */
    @SerializedName("verifyBean")
    public String verifyBean;

    @SerializedName("momentBean")
    public String momentBean;

    @SerializedName("baseInfoBean")
    public String baseInfoBean;

    /** Whether a female user may publish; null when no such rule applies. */
    @SerializedName("femaleAuditDoor")
    public Boolean femaleAuditDoor;

    /** The individual resume, with its review status (0 under review, 1 passed). */
    public static class Profile {
        @SerializedName("status")
        private int status;

        @SerializedName("content")
        private String content;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }

    /*
     * The beauty panel's choices, kept on this device under their own keys: transient, so neither
     * the server's info nor its merge in update() touches them; each new instance reads them back.
     */
    /** The beauty menu: 0 reset, 1 natural, 2 big eyes and slim face, 3 custom. */
    public transient int senseMenuIndex = sensePrefs().getInt("senseMenuIndex", 3);
    /** The chosen filter's index in SenseFilterData's list (0: the original picture). */
    public transient int senseFilter = sensePrefs().getInt("senseFilter", 0);
    /** The chosen filter's strength, 0..100. */
    public transient int senseFilterValue = sensePrefs().getInt("senseFilterValue", 0);
    /** The chosen filter's model file, null for the original picture. */
    public transient String senseFilterModel = sensePrefs().getString("senseFilterModel", null);

    public static synchronized UserInfoConfig getInstance() {
        if (instance == null) {
            String json = BaseApp.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("info", null);
            instance = json != null ? GSON.fromJson(json, UserInfoConfig.class) : new UserInfoConfig();
        }
        return instance;
    }

    /** Takes what the server's answer gives of the logged-in user's info. */
    public static synchronized void update(UserInfoConfig info) {
        UserInfoConfig old = getInstance();
        JsonObject merged = GSON.toJsonTree(old).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(info).getAsJsonObject().entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        instance = GSON.fromJson(merged, UserInfoConfig.class);
        instance.isHideBindPhone = old.isHideBindPhone;
        instance.lastCheckNotificationPermissionTime = old.lastCheckNotificationPermissionTime;
        instance.guestFid = old.guestFid;
        instance.longitude = old.longitude;
        instance.latitude = old.latitude;
        instance.save();
    }

    /** Takes the given values (by their names in the server's answer), as update does. */
    public void updateFromMap(Map<String, String> values) {
        JsonObject merged = GSON.toJsonTree(this).getAsJsonObject();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            merged.addProperty(entry.getKey(), entry.getValue());
        }
        update(GSON.fromJson(merged, UserInfoConfig.class));
    }

    public boolean isAvatarUnderReview() {
        return headPicAuditing;
    }

    public void updateIsHideBindPhone(boolean hide) {
        this.isHideBindPhone = hide;
        save();
    }

    /** Whether the group is the user's own family. */
    public boolean isFid(String groupId) {
        return groupId != null && groupId.equals(fid);
    }

    public int getAge() {
        return age;
    }

    /** Whether the cache was cleaned after a long time without login, and the user must be told. */
    @SerializedName("needShowClean")
    public boolean needShowClean;
    /** When the notification permission was last checked (seconds). */
    @SerializedName("lastCheckNotificationPermissionTime")
    public int lastCheckNotificationPermissionTime;
    /** New messages outside the IM (notices), added to the unread badge. */
    @SerializedName("newMessageNum")
    public int newMessageNum;
    /** The user has no avatar yet and is asked for one. */
    @SerializedName("needPic")
    public boolean needPic;
    /** Whether the day's sign-in page is offered. */
    @SerializedName("daySign")
    public boolean daySign;
    /** Whether the anti-fraud SDK's token was sent for this user. */
    @SerializedName("hasUploadNetEaseToken")
    public boolean uploadedNetEaseToken;
    /** The last location found. */
    public transient double longitude;
    public transient double latitude;

    public boolean isNeedShowClean() {
        return needShowClean;
    }

    public void updateNeedShowClean(boolean show) {
        needShowClean = show;
        save();
    }

    public void updateLastCheckNotificationPermissionTime(int time) {
        lastCheckNotificationPermissionTime = time;
        save();
    }

    public boolean hasUploadNetEaseToken() {
        return uploadedNetEaseToken;
    }

    public void setHasUploadNetEaseToken(boolean uploaded) {
        uploadedNetEaseToken = uploaded;
        save();
    }

    public boolean isFemale() {
        return sex == 2;
    }

    public void updateUserId(String id) {
        this.id = id;
        save();
    }

    public void updateAutoPickupSwitch(boolean open) {
        this.autoPickupSwitch = open;
        save();
    }

    public void updateMobile(String mobile) {
        this.mobile = mobile;
        save();
    }

    public void updateRecordMobile(boolean recordMobile) {
        this.recordMobile = recordMobile;
        save();
    }

    public void updateSenseMenuIndex(int index) {
        this.senseMenuIndex = index;
        sensePrefs().edit().putInt("senseMenuIndex", index).apply();
    }

    public void updateSenseFilter(int index, int value, String model) {
        this.senseFilter = index;
        this.senseFilterValue = value;
        this.senseFilterModel = model;
        sensePrefs().edit().putInt("senseFilter", index).putInt("senseFilterValue", value)
                .putString("senseFilterModel", model).apply();
    }

    private static android.content.SharedPreferences sensePrefs() {
        return BaseApp.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private void save() {
        BaseApp.appContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("info", GSON.toJson(this)).apply();
    }
}
