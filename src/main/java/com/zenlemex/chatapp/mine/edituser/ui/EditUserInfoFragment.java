/*
 * Shows the signed-in user's profile for editing: avatar, nickname, gender, birthday with its
 * constellation, bio, interest, personality and base-info tags, photo and video previews, posts,
 * voice recording and verification states. refreshUserInfo and refreshVerifyStatus read their
 * values from the UserInfoConfig singleton and ask the presenter to load albums, posts and videos,
 * which come back through the EditUserInfoView callbacks. Edits either start a separate screen for
 * a result or call presenter.saveUserInfo. onActivityResult uses the request code to pick which
 * section to redraw and stores any new completeness value. onSaveSuccess writes the saved fields
 * back into UserInfoConfig. The nickname, sex, signature and birthday fields are sent together on
 * every save, so each must be current before a save.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lormedex.calridex.ui.dialog.DialogUtils;
import cn.lormedex.calridex.ui.dialog.OnDialogClickListener;

import com.lormedex.calridex.ui.widget.recyclerview.HorizontalItemSpaceDecoration;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.Tag;
import com.gj.basemodule.model.TagNew;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.PhotoSelector;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.gj.basemodule.utils.DateUtils;
import com.gj.basemodule.utils.StorageUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zenlemex.auth.RealPersonAuth;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.dynamic.DynamicPublishManager;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.dynamic.activity.ReleaseDynamicActivity;
import com.zenlemex.chatapp.dynamic.model.DynamicListModel;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.mine.edituser.contract.EditUserInfoContract.EditUserInfoPresenter;
import com.zenlemex.chatapp.mine.edituser.contract.EditUserInfoContract.EditUserInfoView;
import com.zenlemex.chatapp.mine.edituser.viewbinder.AlbumViewBinder;
import com.zenlemex.chatapp.mine.edituser.viewbinder.StringViewBinder;
import com.zenlemex.chatapp.mine.edituser.viewbinder.UserVideoPreviewViewBinder;
import com.zenlemex.chatapp.mine.setting.AccountSaleActivity;
import com.zenlemex.chatapp.model.BaseInfoConvertor;
import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.chatapp.record.RecordVoiceActivity;
import com.zenlemex.chatapp.record.model.AudioUrlsBean;
import com.zenlemex.login.activitys.PhoneBindActivity;
import com.zenlemex.login.dialog.BirthdayPickerDialog;
import com.zenlemex.login.model.MFConfig;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;
import com.yidui.jiaoyouba.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.UiUtils;

public class EditUserInfoFragment extends BaseMvpFragment implements EditUserInfoView {

    /**
     * View references filled by initWidgets from mRootView. They are null until then, so every
     * method that draws into them must run after initWidgets.
     */
    TextView titleText;
    RecyclerView galleryRecycler;
    ImageView avatarView;
    TextView nicknameText;
    TextView genderText;
    TextView birthdayText;
    TextView bioText;
    TextView constellationText;
    FlexboxLayout interestTags;
    FlexboxLayout personalityTags;
    ImageView addPhotoButton;
    ViewGroup videoContainer;
    TextView recordTimeText;
    TextView recordStatusText;
    FlexboxLayout baseDataTags;
    ImageView addDynamicButton;
    RecyclerView dynamicRecycler;
    TextView attestationRewardText;
    TextView dynamicRewardText;
    TextView basicsRewardText;
    RelativeLayout resumeLayout;
    TextView resumeText;
    TextView planText;
    TextView socialNormText;
    private RecyclerView videoRecycler;
    private ImageView addVideoButton;

    /**
     * Bundle key under which onSaveInstanceState stores the camera output path and
     * onActivityCreated reads it back.
     */
    private static final String cameraFileKey = "camera_file";

    /**
     * Set through setPresenter; refreshUserInfo calls it during initWidgets, so it must be
     * assigned before the widgets are initialised.
     */
    private EditUserInfoPresenter presenter;
    private MultiTypeAdapter galleryAdapter;
    private MultiTypeAdapter dynamicAdapter;
    private MultiTypeAdapter videoAdapter;
    /**
     * Full album list last received from the presenter or the album editor. It is passed whole to
     * the editor, while the preview shows at most four entries. It is null until setAlbums or an
     * editor result assigns it.
     */
    private ArrayList<AlbumBean> albums;
    /**
     * Request codes that onActivityResult matches on. PERSONALITY_TAGS_REQUEST_CODE is used by
     * both the personality-tag and interest editors, so one result case redraws both tag groups.
     * GALLERY_REQUEST_CODE is shared by the photo and video editors, and the "isVideo" extra tells
     * their results apart.
     */
    private static final int NICKNAME_REQUEST_CODE = 100;
    private static final int BIO_REQUEST_CODE = 101;
    private static final int GALLERY_REQUEST_CODE = 103;
    private static final int PERSONALITY_TAGS_REQUEST_CODE = 104;
    private static final int PUBLISH_DYNAMIC_REQUEST_CODE = 108;
    private static final int AFTER_PUBLISH_DYNAMIC_REQUEST_CODE = 109;
    private static final int BASE_INFO_REQUEST_CODE = 107;
    private static final int RECORD_REQUEST_CODE = 106;
    /**
     * Local copies of the profile values passed on each save. saveUserInfo always receives all
     * four, so a stale value here is sent along with the edited one.
     */
    private String nickname;
    private int sex;
    private String signature;
    private String birthday;
    /**
     * Output file of the last camera capture, set through the CameraCallback and kept across
     * recreation through the saved instance state.
     */
    private File cameraFile;
    private boolean dirty;

    /**
     * Full video list handed to the video editor. It starts empty, so openVideoEditor has a list
     * to pass before showVideos first runs.
     */
    private ArrayList<AlbumBean> videos = new ArrayList<>();

    public static EditUserInfoFragment newInstance() {
        return new EditUserInfoFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_user_info;
    }

    @Override
    public void setPresenter(EditUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initWidgets() {
        // All views are looked up first because the init and refresh calls below draw into them.
        titleText = (TextView) mRootView.findViewById(R.id.tvTitle);
        galleryRecycler = (RecyclerView) mRootView.findViewById(R.id.recyclerView_gallery);
        avatarView = (ImageView) mRootView.findViewById(R.id.iv_avatar);
        nicknameText = (TextView) mRootView.findViewById(R.id.tv_nickname);
        genderText = (TextView) mRootView.findViewById(R.id.tv_gender);
        birthdayText = (TextView) mRootView.findViewById(R.id.tv_birthday);
        bioText = (TextView) mRootView.findViewById(R.id.tv_bio);
        constellationText = (TextView) mRootView.findViewById(R.id.tv_constellation);
        interestTags = (FlexboxLayout) mRootView.findViewById(R.id.fl_interest_tags);
        personalityTags = (FlexboxLayout) mRootView.findViewById(R.id.fl_personality_tags);
        addPhotoButton = (ImageView) mRootView.findViewById(R.id.iv_add_photo);
        videoContainer = (ViewGroup) mRootView.findViewById(R.id.rl_video);
        recordTimeText = (TextView) mRootView.findViewById(R.id.tv_record_time);
        recordStatusText = (TextView) mRootView.findViewById(R.id.tv_record_status);
        baseDataTags = (FlexboxLayout) mRootView.findViewById(R.id.fl_base_data);
        addDynamicButton = (ImageView) mRootView.findViewById(R.id.iv_add_dynamic);
        dynamicRecycler = (RecyclerView) mRootView.findViewById(R.id.recyclerView_dynamic);
        attestationRewardText = (TextView) mRootView.findViewById(R.id.tv_attestation_reward);
        dynamicRewardText = (TextView) mRootView.findViewById(R.id.tv_dynamic_reward);
        basicsRewardText = (TextView) mRootView.findViewById(R.id.tv_basics_reward);
        resumeLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_individual_resume);
        resumeText = (TextView) mRootView.findViewById(R.id.tv_individual_resume);
        planText = (TextView) mRootView.findViewById(R.id.tvPlan);
        socialNormText = (TextView) mRootView.findViewById(R.id.tvSocialNormNum);
        videoRecycler = (RecyclerView) mRootView.findViewById(R.id.recyclerView_video);
        addVideoButton = (ImageView) mRootView.findViewById(R.id.iv_add_video);

        titleText.setText(R.string.user_info);
        // The three adapters are built before refreshUserInfo. Its presenter loads report back
        // through showGalleryAlbums, setDynamics and showVideos, which call setItems on these
        // adapters.
        initGallery();
        initDynamicList();
        initVideoList();
        refreshUserInfo();

        // In check mode the posts, gallery and social-norm rows are hidden. The tips row is also
        // hidden when processOfFillingData is exactly the string "100".
        mRootView.findViewById(R.id.rl_dynamic).setVisibility(AppConfig.getInstance().isCheckMode() ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.rl_gallery).setVisibility(AppConfig.getInstance().isCheckMode() ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.rlSocialNorm).setVisibility(AppConfig.getInstance().isCheckMode() ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.rl_tips).setVisibility((AppConfig.getInstance().isCheckMode() || "100".equals(UserInfoConfig.getInstance().processOfFillingData)) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the bio text, or the unset placeholder for null or empty input. Afterwards exactly one
     * of the two views is visible.
     */
    private void showBio(String _bio) {
        if (!TextUtils.isEmpty(_bio)) {
            bioText.setVisibility(View.VISIBLE);
            bioText.setText(_bio);
            mRootView.findViewById(R.id.tv_unset_bio).setVisibility(View.GONE);
        } else {
            bioText.setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_unset_bio).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Horizontal strip of photo previews with 7dp gaps. Tapping any item opens the whole album
     * editor, because the position is ignored.
     */
    private void initGallery() {
        galleryAdapter = new MultiTypeAdapter();
        galleryAdapter.register(AlbumBean.class, new AlbumViewBinder(mActivity, this::onGalleryItemClick));
        int spaceSize = DensityUtil.dp2px(7);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        galleryRecycler.addItemDecoration(new HorizontalItemSpaceDecoration(spaceSize, false, true));
        galleryRecycler.setLayoutManager(layoutManager);
        galleryRecycler.setAdapter(galleryAdapter);
    }

    private void onGalleryItemClick(int position) {
        openAlbumEditor();
    }

    /**
     * Posts strip holding String items, laid out like the gallery. Tapping any item goes through
     * openDynamic, which opens the post list or the publish flow depending on how many items are
     * shown.
     */
    private void initDynamicList() {
        dynamicAdapter = new MultiTypeAdapter();
        dynamicAdapter.register(String.class, new StringViewBinder(mActivity, this::onDynamicItemClick));
        int spaceSize = DensityUtil.dp2px(7);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        dynamicRecycler.addItemDecoration(new HorizontalItemSpaceDecoration(spaceSize, false, true));
        dynamicRecycler.setLayoutManager(layoutManager);
        dynamicRecycler.setAdapter(dynamicAdapter);
    }

    private void onDynamicItemClick(int position) {
        openDynamic();
    }

    /**
     * Video preview strip with the same spacing. Any tap goes through openVideoEditor and its
     * verification gate.
     */
    private void initVideoList() {
        videoAdapter = new MultiTypeAdapter();
        videoAdapter.register(AlbumBean.class, new UserVideoPreviewViewBinder(mActivity, this::onVideoItemClick));
        int spaceSize = DensityUtil.dp2px(7);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        videoRecycler.addItemDecoration(new HorizontalItemSpaceDecoration(spaceSize, false, true));
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setAdapter(videoAdapter);
    }

    private void onVideoItemClick(int position) {
        openVideoEditor();
    }

    private void refreshUserInfo() {
        // Until the analytics config is initialised, nothing is drawn, the local fields keep their
        // defaults and the presenter loads are skipped.
        if (!AnalyticsConfig.getInstance().initialized) {
            return;
        }
        String avatar = UserInfoConfig.getInstance().headPic;
        String nickname = UserInfoConfig.getInstance().nickname;
        String _bio = UserInfoConfig.getInstance().signature;
        // The int sex is turned into a string and parsed back below. A value of 1 selects the male
        // label and default avatar; any other value selects the female ones.
        String sex = UserInfoConfig.getInstance().sex + "";
        String birthday = UserInfoConfig.getInstance().birthday;
        List<Tag> tags = UserInfoConfig.getInstance().character;
        List<Tag> interests = UserInfoConfig.getInstance().interest;
        final int full = UserInfoConfig.getInstance().full;
        TagNew tagNew = UserInfoConfig.getInstance().interestNew;
        signature = _bio;
        this.sex = Integer.parseInt(sex);
        this.birthday = birthday;
        this.nickname = nickname;

        // The review label shows whether the current avatar is still under review. showAvatar
        // repeats this check after an avatar change.
        if(UserInfoConfig.getInstance().isAvatarUnderReview()){
            mRootView.findViewById(R.id.tvAuthing).setVisibility(View.VISIBLE);
        }else{
            mRootView.findViewById(R.id.tvAuthing).setVisibility(View.GONE);
        }
        nicknameText.setText(nickname);
        showBio(_bio);
        if (!TextUtils.isEmpty(birthday)) {
            birthdayText.setText(birthday);
            // A birthday such as "1995-07-23" splits into three parts, giving month 7 and day 23
            // for the constellation lookup. With any other number of dash-separated parts, the
            // date is shown but the constellation text is left as it was.
            String[] strings = birthday.split("-");
            if (strings.length == 3) {
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                int constellation = DateUtils.getConstellationRes(month, day);
                constellationText.setText(constellation);
            }
        }

        // The gender's default drawable is used both when no avatar is stored and as the fallback
        // images passed to the loader.
        int defaultRes = Integer.parseInt(sex) == 1 ? R.drawable.boy : R.drawable.girl;
        if (!TextUtils.isEmpty(avatar)) {
            // 本地路径需补上 file:// 前缀
            String avatarUrl = avatar.indexOf("://") == -1 ? "file://" + avatar : avatar;
            ImageLoader.getInstance().loadImage(UiUtils.getApplicationContext(), avatarView, (Object) avatarUrl, defaultRes, defaultRes);
        } else {
            avatarView.setImageResource(defaultRes);
        }

        genderText.setText(Integer.parseInt(sex) == 1 ? R.string.male : R.string.female);

        // Albums, posts and, for female users only, videos are fetched through the presenter, and
        // the view callbacks fill the strips. For other users the video row is hidden and no video
        // load is made.
        presenter.loadAlbums(UserInfoConfig.getInstance().id);

        showInterestTags(interests, tagNew);
        showPersonalityTags(tags);

        // The merged base-info list is kept in baseInfoList, so the base-info editor starts from
        // the same entries that are drawn here.
        baseInfoList = BaseInfoConvertor.merge(UserInfoConfig.getInstance().baseInfo);
        showBaseInfo(baseInfoList);

        presenter.loadDynamics(UserInfoConfig.getInstance().id);
        if (UserInfoConfig.getInstance().isFemale()) {
            videoContainer.setVisibility(View.VISIBLE);
            presenter.loadVideos(UserInfoConfig.getInstance().id);
        } else {
            videoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a reward label only outside check mode and only when the value is neither empty nor
     * "0". For example, "0" hides the label and "20" shows "20".
     */
    private void setTextOrHide(TextView textView, String value) {
        if (!AppConfig.getInstance().isCheckMode() && !TextUtils.isEmpty(value) && !"0".equals(value)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 个人信息 审核颜色显示
     */
    private void refreshVerifyStatus() {
        // isTPAuth 2 shows the verified icon and text, 1 the pending state in red, and any other
        // value the not-verified state. identityVerifyStatus below uses 1 for verified and 0 for
        // pending.
        if (UserInfoConfig.getInstance().isTPAuth == 2) {
            ((ImageView) mRootView.findViewById(R.id.iv_real)).setImageResource(R.drawable.icon_me_message_ok);
            ((TextView) mRootView.findViewById(R.id.tv_real)).setText(R.string.real_verify_yes);
            ((TextView) mRootView.findViewById(R.id.tv_real)).setTextColor(UiUtils.getColor(R.color.a_font_color_333333));
        } else if (UserInfoConfig.getInstance().isTPAuth == 1) {
            ((ImageView) mRootView.findViewById(R.id.iv_real)).setImageResource(R.drawable.icon_me_message_ing);
            ((TextView) mRootView.findViewById(R.id.tv_real)).setText(R.string.me_authing);
            ((TextView) mRootView.findViewById(R.id.tv_real)).setTextColor(Color.parseColor("#F95644"));
        } else {
            ((ImageView) mRootView.findViewById(R.id.iv_real)).setImageResource(R.drawable.icon_me_message_no);
            ((TextView) mRootView.findViewById(R.id.tv_real)).setText(R.string.real_verify_no);
            ((TextView) mRootView.findViewById(R.id.tv_real)).setTextColor(UiUtils.getColor(R.color.a_text_color_999999));
        }

        if (UserInfoConfig.getInstance().identityVerifyStatus == 1) {
            ((ImageView) mRootView.findViewById(R.id.iv_real_name)).setImageResource(R.drawable.icon_me_message_ok);
            ((TextView) mRootView.findViewById(R.id.tv_real_name)).setText(R.string.real_verify_yes);
            ((TextView) mRootView.findViewById(R.id.tv_real_name)).setTextColor(UiUtils.getColor(R.color.a_font_color_333333));
        } else if (UserInfoConfig.getInstance().identityVerifyStatus == 0) {
            ((ImageView) mRootView.findViewById(R.id.iv_real_name)).setImageResource(R.drawable.icon_me_message_ing);
            ((TextView) mRootView.findViewById(R.id.tv_real_name)).setText(R.string.me_authing);
            ((TextView) mRootView.findViewById(R.id.tv_real_name)).setTextColor(Color.parseColor("#F95644"));
        } else {
            ((ImageView) mRootView.findViewById(R.id.iv_real_name)).setImageResource(R.drawable.icon_me_message_no);
            ((TextView) mRootView.findViewById(R.id.tv_real_name)).setText(R.string.real_verify_no);
            ((TextView) mRootView.findViewById(R.id.tv_real_name)).setTextColor(UiUtils.getColor(R.color.a_text_color_999999));
        }

        if (UserInfoConfig.getInstance().isAuthMobile) {
            ((ImageView) mRootView.findViewById(R.id.iv_phone_num)).setImageResource(R.drawable.icon_me_message_ok);
            ((TextView) mRootView.findViewById(R.id.tv_phone_num)).setText(R.string.real_verify_yes);
            ((TextView) mRootView.findViewById(R.id.tv_phone_num)).setTextColor(UiUtils.getColor(R.color.a_font_color_333333));
        } else {
            ((ImageView) mRootView.findViewById(R.id.iv_phone_num)).setImageResource(R.drawable.icon_me_message_no);
            ((TextView) mRootView.findViewById(R.id.tv_phone_num)).setText(R.string.real_verify_no);
        }

        // A normScore of "-1" shows the unanswered label. Any other string is formatted into the
        // grade text, and the dark text colour is applied only in that case.
        if ("-1".equals(UserInfoConfig.getInstance().normScore)) {
            socialNormText.setText(R.string.unanswered);
        } else {
            socialNormText.setText(UiUtils.getString(R.string.grade, UserInfoConfig.getInstance().normScore));
            socialNormText.setTextColor(UiUtils.getColor(R.color.a_font_color_333333));
        }
        // audioStatus 0 shows the length with the pending label, 1 shows the length alone, and any
        // other value shows the not-set prompt in accent colour. For example, an audioLength of 12
        // is shown as 12''.
        if (UserInfoConfig.getInstance().audioStatus == 0) {
            recordTimeText.setText(UserInfoConfig.getInstance().audioLength + "''");
            recordStatusText.setVisibility(View.VISIBLE);
            recordTimeText.setTextColor(UiUtils.getColor(R.color.a_text_color_999999));
            recordStatusText.setText(getString(R.string.me_authing));
        } else if (UserInfoConfig.getInstance().audioStatus == 1) {
            recordTimeText.setText(UserInfoConfig.getInstance().audioLength + "''");
            recordTimeText.setTextColor(UiUtils.getColor(R.color.a_text_color_999999));
            recordStatusText.setVisibility(View.GONE);
        } else {
            recordTimeText.setText(getString(R.string.me_no_setting));
            recordTimeText.setTextColor(UiUtils.getColor(R.color.a_text_color_7166f9));
            recordStatusText.setVisibility(View.GONE);
        }
        // Profile status 1 shows the profile text, 0 shows the pending label, and any other
        // status, or a null profile, shows the unset prompt. The position of the default label in
        // the switch does not change which case matches.
        if (UserInfoConfig.getInstance().profile != null) {
            switch (UserInfoConfig.getInstance().profile.getStatus()) {
                default:
                    resumeText.setText(R.string.me_un_setting);
                    resumeText.setTextColor(UiUtils.getColor(R.color.color_7166f9));
                    break;
                case 1:
                    resumeText.setText(UserInfoConfig.getInstance().profile.getContent());
                    resumeText.setTextColor(UiUtils.getColor(R.color.a_text_color_333333));
                    break;
                case 0:
                    resumeText.setText(R.string.me_authing);
                    resumeText.setTextColor(UiUtils.getColor(R.color.a_bg_color_ff506d));
                    break;
            }
        } else {
            resumeText.setText(R.string.me_un_setting);
            resumeText.setTextColor(UiUtils.getColor(R.color.color_7166f9));
        }
        // processOfFillingData is formatted into the tips text as it is, without parsing.
        planText.setText(getString(R.string.edit_tips, UserInfoConfig.getInstance().processOfFillingData));

        setTextOrHide(attestationRewardText, UserInfoConfig.getInstance().verifyBean);
        setTextOrHide(dynamicRewardText, UserInfoConfig.getInstance().momentBean);
        setTextOrHide(basicsRewardText, UserInfoConfig.getInstance().baseInfoBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume so that returning from the verification, phone or profile screens
        // picks up any status changed in UserInfoConfig.
        refreshVerifyStatus();
    }

    @Override
    protected void setEventsListeners() {
        // Each row forwards to one handler. Several rows share a target: the gallery row, the
        // add-photo button and the gallery items all open the album editor, and the video row, the
        // add-video button and the video items all open the video editor.
        mRootView.findViewById(R.id.rlBack).setOnClickListener(this::onBackClick);
        mRootView.findViewById(R.id.rl_avatar).setOnClickListener(this::onAvatarClick);
        mRootView.findViewById(R.id.rl_gender).setOnClickListener(this::onGenderClick);
        mRootView.findViewById(R.id.rl_nickname).setOnClickListener(this::onNicknameClick);
        mRootView.findViewById(R.id.rl_birthday).setOnClickListener(this::onBirthdayClick);
        mRootView.findViewById(R.id.rl_personality_tags).setOnClickListener(this::onPersonalityTagsClick);
        mRootView.findViewById(R.id.rl_base_data).setOnClickListener(this::onBaseDataClick);
        mRootView.findViewById(R.id.rl_interest_tags).setOnClickListener(this::onInterestClick);
        mRootView.findViewById(R.id.rl_bio).setOnClickListener(this::onBioClick);
        mRootView.findViewById(R.id.rl_gallery).setOnClickListener(this::onGalleryClick);
        mRootView.findViewById(R.id.rl_real).setOnClickListener(this::onRealClick);
        mRootView.findViewById(R.id.rl_real_name).setOnClickListener(this::onRealNameClick);
        mRootView.findViewById(R.id.rl_phone_num).setOnClickListener(this::onPhoneClick);
        mRootView.findViewById(R.id.rl_record).setOnClickListener(this::onRecordClick);
        mRootView.findViewById(R.id.rl_dynamic).setOnClickListener(this::onDynamicClick);
        mRootView.findViewById(R.id.iv_add_dynamic).setOnClickListener(this::onAddDynamicClick);
        mRootView.findViewById(R.id.rl_video).setOnClickListener(this::onVideoClick);
        mRootView.findViewById(R.id.tvPreview).setOnClickListener(this::onPreviewClick);
        resumeLayout.setOnClickListener(this::onResumeClick);

        addPhotoButton.setOnClickListener(this::onAddPhotoClick);
        mRootView.findViewById(R.id.rlSocialNorm).setOnClickListener(this::onSocialNormClick);
        addVideoButton.setOnClickListener(this::onAddVideoClick);
    }

    private void onBackClick(View v) {
        finishPage();
    }

    private void onAvatarClick(View v) {
        onAvatarEdit();
    }

    private void onGenderClick(View v) {
        showSexTip();
    }

    private void onNicknameClick(View v) {
        editNickname();
    }

    private void onBirthdayClick(View v) {
        showBirthdayPicker();
    }

    private void onPersonalityTagsClick(View v) {
        editPersonalityTags();
    }

    private void onBaseDataClick(View v) {
        showBaseInfoTags();
    }

    private void onInterestClick(View v) {
        editInterests();
    }

    private void onBioClick(View v) {
        editBio();
    }

    private void onGalleryClick(View v) {
        openAlbumEditor();
    }

    private void onRealClick(View v) {
        onRealVerifyClick();
    }

    private void onRealNameClick(View v) {
        onRealNameVerifyClick();
    }

    private void onPhoneClick(View v) {
        onPhoneBindClick();
    }

    private void onRecordClick(View v) {
        openRecord();
    }

    private void onDynamicClick(View v) {
        openDynamic();
    }

    private void onAddDynamicClick(View v) {
        releaseDynamic();
    }

    private void onVideoClick(View v) {
        openVideoEditor();
    }

    private void onPreviewClick(View v) {
        OtherInfoActivity.start(mActivity, UserInfoConfig.getInstance().id);
    }

    private void onResumeClick(View v) {
        // Taps repeated in quick succession are dropped, so the profile editor is not started
        // twice.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        EditIndividualResumeActivity.Companion.start(mActivity);
    }

    private void onAddPhotoClick(View v) {
        openAlbumEditor();
    }

    private void onSocialNormClick(View v) {
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.MAKEFRIENDS_NORMS));
    }

    private void onAddVideoClick(View v) {
        openVideoEditor();
    }

    private void onRealVerifyClick() {
        Logger.i("mmm", "点击真人认证");
        // Debounced in the same way before starting the real-person verification flow.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        RealPersonAuth.Companion.start();
    }

    private void onRealNameVerifyClick() {
        // Real-name verification opens only when isTPAuth is 2 or identityVerifyStatus is already
        // 1. Otherwise a toast is shown.
        if (UserInfoConfig.getInstance().isTPAuth != 2 && UserInfoConfig.getInstance().identityVerifyStatus != 1) {
            UiUtils.showToast("请先完成真人认证后再操作");
            return;
        }
        // Each identityVerifyStatus of -2, 0, 1 and 2 opens its own web page. Other values pass
        // the gate but open nothing.
        if (UserInfoConfig.getInstance().identityVerifyStatus == -2) {
            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.getAuthentication()));
        } else if (UserInfoConfig.getInstance().identityVerifyStatus == 0) {
            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.REAL_NAME + "?status=0"));
        } else if (UserInfoConfig.getInstance().identityVerifyStatus == 1) {
            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.REAL_NAME + "?status=1"));
        } else if (UserInfoConfig.getInstance().identityVerifyStatus == 2) {
            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.REAL_NAME + "?status=2"));
        }
    }

    private void onPhoneBindClick() {
        // If recordMobile is set, the account screen opens. Otherwise phone binding opens, with
        // its flag true only when identityVerifyStatus is 1.
        if (UserInfoConfig.getInstance().recordMobile) {
            AccountSaleActivity.start(mActivity);
        } else if (UserInfoConfig.getInstance().identityVerifyStatus == 1) {
            PhoneBindActivity.start(mActivity, true);
        } else {
            PhoneBindActivity.start(mActivity, false);
        }
    }

    public void finishPage() {
        mActivity.finish();
    }

    public void onAvatarEdit() {
        // After logging the event, the avatar flow goes straight to the storage permission and
        // then the album picker, without showing the action sheet.
        MobclickAgent.onEvent(UiUtils.getApplicationContext(), "clickHead");
        requestStoragePermission();
    }

    private void showAvatarSheet() {
        // The camera entry is added only when StorageUtils.shouldToastOnDenied is false. The album
        // entry is always present, so the sheet has one or two items.
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        if (!StorageUtils.shouldToastOnDenied()) {
            dialog.addSheetItem(getString(R.string.system_camera), ActionSheetDialog.SheetItemColor.BLACK,
                    this::openCamera);
        }
        dialog.addSheetItem(getString(R.string.system_gallery_select),
                ActionSheetDialog.SheetItemColor.BLACK,
                this::openGallery);
        dialog.show();
    }

    private void openCamera(int i) {
        // The callback stores the created output file in cameraFile, which onSaveInstanceState
        // then keeps across recreation. The sheet index argument is ignored.
        PhotoSelector.takePhoto(mActivity, new PhotoSelector.CameraCallback(mActivity) {
            @Override
            public void onFileCreated(File file) {
                cameraFile = file;
            }
        }, 0);
    }

    private void openGallery(int i) {
        // The gallery item reuses the permission flow, which opens the album picker once storage
        // access is granted.
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // Requests the storage permission group. A grant opens the album picker, and a denial
        // leads to a toast or a dialog.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(this::onPermissionGranted)
                .onDenied(this::onPermissionDenied)
                .rationale(EditUserInfoFragment::showPermissionRationale)
                .start();
    }

    private void onPermissionGranted(List list) {
        // The granted permission list is ignored; the album picker opens and reports its selection
        // to onAlbumSelected.
        PhotoSelector.openAlbum(mActivity, this::onAlbumSelected);
    }

    private void onAlbumSelected(ArrayList<AlbumFile> files) {
        // Only the first selected file is used. A null or empty selection does nothing.
        if (files != null && files.size() > 0) {
            onImagePicked(files.get(0).getPath());
        }
    }

    private void onPermissionDenied(List list) {
        // The same flag that hides the camera item decides the feedback here: a toast when it is
        // true, otherwise a one-button dialog.
        if (StorageUtils.shouldToastOnDenied()) {
            UiUtils.showToast(R.string.no_storage_permission_for_upload);
        } else {
            showPermissionDialog();
        }
    }

    private static void showPermissionRationale(Context context, List list, RequestExecutor request) {
        // The request is resumed at once, so no rationale is ever shown before asking again.
        request.execute();
    }

    private void showPermissionDialog() {
        new AngelDialog.Builder(mActivity)
                .setMessage(R.string.no_storage_permission_for_upload)
                .setOnlyOneButton(true)
                .build()
                .show();
    }

    /**
     * 显示性别提示
     */
    public void showSexTip() {
        MobclickAgent.onEvent(UiUtils.getApplicationContext(), "clickSex");
        // Gender cannot be changed here. The tap only logs an event and shows a toast.
        UiUtils.showToast(R.string.edit_update_toast_sex_no);
    }

    /**
     * 编辑昵称
     */
    public void editNickname() {
        MobclickAgent.onEvent(UiUtils.getApplicationContext(), "clickUsername");
        // Started through the host activity. The result case checks for resultCode
        // NICKNAME_REQUEST_CODE rather than RESULT_OK.
        Intent intent = new Intent(mActivity, EditNicknameActivity.class);
        intent.putExtra("person_info", "");
        mActivity.startActivityForResult(intent, NICKNAME_REQUEST_CODE);
    }

    /**
     * 显示生日选择器
     */
    public void showBirthdayPicker() {
        MobclickAgent.onEvent(UiUtils.getApplicationContext(), "clickBirthday");
        // The old value is read from the label, which is empty if no birthday was drawn. It is
        // restored into the birthday field if the picker closes without a choice.
        String oldBirthday = birthdayText.getText().toString();
        final BirthdayPickerDialog picker = new BirthdayPickerDialog(mActivity, oldBirthday);
        // The picker bounds come from DateUtils.getYearsAgo(18) and one past getYearsAgo(81). The
        // outcome is handled when the dialog is dismissed, not through a confirm callback.
        picker.show(DateUtils.getYearsAgo(18), DateUtils.getYearsAgo(81) + 1L).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty result puts the old label text back into birthday. Otherwise the new
                // date is saved together with the current nickname, sex and signature, and with no
                // image path.
                if (TextUtils.isEmpty(picker.getBirthday())) {
                    birthday = oldBirthday;
                    return;
                }
                birthday = picker.getBirthday();
                presenter.saveUserInfo(nickname, sex, signature, birthday, null, false, true);
            }
        });
    }

    /**
     * Base-info entries currently drawn. They are set by refreshUserInfo, passed to the editor,
     * and replaced by the editor's result list.
     */
    ArrayList<BaseInfoModel.BaseInfo> baseInfoList;

    private void showBaseInfoTags() {
        EditBaseInfoTagsActivity.startForResult(mActivity, BASE_INFO_REQUEST_CODE, baseInfoList);
    }

    /**
     * 编辑个性标签
     */
    public void editPersonalityTags() {
        EditUserTagsActivity.startForResult(mActivity, false, 1, PERSONALITY_TAGS_REQUEST_CODE);
    }

    /**
     * 编辑兴趣爱好
     */
    public void editInterests() {
        Intent intent = new Intent(getActivity(), EditInterestActivity.class);
        // Started on the fragment under the personality-tag code, so its result arrives in that
        // case, which redraws both interest and personality tags.
        startActivityForResult(intent, PERSONALITY_TAGS_REQUEST_CODE);
    }

    /**
     * 编辑简介
     */
    public void editBio() {
        Intent intent = new Intent(mActivity, EditBioActivity.class);
        intent.putExtra("person_info", "");
        mActivity.startActivityForResult(intent, BIO_REQUEST_CODE);
    }

    /**
     * 进入相册编辑状态
     */
    public void openAlbumEditor() {
        // The current album list is passed as "gallery"; it may still be null if no load has
        // reported back yet.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("gallery", albums);
        Intent intent = new Intent(mActivity, com.zenlemex.chatapp.mine.edituser.ui.EditAlbumActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    public void releaseDynamic() {
        // A publish already in progress blocks a new one with a toast. Otherwise
        // checkDynamicPublish decides whether the publish screen opens.
        if (DynamicPublishManager.getInstance().isPublishing()) {
            UiUtils.showToast(R.string.current_dynamic_publishing_please_wait);
        } else if (checkDynamicPublish(mActivity)) {
            ReleaseDynamicActivity.Companion.startForResult(mActivity, PUBLISH_DYNAMIC_REQUEST_CODE);
        }
    }

    public void openVideoEditor() {
        // Videos can be edited only when isTPAuth is 2. Otherwise a verification tip is shown, in
        // its check-mode variant when check mode is on.
        if (UserInfoConfig.getInstance().isTPAuth!=2) {
            if (AppConfig.getInstance().isCheckMode()) {
                DialogUtils.showAuthTipInCheckMode(mActivity);
            } else {
                DialogUtils.showAuthTip(mActivity);
            }
            return;
        }

        Bundle bundle = new Bundle();
        // The same editor activity is started as for photos, marked with "isVideo" and given the
        // full video list. The result comes back under GALLERY_REQUEST_CODE with the same flag.
        bundle.putBoolean("isVideo", true);
        bundle.putParcelableArrayList("videos", videos);
        Intent intent = new Intent(mActivity, com.zenlemex.chatapp.mine.edituser.ui.EditAlbumActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    private boolean checkDynamicPublish(Context context) {
        // Checks run in order. A female user with doorType 1 needs isTPAuth 2. Otherwise a
        // non-null femaleAuditDoor decides on its own. Otherwise the user must have a picture.
        if (UserInfoConfig.getInstance().isFemale() && MFConfig.getInstance().doorType == 1) {
            if (UserInfoConfig.getInstance().isTPAuth != 2) {
                DialogUtils.showPublishAuthTip(context);
                return false;
            }
            return true;
        }
        if (UserInfoConfig.getInstance().femaleAuditDoor != null) {
            if (!UserInfoConfig.getInstance().femaleAuditDoor) {
                DialogUtils.showAuditDoorTip(context);
                return false;
            }
            return true;
        }
        if (!UserInfoConfig.getInstance().hasPic) {
            // Without a picture, a confirm dialog offers to upload one. Confirming opens the
            // avatar sheet and cancelling does nothing.
            DialogUtils.showConfirmDialog(context, null, context.getResources()
                            .getString(R.string.upload_avatar_befault_release),
                    UiUtils.getString(R.string.give_up), UiUtils.getString(R.string.upload_now), true, true, new OnDialogClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            showAvatarSheet();
                        }
                    });
            // Returns false right away whatever the dialog's outcome, so after uploading the user
            // has to tap publish again.
            return false;
        }

        return true;
    }

    //----------------EditUserInfoView

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still added to its activity.
        return isAdded();
    }

    @Override
    public void showGalleryAlbums(List<AlbumBean> albums) {
        // The add-photo button appears only when there are no albums at all, null or empty.
        addPhotoButton.setVisibility(albums == null || albums.size() == 0 ? View.VISIBLE : View.GONE);
        List<AlbumBean> galleries = new ArrayList<>();
        // At most four previews are shown. For example, seven albums show entries 0 to 3 through
        // subList, which is a view of the caller's list, not a copy.
        if (albums != null && albums.size() > 4) {
            galleries = albums.subList(0, 4);
        } else if (albums != null) {
            galleries = albums;
        }
        galleryAdapter.setItems(galleries);
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAlbums(ArrayList<AlbumBean> albums) {
        // Keeps the full list for the album editor, separately from the at most four shown
        // previews.
        this.albums = albums;
    }

    //----------------EditUserInfoView
    @Override
    public void onSaveSuccess(Map<String, String> map, int sex, boolean sexUpdated, String pendingAvatar) {
        // Builds a map of the values just saved and hands it to UserInfoConfig.updateFromMap, so
        // later refreshes read the saved values.
        Map<String, String> userInfo = new HashMap<>();

        // A non-empty pending avatar is loaded straight into the avatar view.
        if (!TextUtils.isEmpty(pendingAvatar)) {
            ImageLoader.getInstance().loadAvatar(UiUtils.getApplicationContext(), avatarView, pendingAvatar);
        }

        // An empty nickname is neither stored nor drawn. The signature is stored whenever it is
        // non-null, even when empty, and showBio then shows the placeholder for an empty one.
        if (!TextUtils.isEmpty(nickname)) {
            userInfo.put("nickname", nickname);
            nicknameText.setText(nickname);
        }
        if (signature != null) {
            userInfo.put("signature", signature);
        }
        showBio(signature);

        // The birthday is parsed again as in refreshUserInfo: a three-part "year-month-day" string
        // updates the constellation.
        if (!TextUtils.isEmpty(birthday)) {
            userInfo.put("birthday", birthday);
            birthdayText.setText(birthday);
            String[] strings = birthday.split("-");
            if (strings.length == 3) {
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                int constellation = DateUtils.getConstellationRes(month, day);
                constellationText.setText(constellation);
            }
        }

        if (dirty) {
            dirty = false;
        }
        // The sex argument is adopted only when the save reports it as updated. Either way the
        // current sex is written to the map and drawn as the gender text.
        if (sexUpdated) {
            this.sex = sex;
        }
        userInfo.put("sex", String.valueOf(this.sex));
        genderText.setText(Consts.getGender(this.sex));
        UserInfoConfig.getInstance().updateFromMap(userInfo);
        UiUtils.showToast(R.string.edit_user_save_success);
    }

    @Override
    public void setResultOk() {
        // Marks the host activity's result as OK, so the screen that opened it receives RESULT_OK.
        mActivity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void showAvatar(String uri) {
        // The review label is re-checked after the new avatar loads, as refreshUserInfo does.
        ImageLoader.getInstance().loadAvatar(UiUtils.getApplicationContext(), avatarView, uri);
        if(UserInfoConfig.getInstance().isAvatarUnderReview()){
            mRootView.findViewById(R.id.tvAuthing).setVisibility(View.VISIBLE);
        }else{
            mRootView.findViewById(R.id.tvAuthing).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera output path is saved. The lists and profile values are reloaded by
        // refreshUserInfo on recreation.
        if (cameraFile != null) {
            outState.putString(cameraFileKey, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera file from the saved path, so a capture started before recreation
        // still has its output file.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString(cameraFileKey);
            if (cameraPath != null) {
                com.orhanobut.logger.Logger.i("从内存中恢复的拍照路径", new Object[0]);
                cameraFile = new File(cameraPath);
            }
        }
    }

    @Override
    public void setDynamics(DynamicListModel dynamics) {
        // A null model clears the strip and shows the add button. A non-null model is expected to
        // return a list from getList.
        addDynamicButton.setVisibility(dynamics == null || dynamics.getList().size() == 0 ? View.VISIBLE : View.GONE);
        dynamicAdapter.setItems(dynamics == null ? new ArrayList<>() : dynamics.getList());
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * 显示我的视频
     *
     * @param albums 相册list
     */
    @Override
    public void showVideos(List<AlbumBean> albums) {
        addVideoButton.setVisibility(albums == null || albums.size() == 0 ? View.VISIBLE : View.GONE);
        // Shows up to four previews. For example, six videos show entries 0 to 3, and null shows
        // none.
        List<AlbumBean> previews = albums == null ? new ArrayList<>() : albums.subList(0, Math.min(albums.size(), 4));
        videoAdapter.setItems(previews);
        videoAdapter.notifyDataSetChanged();

        // Keeps a separate copy of the full list for the video editor, so later changes to the
        // caller's list do not reach it.
        videos = albums == null ? new ArrayList<>() : new ArrayList<>(albums);
    }

    /**
     * 处理完整度变化
     *
     * @param full 完整度
     */
    @Override
    public void setFullValue(String full) {
        // A null or non-numeric value stays 0, because the parse exception is caught. That 0 is
        // then stored as the completeness value.
        int mFullValue = 0;
        try {
            mFullValue = Integer.parseInt(full);
        } catch (Exception e) {
        }
        Logger.e("FULL-LEO", full);
        UserInfoConfig.getInstance().full = mFullValue;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case redraws only the section its editor changed. Cases that read extras from data
        // expect it to be present whenever their success result code matches.
        switch (requestCode) {
            case NICKNAME_REQUEST_CODE:
                // Succeeds when resultCode equals NICKNAME_REQUEST_CODE, which is 100. The new
                // nickname is then read back from UserInfoConfig, not from the intent.
                if (resultCode == NICKNAME_REQUEST_CODE) {
                    nickname = UserInfoConfig.getInstance().nickname;
                    nicknameText.setText(nickname);
                    setResultOk();
                    setFullValue(data.getStringExtra("extra_full"));
                }
                break;
            case BIO_REQUEST_CODE:
                // Checks for the literal 100 and reads the new bio from UserInfoConfig.
                if (resultCode == 100) {
                    signature = UserInfoConfig.getInstance().signature;
                    showBio(signature);
                    setResultOk();
                    setFullValue(data.getStringExtra("extra_full"));
                }
                break;
            case GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Missing result data ends the method early, so nothing after the switch would
                    // run.
                    if (null == data) {
                        return;
                    }
                    boolean isVideo = data.getBooleanExtra("isVideo", false);
                    // The video branch replaces the list and redraws the previews only when the
                    // "videos" extra is present.
                    if (isVideo) {
                        ArrayList<AlbumBean> resultList = data.getParcelableArrayListExtra("videos");
                        if (resultList != null) {
                            videos = resultList;
                            showVideos(videos);
                        }
                    } else {
                        ArrayList<AlbumBean> albums = data.getParcelableArrayListExtra("albums");
                        // The "full" extra is stored before the album list is checked, so the
                        // completeness value updates even when no list comes back.
                        setFullValue(data.getStringExtra("full"));
                        if (albums == null) {
                            return;
                        }
                        this.albums = albums;
                        if (this.albums.isEmpty()) {
                            showGalleryAlbums(this.albums);
                            break;
                        }
                        // Albums with status -1 are collected first and removed after the loop,
                        // because removing inside the for-each would throw
                        // ConcurrentModificationException. For example, statuses [1, -1, 0] leave
                        // two albums on display.
                        List<AlbumBean> datas = new ArrayList<>();
                        // 移除状态为 -1 的图片
                        for (AlbumBean albumBean : this.albums) {
                            if (albumBean.getStatus() == -1) {
                                datas.add(albumBean);
                            }
                        }
                        this.albums.removeAll(datas);
                        showGalleryAlbums(this.albums);
                    }

                }
                break;
            case PERSONALITY_TAGS_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Shared by the personality-tag and interest editors, so both tag groups are
                    // redrawn from UserInfoConfig. The "extra_full" value is read only when data
                    // is present.
                    showPersonalityTags(UserInfoConfig.getInstance().character);
                    showInterestTags(UserInfoConfig.getInstance().interest, UserInfoConfig.getInstance().interestNew);
                    if (null != data) {
                        setFullValue(data.getStringExtra("extra_full"));
                    }
                }
                break;
            case RECORD_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A returned audio result shows its duration, for example 15'' for a duration
                    // of 15, and turns on the status label.
                    AudioUrlsBean audioUrl = data.getParcelableExtra("result");
                    if (audioUrl != null) {
                        recordTimeText.setText(audioUrl.getDuration() + "''");
                        recordStatusText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case BASE_INFO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The edited list replaces baseInfoList, so the next editor launch starts from
                    // it.
                    baseInfoList = data.getParcelableArrayListExtra("EDIT_BASE_INFO_INFO_KEY");
                    showBaseInfo(baseInfoList);
                }
                break;
            case PUBLISH_DYNAMIC_REQUEST_CODE:
            case AFTER_PUBLISH_DYNAMIC_REQUEST_CODE:
                // Posts are reloaded for either publish code whatever the result code, so a
                // cancelled screen also triggers a reload.
                presenter.loadDynamics(UserInfoConfig.getInstance().id);
                break;
            case 4128:
                // A successful result under code 4128 carries an "image_path" extra. That image is
                // checked against the minimum size and saved as the avatar.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    String path = data.getStringExtra("image_path");
                    //判断图片大小
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the image dimensions without allocating pixels. If decoding
                    // fails, outWidth and outHeight are -1, which fails the size check below.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    String mHeadPicSize = AppConfig.getInstance().headPicSize;
                    // headPicSize is a "width,height" pair. For example, "640,640" rejects a
                    // 600x800 image because its width of 600 is below 640.
                    int width = Integer.valueOf(mHeadPicSize.split(",")[0]);
                    int height = Integer.valueOf(mHeadPicSize.split(",")[1]);
                    if (options.outHeight < height || options.outWidth < width) {
                        UiUtils.showToast(R.string.crop_image_no_500);
                        return;
                    }
                    // The chosen path is kept as the avatar view's tag and sent with the current
                    // profile values as the image path of the save.
                    avatarView.setTag(path);
                    presenter.saveUserInfo(nickname, sex, signature, birthday, path, false, false);
                }
                break;
            default:
                break;
        }
    }

    private void onImagePicked(String uri) {
        // Decodes the full image to compare its size with headPicSize. Only images at least that
        // wide and that tall go on to cropping.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(uri);
            String mHeadPicSize = AppConfig.getInstance().headPicSize;
            int width = Integer.valueOf(mHeadPicSize.split(",")[0]);
            int height = Integer.valueOf(mHeadPicSize.split(",")[1]);
            if (bitmap.getHeight() < height || bitmap.getWidth() < width) {
                UiUtils.showToast(R.string.crop_image_no_500);
                return;
            }
            PhotoSelector.startCrop(mActivity, uri, true);
        } catch (Exception e) {
            // A decode or parse failure lands here. The file still goes to cropping if FileUtils
            // accepts it; otherwise an invalid-image toast is shown.
            if (FileUtils.isValidFile(uri)) {
                PhotoSelector.startCrop(mActivity, uri, true);
            } else {
                UiUtils.showToast(R.string.invalid_image);
            }
        }
    }

    public void showPersonalityTags(@Nullable List<Tag> tags) {
        // A null list only shows the placeholder and returns before the layout is cleared.
        if (tags == null) {
            mRootView.findViewById(R.id.tv_unset_personality_tags).setVisibility(View.VISIBLE);
            return;
        }
        if (tags.isEmpty()) {
            mRootView.findViewById(R.id.tv_unset_personality_tags).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.tv_unset_personality_tags).setVisibility(View.GONE);
        }
        // Chips are rebuilt from scratch, each 30dp high with 5dp margins on every side.
        personalityTags.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView textView = createPersonalityTagView(tags.get(i).name, i);
            int height = DensityUtil.dp2px(30);
            int margin = DensityUtil.dp2px(5);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(margin, margin, margin, margin);
            personalityTags.addView(textView, layoutParams);
        }
    }

    public void showBaseInfo(@Nullable List<BaseInfoModel.BaseInfo> baseInfoList) {
        // A null or empty list shows the placeholder and returns before the layout is cleared.
        if (baseInfoList == null || baseInfoList.size() == 0) {
            mRootView.findViewById(R.id.tv_unset_base_data).setVisibility(View.VISIBLE);
            return;
        }

        baseDataTags.removeAllViews();
        // At most six chips are added. Entries without selectOptions are skipped and do not count,
        // so more than six entries may be read to fill six chips.
        for (int i = 0; i < baseInfoList.size() && baseDataTags.getChildCount() < 6; i++) {
            BaseInfoModel.BaseInfo baseInfo = baseInfoList.get(i);
            if (null != baseInfo.selectOptions) {
                TextView textView = createBaseInfoTagView(baseInfo.title, baseInfo.selectOptions.option);
                int height = DensityUtil.dp2px(30);
                int margin = DensityUtil.dp2px(5);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, height);
                layoutParams.setMargins(margin, margin, margin, margin);
                baseDataTags.addView(textView, layoutParams);
            }
        }

        // The placeholder also covers a list whose entries all lack selectOptions.
        if (baseDataTags.getChildCount() == 0) {
            mRootView.findViewById(R.id.tv_unset_base_data).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.tv_unset_base_data).setVisibility(View.GONE);
        }
    }

    public void showInterestTags(@Nullable List<Tag> tags, @Nullable TagNew tagNew) {
        // With both sources null, the placeholder is shown and the tag layout is hidden.
        if (tagNew == null && tags == null) {
            mRootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.VISIBLE);
            interestTags.setVisibility(View.GONE);
            return;
        }

        List<Tag> allTags = new ArrayList<>();
        // Categorised interests are joined in a fixed order: sport, music, food, movie, travel.
        // That order also decides the chip order.
        if (tagNew != null) {
            // join all
            if (tagNew.sport != null) {
                allTags.addAll(tagNew.sport);
            }
            if (tagNew.music != null) {
                allTags.addAll(tagNew.music);
            }
            if (tagNew.food != null) {
                allTags.addAll(tagNew.food);
            }
            if (tagNew.movie != null) {
                allTags.addAll(tagNew.movie);
            }
            if (tagNew.travel != null) {
                allTags.addAll(tagNew.travel);
            }
        }

        // When the categories give no tags, the plain tag list is used only if tagNew is null or
        // every category is null. If some category is non-null but empty, the placeholder is shown
        // and the layout hidden.
        if (allTags.isEmpty()) {
            // fallback
            if (tags == null || tags.isEmpty()) {
                mRootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.VISIBLE);
            } else {
                if (tagNew == null
                        || (tagNew.sport == null && tagNew.music == null
                        && tagNew.food == null && tagNew.movie == null
                        && tagNew.travel == null)) {
                    mRootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.GONE);
                    allTags = tags;
                } else {
                    mRootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.VISIBLE);
                    interestTags.setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            mRootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.GONE);
        }
        interestTags.setVisibility(View.VISIBLE);
        interestTags.removeAllViews();
        for (int i = 0; i < allTags.size(); i++) {
            Tag tag = allTags.get(i);
            TextView textView = createInterestTagView(tag.name);
            // 设置点缀
            if (allTags != tags) {
                if (tagNew.sport != null && tagNew.sport.contains(tag)) {
                    applyInterestStyle(textView, 2);
                } else if (tagNew.music != null && tagNew.music.contains(tag)) {
                    applyInterestStyle(textView, 3);
                } else if (tagNew.food != null && tagNew.food.contains(tag)) {
                    applyInterestStyle(textView, 4);
                } else if (tagNew.movie != null && tagNew.movie.contains(tag)) {
                    applyInterestStyle(textView, 5);
                } else if (tagNew.travel != null && tagNew.travel.contains(tag)) {
                    applyInterestStyle(textView, 6);
                }
            }
            int height = DensityUtil.dp2px(30);
            int margin = DensityUtil.dp2px(5);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(margin, margin, margin, margin);
            interestTags.addView(textView, layoutParams);
        }
    }

    private void openRecord() {
        RecordVoiceActivity.startForResult(getActivity(), RECORD_REQUEST_CODE);
    }

    private void openDynamic() {
        // With posts already shown, the post list opens under the after-publish code. With none,
        // the tap goes through the publish checks instead.
        if (dynamicAdapter.getItemCount() > 0) {
            DynamicActivity.Companion.startForResult(mActivity, UserInfoConfig.getInstance().id, UserInfoConfig.getInstance().nickname, AFTER_PUBLISH_DYNAMIC_REQUEST_CODE);
        } else {
            releaseDynamic();
        }
    }

    /**
     * 已经选择的性格标签
     *
     * @param content 标签名称
     * @return TextView
     */
    private TextView createPersonalityTagView(String content, final int index) {
        // Inflated without a parent, so the size and margins come from the LayoutParams passed to
        // addView. The index argument is not used.
        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_personality_tag, null);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_4));
        textView.setText(content);
        textView.setTextColor(getResources().getColor(R.color.color_7166F9));
        return textView;
    }

    private TextView createInterestTagView(String role) {
        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        textView.setText(role);
        return textView;
    }

    private void applyInterestStyle(TextView textView, final int index) {
        // Indexes TagResources by the style number, so TAG_COLORS and TAG_BACKGROUNDS must each
        // hold at least seven entries for indexes 2 to 6.
        textView.setTextColor(getContext().getResources().getColor(TagResources.TAG_COLORS[index]));
        textView.setBackgroundResource(TagResources.TAG_BACKGROUNDS[index]);
    }

    private void ignore(String text, int index) {
    }

    private TextView createBaseInfoTagView(String title, String status) {
        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        // The chip text combines the title and the selected option through the base_info_tag
        // format string.
        textView.setText(UiUtils.getString(R.string.base_info_tag, title, status));
        return textView;
    }


    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment serves as its own lifecycle owner for the view contract.
        return this;
    }
}
