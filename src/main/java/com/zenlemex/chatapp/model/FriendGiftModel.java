/*
 * Gson-mapped payload of one broadcast about a gift, red packet or pairing. FriendGiftConvertor
 * reads it to build banner text. The broadType constants match the cases that converter switches
 * on. The two predicates turn totalCoin and lockTime into display decisions using fixed
 * thresholds.
 */
package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 好友礼物赠送的广播
 */

public class FriendGiftModel {

    /**
     * 赠送者的uid
     */
    @SerializedName("uid")
    public String uid;

    /**
     * 赠送者的昵称
     */
    @SerializedName("uNickname")
    public String uNickname;

    /**
     * 接受者的uid
     */
    @SerializedName("toUid")
    public String toUid;

    /**
     * 接受者的昵称
     */
    @SerializedName("tNickname")
    public String tNickname;

    /**
     * 礼物的名称
     */
    @SerializedName("giftName")
    public String giftName;

    /**
     * 礼物的数量
     */
    @SerializedName("num")
    public String num;
    /**
     * 礼物的图片url
     */
    @SerializedName("img")
    public String img;

    /**
     * vip等级
     */
    @SerializedName("vipLevel")
    public int vipLevel;

    /**
     * 房间号
     */
    @SerializedName("roomId")
    public Long roomId;

    /**
     * 房间名称
     */
    @SerializedName("roomName")
    public String roomName;

    /**
     * 礼物总值（金币）
     */
    @SerializedName("totalCoin")
    public long totalCoin;

    /**
     * 好友礼物广播类型
     */
    @SerializedName("broadType")
    public int broadType;

    /**
     * 展示类型
     */
    @SerializedName("showType")
    public int showType;

    /**
     * 亲友关系描述
     */
    @SerializedName("relationship")
    public String relationship;

    /**
     * 发送礼物的房间号
     */
    @SerializedName("toRid")
    public String toRid;

    /**
     * 背景特效类型，见 BACKGROUND_EFFECT_TYPE_*
     */
    @SerializedName("bgType")
    public int bgType;

    /**
     * 背景图片地址
     */
    @SerializedName("bgUrl")
    public String bgUrl;

    /**
     * 锁屏时间
     */
    @SerializedName("lockTime")
    public int lockTime;

    /**
     * 版本号
     */
    @SerializedName("version")
    public String version;

    /**
     * 平台类型
     */
    @SerializedName("platform")
    public int platform;

    /**
     * Shared instance with every field left at its Java default: null for strings and roomId, zero
     * for numbers.
     */
    public static final FriendGiftModel DEFAULT = new FriendGiftModel();

    /**
     * broadType values 1 to 4 are named here. FriendGiftConvertor handles 5 to 8 as numeric
     * literals for voice-room variants.
     */
    public static final int BROADCAST_TYPE_SOCIAL_GIFT = 1; //个人礼物广播

    /**
     * Type 2 has no case in FriendGiftConvertor.convert, so such broadcasts render as an empty
     * span.
     */
    public static final int BROADCAST_TYPE_LIVE_GIFT = 2;

    // 盲盒广播
    public static final int BROADCAST_TYPE_BOX_GIFT = 3;
    // 家族红包
    public static final int BROADCAST_TYPE_FAMILY_ENVELOPE = 4;

    // 背景特效类型：1 无背景特效，2 普通背景特效，3 动态背景特效
    public static final int BACKGROUND_EFFECT_TYPE_NONE = 1;
    public static final int BACKGROUND_EFFECT_TYPE_NORMAL = 2;
    public static final int BACKGROUND_EFFECT_TYPE_DYNAMIC = 3;
    /**
     * Value 4 extends the 1 to 3 range listed in the comment above.
     */
    public static final int BACKGROUND_EFFECT_TYPE_STATIC = 4;

    /**
     * 广播的锁屏时间最小阈值，大于等于该值为锁屏类广播
     */
    private static final long BROADCAST_COUNT_DOWN_LOCK_THRESHOLD = 10;

    /**
     * 礼物是否需要显示价值的阈值
     */
    private static final long BROADCAST_SHOW_GIFT_VALUE_THRESHOLD = 1;

    /**
     * 是否需要显示礼物价值
     * @return true 显示；false 不显示
     */
    public boolean ifNeedToShowGiftValue(){
        // The test is strictly greater than the threshold of 1, so totalCoin 1 hides the value and
        // 2 shows it.
        return totalCoin > BROADCAST_SHOW_GIFT_VALUE_THRESHOLD;
    }

    public boolean isLockTypeBroadcast(){
        // The test is inclusive: lockTime 10 already counts as a lock broadcast, and 9 does not.
        return lockTime >= BROADCAST_COUNT_DOWN_LOCK_THRESHOLD;
    }

    @Override
    public String toString() {
        // Concatenates the fields for logging. String values are quoted, while numbers and roomId
        // are not, and a null prints as null.
        return "FriendGiftModel{" +
                "uid='" + uid + '\'' +
                ", uNickname='" + uNickname + '\'' +
                ", toUid='" + toUid + '\'' +
                ", tNickname='" + tNickname + '\'' +
                ", giftName='" + giftName + '\'' +
                ", num='" + num + '\'' +
                ", img='" + img + '\'' +
                ", vipLevel=" + vipLevel +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", totalCoin=" + totalCoin +
                ", broadType=" + broadType +
                ", showType=" + showType +
                ", toRid='" + toRid + '\'' +
                ", bgType=" + bgType +
                ", bgUrl='" + bgUrl + '\'' +
                ", lockTime=" + lockTime +
                ", version='" + version + '\'' +
                ", platform=" + platform +
                '}';
    }
}
