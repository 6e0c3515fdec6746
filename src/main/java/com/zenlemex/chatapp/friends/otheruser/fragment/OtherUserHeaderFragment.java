/*
 * Fills the header of another user's profile page and drives its media banner, its voice-card
 * player and the guardian "angel" badge and dialog. The host hands in data through setUserId,
 * bindUser, showAngel, showCharmAndWealth and setVideos. setVideos must follow bindUser because it
 * reads the bound user. setVideos merges videos, the head picture and gallery items into one
 * albums list, which is shared by the ViewPager adapter, the page indicator, the auto-scroll
 * Handler and the single lazily built TXVodPlayer. Page changes stop any playing video and then
 * either play the new page's video or re-arm the 5-second auto-scroll. The lifecycle callbacks
 * pause, resume or release the audio player, the video player and the Handler.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.common.ClickUtils;
import com.lormedex.calridex.common.player.AudioPlayer;
import com.lormedex.calridex.common.player.MediaPlayerManager;
import com.lormedex.calridex.common.player.PlayerEvents;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.ui.widget.banner.PagerIndicator;
import com.lormedex.calridex.user.act.FollowersActivity;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.OnStopVideoEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.DateUtils;
import com.gj.basemodule.utils.ScreenUtils;
import com.gj.basemodule.utils.Utils;
import com.gj.rong.activity.RongConversationActivity;
import com.zenlemex.chatapp.event.VrEnterEvent;
import com.zenlemex.chatapp.dynamic.model.DynamicListModel;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.UserVideo;
import com.zenlemex.chatapp.friends.otheruser.activity.VideoPlayerActivity;
import com.zenlemex.chatapp.friends.otheruser.adapter.OtherUserHeaderBannerAdapter;
import com.zenlemex.chatapp.mine.others.FollowingActivity;
import com.zenlemex.login.model.MFConfig;
import com.zenlemex.switchutil.SwitchUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yidui.jiaoyouba.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.UiUtils;

public class OtherUserHeaderFragment extends OtherUserBaseFragment {
    private static final String LOG_TAG = "VideoPlay";
    private static final int AUTO_SCROLL_DELAY_MS = 5000;
    /**
     * Main-thread Handler that carries only the pending autoScrollNext callback. onDestroy sets it
     * to null, so later schedule or cancel calls post nothing.
     */
    private Handler handler = new Handler();
    /**
     * True while an auto-scroll callback is armed. autoScrollNext checks it, so a callback that
     * has already been dispatched does nothing after cancelAutoScroll.
     */
    private boolean autoScrolling = false;

    TextView followersCountView;
    TextView followingCountView;
    TextView genderView;
    TextView constellationView;
    LinearLayout audioLayout;
    ImageView audioImage;
    TextView audioTimeView;
    TextView liveView;
    View angelGroup;
    ImageView angelBorderView;
    ImageView angelAvatarView;
    /**
     * 是否已从天使弹窗发起私聊
     */
    private boolean chatOpened;
    private Angel angel;
    private String userId;
    /**
     * 是否查看的自己的个人资料
     */
    private boolean isSelf;
    private OtherUserBean user;
    /**
     * Holds bindUser's second argument. When true, bindUserInfo does not start the voice card on
     * its own.
     */
    private boolean fromCache = false;
    private ImageView authIcon;
    private ImageView realNameIcon;
    private ImageView newOneIcon;
    private ImageView phoneIcon;
    private ImageView vipLogoView;
    private ImageView wealthIcon;
    private ImageView charmIcon;
    private TextView angelNameView;
    private TextView intimacyLevelView;
    private LinearLayout wealthCharmLayout;
    private ConstraintLayout vrLayout;

    private LinearLayout infoLayout;
    private LinearLayout containerLayout;
    private ImageView chatWithIcon;
    private TextView onlineView;
    private SVGAImageView audioSvgaView;
    //banner
    private ViewPager viewPager;
    private PagerIndicator pagerIndicator;
    //视频播放相关
    private int albumCount = 0;
    /**
     * Created on the first playVideo and reused for every later video. It is stopped and set to
     * null in onDestroy.
     */
    private TXVodPlayer vodPlayer;
    /**
     * These three views are re-pointed at the current page's views by each playVideo call, so
     * updatePlayingUi only changes the page that is playing.
     */
    private ImageView playButton;
    private ImageView videoCover;
    /**
     * Rebuilt from scratch by every setVideos call, and null until the first one. The callbacks
     * that read it check for null or an empty list.
     */
    private ArrayList<AlbumBean> albums;
    private OtherUserHeaderBannerAdapter bannerAdapter;
    private TXVodPlayConfig playConfig;
    private TXCloudVideoView playerView;
    private ImageView vrCover;
    private ImageView vrPlay;
    private SVGAParser svgaParser;
    private AudioPlayer audioPlayer;

    /**
     * Also works out isSelf by comparing the id with the logged-in user's id. The follower and
     * following screens receive isSelf.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        isSelf = UserInfoConfig.getInstance().id.equals(userId);
    }

    /**
     * Stores the user and refreshes every header widget. The flag is kept in fromCache, and when
     * it is true the voice card does not autoplay.
     */
    void bindUser(OtherUserBean user, boolean onlineState) {
        this.user = user;
        this.fromCache = onlineState;
        bindUserInfo();
    }

    /**
     * Does nothing in check mode, so the angel group keeps the GONE state set in initWidgets. A
     * null angel, or one whose isNull() is true, hides the group.
     */
    void showAngel(final Angel angel) {
        if (AppConfig.getInstance().isCheckMode()) return;
        this.angel = angel;
        if (angel != null && !angel.isNull()) {
            angelGroup.setVisibility(View.VISIBLE);
            int levelValue = angel.getIntimacyLevel();
            // A uid of "0" or an intimacy level of 0 gets the generic angel label and border and
            // hides the level text.
            if ("0".equals(angel.getUid()) || levelValue == 0) {
                angelNameView.setText(R.string.angel);
                angelNameView.setBackgroundResource(R.drawable.bg_others_guade_name);
                angelBorderView.setImageResource(R.drawable.btn_others_guade);
                intimacyLevelView.setVisibility(View.INVISIBLE);
            } else {
                angelNameView.setText(angel.getNickname());
                ImageLoader.getInstance()
                        .load(mActivity, angelAvatarView, (Object) angel.getHeadPic(),
                                R.drawable.bg_head_default, R.drawable.bg_head_default);
                intimacyLevelView.setVisibility(View.VISIBLE);
                intimacyLevelView.setText(angel.getLevelName());
                // The value returned by clamp with bounds 1 and 8 picks the suffix of the colour
                // and drawable resource names. For example, a result of 3 loads
                // color_intimacy_level_3, bg_others_guade_name_lv3 and img_others_angle_lv3.
                final int level = ClickUtils.clamp(levelValue, 1, 8);
                intimacyLevelView.setTextColor(UiUtils.getColorByName("color_intimacy_level_" + level));
                angelNameView.setBackgroundResource(UiUtils.getDrawableIdByName("bg_others_guade_name_lv" + level));
                angelBorderView.setImageResource(UiUtils.getDrawableIdByName("img_others_angle_lv" + level));
            }
        } else {
            angelGroup.setVisibility(View.GONE);
        }
    }

    private static boolean isBlank(String string) {
        if (string == null) {
            return false;
        }
        string = string.trim();
        for (int i = 0; i < string.length(); ++i) {
            final char c = string.charAt(i);
            if (c != '\n' && c != '\u202D') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once when no user is bound. Otherwise it sets the VIP badge (not in check mode),
     * the gender and age pill, the constellation, the voice card, the three verification icons,
     * the novice, online and voice-room markers, and the chat icon.
     */
    private void bindUserInfo() {
        if (user == null) return;
        String headPic = user.headPic;
        String birthday = user.birthday;
        String bio = user.signature;
        if (!AppConfig.getInstance().isCheckMode()) {
            // vipLevel values 1 and 4 share the month badge, 2 shows the season badge and 3 the
            // year badge. 0 and any other value hide the badge.
            switch (user.vipLevel) {
                case 1:
                case 4:
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipLogoView.setImageResource(R.drawable.icon_vip_month);
                    break;
                case 2:
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipLogoView.setImageResource(R.drawable.icon_vip_season);
                    break;
                case 3:
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipLogoView.setImageResource(R.drawable.icon_vip_year);
                    break;
                case 0:
                default:
                    vipLogoView.setVisibility(View.GONE);
                    break;
            }
        }
        // Gender falls back to 1 when sex is null or not an integer. That fallback also selects
        // the boy icon and background below.
        int gender = 1;
        try {
            gender = Integer.parseInt(user.sex);
        } catch (final NumberFormatException e) {
            // ignore
        }

        if (!TextUtils.isEmpty(headPic) && headPic.indexOf("://") == -1) {
            headPic = "file://" + headPic;
        }
        boolean isVoiceRoom = user.isVocalModerator;
        chatWithIcon.setImageResource(isVoiceRoom ? R.drawable.icon_yyzb_3 : R.drawable.icon_home_talk_2);
        // The icon depends only on the voice-room flag, but whether it shows at all is decided by
        // SwitchUtil from both that flag and the gender.
        chatWithIcon.setVisibility(SwitchUtil.INSTANCE.isVocalModerator(isVoiceRoom, gender) ? View.VISIBLE : View.GONE);
        int userGenderIcon = gender == 1 ? R.drawable.icon_boy_social : R.drawable.icon_girl_social;
        int bgGenderRes = gender == 1 ? R.drawable.bg_user_male : R.drawable.bg_user_female;
        Drawable drawableLeft = getResources().getDrawable(userGenderIcon);
        Drawable bgDrawable = getResources().getDrawable(bgGenderRes);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        genderView.setCompoundDrawables(drawableLeft, null, null, null);
        genderView.setBackgroundDrawable(bgDrawable);
        String[] birthdayInChina = null;
        if (birthday != null) {
            birthdayInChina = birthday.split("-");
        }
        // The birthday must split on '-' into exactly three parts: year, month and day. Any other
        // shape hides the constellation and leaves the age text as it was.
        if (birthdayInChina != null && birthdayInChina.length == 3) {
            // Age is the current year minus the birth year, with no month or day check. A negative
            // result leaves the previous text in place.
            int age = DateUtils.getCurrentYear() - Integer.valueOf(birthdayInChina[0]);
            if (age >= 0) {
                genderView.setText(String.valueOf(age));
            }
            int result = DateUtils.getConstellationRes(Integer.valueOf(birthdayInChina[1]), Integer.valueOf(birthdayInChina[2]));
            constellationView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_user_constellation));
            constellationView.setText(result);
            constellationView.setVisibility(View.VISIBLE);
            // The gender-based background replaces the generic constellation background set just
            // above. A null sex always gets the female style.
            if (user.sex == null || gender != 1) {
                constellationView.setBackgroundResource(R.drawable.bg_user_constellation_female);
            } else {
                constellationView.setBackgroundResource(R.drawable.bg_user_constellation_male);
            }
        } else {
            constellationView.setVisibility(View.GONE);
        }

        if (isBlank(bio)) {
            bio = getString(R.string.empty_bio);
        }

        // The voice card shows only when an audio URL exists, with its length followed by two
        // apostrophes as the seconds mark.
        if (!TextUtils.isEmpty(user.audioUrl)) {
            audioLayout.setVisibility(View.VISIBLE);
            audioTimeView.setText(user.audioLength + "''");
            // Autoplay happens only when the user has no dvUrl and the data did not come with
            // fromCache set.
            if (TextUtils.isEmpty(user.dvUrl) && !fromCache) {
                playAudioCard();
            }
        } else {
            audioLayout.setVisibility(View.GONE);
        }

        if (user.isTPAuth == 2) {
            authIcon.setImageResource(R.drawable.icon_friends_sfok);
        } else {
            authIcon.setImageResource(R.drawable.icon_friends_sfno);
        }

        if (user.identityVerify == 1) {
            realNameIcon.setImageResource(R.drawable.icon_friends_shiming_ok);
        } else {
            realNameIcon.setImageResource(R.drawable.icon_friends_shiming_no);
        }

        if (user.isAuthMobile) {
            phoneIcon.setImageResource(R.drawable.icon_friends_phone_ok);
        } else {
            phoneIcon.setImageResource(R.drawable.icon_friends_phone_no);
        }
        newOneIcon.setVisibility(user.novice ? View.VISIBLE : View.GONE);
        if (user.isOnline()) {
            onlineView.setVisibility(View.VISIBLE);
        } else {
            onlineView.setVisibility(View.GONE);
        }
        // The voice-room entry needs all three conditions: the user is in a room (inVocalRoom ==
        // 1), check mode is off, and voice rooms are enabled in MFConfig.
        if (user.inVocalRoom == 1 && !AppConfig.getInstance().isCheckMode() && MFConfig.getInstance().enableVocalRoom) {
            vrLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadUrl(mActivity, vrCover, user.vocalRoomCover);
            ImageLoader.getInstance().load(mActivity, vrPlay, R.drawable.voice_bai);
        } else {
            vrLayout.setVisibility(View.GONE);
        }

        if (fromCache) return;
    }


    /**
     * Creates the audio player used by initData, playAudioCard and the lifecycle callbacks, so it
     * must run before any of them.
     */
    @Override
    protected void initMembers() {
        audioPlayer = MediaPlayerManager.Companion.getInstance(mActivity.getApplicationContext());
        // The isRegistered guard prevents a second registration, which greenrobot EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Binds every header view from mRootView. The later setup and bind methods dereference these
     * fields without null checks.
     */
    @Override
    protected void initWidgets() {
        followersCountView = mRootView.findViewById(R.id.tv_followers_count);
        followingCountView = mRootView.findViewById(R.id.tv_following_count);
        genderView = mRootView.findViewById(R.id.tv_gender);
        constellationView = mRootView.findViewById(R.id.tv_constellation);
        audioLayout = mRootView.findViewById(R.id.lySound);
        audioImage = mRootView.findViewById(R.id.ivImg);
        audioSvgaView = mRootView.findViewById(R.id.ivSvga);
        audioTimeView = mRootView.findViewById(R.id.tvTime);
        viewPager = mRootView.findViewById(R.id.viewPager);
        authIcon = mRootView.findViewById(R.id.ivAuth);
        realNameIcon = mRootView.findViewById(R.id.ivRealName);
        phoneIcon = mRootView.findViewById(R.id.ivPhoneNum);
        newOneIcon = mRootView.findViewById(R.id.ivNewOne);
        angelGroup = mRootView.findViewById(R.id.groupAngel);
        angelBorderView = mRootView.findViewById(R.id.ivAngelBorder);
        angelAvatarView = mRootView.findViewById(R.id.ivAngel);
        onlineView = mRootView.findViewById(R.id.tv_online);
        wealthIcon = mRootView.findViewById(R.id.ivWealth);
        charmIcon = mRootView.findViewById(R.id.ivCharm);
        wealthCharmLayout = mRootView.findViewById(R.id.llWealthAndCharm);
        angelNameView = mRootView.findViewById(R.id.tvAngelName);
        intimacyLevelView = mRootView.findViewById(R.id.tvIntimacyLevelName);
        infoLayout = mRootView.findViewById(R.id.llInfo);
        containerLayout = mRootView.findViewById(R.id.ll_container);
        vipLogoView = mRootView.findViewById(R.id.ivVipLogo);
        liveView = mRootView.findViewById(R.id.tvLive);
        pagerIndicator = mRootView.findViewById(R.id.pagerIndicator);
        vrLayout = mRootView.findViewById(R.id.vrLayout);
        vrCover = mRootView.findViewById(R.id.ivVrCover);
        vrPlay = mRootView.findViewById(R.id.ivVrPlay);
        chatWithIcon = mRootView.findViewById(R.id.ivChatWith);
        // Hides the angel group up front in check mode. showAngel returns early in that mode and
        // never touches the group.
        if (AppConfig.getInstance().isCheckMode()) {
            angelGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_header;
    }

    /**
     * The count text and its label open the same screen, for both followers and following.
     */
    @Override
    protected void setEventsListeners() {
        followersCountView.setOnClickListener(this::onFollowersCountClick);
        mRootView.findViewById(R.id.tv_followers).setOnClickListener(this::onFollowersClick);
        followingCountView.setOnClickListener(this::onFollowingCountClick);
        mRootView.findViewById(R.id.tv_following).setOnClickListener(this::onFollowingClick);
        audioLayout.setOnClickListener(this::onAudioClick);
        angelBorderView.setOnClickListener(this::onAngelBorderClick);
        vrLayout.setOnClickListener(this::onVrClick);
    }

    private void onFollowersCountClick(final View v) {
        openFollowers();
    }

    private void onFollowersClick(final View v) {
        openFollowers();
    }

    private void onFollowingCountClick(final View v) {
        openFollowing();
    }

    private void onFollowingClick(final View v) {
        openFollowing();
    }

    private void onAudioClick(final View v) {
        playAudioCard();
    }


    private void onAngelBorderClick(final View v) {
        showAngelDialog();
    }

    /**
     * Ignored until a user is bound. Otherwise it logs the VR_14 operation event and posts the
     * user's vrLogId on EventBus for a subscriber to enter the room.
     */
    private void onVrClick(View view) {
        if (user == null) return;
        OperationHelper.build().onEvent("VR_14");
        EventBus.getDefault().post(new VrEnterEvent(user.vrLogId));
    }

    /**
     * Completion restores the static icon and the length text, and reads user.audioLength, so a
     * user must be bound by then. Errors only show a toast and leave the animation running.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        svgaParser = new SVGAParser(mActivity);
        audioPlayer.setListener(new PlayerEvents.Listener() {
            @Override
            public void onCompletion() {
                audioImage.setVisibility(View.VISIBLE);
                audioSvgaView.stopAnimation();
                audioTimeView.setText(user.audioLength + "''");
            }

            @Override
            public void onError(@NotNull Exception e) {
                UiUtils.showToast(R.string.record_play_fail);
            }
        });
    }

    /**
     * Works as a toggle. While the animation runs, audioImage is GONE, so isShown() is false and
     * the tap stops playback. Otherwise it restarts the audio from user.audioUrl.
     */
    private void playAudioCard() {
        // isShown() also returns false when any ancestor view is hidden or detached, so a call in
        // that state takes the stop branch.
        if (!audioImage.isShown()) {
            audioPlayer.stop();
            audioImage.setVisibility(View.VISIBLE);
            audioSvgaView.stopAnimation();
        } else {
            if (null != user) {
                audioPlayer.stop();
                audioPlayer.play(user.audioUrl);
                // The animation swaps in only after the SVGA asset finishes decoding. On a decode
                // error the static icon stays while the audio plays.
                svgaParser.decodeFromAssets("sound_card_play.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        audioSvgaView.setVisibility(View.VISIBLE);
                        audioImage.setVisibility(View.GONE);
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        audioSvgaView.setImageDrawable(drawable);
                        audioSvgaView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    /**
     * Stops the voice card and resets its icon, as onPause also does. The video player and
     * auto-scroll are handled in onPause and onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        audioPlayer.stop();
        audioImage.setVisibility(View.VISIBLE);
        audioSvgaView.stopAnimation();
    }

    /**
     * Resumes a video that onPause paused. Auto-scroll restarts only when the banner has more than
     * one item.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vodPlayer != null && !vodPlayer.isPlaying()) {
            vodPlayer.resume();
        }
        if (albums != null && albums.size() > 1) {
            scheduleAutoScroll();
        }
    }

    /**
     * Pauses video rather than stopping it, so onResume can continue from the same point. It also
     * drops the pending auto-scroll.
     */
    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.stop();
        audioImage.setVisibility(View.VISIBLE);
        audioSvgaView.stopAnimation();
        if (vodPlayer != null && vodPlayer.isPlaying()) {
            vodPlayer.pause();
        }
        cancelAutoScroll();
    }

    /**
     * Ignored until a user is bound, though the screen receives userId and isSelf rather than the
     * bound user.
     */
    public void openFollowers() {
        if (user == null) return;
        FollowersActivity.start(mActivity, userId, isSelf, BaseMFragmentActivity.REQUEST_CODE);
    }

    public void openFollowing() {
        if (user == null) return;
        FollowingActivity.start(mActivity, userId, isSelf, BaseMFragmentActivity.REQUEST_CODE);
    }

    /**
     * Unregisters from EventBus, clears the Handler and releases both players before the base
     * class finishes destroying the fragment.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        cancelAutoScroll();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        audioPlayer.release();
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
            vodPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Refuses to open when the viewed profile is the logged-in user's own. Nothing happens when
     * the angel is null or isNull() is true.
     */
    private void showAngelDialog() {
        if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            UiUtils.showToast(R.string.can_not_be_own_angel);
            return;
        }
        if (angel != null && !angel.isNull()) {
            // Both dialog branches end the same way: confirm dismisses the dialog and opens a
            // private chat through startChat, and cancel only dismisses it.
            if ("0".equals(angel.getUid())) {
                //未达到亲密度条件的天使
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_to_other_angel, null);
                CornerImageView avatarView = (CornerImageView) view.findViewById(R.id.ivAvatar);
                TextView tvRequire = (TextView) view.findViewById(R.id.tvRequire);
                TextView tvCurrentValue = (TextView) view.findViewById(R.id.tvCurrentValue);
                TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);
                TextView confirmView = (TextView) view.findViewById(R.id.tvConfirm);
                if (user != null) {
                    ImageLoader.getInstance().load(getContext(), avatarView, (Object) user.headPic, R.drawable.bg_head_default, R.drawable.bg_head_default);
                } else {
                    avatarView.setImageResource(R.drawable.bg_head_default);
                }
                tvRequire.setText(UiUtils.getString(R.string.familiar_value, new Object[]{angel.getMinIntimacy()}));
                tvCurrentValue.setText(UiUtils.getString(R.string.current_familiar_value_is, new Object[]{angel.getMyIntimacy()}));

                // The width is the screen width minus DensityUtil.dp2px(60f), times 1.08, truncated to
                // int. With a 1080 screen width and a result of 180, that is 972.
                AngelDialog dialog = new AngelDialog.Builder(getContext())
                        .setCornerRadius(19.0F)
                        .setWidth((int) ((ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(60f)) * 1.08))
                        .setContentView(view)
                        .build();

                cancelView.setOnClickListener(v -> dialog.dismiss());
                confirmView.setOnClickListener(v -> {
                    dialog.dismiss();
                    startChat();
                });
                dialog.show();
            } else {
                // When the logged-in user is already this profile's angel, a toast is shown
                // instead of a dialog.
                if (TextUtils.equals(UserInfoConfig.getInstance().id, angel.getUid())) {
                    UiUtils.showToast(R.string.you_are_angel);
                    return;
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_other_angel, null);
                CornerImageView avatarView = (CornerImageView) view.findViewById(R.id.ivAvatar);
                CornerImageView angelAvatarView = (CornerImageView) view.findViewById(R.id.ivAvatarAngel);
                TextView tvRequire = (TextView) view.findViewById(R.id.tvRequire);
                TextView tvCurrentValue = (TextView) view.findViewById(R.id.tvCurrentValue);
                TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);
                TextView confirmView = (TextView) view.findViewById(R.id.tvConfirm);
                TextView tvIntro = (TextView) view.findViewById(R.id.tvAngelNickname);
                tvIntro.setText(UiUtils.getString(R.string.angel_nickname, new Object[]{angel.getNickname()}));

                if (user != null) {
                    ImageLoader.getInstance().load(getContext(), avatarView, (Object) user.headPic, R.drawable.bg_head_default, R.drawable.bg_head_default);
                } else {
                    avatarView.setImageResource(R.drawable.bg_head_default);
                }
                ImageLoader.getInstance().load(getContext(), angelAvatarView, (Object) angel.getHeadPic(), R.drawable.bg_head_default, R.drawable.bg_head_default);
                tvRequire.setText(UiUtils.getString(R.string.familiar_value, new Object[]{angel.getMinIntimacy()}));
                tvCurrentValue.setText(UiUtils.getString(R.string.current_familiar_value_is, new Object[]{angel.getMyIntimacy()}));
                // Width is the screen width minus DensityUtil.dp2px(45f), times 1.10, truncated to
                // int. With a 1080 screen width and a result of 135, that is 1039.
                AngelDialog dialog = new AngelDialog.Builder(getContext())
                        .setCornerRadius(19.0F)
                        .setWidth((int) ((ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(45.f)) * 1.10))
                        .setContentView(view)
                        .build();
                cancelView.setOnClickListener(v -> dialog.dismiss());
                confirmView.setOnClickListener(v -> {
                    dialog.dismiss();
                    startChat();
                });
                dialog.show();
            }
        }
    }

    /**
     * Sets chatOpened before the chat screen starts, so the host can read it after returning.
     * beautyId serves as the conversation id when id is empty.
     */
    private void startChat() {
        if (user == null) return;
        chatOpened = true;
        String id = user.id;
        if (TextUtils.isEmpty(id)) {
            id = user.beautyId;
        }
        RongConversationActivity.start(mActivity, id, user.nickname, user.headPic, true, false, 2, "1");
    }

    /**
     * Lets callers read the flag that startChat sets, and clear it with setChatOpened.
     */
    public boolean isChatOpened() {
        return chatOpened;
    }

    public void setChatOpened(boolean chatOpened) {
        this.chatOpened = chatOpened;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnStopVideoEvent event) {

    }

    /**
     * Shows the wealth and charm level icons, loaded from URLs built from the levels, only for a
     * non-null model whose hasLevel() is true.
     */
    public void showCharmAndWealth(DynamicListModel traceUser) {
        if (traceUser != null && traceUser.hasLevel()) {
            wealthCharmLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadUrl(mActivity, wealthIcon, Utils.getWealthLevelUrl(traceUser.getWealthLevel()));
            ImageLoader.getInstance().loadUrl(mActivity, charmIcon, Utils.getCharmLevelUrl(traceUser.getCharmLevel()));
        } else {
            wealthCharmLayout.setVisibility(View.GONE);
        }
    }

    public void setVideos(List<UserVideo> userVideos) {
        buildAlbums(userVideos);
    }

    /**
     * Builds albums in a fixed order: every video, then the head picture, then gallery items.
     * Dereferences user without a check, so bindUser must have run first.
     */
    private void buildAlbums(List<UserVideo> userVideos) {
        albums = new ArrayList<>();
        if (userVideos != null && !userVideos.isEmpty()) {
            for (UserVideo item : userVideos) {
                albums.add(new AlbumBean(-1, item.getImgUrl(), item.getVideoUrl(), null, 1));
            }
        }
        if (!TextUtils.isEmpty(user.headPic)) {
            albums.add(new AlbumBean(0, user.headPic, null, 1, 1));
        }
        // For sex "1", gallery items are added until the whole list reaches 11, videos and head
        // included. For example, 2 videos and a head picture leave room for 8. Any other sex takes
        // at most the first 5 gallery items.
        if (user.gallery != null && !user.gallery.isEmpty()) {
            if ("1".equals(user.sex)) {
                for (AlbumBean item : user.gallery) {
                    albums.add(item);
                    if (albums.size() >= 11)
                        break;
                }
            } else {
                albums.addAll(user.gallery.subList(0, Math.min(5, user.gallery.size())));
            }
        }
        // albumCount must be set before setupBanner, because the indicator total and the
        // page-selected modulo read it.
        albumCount = albums.size();
        setupBanner();
        if (albums.size() > 1) {
            // 多条目才启动自动滚动
            scheduleAutoScroll();
        }
    }

    /**
     * Each player is muted, autoplays and fills the view.
     */
    private TXVodPlayer createVodPlayer() {
        TXVodPlayer player = new TXVodPlayer(mActivity);
        player.setConfig(new TXVodPlayConfig());
        player.setAutoPlay(true);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // With looping off, a video reaches its end, and handlePlayEvent answers that by moving
        // the banner on.
        player.setLoop(false);
        player.setMute(true);
        return player;
    }

    /**
     * Does nothing for an empty or null list. The listeners must be in place before setAdapter, so
     * the first page's created callback can start its video.
     */
    private void setupBanner() {
        if (albums == null || albums.isEmpty()) return;
        bannerAdapter = new OtherUserHeaderBannerAdapter(mActivity, albums);
        bannerAdapter.setOnPageCreatedListener(this::onBannerItemClick);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.d(LOG_TAG, "onPageScrolled: position=" + position + ", offset=" + positionOffset + ", offsetPixels=" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d(LOG_TAG, "onPageSelected: position=" + position);
                // Reduces the pager position to a dot index. For example, position 7 with 3 albums
                // selects dot 1.
                if (pagerIndicator != null && albumCount > 0) {
                    pagerIndicator.setSelectPosition(position % albumCount);
                }
                // Stops the previous page's video before the new page decides whether to play its
                // own or to re-arm auto-scroll.
                stopVideo();
                onBannerPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.d(LOG_TAG, "onPageScrollStateChanged: state=" + state);
                // 用户手势拖动时取消自动滚动
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    cancelAutoScroll();
                }
            }
        });
        bannerAdapter.setOnItemClickListener(this::openAlbumItem);
        // The indicator is shown only for two or more items, starting on dot 0. A single item
        // hides it.
        if (albums.size() > 1) {
            if (pagerIndicator != null && albumCount > 0) {
                // 显示指示器
                pagerIndicator.setVisibility(View.VISIBLE);
                pagerIndicator.setTotal(albumCount);
                pagerIndicator.setSelectPosition(0);
            }
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
        viewPager.setAdapter(bannerAdapter);
    }

    /**
     * Runs as each page view is created. It starts a video only when that page is the current
     * item, which is how the first visible video starts without a page change. For example,
     * current item 4 with 4 albums matches position 0.
     */
    private void onBannerItemClick(int position, View view) {
        if (albums == null || position < 0 || position >= albums.size()) return;
        final AlbumBean item = albums.get(position);
        // Media type 2 is the video kind. openAlbumItem sends it to the full-screen player.
        if (item.getMediaType() == 2 && viewPager.getCurrentItem() % albums.size() == position) {
            playVideo(item.getVideoUrl(), view);
        }
    }

    /**
     * Video items open VideoPlayerActivity with their URL. Any other item opens the image browser
     * over every picture in albums, starting at the tapped one.
     */
    private void openAlbumItem(AlbumBean albumBean, int position) {
        if (albumBean.getMediaType() == 2) {
            OperationHelper.build().onTargetUserEvent("EnterIntroductionvideoPageOfPersonalHomepage", userId);
            startActivity(new Intent(requireContext(), VideoPlayerActivity.class).putExtra("key_video_url", albumBean.getVideoUrl()));
        } else {
            final ArrayList<String> images = new ArrayList<>();
            // The browser list skips video items, so the pager position is first reduced to an
            // album index and then mapped to an index in the image list. For albums [video, head,
            // g1, g2], tapping position 2 gives imageIndex 1.
            final int target = position % albumCount;
            int imageIndex = 0;
            for (int i = 0; i < albums.size(); i++) {
                final AlbumBean item = albums.get(i);
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(item.getVideoUrl())) {
                    if (!url.contains("://"))
                        url = "file://" + url;
                    if (i == target)
                        imageIndex = images.size();
                    images.add(url);
                }
            }
            OperationHelper.build().onTargetUserEvent("EnterAlbumDetailsPageOfPersonalHomepage", userId);
            ImageBrowserActivity.start(getActivity(), images, imageIndex, false);
        }
    }

    /**
     * A video page cancels auto-scroll and plays on the page view that the adapter returns for the
     * raw pager position. A picture page re-arms the timer.
     */
    private void onBannerPageSelected(int position) {
        if (albums == null || albums.isEmpty()) return;
        final int realPosition = position % albums.size();
        final AlbumBean albumBean = albums.get(realPosition);
        if (albumBean.getMediaType() == 2) {
            // 当前为视频，停止自动滚动
            cancelAutoScroll();
            View targetView = bannerAdapter.getViewAt(position);
            if (targetView != null) {
                playVideo(albumBean.getVideoUrl(), targetView);
            }
        } else {
            scheduleAutoScroll();
        }
    }

    /**
     * Stops any current playback first, then points the shared player at the page's
     * TXCloudVideoView and starts the URL.
     */
    private void playVideo(String url, View targetView) {
        Logger.d(LOG_TAG, "startPlayVideo url: " + url);
        stopVideo();
        playerView = (TXCloudVideoView) targetView.findViewById(R.id.vTXCloudVideoView);
        playButton = (ImageView) targetView.findViewById(R.id.ivPlay);
        videoCover = (ImageView) targetView.findViewById(R.id.ivVideoCover);
        // The listener is attached once, together with the player, so later playVideo calls do not
        // stack listeners.
        if (vodPlayer == null) {
            vodPlayer = createVodPlayer();
            vodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                    Logger.d(LOG_TAG, "onPlayEvent: " + event);
                    handlePlayEvent(event);
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                }
            });
        }
        vodPlayer.setPlayerView(playerView);
        vodPlayer.startVodPlay(url);
    }

    /**
     * The first group updates the UI only if the player reports that it is playing. The second
     * group restores the cover and play button, then asks the pager for the next item with
     * animation.
     */
    private void handlePlayEvent(int event) {
        Logger.d(LOG_TAG, "handlePlayEvent: " + event);
        switch (event) {
            // 开始播放或准备完成
            case 2004:
            case 2013:
                if (vodPlayer != null && vodPlayer.isPlaying()) {
                    updatePlayingUi(true);
                }
                break;
            // 播放出错或结束时，跳转到下一项
            case -2301:
            case -2303:
            case -2305:
            case -2306:
            case 2006:
                updatePlayingUi(false);
                if (albums != null && albums.size() > 0) {
                    int nextIndex = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(nextIndex, true);
                }
                break;
        }
    }

    /**
     * The fields stay null until playVideo has run, so the null checks make this a no-op before
     * any video has started.
     */
    public void updatePlayingUi(boolean isPlaying) {
        if (playButton != null) {
            playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        }
        if (videoCover != null) {
            videoCover.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does not release the player. playVideo reuses it, and only onDestroy drops it.
     */
    private void stopVideo() {
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true); // true代表清除最后一帧画面
        }
    }

    /**
     * Arms a single autoScrollNext after AUTO_SCROLL_DELAY_MS. It is skipped for one item or
     * fewer, and when the current item is a video.
     */
    private void scheduleAutoScroll() {
        if (albums == null || albums.size() <= 1) {
            // 只有一项时不需要自动滚动
            return;
        }
        int position = viewPager.getCurrentItem() % albums.size();
        if (position < albums.size() && albums.get(position).getMediaType() == 2) {
            // 视频条目时不自动滚动
            return;
        }
        // Cancelling first leaves at most one pending callback. This matters because
        // onPageSelected and autoScrollNext can both schedule for the same page change.
        cancelAutoScroll();
        autoScrolling = true;
        if (handler != null) {
            handler.postDelayed(this::autoScrollNext, AUTO_SCROLL_DELAY_MS);
        }
    }

    /**
     * Advances the pager by one with animation. For example, current item 2 with 3 albums moves to
     * 3, which maps to album 0.
     */
    private void autoScrollNext() {
        if (!autoScrolling || viewPager == null || albums == null || albums.size() <= 1) {
            return;
        }
        int nextIndex = viewPager.getCurrentItem() + 1;
        int position = nextIndex % albums.size();
        viewPager.setCurrentItem(nextIndex, true);
        // 继续调度下一次自动滚动（仅当下一项不是视频时）
        if (position < albums.size() && albums.get(position).getMediaType() != 2) {
            scheduleAutoScroll();
        }
    }

    /**
     * Clears the flag first, so a callback that is already running stops.
     * removeCallbacksAndMessages(null) drops everything queued on this Handler.
     */
    private void cancelAutoScroll() {
        autoScrolling = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
