/*
 * Displays another user's profile as stacked sections: album, feed preview, personality, interest
 * and info tags, signature, a self-introduction with a muted looping preview video, a gift wall, a
 * familiar-rank strip and a family card. initWidgets looks up the views and builds the three
 * adapters, and setEventsListeners wires the clicks. Later the host pushes data through bindUser,
 * bindGifts, bindDynamicAndRanks and bindFamily, and each stores its data in a field and rebuilds
 * its section. The preview video's TXVodPlayer is created while binding and is then played or
 * paused by updateVideoPlayback and the lifecycle callbacks. EventBus stays registered from
 * onCreate to onDestroy so a FamilyEvent can hide the family card.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lormedex.calridex.common.ClickUtils;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.image.ImageLoadCallback;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.OnStopVideoEvent;
import com.gj.basemodule.model.Tag;
import com.google.android.flexbox.FlexboxLayout;
import com.zenlemex.chatapp.activity.FamilyDetailActivity;
import com.zenlemex.chatapp.activity.GalleryActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.event.FamilyEvent;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.model.BaseInfoModel;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.OtherFamiliarRankView;
import com.zenlemex.chatapp.friends.otheruser.activity.FamiliarRankActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherBaseInfoActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.VideoPlayerActivity;
import com.zenlemex.chatapp.mine.edituser.ui.TagResources;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.widgets.FlexBoxLayoutMaxLines;
import com.zenlemex.chatapp.widgets.item.AlbumItemBinder;
import com.zenlemex.chatapp.widgets.item.DynamicItemBinder;
import com.zenlemex.chatapp.widgets.item.GalleryItemDecoration;
import com.zenlemex.chatapp.widgets.item.MyGiftItemBinder;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.model.MFConfig;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yidui.jiaoyouba.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.UiUtils;

/**
 * mRootView, mActivity and TAG are not declared here, so they come from OtherUserBaseFragment,
 * along with the initWidgets, setEventsListeners, initData and initMembers hooks overridden below.
 */
public class OthersProfileFragment extends OtherUserBaseFragment {

    /** 个人相册 */
    RelativeLayout galleryGroup;
    /** 朋友圈 feed*/
    RelativeLayout dynamicGroup;
    /** 个性标签 */
    RelativeLayout personalityTagsGroup;
    /**
     * Tapping this row opens the full base info page; no code here changes its visibility, unlike
     * infoTagsGroup.
     */
    RelativeLayout basicInfoGroup;
    /** 基础标签 */
    RelativeLayout infoTagsGroup;
    /**
     * Holds one inflated chip per personality tag; it is cleared and refilled on every bind, so
     * chips never pile up.
     */
    FlexboxLayout personalityTagsLayout;
    /** 兴趣标签 */
    RelativeLayout interestTagsGroup;
    FlexboxLayout interestTagsLayout;
    /**
     * Capped at four lines in bindInfoTags.
     */
    FlexBoxLayoutMaxLines infoTagsLayout;
    /** 签名 */
    RelativeLayout signTypeGroup;
    /** 礼物墙 */
    RelativeLayout giftsGroup;
    TextView signTypeText;
    /**
     * Shown only when the personality tags, interest tags, info tags and signature are all absent;
     * the gallery and the intro block do not count toward this.
     */
    TextView emptyText;
    /**
     * Also serves as a readiness check: bindUserProfile does nothing while this is still null,
     * which holds until initWidgets has run.
     */
    NestedScrollView scrollView;
    RecyclerView galleryRecyclerView;
    RecyclerView dynamicRecyclerView;
    RecyclerView giftsRecyclerView;

    /**
     * The two arrows open the full album and the full feed page.
     */
    ImageView galleryArrow;
    ImageView dynamicArrow;
    /**
     * Intro block made of text, a cover or picture image, a play overlay and the inline preview
     * video surface.
     */
    RelativeLayout individualLayout;
    TextView individualContentText;
    ImageView individualImage;
    ImageView playIndividualImage;
    /**
     * Render surface for vodPlayer; while the preview plays it is shown in place of the play
     * overlay.
     */
    TXCloudVideoView videoView;

