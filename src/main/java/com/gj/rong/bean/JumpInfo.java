package com.gj.rong.bean;

import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.model.GiftMsgInfo;

/**
 * Where a tap or a task leads: key names the place ("user", "url", "image", "family",
 * "inviteFriends"...), with what the place needs: a url, the user or family (targetId), the name
 * and avatar (sign) to show, a picture.
 */
public class JumpInfo {
    public String key;
    public String url;
    public String targetId;
    public String name;
    public String sign;
    public String image;
    public boolean flag;
    /** For an invitation: its kind of message, relation and level; isInvite: the other side's. */
    public int messageType;
    public String relationId;
    public int cpLevel;
    public boolean isInvite;
    /** For "api": the server path to call. */
    public String apiUrl;
    /** For a report detail or a fake video call: the report's id. */
    public String reportId;
    /** For "voice_click": the voice message's row and info. */
    public int position;
    /** A moment and its comment, for "comment_moment_detail". */
    public long dynamicId;
    public long commentId;
    public GiftMsgInfo msgInfo;
    /** A second value the place needs: a live room's id for "live", the inviter for "familyInvite". */
    public String extra;

    public JumpInfo(String key) {
        this.key = key;
    }

    public JumpInfo(String key, String url, String targetId, boolean flag) {
        this.key = key;
        this.url = url;
        this.targetId = targetId;
        this.flag = flag;
    }

    /** A jump to a user's chat: the uid, with the name and avatar to show. */
    public JumpInfo(String key, String targetId, String name, String sign) {
        this.key = key;
        this.targetId = targetId;
        this.name = name;
        this.sign = sign;
    }

    /** A tap on a voice message (key "voice_click") from the user uid, at its row. */
    public JumpInfo(String key, String targetId, int position, GiftMsgInfo msgInfo) {
        this.key = key;
        this.targetId = targetId;
        this.position = position;
        this.msgInfo = msgInfo;
    }

    /** The user's profile. */
    public static JumpInfo ofUser(String uid, String nickname) {
        JumpInfo info = new JumpInfo("user", null, uid, false);
        info.name = nickname;
        return info;
    }

    /** Where a message's link leads. */
    public static JumpInfo from(MessageJumpInfo jump) {
        return new JumpInfo(jump.jumpKey, null, jump.uid, false);
    }

    /** The detail of a report about the user. */
    public static JumpInfo forReportDetail(String uid, String nickname, String reportId) {
        JumpInfo info = ofUser(uid, nickname);
        info.key = "userReportDetail";
        info.reportId = reportId;
        return info;
    }

    @Override
    public String toString() {
        return "JumpInfo{key=" + key + ", url=" + url + ", targetId=" + targetId + "}";
    }
}
