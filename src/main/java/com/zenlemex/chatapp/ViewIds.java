package com.zenlemex.chatapp;

import com.yidui.jiaoyouba.R;

/** The view ids that the item binders look up, under the names they use. */
public final class ViewIds {

    public static final class id {
        public static final int tvCallBack = R.id.tvCallBack;
        public static final int tvNickName = R.id.tvNickName;
        public static final int tvDuration = R.id.tvDuration;
        public static final int tvTime = R.id.tvTime;
        public static final int vTitle = R.id.vTitle;
        public static final int vContent = R.id.vContent;
        public static final int vMaleHeader = R.id.vMaleHeader;
        public static final int vFemaleHeader = R.id.vFemaleHeader;
        public static final int tvContent = R.id.tvContent;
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
        public static final int tvConfirm = R.id.tvConfirm;
        public static final int tvTitle = R.id.tvTitle;
        public static final int effectHeadFrame = R.id.effectHeadFrame;
        public static final int ivAvatar = R.id.ivAvatar;
        public static final int ivInteract = R.id.ivInteract;
        public static final int ivMute = R.id.ivMute;
        public static final int ivSonic = R.id.ivSonic;
        public static final int tvActive = R.id.tvActive;
        public static final int tvName = R.id.tvName;
        public static final int tvNum = R.id.tvNum;
        public static final int tvPos = R.id.tvPos;
    }
}