    /**
     * Filled by bindDynamicAndRanks; a tap on an item or on "more" opens the same rank list.
     */
    OtherFamiliarRankView familiarRankView;
    TextView idText;
    TextView familyText;
    /**
     * familyLayout and familyGroup are shown together in bindFamily and hidden together on a
     * matching FamilyEvent.
     */
    View familyLayout;
    RelativeLayout familyGroup;
    ImageView familyHostImage;
    TextView familyNameText;
    TextView familyMemberCountText;
    ImageView familyFrameImage;
    ImageView familyMedalImage;

    /**
     * Position of the last ACTION_DOWN on the feed list, used to tell a tap from a scroll.
     */
    private float touchDownX, touchDownY;

    /**
     * Last response passed to bindFamily; its fid opens the detail page and is compared against
     * incoming FamilyEvent ids.
     */
    private FamilyCreateResponse familyInfo;
    /**
     * Created at most once, in createVodPlayer; it stays null when the profile has no preview
     * video, and every playback and lifecycle method checks for that.
     */
    private TXVodPlayer vodPlayer;
    /**
     * True from a start or resume until the next pause, so repeated updateVideoPlayback calls with
     * the same visibility do nothing.
     */
    private boolean videoPlaying;
    /**
     * Separates the first playback (startVodPlay with the URL) from later ones (resume); nothing
     * here sets it back to false.
     */
    private boolean videoStarted;

    /**
     * Set by bindUser; most click handlers read the id, nickname, gallery or baseInfo from it.
     */
    private OtherUserBean userBean;
    private List<MyGiftModel> gifts;
    private List<String> dynamicItems;
    private List<FamiliarRankBean> familiarRanks;
    /**
     * Holds the AlbumBean items from userBean.gallery; openImageBrowser reads them back from here
     * to build its URL list.
     */
    private MultiTypeAdapter galleryAdapter;
    private MultiTypeAdapter dynamicAdapter;
    private MultiTypeAdapter giftsAdapter;

    /**
     * Takes no arguments; all content arrives later through the bind methods.
     */
    public static OthersProfileFragment newInstance() {
        return new OthersProfileFragment();
    }

    /**
     * Always stores the user, but bindUserProfile rebuilds nothing until the views exist.
     */
    public void bindUser(OtherUserBean user) {
        userBean = user;
        bindUserProfile();
    }

    /**
     * Has no readiness check of its own, so giftsGroup and giftsAdapter must already be set up by
     * initWidgets before this is called.
     */
    public void bindGifts(List<MyGiftModel> giftList) {
        gifts = giftList;
        bindGiftList();
    }

    /**
     * Like bindGifts, this touches views directly; the ranks go straight to familiarRankView and
     * are also kept in familiarRanks.
     */
    public void bindDynamicAndRanks(List<String> items, List<FamiliarRankBean> ranks) {
        dynamicItems = items;
        familiarRanks = ranks;
        bindDynamicList();
        familiarRankView.setData(ranks);
    }

