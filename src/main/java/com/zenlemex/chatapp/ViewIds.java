package com.zenlemex.chatapp;

import com.yidui.jiaoyouba.R;

/** The view ids that the item binders look up, under the names they use. */
public final class ViewIds {

    public static final class id {
        public static final int tvCallBack = R.id.tvCallBack;
        public static final int tvNickName = R.id.tvNickName;
        public static final int tvDuration = R.id.tvDuration;
        public static final int tvTime = R.id.tvTime;
        public static final int tvNickname = R.id.tvNickname;
        public static final int tvGender = R.id.tvGender;
        public static final int ivStatus = R.id.ivStatus;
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
    }
}
