package com.zenlemex.chatapp.friends.model;

import android.text.TextUtils;

/**
 * A user's angel: the user closest to them (by intimacy) who took the place. A uid of "0" means the
 * place is free, with the intimacy it needs (minIntimacy) and the viewer's own (myIntimacy).
 */
public class Angel {
    private String uid;
    private String nickname;
    private String headPic;
    /** The intimacy level between the user and the angel, 0 for none. */
    private int intimacyLevel;
    private String levelName;
    private int minIntimacy;
    private int myIntimacy;

    /** True when the server sent no angel at all. */
    public boolean isNull() {
        return TextUtils.isEmpty(uid);
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getIntimacyLevel() {
        return intimacyLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getMinIntimacy() {
        return minIntimacy;
    }

    public int getMyIntimacy() {
        return myIntimacy;
    }
}
