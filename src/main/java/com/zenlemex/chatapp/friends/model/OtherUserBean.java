package com.zenlemex.chatapp.friends.model;

import com.gj.basemodule.model.Tag;
import com.gj.basemodule.model.TagNew;

import java.util.List;

/** Another user's page as the server gives it ("/mf/user/otherGetInfo"). */
public class OtherUserBean {
    public String id;
    /** The user's pretty number, standing for the id where the id is empty. */
    public String beautyId;
    public String nickname;
    /** The name the viewer gave the user, shown instead of the nickname. */
    public String remark;
    public String headPic;
    /** "1" male, "2" female. */
    public String sex;
    /** yyyy-MM-dd */
    public String birthday;
    public String signature;
    public String city;
    /** 1: the user hides their location. */
    public int hideLocation;
    /** 0 none; 1 month, 2 season, 3 year, 4 month (renewed). */
    public int vipLevel;
    /** 2: verified by a third party. */
    public int isTPAuth;
    /** 1: real-name verified. */
    public int identityVerify;
    public boolean isAuthMobile;
    /** A new user. */
    public boolean novice;
    /** 1: online now. */
    public int online;
    /** 2 muted, 3 banned, 5 in the viewer's black list; else normal. */
    public int userStatus;
    /** Whether the viewer follows the user. */
    public boolean isAttention;

    /** The voice card. */
    public String audioUrl;
    public int audioLength;
    /** The user's dating video; while there is one the header's audio does not play by itself. */
    public String dvUrl;

    /** The voice room host the user is, and the room they are in (1) with its cover. */
    public boolean isVocalModerator;
    public int inVocalRoom;
    public String vocalRoomCover;
    public String vrLogId;
    /** A signed voice room host: chats with them go through the plain chat button only. */
    public boolean vrSign;

    /** The calls the user takes: their auth, price and the beans they earn. */
    public String voiceAuth;
    public String voicePrice;
    public String voiceBean;
    public String videoAuth;
    public String videoPrice;
    public String videoBean;
    /** 1: the user's app is too old to take a call. */
    public int toVersion;

    /** The tab first shown: 1 the moments (when there are any). */
    public int defaultTab;
    public boolean hasMoment;
    /** The prompt card asking the user to say more: 0 none, 1 or 2 its wording. */
    public int promptCopyType;

    public List<AlbumBean> gallery;
    public List<Tag> character;
    /** The interests before they had kinds. */
    public List<Tag> interest;
    public TagNew interestNew = new TagNew();
    public List<BaseInfoModel> baseInfo;
    /** The user's introduction: a text with a picture, or with a video and its cover. */
    public Profile profile;

    public boolean isOnline() {
        return online == 1;
    }

    public static class Profile {
        private String content;
        private String pic;
        private String videoUrl;
        private String coverUrl;

        public String getContent() {
            return content;
        }

        public String getPic() {
            return pic;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