    /**
     * Every bind method depends on the views and adapters set up here, so this must run first.
     */
    @Override
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    protected void initWidgets() {
        galleryGroup = (RelativeLayout) mRootView.findViewById(R.id.group_gallery);
        dynamicGroup = (RelativeLayout) mRootView.findViewById(R.id.group_dynamic);
        personalityTagsGroup = (RelativeLayout) mRootView.findViewById(R.id.group_personality_tags);
        basicInfoGroup = (RelativeLayout) mRootView.findViewById(R.id.rlBasicInfo);
        infoTagsGroup = (RelativeLayout) mRootView.findViewById(R.id.group_info_tags);
        personalityTagsLayout = (FlexboxLayout) mRootView.findViewById(R.id.fl_personality_tags);
        interestTagsGroup = (RelativeLayout) mRootView.findViewById(R.id.group_interest_tags);
        interestTagsLayout = (FlexboxLayout) mRootView.findViewById(R.id.fl_interest_tags);
        infoTagsLayout = (FlexBoxLayoutMaxLines) mRootView.findViewById(R.id.fl_info_tags);
        signTypeGroup = (RelativeLayout) mRootView.findViewById(R.id.group_sign_type);
        signTypeText = (TextView) mRootView.findViewById(R.id.tv_sign_type);
        emptyText = (TextView) mRootView.findViewById(R.id.tv_empty);
        scrollView = (NestedScrollView) mRootView.findViewById(R.id.scroll_view);
        galleryRecyclerView = (RecyclerView) mRootView.findViewById(R.id.galleryRecyclerView);
        dynamicRecyclerView = (RecyclerView) mRootView.findViewById(R.id.dynamicRecyclerView);
        giftsRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_gifts);
        galleryArrow = (ImageView) mRootView.findViewById(R.id.galleryRight);
        dynamicArrow = (ImageView) mRootView.findViewById(R.id.dynamicRight);
        individualLayout = (RelativeLayout) mRootView.findViewById(R.id.rlIndividual);
        individualContentText = (TextView) mRootView.findViewById(R.id.tvIndividualContent);
        individualImage = (ImageView) mRootView.findViewById(R.id.ivIndividual);
        playIndividualImage = (ImageView) mRootView.findViewById(R.id.ivPlayIndividual);
        videoView = (TXCloudVideoView) mRootView.findViewById(R.id.vTXCloudVideoView);
        giftsGroup = (RelativeLayout) mRootView.findViewById(R.id.group_gifts);
        familiarRankView = (OtherFamiliarRankView) mRootView.findViewById(R.id.viewFamiliarRank);
        idText = (TextView) mRootView.findViewById(R.id.tv_id);
        familyText = (TextView) mRootView.findViewById(R.id.tvFamily);
        familyLayout = mRootView.findViewById(R.id.llFamily);
        familyGroup = (RelativeLayout) mRootView.findViewById(R.id.rlFamily);
        familyHostImage = (ImageView) mRootView.findViewById(R.id.civFamilyHost);
        familyNameText = (TextView) mRootView.findViewById(R.id.tvFamilyName);
        familyMemberCountText = (TextView) mRootView.findViewById(R.id.tvFamilyMemCount);
        familyFrameImage = (ImageView) mRootView.findViewById(R.id.ivFamilyFrame);
        familyMedalImage = (ImageView) mRootView.findViewById(R.id.ivFamilyMedal);

        galleryAdapter = new MultiTypeAdapter();
        // The tapped adapter position is forwarded as the image browser's starting index.
        galleryAdapter.register(AlbumBean.class, new AlbumItemBinder(position -> openImageBrowser(position)));
        galleryRecyclerView.setAdapter(galleryAdapter);
        galleryRecyclerView.addItemDecoration(new GalleryItemDecoration());

