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
    }
}
