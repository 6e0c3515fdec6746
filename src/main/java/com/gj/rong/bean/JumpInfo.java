package com.gj.rong.bean;

/**
 * Where a tap or a task leads: jumpKey names the place ("user", "url", "family", "inviteFriends"...),
 * param its target (a uid or a url) and param2 a second one (a family id).
 */
public class JumpInfo {
    public String jumpKey;
    public String param;
    public String param2;
    public boolean flag;
    public String nickname;
    public String headPic;
    /** For an invitation: the kind of message it came with, the relation and its level. */
    public int messageType;
    public String relationId;
    public int cpLevel;

    public JumpInfo(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public JumpInfo(String jumpKey, String param, String param2, boolean flag) {
        this.jumpKey = jumpKey;
        this.param = param;
        this.param2 = param2;
        this.flag = flag;
    }

    /** A jump to a user's chat: the uid, with the name and avatar to show. */
    public JumpInfo(String jumpKey, String uid, String nickname, String headPic) {
        this.jumpKey = jumpKey;
        this.param = uid;
        this.nickname = nickname;
        this.headPic = headPic;
    }
}
