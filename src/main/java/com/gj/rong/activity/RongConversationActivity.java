package com.gj.rong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.fragment.RongConversationFragment;
import com.gj.rong.gift.RongConversationGiftPlayFragment;
import com.yidui.jiaoyouba.R;

/** The one-to-one chat with a user. */
public class RongConversationActivity extends BaseMFragmentActivity {
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_HEAD_PIC = "headPic";
    public static final String EXTRA_IS_SVIP = "isSvip";
    public static final String EXTRA_FROM_CALL = "fromCall";
    /** Where the chat was opened from, and its source, as the opener tells them. */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SOURCE = "source";
    /** Whether the chat opens with its gift panel shown. */
    public static final String EXTRA_SHOW_GIFT = "showGift";

    /** Opens the chat with the user; the two flags are the chat's modes (svip, from a call). */
    public static void start(Activity activity, IMUserInfo userInfo, boolean isSvip, boolean fromCall) {
        activity.startActivity(new Intent(activity, RongConversationActivity.class)
                .putExtra(EXTRA_TARGET_ID, userInfo.uid)
                .putExtra(EXTRA_NICKNAME, userInfo.nickname)
                .putExtra(EXTRA_HEAD_PIC, userInfo.headPic)
                .putExtra(EXTRA_IS_SVIP, isSvip)
                .putExtra(EXTRA_FROM_CALL, fromCall));
    }

    /** Opens the chat with the user by id, name and avatar, with the chat's modes and where it came from. */
    public static void start(Activity activity, String targetId, String nickname, String headPic, boolean isSvip,
                             boolean fromCall, int from, String source) {
        activity.startActivity(new Intent(activity, RongConversationActivity.class)
                .putExtra(EXTRA_TARGET_ID, targetId)
                .putExtra(EXTRA_NICKNAME, nickname)
                .putExtra(EXTRA_HEAD_PIC, headPic)
                .putExtra(EXTRA_IS_SVIP, isSvip)
                .putExtra(EXTRA_FROM_CALL, fromCall)
                .putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_SOURCE, source));
    }

    /** Opens the chat with the user, with its gift panel shown when showGift. */
    public static void start(Activity activity, String targetId, String nickname, String headPic, boolean showGift) {
        activity.startActivity(new Intent(activity, RongConversationActivity.class)
                .putExtra(EXTRA_TARGET_ID, targetId)
                .putExtra(EXTRA_NICKNAME, nickname)
                .putExtra(EXTRA_HEAD_PIC, headPic)
                .putExtra(EXTRA_SHOW_GIFT, showGift));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rong_conversation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flConversation, RongConversationFragment.newInstance(getIntent().getExtras()))
                    .replace(R.id.flGiftPlay, RongConversationGiftPlayFragment.newInstance())
                    .commit();
        }
    }
}
