/*
 * A row of the gift_effect table. The full constructor fills it, and toHeadPic is set afterwards
 * through its setter. Room builds rows it reads through the no-argument constructor and the public
 * fields.
 */
package com.gj.basemodule.db.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A gift effect received while its chat was not open, to play when the chat opens. */
@Entity(tableName = "gift_effect")
public class GiftEffect {
    /**
     * The constructor leaves this at 0, so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    /** The user whose chat the effect belongs to. */
    public String targetId;
    public String count;
    public String effect;
    public String comboNum;
    public String giftId;
    public String giftName;
    public String price;
    public String imgPreview;
    public String fromUid;
    public String fromNickname;
    public String fromHeadPic;
    public String toNickname;
    public String toUid;
    public String toHeadPic;
    /** Milliseconds; orders the effects. */
    public long timestamp;
    public int showType;

    public GiftEffect() {
    }

    /**
     * Room ignores this constructor, which leaves it the no-argument one to use; toHeadPic is not
     * among its parameters.
     */
    @androidx.room.Ignore
    public GiftEffect(String targetId, String count, String effect, String comboNum, String giftId, String giftName,
                      String price, String imgPreview, String fromUid, String fromNickname, String fromHeadPic,
                      String toNickname, String toUid, long timestamp, int showType) {
        this.targetId = targetId;
        this.count = count;
        this.effect = effect;
        this.comboNum = comboNum;
        this.giftId = giftId;
        this.giftName = giftName;
        this.price = price;
        this.imgPreview = imgPreview;
        this.fromUid = fromUid;
        this.fromNickname = fromNickname;
        this.fromHeadPic = fromHeadPic;
        this.toNickname = toNickname;
        this.toUid = toUid;
        this.timestamp = timestamp;
        this.showType = showType;
    }

    public void setToHeadPic(String toHeadPic) {
        this.toHeadPic = toHeadPic;
    }
}
