package com.lormedex.calridex.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.lormedex.calridex.model.GiftEffectViewData;
import com.yidui.jiaoyouba.R;

/** The look of a gift's combo banner: its background by the gift, and the animations it plays. */
public final class GiftEffectStyles {
    /** From this many gifts at once a banner is a high one, with the flashing highlight. */
    private static final int HIGH_NUM = 66;

    private GiftEffectStyles() {
    }

    /** A lucky box's background, a high banner's, or the ordinary one. */
    public static int getBackgroundRes(GiftEffectViewData data) {
        if (data.showType == 2) {
            return R.drawable.bg_gift_combo_lucky;
        }
        return data.giftNum >= HIGH_NUM ? R.drawable.bg_gift_combo_high : R.drawable.bg_gift_combo_normal;
    }

    /** The highlight that flashes over a high banner; -1 for the others. */
    public static int getHighLightRes(GiftEffectViewData data) {
        return data.giftNum >= HIGH_NUM ? R.drawable.bg_gift_combo_light : -1;
    }

    /** The banner slides in from the left. */
    public static Animator createEnterAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -view.getResources().getDisplayMetrics().widthPixels, 0);
        animator.setDuration(300);
        return animator;
    }

    /** A part of the banner fades in. */
    public static Animator createItemAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(200);
        return animator;
    }

    /** The combo count swells and settles. */
    public static Animator createCountAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.6f, 1f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.6f, 1f));
        set.setDuration(300);
        return set;
    }

    /** The highlight flashes three times. */
    public static Animator createHighLightAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 0f);
        animator.setDuration(400);
        animator.setRepeatCount(2);
        return animator;
    }
}
