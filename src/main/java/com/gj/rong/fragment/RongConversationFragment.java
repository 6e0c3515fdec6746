package com.gj.rong.fragment;

import android.os.Bundle;

import com.gj.basemodule.base.BaseFragment;
import com.gj.rong.activity.RongConversationActivity;
import com.yidui.jiaoyouba.R;

/** The messages of a one-to-one chat. */
public class RongConversationFragment extends BaseFragment {
    /** The user whose chat is on screen, "" when none is. */
    public static String currentTargetId = "";

    private String targetId;

    public static RongConversationFragment newInstance(Bundle args) {
        RongConversationFragment fragment = new RongConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rong_conversation;
    }

    @Override
    protected void initMembers() {
        targetId = requireArguments().getString(RongConversationActivity.EXTRA_TARGET_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentTargetId = targetId;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentTargetId = "";
    }
}
