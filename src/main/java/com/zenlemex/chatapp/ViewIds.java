/*
 * Re-exports layout view ids from the app's R class under a nested class named id, so code can
 * write ViewIds.id.tvName where it would write R.id.tvName. Each constant holds the R id of
 * exactly the same name; none is new or renamed, and the order of the constants carries no
 * meaning.
 */
package com.zenlemex.chatapp;

import com.yidui.jiaoyouba.R;

/** The view ids that the item binders look up, under the names they use. */
public final class ViewIds {

    /**
     * The lowercase name mirrors R.id, so moving a file between the two only changes the outer
     * class name.
     */
    public static final class id {
        /**
         * Each line copies one resource id. A rename in the layouts must be made here as well, or
         * this class stops compiling.
         */
        public static final int tvCallBack = R.id.tvCallBack;
        public static final int tvNickName = R.id.tvNickName;
        public static final int tvDuration = R.id.tvDuration;
        public static final int tvTime = R.id.tvTime;
        /**
         * Differs from tvNickName above only in case; the two are separate ids, and a binder must
         * use the one its layout declares.
         */
        public static final int tvNickname = R.id.tvNickname;
        public static final int tvGender = R.id.tvGender;
        public static final int ivStatus = R.id.ivStatus;
        /**
         * ivAvatar here and ivAvatarLeft and ivAvatarRight below are three distinct ids.
         */
        public static final int ivAvatar = R.id.ivAvatar;
        public static final int tvSignature = R.id.tvSignature;
        public static final int videoView = R.id.videoView;
        public static final int tvTitle = R.id.tvTitle;
        public static final int rlBack = R.id.rlBack;
        public static final int rlRightImage = R.id.rlRightImage;
        public static final int itemRoot = R.id.itemRoot;
        public static final int tvName = R.id.tvName;
        public static final int tvDays = R.id.tvDays;
        public static final int vTitle = R.id.vTitle;
        public static final int vContent = R.id.vContent;
        public static final int vMaleHeader = R.id.vMaleHeader;
        public static final int vFemaleHeader = R.id.vFemaleHeader;
        /**
         * The underscored name is kept as the layout writes it.
         */
        public static final int group_content = R.id.group_content;
        /**
         * From here down to vBg the names run in alphabetical order.
         */
        public static final int ivAvatarLeft = R.id.ivAvatarLeft;
        public static final int ivAvatarRight = R.id.ivAvatarRight;
        public static final int ivBg = R.id.ivBg;
        public static final int ivFamilyFrame = R.id.ivFamilyFrame;
        public static final int ivFamilyMedal = R.id.ivFamilyMedal;
        public static final int ivHeart = R.id.ivHeart;
        public static final int ivHonor = R.id.ivHonor;
        public static final int ivIsPatriarch = R.id.ivIsPatriarch;
        public static final int ivLeft = R.id.ivLeft;
        public static final int ivRedPackage = R.id.ivRedPackage;
        public static final int ivRight = R.id.ivRight;
        public static final int ivTagTop = R.id.ivTagTop;
        public static final int ivVipLog = R.id.ivVipLog;
        public static final int ivWealth = R.id.ivWealth;
        /**
         * The mixed case is kept exactly as the resource has it, since R takes its field names
         * from the ids as written.
         */
        public static final int llTextPicGIf = R.id.llTextPicGIf;
        public static final int rlRedPackageMessage = R.id.rlRedPackageMessage;
        public static final int tvAge = R.id.tvAge;
        public static final int tvCancel = R.id.tvCancel;
        public static final int tvConfirm = R.id.tvConfirm;
        public static final int tvContent = R.id.tvContent;
        public static final int tvGiftNameCount = R.id.tvGiftNameCount;
        public static final int tvGiftUserName = R.id.tvGiftUserName;
        public static final int tvLuckyBox = R.id.tvLuckyBox;
        public static final int tvSign = R.id.tvSign;
        public static final int tvTourist = R.id.tvTourist;
        public static final int tvUserNames = R.id.tvUserNames;
        public static final int vBg = R.id.vBg;
        /**
         * root is a view id like the others here, not a reference to a view.
         */
        public static final int root = R.id.root;
        public static final int ivHeadLeft = R.id.ivHeadLeft;
        public static final int ivHeadRight = R.id.ivHeadRight;
        public static final int tvIntimacy = R.id.tvIntimacy;
        public static final int ivCpLevel = R.id.ivCpLevel;
        public static final int ivCpWiring = R.id.ivCpWiring;
        public static final int tvCpSpace = R.id.tvCpSpace;
        public static final int tvCpTask = R.id.tvCpTask;
        public static final int tvCpDiary = R.id.tvCpDiary;
        public static final int rvTask = R.id.rvTask;
        public static final int ivGift = R.id.ivGift;
        public static final int tvWorth = R.id.tvWorth;
        public static final int ivClose = R.id.ivClose;
        public static final int effectHeadFrame = R.id.effectHeadFrame;
        public static final int ivInteract = R.id.ivInteract;
        public static final int ivMute = R.id.ivMute;
        public static final int ivSonic = R.id.ivSonic;
        public static final int tvActive = R.id.tvActive;
        public static final int tvNum = R.id.tvNum;
        public static final int tvPos = R.id.tvPos;
    }
}