        dynamicAdapter = new MultiTypeAdapter();
        // A tap on a feed item opens the same feed page as the group row and the arrow.
        dynamicAdapter.register(String.class, new DynamicItemBinder(() -> {
            openDynamic();
        }));
        dynamicRecyclerView.setAdapter(dynamicAdapter);
        dynamicRecyclerView.addItemDecoration(new GalleryItemDecoration());
        // 手指几乎未移动时视为点击，进入动态页
        dynamicRecyclerView.setOnTouchListener((v, event) -> {
            // Only the DOWN position is recorded; MOVE events pass through untouched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                // A tap is an UP within 5 px of the DOWN on both axes, e.g. a DOWN at (100,40) and
                // an UP at (103,44) opens the feed, while an UP at (110,40) does not.
                if (Math.abs(touchDownX - event.getX()) <= 5.0f && Math.abs(touchDownY - event.getY()) <= 5.0f) {
                    openDynamic();
                }
            }
            // Returning false leaves the event to the RecyclerView, so scrolling and child clicks
            // keep working.
            return false;
        });

        giftsAdapter = new MultiTypeAdapter();
        giftsAdapter.register(MyGiftModel.class,  new MyGiftItemBinder());
        giftsRecyclerView.setAdapter(giftsAdapter);
        // The spacing is converted from dp with dp2px so that it scales with screen density.
        giftsRecyclerView.addItemDecoration(new GridItemDecoration(4, UiUtils.dp2px(7), UiUtils.dp2px(10), true));

        dynamicGroup.setOnClickListener(view -> {
            openDynamic();
        });
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, so the FamilyEvent subscription lasts until
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // videoView stays null until initWidgets runs, which is why it is checked here.
        if (videoView != null) {
            videoView.onResume();
        }
        // Re-checks visibility instead of resuming outright, so a preview that is scrolled off
        // screen stays paused.
        if (vodPlayer != null) {
            updateVideoPlayback();
        }
    }

    @Override
    public void onPause() {
        // Clearing videoPlaying lets the next updateVideoPlayback detect the change and resume.
        if (vodPlayer != null) {
            vodPlayer.pause();
            videoPlaying = false;
        }
        if (videoView != null) {
            videoView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The player is stopped before its render view is destroyed.
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        super.onDestroy();
        // Matches the register call in onCreate, so the fragment gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setEventsListeners() {
        galleryArrow.setOnClickListener(view -> {
            openGallery(view);
        });
        dynamicArrow.setOnClickListener(view -> {
            openDynamic(view);
        });
        basicInfoGroup.setOnClickListener(view -> {
            openBasicInfo(view);
        });
        infoTagsGroup.setOnClickListener(view -> {
            openBaseInfo(view);
        });
        familiarRankView.setOnItemClickListener(new OtherFamiliarRankView.FamiliarRankItemClickListener() {
            @Override
            public void onMoreClick() {
                openFamiliarRank();
            }

            // The tapped uid is not passed on; an item tap opens the same rank list for the
            // profile owner.
            @Override
            public void onItemClick(String uid) {
                openFamiliarRank();
            }
        });
        familyGroup.setOnClickListener(view -> {
            openFamilyDetail(view);
        });
    }

    /**
     * Does nothing until a user is bound. Past the login gate it logs a tracking event with the
     * target id, then opens the album with its list, nickname and id.
     */
    private void openGallery(View view) {
        if (userBean == null) {
            return;
        }
        // When needLogin returns true, the handler stops without opening anything.
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        OperationHelper.build().onTargetUserEvent("EnterAlbumListOfPersonalHomepage", userBean.id);
        GalleryActivity.start(mActivity, userBean.gallery, userBean.nickname, userBean.id);
    }

    private void openDynamic(View view) {
        openDynamic();
    }

    private void openBasicInfo(View view) {
        // Drops rapid repeated taps, so a double tap does not start the activity twice.
        if (UiUtils.isFastClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        OtherBaseInfoActivity.start(mActivity, userBean.baseInfo);
    }

    private void openBaseInfo(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        OtherBaseInfoActivity.start(mActivity, userBean.baseInfo);
    }

    private void openFamiliarRank() {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        // Uses getContext() where the other openers use mActivity.
        FamiliarRankActivity.Companion.start(getContext(), userBean.id);
    }

    private void openFamilyDetail(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        // The family id comes from the response stored by bindFamily, and 100 is passed as the
        // request code.
        FamilyDetailActivity.Companion.start(mActivity, familyInfo.fid, 100);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_other_user_profile;
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        if (AppConfig.getInstance().isCheckMode()) {
            dynamicGroup.setVisibility(View.GONE);
        } else {
            dynamicGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the item binder callback, the tap detector, the group click and the arrow handler;
     * after the login gate it opens the feed with the user's id and nickname.
     */
    private void openDynamic() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        DynamicActivity.Companion.start(mActivity, userBean.id, userBean.nickname);
    }

    private void openImageBrowser(int position) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        if (userBean == null) {
            return;
        }
        OperationHelper.build().onTargetUserEvent("EnterAlbumDetailsPageOfPersonalHomepage", userBean.id);
        Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
        ArrayList<String> urls = new ArrayList<>();
        // This raw cast depends on the adapter holding only AlbumBean items, the one type
        // registered for it in initWidgets.
        for (AlbumBean bean : (List<AlbumBean>) (List) galleryAdapter.getItems()) {
            String url = bean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.indexOf("://") == -1) {
                    url = "file://" + url;
                }
                urls.add(url);
            }
        }
        intent.putExtra("image_url", urls);
        intent.putExtra("init_show_position", position);
        // Both browser launches in this class pass IS_SHOW as false.
        intent.putExtra(ImageBrowserActivity.IS_SHOW, false);
        startActivityForResult(intent, 102);
    }

    /**
     * 绑定个性标签
     */
    public void bindPersonalityTags(List<Tag> tags) {
        // Every chip is 29dp high with 5dp top and bottom margins and 8dp on the right, so two
        // tags give two chips in a wrapping row.
        personalityTagsLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tagView = createPersonalityTagView(tags.get(i).name, i);
            int height = DensityUtil.dp2px(29);
            int mt = DensityUtil.dp2px(5);
            int marR = DensityUtil.dp2px(8);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, height);
            lp.setMargins(0, mt, marR, mt);
            personalityTagsLayout.addView(tagView, lp);
        }
    }

    /**
     * 绑定兴趣标签
     */
    private void bindInterestTags(List<Tag> tags) {
        // Uses the same chip sizing as the personality tags, but each chip is coloured by its tag
        // type.
        interestTagsLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            TextView tagView = createInterestTagView(tag.name, tag.tag_type);
            int height = DensityUtil.dp2px(29);
            int mt = DensityUtil.dp2px(5);
            int marR = DensityUtil.dp2px(8);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, height);
            lp.setMargins(0, mt, marR, mt);
            interestTagsLayout.addView(tagView, lp);
        }
    }

    /**
     * 绑定基础信息标签
     */
    private void bindInfoTags(List<BaseInfoModel> tags) {
        infoTagsLayout.removeAllViews();
        // The layout is limited to four lines of chips, however many base info entries there are.
        infoTagsLayout.setMaxLine(4);
        for (int i = 0; i < tags.size(); i++) {
            BaseInfoModel info = tags.get(i);
            TextView tagView = createInfoTagView(info.name, info.title);
            int height = DensityUtil.dp2px(29);
            int mt = DensityUtil.dp2px(5);
            int marR = DensityUtil.dp2px(8);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, height);
            lp.setMargins(0, mt, marR, mt);
            infoTagsLayout.addView(tagView, lp);
        }
    }

    /**
     * 创建个性标签view
     */
    private TextView createPersonalityTagView(String name, int position) {
        // Inflating with a null parent drops the XML root's layout params, so the FlexboxLayout
        // params given to addView decide the size.
        TextView tagView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_personality_tag, null);
        tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_10));
        tagView.setText(name);
        return tagView;
    }

    /**
     * 创建兴趣标签view
     */
    private TextView createInterestTagView(String name, int tagType) {
        TextView tagView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        tagView.setText(name);
        // A type of -1 keeps the inflated layout's colours. Any other value indexes TAG_COLORS and
        // TAG_BACKGROUNDS, and bindUserProfile writes 2 to 6 for the merged interest categories.
        if (tagType != -1) {
            tagView.setTextColor(tagView.getResources().getColor(TagResources.TAG_COLORS[tagType]));
            tagView.setBackgroundResource(TagResources.TAG_BACKGROUNDS[tagType]);
        }
        return tagView;
    }

    /**
     * 创建信息标签view
     */
    private TextView createInfoTagView(String name, String title) {
        TextView tagView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        // The chip text comes from the base_info_tag format string filled with name and then
        // title.
        tagView.setText(UiUtils.getString(R.string.base_info_tag, name, title));
        return tagView;
    }

    /**
     * Empty data hides the group and stops. Outside check mode the group is also hidden, while in
     * check mode its visibility is left alone. Non-empty items are loaded into the adapter in both
     * modes.
     */
    private void bindDynamicList() {
        if (dynamicItems == null || dynamicItems.isEmpty()) {
            dynamicGroup.setVisibility(View.GONE);
            return;
        }
        if (!AppConfig.getInstance().isCheckMode()) {
            dynamicGroup.setVisibility(View.GONE);
        }
        dynamicAdapter.setItems(dynamicItems);
        dynamicAdapter.notifyDataSetChanged();
    }

    private void bindGiftList() {
        // The gift wall shows only for a non-empty list when hideGiftConfig does not contain 1;
        // otherwise it is hidden and the adapter keeps its old items.
        if (this.gifts != null && gifts.size() > 0 && !MFConfig.getInstance().hideGiftConfig.contains(1)) {
            giftsGroup.setVisibility(View.VISIBLE);
            giftsAdapter.setItems(gifts);
            giftsAdapter.notifyDataSetChanged();
        } else {
            giftsGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initMembers() {
    }

    /**
     * 绑定数据
     */
    private void bindUserProfile() {
        if (scrollView == null) {
            return;
        }
        this.scrollView.setVisibility(View.VISIBLE);
        boolean emptyOfAll = true;
        // A null or empty gallery hides the album section.
        if (userBean.gallery != null && !userBean.gallery.isEmpty()) {
            galleryGroup.setVisibility(View.VISIBLE);
            galleryAdapter.setItems(userBean.gallery);
            galleryAdapter.notifyDataSetChanged();
        } else {
            galleryGroup.setVisibility(View.GONE);
        }
        List<Tag> personalityTags = userBean.character;
        List<Tag> interestTags = new ArrayList();
        // A null sport list selects the legacy userBean.interest list, used as is; otherwise the
        // five category lists are merged.
        if (userBean.interestNew.sport == null) {
            if (userBean.interestNew.sport != null && userBean.interestNew.music != null
                    && userBean.interestNew.movie != null && userBean.interestNew.food != null
                    && userBean.interestNew.travel != null && userBean.interestNew.sport.isEmpty()
                    && userBean.interestNew.music.isEmpty() && userBean.interestNew.movie.isEmpty()
                    && userBean.interestNew.food.isEmpty() && userBean.interestNew.travel.isEmpty()) {
                interestTags = null;
            }
            interestTags = userBean.interest;
        } else {
            // This branch reads music, food, movie and travel without null checks, so all of them
            // must be non-null whenever sport is.
            if (!userBean.interestNew.sport.isEmpty()) {
                for (int index = 0; index < userBean.interestNew.sport.size(); ++index) {
                    Tag tag = userBean.interestNew.sport.get(index);
                    // tag_type is written onto the Tag objects inside userBean. The merge order is
                    // sport 2, music 3, food 4, movie 5, travel 6, so one sport tag and two food
                    // tags give [sport(2), food(4), food(4)].
                    tag.tag_type = 2;
                    interestTags.add(tag);
                }
            }

            if (!userBean.interestNew.music.isEmpty()) {
                for (int index = 0; index < userBean.interestNew.music.size(); ++index) {
                    Tag tag = userBean.interestNew.music.get(index);
                    tag.tag_type = 3;
                    interestTags.add(tag);
                }
            }

            if (!userBean.interestNew.food.isEmpty()) {
                for (int index = 0; index < userBean.interestNew.food.size(); ++index) {
                    Tag tag = userBean.interestNew.food.get(index);
                    tag.tag_type = 4;
                    interestTags.add(tag);
                }
            }

            if (!userBean.interestNew.movie.isEmpty()) {
                for (int index = 0; index < userBean.interestNew.movie.size(); ++index) {
                    Tag tag = userBean.interestNew.movie.get(index);
                    tag.tag_type = 5;
                    interestTags.add(tag);
                }
            }

            if (!userBean.interestNew.travel.isEmpty()) {
                for (int index = 0; index < userBean.interestNew.travel.size(); ++index) {
                    Tag tag = userBean.interestNew.travel.get(index);
                    tag.tag_type = 6;
                    interestTags.add(tag);
                }
            }
        }
        if (personalityTags != null && personalityTags.size() > 0) {
            personalityTagsGroup.setVisibility(View.VISIBLE);
            bindPersonalityTags(personalityTags);
            emptyOfAll = false;
        } else {
            personalityTagsGroup.setVisibility(View.GONE);
        }

        // Covers both sources, so a null legacy list or an empty merge both hide the interest
        // group.
        if (interestTags != null && interestTags.size() > 0) {
            interestTagsGroup.setVisibility(View.VISIBLE);
            bindInterestTags(interestTags);
            emptyOfAll = false;
        } else {
            interestTagsGroup.setVisibility(View.GONE);
        }

        if (userBean.baseInfo != null && !userBean.baseInfo.isEmpty()) {
            infoTagsGroup.setVisibility(View.VISIBLE);
            bindInfoTags(userBean.baseInfo);
            emptyOfAll = false;
        } else {
            infoTagsGroup.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userBean.signature)) {
            signTypeGroup.setVisibility(View.GONE);
        } else {
            signTypeGroup.setVisibility(View.VISIBLE);
            signTypeText.setText(userBean.signature);
            emptyOfAll = false;
        }

        // For example, a profile with only an album and an intro still shows emptyText, because
        // neither one clears emptyOfAll.
        if (emptyOfAll) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        // Wraps the id in a fixed prefix and suffix.
        idText.setText("\uff08ID\uff1a" + userBean.id + "\uff09");

        // Without a profile object the intro block is hidden and no player is created.
        if (userBean.profile == null) {
            individualLayout.setVisibility(View.GONE);
        } else {
            individualLayout.setVisibility(View.VISIBLE);
            individualContentText.setText(userBean.profile.getContent());
            // Video mode needs both a video URL and a cover URL; if either is missing, the static
            // picture is shown and no player is created. Clicks are throttled to 600 ms.
            if (!TextUtils.isEmpty(userBean.profile.getVideoUrl()) && !TextUtils.isEmpty(userBean.profile.getCoverUrl())) {
                loadHeadImage(userBean.profile.getCoverUrl());
                playIndividualImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                // Only builds the player; playback begins when updateVideoPlayback finds enough of
                // the image visible.
                createVodPlayer();
                ClickUtils.setOnThrottledClickListener(individualImage, 600L, false, this::playVideo);
            } else {
                loadHeadImage(userBean.profile.getPic());
                playIndividualImage.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                ClickUtils.setOnThrottledClickListener(individualImage, 600L, false, this::playImage);
            }
        }
    }

    /**
     * Returns Unit to fit the function type ClickUtils expects; the value returned is null. It
     * opens the single picture with IS_HEAD_IMAGE set and request code 102.
     */
    private Unit playImage(View view) {
        if (TextUtils.isEmpty(userBean.profile.getPic())) {
            return null;
        }
        Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(userBean.profile.getPic());
        intent.putExtra("image_url", urls);
        intent.putExtra("init_show_position", 0);
        intent.putExtra(ImageBrowserActivity.IS_SHOW, false);
        intent.putExtra(ImageBrowserActivity.IS_HEAD_IMAGE, true);
        startActivityForResult(intent, 102);
        return null;
    }

    /**
     * Opens the full-screen player with the video URL, separate from the muted inline preview.
     */
    private Unit playVideo(View view) {
        if (TextUtils.isEmpty(userBean.profile.getVideoUrl())) {
            return null;
        }
        startActivity(new Intent(requireContext(), VideoPlayerActivity.class)
                .putExtra("key_video_url", userBean.profile.getVideoUrl()));
        return null;
    }

    /**
     * Returns early if a player already exists or there is no video URL, so at most one player is
     * built. The player loops, is muted, keeps at most 10 cached items and renders into videoView.
     */
    private void createVodPlayer() {
        if (vodPlayer != null || TextUtils.isEmpty(userBean.profile.getVideoUrl())) {
            return;
        }

        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setCacheFolderPath("");
        config.setMaxCacheItems(10);

        vodPlayer = new TXVodPlayer(mActivity);
        vodPlayer.setConfig(config);
        vodPlayer.setLoop(true);
        vodPlayer.setMute(true);
        vodPlayer.setPlayerView(videoView);
    }

    /**
     * 视频区域可见超过三分之二时播放，否则暂停
     */
    public void updateVideoPlayback() {
        if (vodPlayer == null) {
            return;
        }
        Rect rect = new Rect();
        // Fills rect with the image's on-screen visible part, so its height is the visible height,
        // not the laid-out height.
        individualImage.getGlobalVisibleRect(rect);
        boolean shouldPlay = rect.bottom - rect.top > (individualImage.getHeight() * 2 / 3);
        Log.i(TAG, "videoPlay: " + shouldPlay + "  --  " + videoPlaying);
        if (shouldPlay && !videoPlaying) {
            videoPlaying = true;
            EventBus.getDefault().post(new OnStopVideoEvent());
            playIndividualImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // The first play passes the URL to startVodPlay, and later plays resume the same
            // stream.
            if (!videoStarted) {
                videoStarted = true;
                vodPlayer.startVodPlay(userBean.profile.getVideoUrl());
                Log.i(TAG, "videoPlay: startPlay");
            } else {
                vodPlayer.resume();
                Log.i(TAG, "videoPlay: resume");
            }
        } else if (!shouldPlay && videoPlaying) {
            Log.i(TAG, "videoPlay: pause");
            vodPlayer.pause();
            playIndividualImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            videoPlaying = false;
        }
    }

    /**
     * An empty URL shows the default image without loading anything.
     */
    private void loadHeadImage(String headImageUrl) {
        if (TextUtils.isEmpty(headImageUrl)) {
            individualImage.setImageResource(R.drawable.bg_head_default);
            return;
        }
        ImageLoader.getInstance().loadDrawable(mActivity, headImageUrl, new ImageLoadCallback() {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                individualImage.setImageResource(R.drawable.bg_head_default);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable error) {
                individualImage.setImageResource(R.drawable.bg_head_default);
            }

            @Override
            public void onResourceReady(Drawable resource) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) individualImage.getLayoutParams();
                // Scales the height so that the width maps to 210dp, keeping the aspect ratio. For
                // example, a 1080x1920 image at 3x density gives 1920*630/1080 = 1120 px; the
                // multiplication runs before the division.
                lp.height = height * UiUtils.dp2px(210) / width;
                individualImage.setLayoutParams(lp);
                individualImage.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
    }

    /**
     * Shows the family card. The logo uses the default avatar as placeholder and error image, the
     * frame and medal load through Glide, and the member count fills the family_member_count
     * format string.
     */
    public void bindFamily(FamilyCreateResponse response) {
        familyInfo = response;

        familyLayout.setVisibility(View.VISIBLE);
        familyGroup.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().newBuilder()
                .error(R.drawable.im_avatar_default)
                .placeholder(R.drawable.im_avatar_default)
                .url(response.logo)
                .into(mActivity, familyHostImage);
        familyNameText.setText(response.name);
        familyMemberCountText.setText(UiUtils.getString(R.string.family_member_count, response.pNum));
        Glide.with(mActivity).load(response.familyFrame).into(familyFrameImage);
        Glide.with(mActivity).load(response.familyMedal).into(familyMedalImage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FamilyEvent event) {
        if (familyInfo == null) {
            return;
        }
        if (!event.getFamilyId().equals(familyInfo.fid)) {
            return;
        }
        familyLayout.setVisibility(View.GONE);
        familyGroup.setVisibility(View.GONE);
    }
}
