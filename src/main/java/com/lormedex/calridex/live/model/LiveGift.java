/*
 * Holds one gift's data for the live-room gift panel and carries it between Android components as
 * a Parcelable. Public fields are filled directly; validTimeShow is later derived from validTime
 * by LiveRoomGifts.calcPackGiftTime. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order, so a new field has to be added to both at the same position.
 * The func and showType helper methods turn integer codes into yes/no checks for the panel.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveGift implements Parcelable {

    /**
     * Values for the type field; nothing in this class branches on type.
     */
    public static final int GIFT_TYPE_NORMAL = 1;
    public static final int GIFT_TYPE_LUCKY_BOX = 2;
    public static final int GIFT_TYPE_VIP = 3;
    public static final int GIFT_TYPE_SUPER = 4;
    public static final int GIFT_TYPE_KING_SUITE = 5;
    /**
     * vrBox
     */
    public static final int GIFT_TYPE_VR_BOX = 6;

    public String pkgItemsetId;
    public String pid;
    public int num;
    /** 礼物id */
    public String id;
    /** 礼物名称 */
    public String name;
    /** 礼物价格 */
    public String price;
    /** 静态礼物icon */
    public String img;
    /** 预览图 */
    public String imgPreview;
    /** 动效名称 */
    public String imgEffect;
    /**
     * type
     * 1 - 普通道具
     * 2 - 幸运盒子
     */
    public int type;
    /** 显示方式 */
    public int showType;
    /** 显示该礼物是否是Vip礼物 */
    public int isVipGift = 0;
    /** 是否是奖励 */
    public boolean isBonus;
    /** 特殊角标 */
    public String cornerMark;
    /** 描述 */
    public String description;
    /** 是否被选中(连击)*/
    public boolean isSelected;
    /** 礼物连击次数 */
    public int selectCount;
    /** 礼物使用场景 */
    public int scene;
    /** 是否是周年庆专属礼物 */
    public boolean isYear;
    /**
     * 幸运盒子的类型
     */
    public int boxType;

    public String banner;
    public String bannerUrl;
    /** 到期时间 单位:秒 */
    public long validTime;
    /** 剩余有效时间，-1为不限时 单位:秒 */
    public long validTimeShow;

    public GiftBannerUserInfo userInfo;
    public GiftBannerUserInfo toUserInfo;
    /**
     * Starts at -1 rather than 0, and keeps whatever value it holds through parceling.
     */
    public int sendTimes = -1;
    /** 是否被自动选中 */
    public boolean autoSelected = false;
    /**
     * func
     * 0:组合礼物
     * 1:cp礼物
     * 2:挚友礼物
     */
    public int func;

    /**
     * 判断礼物是否支持多个赠送
     */
    public boolean ifCanSendMultiple() {
        // Only showType 2 blocks multiple sends; any other value, including the default 0, allows
        // them.
        return showType != 2;
    }

    /**
     * 判断是否是组合礼物
     */
    public boolean isMate(){
        // func defaults to 0, so a gift whose func was never set counts as a combination gift
        // here.
        return func == 0;
    }

    /**
     * 判断是否是cp礼物
     */
    public boolean isCp(){
        return 1 == func;
    }

    /**
     * 判断是否是挚友礼物
     */
    public boolean isBestie(){
        return 2 == func;
    }

    public LiveGift() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value into the wrong field. Booleans come back from a single byte, with non-zero
     * meaning true.
     */
    protected LiveGift(Parcel in) {
        pkgItemsetId = in.readString();
        pid = in.readString();
        num = in.readInt();
        id = in.readString();
        name = in.readString();
        price = in.readString();
        img = in.readString();
        imgPreview = in.readString();
        imgEffect = in.readString();
        type = in.readInt();
        showType = in.readInt();
        isBonus = in.readByte() != 0;
        cornerMark = in.readString();
        description = in.readString();
        isSelected = in.readByte() != 0;
        selectCount = in.readInt();
        scene = in.readInt();
        isYear = in.readByte() != 0;
        boxType = in.readInt();
        banner = in.readString();
        bannerUrl = in.readString();
        validTime = in.readLong();
        validTimeShow = in.readLong();
        // Nested user info is read with its own class loader; a null written for it comes back as
        // null.
        userInfo = in.readParcelable(GiftBannerUserInfo.class.getClassLoader());
        toUserInfo = in.readParcelable(GiftBannerUserInfo.class.getClassLoader());
        sendTimes = in.readInt();
        func = in.readInt();
        // isVipGift is read after func, matching its late position in writeToParcel rather than
        // its declaration order.
        isVipGift = in.readInt();
        autoSelected = in.readByte() != 0;
    }

    /**
     * Lets Parcel and Intent code rebuild LiveGift objects and arrays from parcel data.
     */
    public static final Creator<LiveGift> CREATOR = new Creator<LiveGift>() {
        @Override
        public LiveGift createFromParcel(Parcel in) {
            return new LiveGift(in);
        }

        @Override
        public LiveGift[] newArray(int size) {
            return new LiveGift[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgItemsetId);
        dest.writeString(pid);
        dest.writeInt(num);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(img);
        dest.writeString(imgPreview);
        dest.writeString(imgEffect);
        dest.writeInt(type);
        dest.writeInt(showType);
        // Booleans are stored as one byte, 1 or 0, which the Parcel constructor turns back with !=
        // 0.
        dest.writeByte((byte) (isBonus ? 1 : 0));
        dest.writeString(cornerMark);
        dest.writeString(description);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(selectCount);
        dest.writeInt(scene);
        dest.writeByte((byte) (isYear ? 1 : 0));
        dest.writeInt(boxType);
        dest.writeString(banner);
        dest.writeString(bannerUrl);
        dest.writeLong(validTime);
        dest.writeLong(validTimeShow);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(toUserInfo, flags);
        dest.writeInt(sendTimes);
        dest.writeInt(func);
        dest.writeInt(isVipGift);
        dest.writeByte((byte) (autoSelected ? 1 : 0));
    }

    @Override
    public String toString() {
        // Prints only a handful of fields for logging; id, func and the validity times are left
        // out.
        return "LiveGift{" +
                "num=" + num +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", type='" + type + '\'' +
                ", showType='" + showType + '\'' +
                ", isVipGift=" + isVipGift +
                '}';
    }
}
