/*
 * Groups the views of one gift effect banner, including a Lottie stars animation and a
 * gradient-text group count; the empty constructor leaves every field null until the caller
 * assigns it.
 */
package com.lormedex.calridex.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lormedex.calridex.ui.ShadowGradientTextView;

public class GiftEffectViewHolder {

    public View content;
    public View background;
    public ImageView ivBg;
    public ImageView ivAvatar;
    public TextView tvNickname;
    public TextView tvGiftName;
    public View tvContinue;
    /** 掉落的星星 */
    public LottieAnimationView starsImg;
    /* 单个礼物背景高亮 */
    public View bgHighLight;
    /**
    * 礼物图标
    */
    public ImageView ivGiftIcon;
    public TextView tvGroupGiftNum;
    public ShadowGradientTextView tvGiftGroupCount;
    /** 幸运盒子 */
    public TextView tvLuckyBox;
    public View ivActivityIcon;

    public GiftEffectViewHolder() {
    }
}
