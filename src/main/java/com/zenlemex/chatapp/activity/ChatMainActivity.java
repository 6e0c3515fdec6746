/*
 * Hosts the app's main screen: a bottom tab bar whose slots (friends, optional dating, message,
 * optional dynamic, me) are rebuilt from config and mapped to fragments, which are cached by slot
 * index and shown or hidden inside one container. Events arriving through EventBus, RxBus, the
 * message helper, broadcast receivers and the click dispatcher become page launches, voice room
 * actions or entries in pendingEventQueue. showNextSerialDialog drains that queue one dialog at a
 * time and waits for a NextEventMessage, or a dismiss callback of its own, before taking the next
 * item. Location, the periodic timer system, the update check and config loading also start here,
 * mostly only for a logged-in user. onDestroy releases them.
 */
package com.zenlemex.chatapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import cn.lormedex.calridex.ui.dialog.DialogHelper;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.EncodeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormedex.calridex.common.egg.TwistedEggHelper;
import com.lormedex.calridex.common.notify.NotificationChecker;
import com.zenlemex.chatapp.model.CustomServicePresenter;
import com.lormedex.calridex.event.AppEvent;
import com.lormedex.calridex.event.BalanceRefreshEvent;
import com.lormedex.calridex.event.ChatRefreshEvent;
import com.lormedex.calridex.event.OpenUrlEvent;
import com.lormedex.calridex.event.PrivateChatInviteEvent;
import com.lormedex.calridex.event.RechargeEvent;
import com.lormedex.calridex.event.RewardEnvelopeEvent;
import com.lormedex.calridex.event.ShowFullWebDialogEvent;
import com.lormedex.calridex.event.ShowHalfWebDialogEvent;
import com.lormedex.calridex.event.ShowWebDialogEvent;
import com.lormedex.calridex.event.TabChangeEvent;
import com.lormedex.calridex.event.TimerRunEvent;
import com.lormedex.calridex.fragments.LiveFullWebViewDialog;
import com.lormedex.calridex.fragments.LiveHalfWebViewDialog;
import com.lormedex.calridex.fragments.MessageFragment;
import com.lormedex.calridex.helper.dialog.DialogUtil;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.receiver.UserOffLineReceiver;
import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.calridex.teenmode.model.TeenModeStatusEvent;
import com.lormedex.user.repository.LocationRepository;
import com.lormedex.user.data.UserRepository;
import com.lormedex.user.repository.model.VersionInfo;
import com.calridex.audiochat.onevone.activity.ChatCallActivity;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.calridex.audiochat.onevone.event.CloseRewardDialogEvent;
import com.gj.basemodule.AutoGreetDialogItem;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.BlockDialogEvent;
import com.gj.basemodule.CardAnimationEvent;
import com.gj.basemodule.DaySignDialogItem;
import com.gj.basemodule.EarnMoneyDialogItem;
import com.gj.basemodule.EnterVoiceRoomCheckEvent;
import com.gj.basemodule.EnvelopeDialogItem;
import com.gj.basemodule.LeaveVoiceRoomEvent;
import com.gj.basemodule.NextEventMessage;
import com.gj.basemodule.ShowPopupEvent;
import com.gj.basemodule.PreventFraudEvent;
import com.gj.basemodule.QuizDialogItem;
import com.gj.basemodule.RecommendDialogItem;
import com.gj.basemodule.ShowAutoGreetEvent;
import com.gj.basemodule.ShowEarnMoneyEvent;
import com.gj.basemodule.ShowEnvelopeEvent;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.danmu.DanmuHelper;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.listener.RewardDialogListener;
import com.gj.basemodule.listener.TabFragmentListener;
import com.gj.basemodule.model.FamilyCreateVREvent;
import com.gj.basemodule.model.OnAppBackgroundEvent;
import com.gj.basemodule.model.OnAppFrontEventAtOnce;
import com.gj.basemodule.model.OnJump2ChatRoomRank;
import com.gj.basemodule.model.OnVideoSpeedStatusEvent;
import com.gj.basemodule.model.SenseModel;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.notice.NoticeClickEvent;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.basemodule.observer.EmptyObserver;
import com.gj.basemodule.receiver.LoginStatusChangeReceiver;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.route.service.LiveRouteService;

import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.AppInfoUtils;
import com.gj.basemodule.utils.BadgeUtil;
import com.gj.basemodule.utils.LogUploader;
import com.gj.basemodule.utils.ProcessUtils;
import com.gj.basemodule.utils.ScreenUtils;
import com.gj.basemodule.utils.SpHelper;
import com.gj.basemodule.utils.StorageUtils;
import com.gj.basemodule.utils.TaskUtil;
import com.gj.basemodule.utils.TimerConfig;
import com.gj.basemodule.utils.TimerSystem;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.websocket.service.WebSocketManager;
import com.gj.tim.TimDelegate;
import com.gj.tim.callback.IMLoginCallback;
import com.gj.rong.activity.RongBottomConversationActivity;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.history.BlurCache;
import com.gj.rong.chat.ChatHttpHelper;
import com.gj.rong.dialog.CallDialog;
import com.gj.rong.dialog.CpDialogHelper;
import com.gj.rong.event.UnreadCountEvent;
import com.gj.rong.event.ReceiveMessageEvent;
import com.gj.rong.event.RelationTaskFinishEvent;
import com.gj.rong.event.VoiceRoomMicStatusChangeEvent;
import com.gj.rong.event.VoiceRoomStartAudioEvent;
import com.gj.rong.intimacy.IntimacyHelper;
import com.gj.rong.manager.RongInitManager;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.room.RoomChatActivity;
import com.gj.rong.utils.ClickEventDispatcher;
import com.gj.rong.conversations.provider.OfficialAccount;
import com.gj.rong.utils.JumpHelper;
import com.zenlemex.auth.RealPersonAuth;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.chatapp.chat.PickupHttpHelper;
import com.zenlemex.chatapp.common.CommonDialogHelper;
import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallback;
import com.zenlemex.chatapp.dynamic.DynamicPublishManager;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicDetailActivity;
import com.zenlemex.chatapp.dynamic.activity.ReleaseDynamicActivity;
import com.zenlemex.chatapp.dynamic.fragment.HomeDynamicFragment;
import com.zenlemex.chatapp.dynamic.publish.DynamicPublisher;
import com.zenlemex.chatapp.event.AutoGreetEvent;
import com.zenlemex.chatapp.event.EarnMoneyEvent;
import com.zenlemex.chatapp.event.EditAlbumEvent;
import com.zenlemex.chatapp.event.EditBaseInfoEvent;
import com.zenlemex.chatapp.event.FamilyDetailJumpEvent;
import com.zenlemex.chatapp.event.FamilySquareJumpEvent;
import com.zenlemex.chatapp.event.HeartRecommendEvent;
import com.zenlemex.chatapp.event.InstallApkEvent;
import com.zenlemex.chatapp.event.LocationPermissionGrantedEvent;
import com.zenlemex.chatapp.event.OpenPageEvent;
import com.zenlemex.chatapp.event.PageChangeEvent;
import com.zenlemex.chatapp.event.PublishImageDynamicEvent;
import com.zenlemex.chatapp.event.PublishVideoDynamicEvent;
import com.zenlemex.chatapp.event.RecordVoiceEvent;
import com.zenlemex.chatapp.event.RequestLocationEvent;
import com.zenlemex.chatapp.event.RetryPublishDynamicEvent;
import com.zenlemex.chatapp.event.SwitchDynamicTabEvent;
import com.zenlemex.chatapp.event.VrEnterEvent;
import com.zenlemex.chatapp.fragments.BannerDialogFragment;
import com.zenlemex.chatapp.friends.fragments.EntertainmentFragment;
import com.zenlemex.chatapp.friends.fragments.FriendsFragmentBase;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.match.activity.CardAnimationFirstActivity;
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity;
import com.zenlemex.chatapp.match.manager.MatchManager;
import com.zenlemex.chatapp.repository.MineRepository;
import com.zenlemex.chatapp.mine.UserFragment;
import com.zenlemex.chatapp.mine.edituser.ui.EditBaseInfoTagsActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditIndividualResumeActivity;
import com.zenlemex.chatapp.mine.setting.MsgSettingsActivity;
import com.zenlemex.chatapp.mine.setting.ReportDetailActivity;
import com.zenlemex.chatapp.model.BaseInfoConvertor;
import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.chatapp.model.ChatMainViewModel;
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent;
import com.zenlemex.chatapp.model.NewTaskRewardResult;
import com.zenlemex.chatapp.model.RewardShowBean;
import com.zenlemex.chatapp.model.UserBlockResult;
import com.zenlemex.chatapp.record.RecordVoiceActivity;
import com.zenlemex.chatapp.repository.FamilyApiService;
import com.zenlemex.chatapp.repository.MainRepository;
import com.zenlemex.chatapp.story.activity.StoryEditActivity;
import com.zenlemex.chatapp.utils.LiveRoomHelper;
import com.zenlemex.chatapp.utils.PageJumpHelper;
import com.zenlemex.chatapp.utils.PopupDataHelp;
import com.zenlemex.chatapp.utils.TaskUtilHelp;
import com.zenlemex.chatapp.voiceroom.CreateVoiceRoomActivity;
import com.zenlemex.chatapp.voiceroom.VRResultActivity;
import com.zenlemex.chatapp.voiceroom.VoiceRoomActivity;
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper;
import com.zenlemex.chatapp.voiceroom.VoiceRoomListActivity;
import com.zenlemex.chatapp.voiceroom.dialog.CpSpaceDialog;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.activitys.UploadAvatarActivity;
import com.zenlemex.login.helper.NetEaseTokenHelper;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.model.MFConfig;
import com.zenlemex.login.model.PopupDataModel;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.ugcupload.demo.videoupload.impl.TXUGCPublishOptCenter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;
import com.yidui.jiaoyouba.R;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import syvavan.senseme.com.effects.STLicenseUtils;

import com.gj.basemodule.image.ImageLoader;
import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.message.MessageHelper;
import tv.zenlemex.core.message.MessageInfo;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.ExceptionHandler;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.network.response.DownloadResponse;
import tv.zenlemex.core.network.response.SaveFileFunction;
import tv.zenlemex.core.sense.SenseModelLoader;
import tv.zenlemex.core.sense.SenseModelResult;
import tv.zenlemex.core.util.FileChecker;
import tv.zenlemex.core.util.HashUtils;
import tv.zenlemex.core.util.UiUtils;
import tv.zenlemex.core.util.VibrateUtil;

/**
 * Registered with ARouter under this path, so other modules can open the screen by its path string
 * without referencing the class.
 */
@Route(path = "/chat/ChatMainActivity")
public class ChatMainActivity extends BaseMFragmentActivity {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    /**
     * Force-update value from the last version check. It starts at 2, and once a check stores 1,
     * InstallApkEvent is ignored and no install flow starts from this screen.
     */
    private int responseFp = 2;
    /**
     * Apk path kept while the install-permission settings page is open. onActivityResult retries
     * the install with it and then sets it back to null.
     */
    private String pendingInstallPath;
    private SingleTabWidget tabWidget;
    private UserRepository userModel;
    private UserOffLineReceiver userOffLineReceiver;
    private LiveFullWebViewDialog liveFullWebViewDialog;
    private LiveHalfWebViewDialog liveHalfWebViewDialog;
    private AngelDialog rewardDialog;
    private AMapLocationClient locationClient;
    /**
     * Set in onDestroy so that a location result arriving after teardown is dropped by the
     * listener.
     */
    private boolean activityDestroyed = false;
    /**
     * True from startLocation until the next listener callback or stopLocation. It keeps a second
     * request from starting while one is pending.
     */
    private boolean locationRequesting;
    /**
     * Set after the first successful fix and never cleared here. Once a location has been
     * uploaded, this instance asks for no further fixes.
     */
    private boolean locationObtained = false;

    /**
     * Slot positions of the tabs, reassigned by setupTabs each time the bar is rebuilt; -1 means
     * the tab is absent. They are public and static, so they can be read without an instance, and
     * their values change whenever config or check mode changes the set of tabs.
     */
    public static int TAB_FRIENDS = -1;
    public static int TAB_DATING = -1;
    public static int TAB_MESSAGE = -1;
    public static int TAB_DYNAMIC = -1;
    public static int TAB_ME = -1;
    /**
     * Becomes true only when the default handler in loadConfig finishes. A config delivered to a
     * custom observer, as in reloginAfterOffline, leaves it untouched.
     */
    public static boolean configLoaded;

    /**
     * Request code for the earn money page. When that page returns, onActivityResult waits 500 ms
     * and posts NextEventMessage so the dialog queue moves on.
     */
    public static final int REQUEST_CODE_EARN_MONEY = 819;
    /**
     * Request code used when the install-permission dialog sends the user to settings; the result
     * resumes the pending install.
     */
    private static final int REQUEST_CODE_INSTALL_PERMISSION = 2184;
    /**
     * Extras read by handleJumpIntent and handleFamilyJump, both from initData at creation and on
     * every onNewIntent. Jump type 1 with non-empty jump data opens that room chat, and type 2
     * switches to the message tab. Family type 8 opens the apply page, and 10 opens family detail
     * with the jump data as the id.
     */
    public static final String EXTRA_JUMP_TYPE = "extra_jump_type";
    public static final String EXTRA_JUMP_DATA = "extra_jump_data";
    public static final String EXTRA_FROM_H5 = "extra_from_h5";
    public static final String EXTRA_JUMP_FAMILY_TYPE = "extra_jump_family_type";
    /**
     * Replaced by setupTabListener on every rebuild of the tab bar and then set on the bar.
     */
    private SingleTabWidget.OnTabChangedListener tabChangedListener;
    /**
     * Small avatar inside the message tab. It is looked up again after every setupTabs because the
     * tab views are recreated. It shows when an official-account message with an icon arrives
     * while another tab is selected, and it hides when the message tab is chosen or a notice is
     * opened.
     */
    private CornerImageView avatarView;
    /**
     * Fragment shown last by showFragment. It is hidden before the next one shows, and it is
     * cleared when tab fragments are removed.
     */
    private Fragment currentFragment;
    /**
     * Tag pattern for tab fragments. Formatting it with an empty argument gives the prefix
     * MainFragment_, which removeTabFragments uses to find every tab fragment.
     */
    private final String fragmentTagFormat = "MainFragment_%s";

    public static void startMainActivity(Context context) {
        context.startActivity(buildMainIntent(context));
    }

    /**
     * Same launch as startMainActivity plus an isFinish flag. When an existing instance receives
     * the flag through onNewIntent, finishIfRequested finishes the activity and kills the process.
     */
    public static void startMainActivityWithFinish(Context context, boolean isFinish) {
        Intent intent = buildMainIntent(context);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP makes Android reuse a running instance in the task. The
     * activities above it are finished, and the intent goes to onNewIntent instead of creating a
     * new screen. NEW_TASK lets callers start it from a non-activity context.
     */
    private static Intent buildMainIntent(Context context) {
        Intent intent = new Intent(context, ChatMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Index of the selected tab, -1 before the first selection. setupTabs resets it to -1 and then
     * selects slot 0. It gates the prevent-fraud and popup dialogs and the friends-tab refresh in
     * onResume.
     */
    public int currentTabIndex = -1;
    /**
     * Queue of dialog requests that showNextSerialDialog drains in order. Items are marker objects
     * such as DaySignDialogItem, or event objects. Handlers that need an item shown first do not
     * insert into this queue. They build a new queue with the item at the head, drain the old one
     * behind it and swap the field.
     */
    protected LinkedBlockingQueue<Object> pendingEventQueue = new LinkedBlockingQueue<>();

    /**
     * Login-dependent setup runs before super.onCreate, so it is done before the base class builds
     * the screen. After super, the local database is cleared on an io thread and config sync is
     * scheduled after 500 ms. For a logged-in user, the timer event is scheduled after 2 s. Every
     * task event from TaskUtil is passed on to TaskUtilHelp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AnalyticsConfig.getInstance().loggedIn) {
            ChatApp.initAfterLogin(this);
            initSenseMe();
        }

        super.onCreate(savedInstanceState);
        // Shown after long inactivity. The dialog's button clears the flag, so the next start
        // skips the dialog.
        if (UserInfoConfig.getInstance().isNeedShowClean()) {
            showClearCacheDialog();
        }

        checkUploadLogFlag();
        ChatCallManager.getInstance().init();
        PickupHttpHelper.getInstance().bind(this);
        ChatHttpHelper.getInstance().bind(this);
        // Every creation of this activity clears all tables of AppDatabase on an io thread;
        // nothing waits for the result.
        clearChatDatabase();

        // syncConfigFromNetwork checks the login state again itself when the delay ends. The timer
        // event is scheduled only for a user who is logged in at this point.
        runDelayed(() -> syncConfigFromNetwork(), 500L);
        if (AnalyticsConfig.getInstance().loggedIn) {
            runDelayed(() -> postDelayedTimerEvent(), 2000L);
        }

        getViewModel().checkAccessibilityServices(this);
        // hand every task event over to the task processor
        TaskUtil.INSTANCE.init(event -> {
            TaskUtilHelp.INSTANCE.taskProcessing(event);
            return Unit.INSTANCE;
        });
    }

    /**
     * Runs 2 s after onCreate for a logged-in user. The token upload is attempted first, then
     * TimerRunEvent(0) is posted to EventBus.
     */
    private void postDelayedTimerEvent() {
        uploadNetEaseTokenIfNeeded();
        EventBus.getDefault().post(new TimerRunEvent(0));
    }

    /**
     * Asks the repository for the SenseModel descriptor and passes it to loadSenseModel. The
     * subscription is disposed on ON_DESTROY, so a response after the screen is gone does nothing.
     */
    private void initSenseMe() {
        UserRepository.getInstance().getSenseModel()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<SenseModel>() {
                    @Override
                    public void onNext(SenseModel senseModel) {
                        loadSenseModel(senseModel);
                    }
                });
    }

    /**
     * checkLocal reports whether the model file is already on disk. resolveSenseModel turns that
     * into a file, local or freshly downloaded, unzip extracts it, and the result is observed on
     * the main thread. Only a successful unzip sets the ready flag in STLicenseUtils and notifies
     * the live route service. An error anywhere ends in NetworkErrorObserver without setting the
     * flag.
     */
    private void loadSenseModel(SenseModel senseModel) {
        SenseModelLoader senseModelLoader = SenseModelLoader.getInstance(UiUtils.getContext());
        senseModelLoader
                .checkLocal(senseModel)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    return resolveSenseModel(senseModel, response);
                })
                .flatMap((Function<File, ObservableSource<SenseModelResult>>) senseModelLoader::unzip)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<SenseModelResult>() {
                    @Override
                    public void onNext(SenseModelResult result) {
                        STLicenseUtils.mSenseModelReady = true;
                        ARouter.getInstance().navigation(LiveRouteService.class).onSenseModelReady();
                    }
                });
    }

    /**
     * Returns the local path at once when the file exists. Otherwise it downloads senseModel's
     * url. The filter drops any DownloadResponse that is not complete or has no body, and the
     * remaining body is written to response.path by SaveFileFunction. Download errors are mapped
     * through ExceptionHandler before they reach the caller.
     */
    private static ObservableSource<File> resolveSenseModel(SenseModel senseModel, FileChecker.Result response) throws Exception {
        if (response.exists) {
            return Observable.just(response.path);
        }
        return NetworkClient.getInstance().download(
                senseModel.getUrl()
        ).onErrorResumeNext(
                new ExceptionHandler<>()
        ).subscribeOn(
                Schedulers.io()
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).filter(
                (Predicate<DownloadResponse>) ChatMainActivity::isValidResponse
        ).map(
                ChatMainActivity::extractResponseBody
        ).map(
                new SaveFileFunction(response.path)
        );
    }

    /**
     * A response passes only when the download finished and carries a body; without a body
     * SaveFileFunction would have nothing to write.
     */
    private static boolean isValidResponse(DownloadResponse response) throws Exception {
        return response.complete && response.body != null;
    }

    private static okhttp3.ResponseBody extractResponseBody(DownloadResponse response) throws Exception {
        return response.body;
    }

    /**
     * RxJava 2's fromCallable rejects a null result, so the callable returns a dummy byte after
     * clearing the tables, and EmptyObserver ignores that byte.
     */
    private void clearChatDatabase() {
        Observable.fromCallable(new Callable<Byte>() {

            @Override
            public Byte call() throws Exception {
                AppDatabase.getInstance().clearAllTables();
                return (byte) 0;
            }
        }).subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new EmptyObserver());
    }

    /**
     * Runs when the app returns to the foreground. The call manager logs in again only when
     * UiUtils.isFastClick(5000L) reports false. A female user whose video speed dating status the
     * background handler set to -1 gets a toast, and the status is reset to 0 and broadcast. A
     * paused timer is resumed; if resuming fails, or if the timer was not running at all,
     * startTimerSystem rebuilds it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppFrontEventAtOnce event) {
        if (!UiUtils.isFastClick(5000L)) {
            ChatCallManager.getInstance().relogin();
        }

        if (UserInfoConfig.getInstance().isFemale() && AnalyticsConfig.getInstance().getVideoSpeedStatus() == -1) {
            UiUtils.showToast(R.string.video_speed_dating_status_interrupted);
            AnalyticsConfig.getInstance().setVideoSpeedStatus(0);
            RxBus.getInstance().send(new OnVideoSpeedStatusEvent(0));
        }
        TimerSystem timerSystem = TimerSystem.getInstance();
        if (timerSystem.isPaused()) {
            if (!timerSystem.resume()) {
                Logger.i("TimerSys", "定时器恢复失败，尝试重新初始化");
                startTimerSystem();
            }
        } else if (!timerSystem.isRunning()) {
            startTimerSystem();
        }
        // A user still recorded as in a voice room rejoins it through the view model, and task
        // processing resumes 500 ms later.
        if (VoiceRoomHelper.isInRoom()) {
            getViewModel().enterVR();
        }
        runDelayed(() -> {
            TaskUtil.INSTANCE.resumeTask();
        }, 500L);
    }

    /**
     * Both branches open the conversation with the inviting user in the same way. With a non-empty
     * time value, a cancel notice is first composed from its first 16 characters plus the audio
     * text for type 1, or the video text for any other type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(PrivateChatInviteEvent onInviteMagePrivateChatEvent) {
        Activity act = (Activity) BaseApp.getTopActivityRef().get();
        String audioOrVideoName = onInviteMagePrivateChatEvent.getTime();
        int type = onInviteMagePrivateChatEvent.getType();
        String userId = onInviteMagePrivateChatEvent.getUserId();
        boolean c2c = onInviteMagePrivateChatEvent.isC2c();
        if (TextUtils.isEmpty(audioOrVideoName)) {
            RongConversationActivity.start(
                    context,
                    userId, "", "", false, true, 2, null);
        } else {
            String content;
            if (type == 1) {
                content = "于" + audioOrVideoName.subSequence(0, 16) + UiUtils.getString(R.string.audio_call_cancel_content);
            } else {
                content = "于" + audioOrVideoName.subSequence(0, 16) + UiUtils.getString(R.string.video_call_cancel_content);
            }
            RongConversationActivity.start(
                    context,
                    userId, "", "", false, true, 2, null);
        }
    }

    /**
     * Counterpart of the foreground handler. A female user with status 1 is marked -1 and the
     * change is broadcast. A running, unpaused timer is paused so the foreground handler can
     * resume it later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppBackgroundEvent event) {
        Logger.i(TAG, "应用切到后台");
        if (UserInfoConfig.getInstance().isFemale() && AnalyticsConfig.getInstance().getVideoSpeedStatus() == 1) {
            AnalyticsConfig.getInstance().setVideoSpeedStatus(-1);
            RxBus.getInstance().send(new OnVideoSpeedStatusEvent(-1));
        }
        TimerSystem timerSystem = TimerSystem.getInstance();
        if (timerSystem.isRunning() && !timerSystem.isPaused()) {
            Logger.d("TimerSys", "应用进入后台，暂停定时器");
            timerSystem.pause();
        }
    }

    /**
     * Non-cancelable single-button dialog. Confirming shows the notification hint and clears the
     * need-show-clean flag.
     */
    private void showClearCacheDialog() {
        new AngelDialog.Builder(context)
                .setMessage(R.string.long_no_login_clear)
                .setMessageGravity(Gravity.START)
                .setCancelable(false)
                .setOnPositiveClickListener(view -> {
                    showNotificationPermissionHint();
                    UserInfoConfig.getInstance().updateNeedShowClean(false);
                })
                .setSingleButton(true)
                .create()
                .show();
    }

    /**
     * Prompts only when notifications are off and more than seven days have passed since the last
     * prompt. Times are in seconds: with the last check at 1,000,000 and now at 1,691,200, the gap
     * of 691,200 s divided by 3600 and by 24 gives 8 days. That is above 7, so the prompt shows
     * and now is stored as the new last check. The positive button opens the system app details
     * settings for this package.
     */
    private void showNotificationPermissionHint() {
        if (NotificationChecker.Companion.shouldCheck() && !NotificationManagerCompat.from(this).areNotificationsEnabled()
                && (System.currentTimeMillis() / 1000L - UserInfoConfig.getInstance().lastCheckNotificationPermissionTime) / 3600.0F / 24.0F > 7.0F) {
            UserInfoConfig.getInstance().updateLastCheckNotificationPermissionTime((int) (System.currentTimeMillis() / 1000L));

            new AngelDialog.Builder(this)
                    .setMessage(UiUtils.getString(R.string.open_push_hint))
                    .setNegativeText(UiUtils.getString(R.string.later))
                    .setPositiveText(UiUtils.getString(R.string.to_settings))
                    .setOnPositiveClickListener(view -> {
                        OperationHelper.build().onEvent("ClickPushOnPopup_PushOnButton");

                        startActivity(new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", UiUtils.getPackageName(), null)));
                    })
                    .create()
                    .show();
        }
    }

    /**
     * setupTabs must run before the avatar lookup: it creates the tab child views and sets
     * TAB_MESSAGE, which is used as the child index.
     */
    @Override
    public void initWidgets() {
        tabWidget = (SingleTabWidget) findViewById(R.id.main_tabs);
        tabWidget.setLayout(R.layout.item_main_tab);
        setupTabs();
        avatarView = (CornerImageView) tabWidget.getChildAt(TAB_MESSAGE).findViewById(R.id.ivAvatar);
        TwistedEggHelper.init(this);
    }

    /**
     * Registers what lives as long as the activity: the login status and offline broadcasts, the
     * click dispatcher, two message helper topics, chat refresh, the customer service unread count
     * and popup data. The RxBus and dispatcher subscriptions end on ON_DESTROY. The receivers and
     * the message helper are unregistered in onDestroy.
     */
    @Override
    protected void setEventsListeners() {
        registerLoginStatusReceiver();
        registerUserOfflineReceiver();
        registerRongMessageListener();

        MessageHelper.getInstance().register(this);
        // A new task reward message loads the reward list for that task id. A non-zero id puts the
        // envelope at the head of the dialog queue.
        MessageHelper.getInstance().addListener(new MessageListener<NewTaskRewardResult>(NewTaskRewardResult.class) {
            @Override
            public void onReceive(MessageInfo sg, NewTaskRewardResult msg) {
                loadRewardEnvelope(msg.data.taskId);
            }
        }, "onNewTaskReward", this);

        // A block message ends the session in order: clear room state, log out of IM, mark the
        // user logged out, then broadcast login status type 2. setPackage limits that broadcast to
        // this app's own receivers. The login page then opens with the block info filled from the
        // current user. NEW_TASK with CLEAR_TASK empties the task before the login page starts,
        // and finish removes this screen as well.
        MessageHelper.getInstance().addListener(new MessageListener<UserBlockResult>(UserBlockResult.class) {
            @Override
            public void onReceive(MessageInfo sg, UserBlockResult msg) {
                VoiceRoomHelper.RoomManager.clear();
                TimDelegate.logoutIM((V2TIMCallback) null);
                AnalyticsConfig.getInstance().setLoggedIn(false);
                Intent intent = new Intent("login_status_change_action");
                intent.putExtra("login_status_type", 2);
                intent.setPackage(getApplicationContext().getPackageName());
                sendBroadcast(intent);
                Intent LoginIntent = new Intent(ChatMainActivity.this, LoginActivity.class);
                LoginResponse.BlockUserInfoDTO data = msg.getData();
                data.sex = String.valueOf(UserInfoConfig.getInstance().sex);
                data.uid = UserInfoConfig.getInstance().id;
                data.nickname = UserInfoConfig.getInstance().nickname;
                LoginIntent.putExtra("data", data);
                LoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(LoginIntent);
                finish();
            }
        }, "onUserBlock", this);

        // Chat refresh events are delayed 500 ms on RxBus before onChatRefresh puts a remembered
        // reward envelope back into the queue.
        RxBus.getInstance()
                .toObservable(ChatRefreshEvent.class)
                .delay(500L, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onChatRefresh);

        // Each change of the service unread count goes to onServiceUnreadChanged, for as long as
        // this activity's lifecycle observes the live data.
        CustomServicePresenter.INSTANCE.getChatUnreadCount().observe(this, this::onServiceUnreadChanged);

        // Popup data from the view model is queued as a ShowPopupEvent rather than shown at once.
        getViewModel().getPopupData().observe(this, this::onVocalRoomPopupData);
    }

    /**
     * Reward envelope loaded for a specific task id. It is kept so that the next ChatRefreshEvent
     * can queue it again at the head, after which it is cleared.
     */
    RewardShowBean lastRewardShowBeans = null;

    /**
     * Does nothing unless an envelope is remembered. Otherwise the envelope goes first and the old
     * items are drained behind it in their order, so a queue of [A, B] becomes [envelope, A, B].
     * The field is then cleared, so a second refresh does not queue the envelope again.
     */
    private void onChatRefresh(ChatRefreshEvent refresh) throws Exception {
        Log.d(TAG, "setEventsListeners() called lastRewardShowBeans = " + lastRewardShowBeans);
        if (lastRewardShowBeans == null) {
            return;
        }
        LinkedBlockingQueue<Object> newQueue = new LinkedBlockingQueue<>();
        newQueue.add(new RewardEnvelopeEvent(lastRewardShowBeans, false));
        lastRewardShowBeans = null;
        Object o = pendingEventQueue.poll();
        while (o != null) {
            newQueue.offer(o);
            o = pendingEventQueue.poll();
        }
        pendingEventQueue = newQueue;

        showNextSerialDialog();
    }

    /**
     * The service count only triggers a refresh. The dot on the me tab follows the static
     * UnreadCountEvent.totalCount and shows when that total is above 0. A count of -1 asks the
     * view model to clear the service count.
     */
    private void onServiceUnreadChanged(Integer count) {
        Logger.d(TAG, "客服未读消息数: " + count);
        showMessageBadge(UnreadCountEvent.totalCount);
        if (count.intValue() == -1) {
            getViewModel().clearServiceUnreadCount();
        }
    }

    /**
     * Queued only outside check mode, when the vocal room feature is on and the list is not empty.
     * The popup then waits in the queue until the friends tab is selected and the screen is in
     * front.
     */
    private void onVocalRoomPopupData(List list) {
        if (!AppConfig.getInstance().isCheckMode() && MFConfig.getInstance().enableVocalRoom && list != null && !list.isEmpty()) {
            pendingEventQueue.offer(new ShowPopupEvent(list, 0));
            showNextSerialDialog();
        }
    }

    /**
     * Maps the key of each JumpInfo from the click dispatcher to an action. Keys in the first
     * group, and the audio and video keys, do nothing here. Any other non-empty key that matches
     * no branch shows an update-required toast. A null or empty key does nothing.
     */
    private void registerRongMessageListener() {
        ClickEventDispatcher.getInstance().toObservable()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<JumpInfo>() {
                    @Override
                    public void onNext(JumpInfo info) {
                        Logger.d("JumpKey message:", info.toString());
                        // Top activity, used as the launch context only by the url key.
                        Activity a = (Activity) ChatApp.getTopActivityRef().get();

                        if ("room".equals(info.key)
                                || "userVoiceCard".equals(info.key)
                                || "custom".equals(info.key)
                                || "private".equals(info.key)
                                || "noChatPermission".equals(info.key)
                                || "voice_click".equals(info.key)) {
                            // handled elsewhere
                        } else if ("moment_detail".equals(info.key)) {
                            DynamicActivity.Companion.start(context, info.targetId, info.name);
                        } else if ("comment_moment_detail".equals(info.key)) {
                            DynamicDetailActivity.Companion.start(context, info.dynamicId, true, info.commentId, info.name, true, true);
                        } else if ("videoDatingList".equals(info.key)) {
                            // In check mode the key is ignored, since the dating tab may not exist
                            // there.
                            if (!AppConfig.getInstance().isCheckMode())
                                tabWidget.setCurrentTab(TAB_DATING);
                        } else if ("url".equals(info.key)) {
                            UrlActivity.start(a, info.url);
                        } else if ("user".equals(info.key)) {
                            ARouter.getInstance().build("/chat/OtherInfoActivity")
                                    .withString("USER_ID", info.targetId)
                                    .navigation();
                        } else if ("uploadUserHeaderPic".equals(info.key)) {
                            UploadAvatarActivity.start(context);
                        } else if ("image".equals(info.key)) {
                            // The browser takes a list of urls and a start position, so the single
                            // image is wrapped in a one-element list and position 0 is shown.
                            List list = new ArrayList<>();
                            list.add(info.image);
                            Intent intent = new Intent(context, ImageBrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("init_show_position", 0);
                            bundle.putSerializable("image_url", (Serializable) list);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if ("un_login".equals(info.key)) {
                            // Only clears the logged-in flag; no page opens.
                            AnalyticsConfig.getInstance().setLoggedIn(false);
                        } else if ("truePersonAuth".equals(info.key)) {
                            RealPersonAuth.Companion.start();
                        } else if ("videoDating".equals(info.key)) {
                            VideoDateSettingActivity.start((Context) context);
                        } else if ("uploadRecord".equals(info.key)) {
                            RecordVoiceActivity.startForResult((Activity) context, 0);
                        } else if ("audio".equals(info.key) || "video".equals(info.key)) {
                            // no action for call links
                        } else if ("mfChat".equals(info.key)) {
                            RongConversationActivity.start(ChatMainActivity.this, info.targetId, info.name, info.sign, false);
                        } else if ("mfChatGift".equals(info.key)) {
                            RongConversationActivity.start(ChatMainActivity.this, info.targetId, info.name, info.sign, true);
                        } else if ("familyApply".equals(info.key)) {
                            Intent familyApplyIntent = new Intent(context, FamilyApplyActivity.class);
                            context.startActivity(familyApplyIntent);
                        } else if ("familyRoom".equals(info.key)) {
                            openRoomChat(info.targetId);
                        } else if ("familyPlaza".equals(info.key)) {
                            Intent familySqIntent = new Intent(context, FamilySquareActivity.class);
                            context.startActivity(familySqIntent);
                        } else if ("createFamily".equals(info.key)) {
                            Intent familyCreateIntent = new Intent(context, CreateFamilyActivity.class);
                            context.startActivity(familyCreateIntent);
                        } else if ("family".equals(info.key)) {
                            FamilyDetailActivity.Companion.start(context, info.targetId);
                        } else if ("familyAnn".equals(info.key)) {
                            FamilyDeclarationActivity.Companion.start(context, info.targetId);
                        } else if ("mfOfflineRemind".equals(info.key)) {
                            startActivity(new Intent(context, MsgSettingsActivity.class));
                        } else if ("messageList".equals(info.key)) {
                            BaseApp.finishAllExcept(ChatMainActivity.class.getName());
                            tabWidget.setCurrentTab(TAB_MESSAGE);
                            showFragment(TAB_MESSAGE);
                        } else if ("mount".equals(info.key)) {
                            DanmuHelper.show(context, WebConstants.getFullWebMDomain("/dist/makeFriends/backpack/vehicle.html"));
                        } else if ("familyInvite".equals(info.key)) {
                            // Taps are throttled through isFastClick. The join goes ahead only
                            // when the target id equals the current user's id; otherwise only a
                            // toast is shown.
                            if (UiUtils.isFastClick()) return;

                            if (UserInfoConfig.getInstance().id.equals(info.targetId)) {
                                // The invite's url field carries the room id, and its extra field
                                // carries the id passed to the family detail page on success.
                                joinFamilyInvite(info.url, info.extra);
                            } else {
                                UiUtils.showToast(R.string.family_invite_self_click);
                            }
                        } else if ("vip_center".equals(info.key)) {
                            String url = WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER);
                            // Both centre pages open for a result with the base class's urlFlag as
                            // the request code.
                            UrlActivity.startForResult(context, url, false, BaseMFragmentActivity.urlFlag);
                        } else if ("personal_dress".equals(info.key)) {
                            String url = WebConstants.getFullWebMDomain(WebConstants.PERSONAL_DRESS);
                            UrlActivity.startForResult(context, url, false, BaseMFragmentActivity.urlFlag);
                        } else if ("loveStoryEdit".equals(info.key)) {
                            startActivity(new Intent(context, StoryEditActivity.class));
                        } else if ("userReportDetail".equals(info.key)) {
                            Intent intent = new Intent(ChatMainActivity.this, ReportDetailActivity.class);
                            intent.putExtra("from_type", 1);
                            intent.putExtra("report_id", info.reportId);
                            intent.putExtra("user_id", info.targetId);
                            intent.putExtra("user_nickname", info.name);
                            startActivity(intent);
                        } else if ("fillData".equals(info.key)) {
                            ARouter.getInstance().build("/chat/EditUserInfoActivity")
                                    .navigation();
                        } else if ("publishMoment".equals(info.key)) {
                            ReleaseDynamicActivity.Companion.startForResult(context, 108);
                        } else if ("userProfileEdit".equals(info.key)) {
                            EditIndividualResumeActivity.Companion.start(ChatMainActivity.this);
                        } else if ("api".equals(info.key)) {
                            getViewModel().api(info.url);
                        } else if ("live".equals(info.key)) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("rid", info.extra);
                            LiveRoomHelper.INSTANCE.enterRoom(ChatMainActivity.this, data);
                        } else if ("goVocalRoom2".equals(info.key)) {
                            // Fields are normalised before the room check. A null target id
                            // becomes an empty room id. A name that is not a number leaves the
                            // room sex at 0: "2" gives 2, "abc" gives 0. A null sign becomes an
                            // empty string before url decoding.
                            String roomId = info.targetId != null ? info.targetId : "";
                            int roomSex = 0;
                            try {
                                roomSex = Integer.parseInt(info.name);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            String weChatId = EncodeUtils.urlDecode(info.sign != null ? info.sign : "");
                            EnterVoiceRoomCheckEvent event = new EnterVoiceRoomCheckEvent(roomId, roomSex, 2);
                            event.setSign(weChatId);
                                                        // Calls the EventBus handler directly instead of
                                                        // posting, so the room check runs right away inside
                                                        // this callback.
                                                        onMainEvent(event);

                        } else if ("goVocalRoomList".equals(info.key)) {
                            ARouter.getInstance().build("/chat/VoiceRoomListActivity").navigation();

                        } else if ("inviteFriends".equals(info.key)) {
                            // During a call no invite dialog opens; the task queue moves on to its
                            // next task instead.
                            Activity act = (Activity) BaseApp.getTopActivityRef().get();
                            if (act instanceof ChatCallActivity) {
                                TaskUtil.INSTANCE.nextTask();
                                return;
                            }
                            if (act instanceof FragmentActivity) {
                                // The message type selects the showCpDialog overload and its first
                                // arguments. A type outside 26 to 32 opens nothing.
                                if (info.messageType == 26) {
                                    CpDialogHelper.INSTANCE.showCpDialog((FragmentActivity) act, 1, 1, String.valueOf(info.dynamicId), null, info.relationId);
                                } else if (info.messageType == 28) {
                                    CpDialogHelper.INSTANCE.showCpDialog((FragmentActivity) act, 1, String.valueOf(info.dynamicId), null, info.relationId);
                                } else if (info.messageType == 30) {
                                    CpDialogHelper.INSTANCE.showCpDialog((FragmentActivity) act, 1, String.valueOf(info.dynamicId), info.relationId);
                                } else if (info.messageType == 32) {
                                    CpDialogHelper.INSTANCE.showCpDialog((FragmentActivity) act, 3, 1, String.valueOf(info.dynamicId), String.valueOf(info.commentId), info.relationId);
                                } else if (info.messageType == 27) {
                                    CpDialogHelper.INSTANCE.showCpDialog((FragmentActivity) act, 1, 2, String.valueOf(info.dynamicId), null, info.relationId);
                                } else if (info.messageType == 29) {
                                    CpDialogHelper.INSTANCE.showCpDialog((FragmentActivity) act, 2, String.valueOf(info.dynamicId), null, info.relationId);
                                } else if (info.messageType == 31) {
                                    CpDialogHelper.INSTANCE.showCpDialog((FragmentActivity) act, 2, String.valueOf(info.dynamicId), info.relationId);
                                }
                            }
                        } else if ("cpSpace".equals(info.key)) {
                            Activity act = (Activity) BaseApp.getTopActivityRef().get();
                            if (act instanceof FragmentActivity) {
                                new CpSpaceDialog(info.targetId).show(((FragmentActivity) act).getSupportFragmentManager(), "CPSPACE");
                            }
                        } else if (!TextUtils.isEmpty(info.key)) {
                            UiUtils.showToast(R.string.perform_operation_after_the_version_updated);
                        }
                    }
                });
    }

    /**
     * Joins through the family API. Only a successful reply opens the detail page with the leader
     * id and shows the success toast; failures are handled by NetworkErrorObserver.
     */
    private void joinFamilyInvite(String roomId, final String leaderId) {
        FamilyApiService.getInstance().joinFamily(roomId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<Response>() {
                    @Override
                    public void onNext(Response entity) {
                        FamilyDetailActivity.Companion.start(context, leaderId);
                        UiUtils.showToast(R.string.family_invite_join_success);
                    }
                });
    }

    private void openRoomChat(String talkId) {
        RoomChatActivity.Companion.start(this, talkId, true);
    }

    /**
     * Registers the receiver for being logged out by another device.
     */
    private void registerUserOfflineReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_user_offline");
        userOffLineReceiver = new UserOffLineReceiver();
        userOffLineReceiver.setCallback(new UserOffLineReceiver.ReceiverCallback() {
            @Override
            public void onChanged() {
                // The login flag and the socket are reset before any activity check, so the app is
                // already logged out even when no usable activity is on top.
                Logger.i(TAG, "onChanged UserOffLineReceiver.ReceiverCallback");
                AnalyticsConfig.getInstance().setLoggedIn(false);
                WebSocketManager.getInstance().reset();
                Activity act = (Activity) ChatApp.getTopActivityRef().get();
                if (act == null) {
                    return;
                }
                if (act.isDestroyed()) {
                    return;
                }
                Activity mainActivity = act;
                // A room page on top is not used to host the dialog. Room pages in the copied
                // stack are finished in stack order until the first other activity, which becomes
                // the host. If that host is already destroyed, the handler stops without a dialog.
                if (act.getClass() == RoomChatActivity.class ||
                        act.getClass() == VoiceRoomActivity.class) {
                    // Copied so that finishing activities cannot change the list being iterated.
                    List<Activity> stack = new ArrayList<>(ChatApp.getActivityStack());
                    for (Activity activity : stack) {
                        if (activity.getClass() == RoomChatActivity.class ||
                                activity.getClass() == VoiceRoomActivity.class) {
                            activity.finish();
                        } else {
                            mainActivity = activity;
                            if (mainActivity.isDestroyed()) {
                                return;
                            }
                            break;
                        }
                    }
                }
                // The room owner sends type 0, which in this class only clears local room state.
                // Everyone else sends type 2, which also quits the room through the view model.
                EventBus.getDefault().post(new LeaveVoiceRoomEvent(false, VoiceRoomHelper.RoomManager.isRoomOwner() ? 0 : 2));
                // The positive button logs back in through reloginAfterOffline, and the negative
                // one sends the user to login. Back and outside touches cannot close the dialog.
                // The timer stays paused until reloginAfterOffline resumes it.
                Dialog dialog = DialogUtil.show(
                        mainActivity,
                        R.string.rongcloud_user_online_tip,
                        R.string.rongcloud_user_relogin,
                        R.string.rongcloud_user_logout,
                        (di, which) -> reloginAfterOffline(),
                        (di, which) -> LoginHelper.needLogin(ChatMainActivity.this));

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TimerSystem.getInstance().pause();
            }
        });
        registerReceiver(userOffLineReceiver, filter);
    }

    /**
     * Fetches the user's info again and, on success, restores the session in order: logged-in
     * flag, call manager, both report flags reset to false, config sync, timer resume, then
     * config. The custom observer replaces the default handling in loadConfig, so tabs are not
     * rebuilt and the timer is not restarted here. It only logs in to IM and, after that succeeds,
     * enters the config's voice room when its id is above 0.
     */
    public void reloginAfterOffline() {
        LoginRepository.getInstance().getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig user) {
                        AnalyticsConfig.getInstance().setLoggedIn(true);
                        ChatCallManager.getInstance().init();
                        ChatAppConfigDataHelper.getInstance().setReportFlag(false);
                        ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);

                        syncConfigFromNetwork();
                        TimerSystem.getInstance().resume();

                        loadConfig(new NetworkErrorObserver<MFConfig>() {
                            @Override
                            public void onNext(MFConfig config) {
                                TimDelegate.loginIM(new IMLoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (config.vrId != null && config.vrId > 0L) {
                                            getViewModel().enterVoiceRoom(ChatMainActivity.this, config.vrId.toString(), false);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The exception is logged so onDestroy continues.
     */
    private void unregisterUserOfflineReceiver() {
        try {
            if (userOffLineReceiver != null) {
                unregisterReceiver(userOffLineReceiver);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.getMessage());
        }
    }

    private LoginStatusChangeReceiver loginStatusReceiver;

    /**
     * Registered on the base class's context, and unregisterLoginStatusReceiver removes it from
     * the same context.
     */
    private void registerLoginStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_status_change_action");
        loginStatusReceiver = new LoginStatusChangeReceiver();
        loginStatusReceiver.setListener(status -> onLoginStatusChanged(status));
        context.registerReceiver(loginStatusReceiver, filter);
    }

    /**
     * Status 1 runs clearImSession, which logs in to IM without a callback. Every other status
     * resets both report flags to false.
     */
    private void onLoginStatusChanged(int status) {
        if (status == 1) {
            clearImSession();
        } else {
            ChatAppConfigDataHelper.getInstance().setReportFlag(false);
            ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowFullWebDialogEvent event) {
        showLiveFullWebDialog(event.getUrl());
    }

    /**
     * Shows at most one full web dialog. Nothing happens for an empty url, when the top activity
     * is not a FragmentActivity, while an earlier instance is still added, or while this activity
     * is finishing or destroyed. The dialog is added to the top activity's fragment manager, not
     * this one's, so it appears over whatever page is in front. Its last flag is false only for
     * the social buy panel url.
     */
    private void showLiveFullWebDialog(String url) {

        if (TextUtils.isEmpty(url) || !(BaseApp.getTopActivityRef().get() instanceof FragmentActivity)) {
            return;
        }
        if (liveFullWebViewDialog == null || !liveFullWebViewDialog.isAdded()) {
            if (isFinishing() || isDestroyed()) return;
            Logger.i(TAG, "空的Dialog 或者Dialog 未展示");
            liveFullWebViewDialog = LiveFullWebViewDialog.newInstance(
                    WebConstants.getFullWebMDomain(url),
                    -1,
                    false,
                    !url.equals(WebConstants.URL_SOCIAL_BUY_PANEL)
            );
            ((FragmentActivity) BaseApp.getTopActivityRef().get()).getSupportFragmentManager()
                    .beginTransaction()
                    .add(liveFullWebViewDialog, "LiveFullUrlDialog")
                    .commitAllowingStateLoss();
            // Coin callbacks from the page go to a DialogCoinCallback bound to this dialog.
            // Dismissing also clears the field, so the next call can build a new instance, and
            // posts a balance refresh.
            liveFullWebViewDialog.setWebViewCallback(new DialogCoinCallback(liveFullWebViewDialog));
            // continue the dialog queue once this dialog is dismissed
            liveFullWebViewDialog.setOnDismissListener(dialog -> {
                Logger.i("mmmm", "发送下一个事件431");
                EventBus.getDefault().post(new NextEventMessage());
                EventBus.getDefault().post(new BalanceRefreshEvent());
                liveFullWebViewDialog = null;
            });
        }
    }

    /**
     * JS bridge callback bound to one dialog, so a closeDialog call from the page dismisses that
     * dialog. Coin callbacks are only logged, and the other hooks do nothing.
     */
    private class DialogCoinCallback extends JsBridgeCallback {
        private DialogFragment dialog;

        public DialogCoinCallback(DialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCoinChanged(int coin) {
            Logger.i(TAG, "onCoinChanged : " + coin);
        }

        @Override
        public void refreshCoin(@NonNull String coin) {
            Logger.i(TAG, "refreshCoin : " + coin);
        }

        public void closeDialog() {
            dialog.dismiss();
        }

        public void onPayResult(boolean paySuccess, String responseString, String paramString) {}

        public void onCountChanged(int count) {}

        public void onStateChanged(int state) {}
    }

    private void unregisterLoginStatusReceiver() {
        if (loginStatusReceiver != null) {
            context.unregisterReceiver(loginStatusReceiver);
        }
    }

    /**
     * Logs in to IM without a callback. Called after login status 1 and when loading config fails.
     */
    public void clearImSession() {
        TimDelegate.loginIM((IMLoginCallback) null);
    }

    /**
     * Back in front. The foreground flag is set before the queue is retried, so items held back in
     * the background can show now. A permissions state of 1 is used once, reset to 0, and enters
     * the config's voice room when its id is above 0. The friends tab reloads its activity data on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AnalyticsConfig.getInstance().loggedIn) {
            getViewModel().getServiceUnreadCount();
        }

        activityInForeground = true;
        showNextSerialDialog();

        if (getViewModel().getPermissionsState() == 1) {
            getViewModel().setPermissionsState(0);
            Long vrId = MFConfig.getInstance().vrId;
            if (vrId != null && vrId > 0L) {
                getViewModel().enterVoiceRoom(this, vrId.toString(), false);
            }
        }

        if (currentTabIndex == TAB_FRIENDS) {
            getViewModel().getActivityData();
        }
    }

    /**
     * finishIfRequested runs first, so a kill request skips the rest. Android keeps the launch
     * intent in getIntent unless setIntent is called, so these extras are read only from the
     * argument, and showWelcomeAdJump still sees the intent this instance was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        finishIfRequested(intent);
        WebSocketManager.getInstance().reset();
        ChatCallManager.getInstance().init();
        handleJumpIntent(intent);
        handleFamilyJump(intent);
        super.onNewIntent(intent);
    }

    /**
     * Handles family related jumps carried by the intent.
     */
    private void handleFamilyJump(Intent intent) {
        int familyType = intent.getIntExtra(EXTRA_JUMP_FAMILY_TYPE, 0);
        // 8 opens the family apply page, and 10 opens family detail with EXTRA_JUMP_DATA as the
        // id. 0, the default for a missing extra, and any other value do nothing.
        if (familyType == 8) {
            Intent intentF = new Intent(context, FamilyApplyActivity.class);
            context.startActivity(intentF);
        } else if (familyType == 10) {
            String roomName = intent.getStringExtra(EXTRA_JUMP_DATA);
            FamilyDetailActivity.Companion.start(context, roomName);
        }
    }

    /**
     * Type 1 needs a non-empty room id to open the room chat. Type 2 waits 600 ms before switching
     * to the message tab. Separately, a launch from H5 reports a recall stat when the user id is
     * neither empty nor "0".
     */
    private void handleJumpIntent(Intent intent) {
        int jumpType = intent.getIntExtra(EXTRA_JUMP_TYPE, 0);
        String roomId = intent.getStringExtra(EXTRA_JUMP_DATA);
        boolean fromH5 = intent.getBooleanExtra(EXTRA_FROM_H5, false);
        Logger.w("jjj", "jumpType = " + jumpType + "  roomId = " + roomId);
        if (jumpType == 1 && !TextUtils.isEmpty(roomId)) {
            RoomChatActivity.Companion.start(this, roomId);
        } else if (jumpType == 2) {
            runDelayed(() -> switchToMessageTab(), 600L);
        }

        if (fromH5) {
            String uid = UserInfoConfig.getInstance().id;
            if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, "0")) {
                getViewModel().reportRecallStat(uid);
            }
        }
    }

    /**
     * Shows the message fragment first, then moves the bar's selection to match.
     */
    private void switchToMessageTab() {
        showFragment(TAB_MESSAGE);
        tabWidget.setCurrentTab(TAB_MESSAGE);
    }

    /**
     * A null intent is ignored. With isFinish true the activity finishes and the process is killed
     * at once, so nothing after this call in onNewIntent runs.
     */
    private void finishIfRequested(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("isFinish", false)) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RecordVoiceEvent event) {
        RecordVoiceActivity.startForResult(context, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EditBaseInfoEvent event) {
        // The stored base info is merged first, and the merged list goes to the tag editor started
        // with request code 0.
        ArrayList<BaseInfoModel.BaseInfo> temp = BaseInfoConvertor.merge(UserInfoConfig.getInstance().baseInfo);
        EditBaseInfoTagsActivity.startForResult(context, 0, temp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenPageEvent event) {
        PageJumpHelper.open(this, event.getData());
    }

    /**
     * A room id other than empty or "0" enters that live room. Otherwise, call type -1 opens a
     * conversation built from the notice's user fields (system id 2, type 1). Any other call type
     * vibrates and shows a call dialog for the notice's user. In both non-room cases the
     * message-tab avatar is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(NoticeClickEvent event) {
        if (!TextUtils.isEmpty(event.getNotice().getRid())
                && !Objects.equals(event.getNotice().getRid(), "0")) {
            LiveRoomHelper.INSTANCE.enterRoom(this, event.getNotice().getRid());
        } else {
            if (event.getNotice().getCallType() == -1) {
                IMUserInfo params = new IMUserInfo();
                params.uid = event.getNotice().getUid();
                params.headPic = event.getNotice().getHeadPic();
                params.nickname = event.getNotice().getNickname();
                params.systemId = 2;
                params.type = 1;
                RongConversationActivity.start(this, params, false, false);
            } else {
                VibrateUtil.vibrate(this);

                new CallDialog(this, event.getNotice().getUid()).show();
            }
            avatarView.setVisibility(View.GONE);
        }

    }

    /**
     * The album list is fetched first and then passed as a serializable ArrayList to the album
     * editor route.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EditAlbumEvent event) {
        MineRepository.getInstance()
                .getAlbums(UserInfoConfig.getInstance().id)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(listAlbum ->
                        ARouter.getInstance().build("/chat/EditAlbumActivity")
                                .withSerializable("gallery", (ArrayList) listAlbum)
                                .navigation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(SwitchDynamicTabEvent event) {
        tabWidget.setCurrentTab(TAB_DYNAMIC);
    }

    /**
     * While the message tab is selected, nothing changes. On any other tab, a customer message
     * from the official account whose user has an icon shows that icon on the message tab, with
     * the default head image as placeholder and error image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ReceiveMessageEvent event) {
        int currentTab = this.currentTabIndex;
        int messageTab = TAB_MESSAGE;
        if (currentTab == messageTab) {
            return;
        }
        if (currentTab != messageTab && event.message instanceof CustomerMessage
                && OfficialAccount.getUid().equals(event.targetId)) {
            CustomerMessage customerMessage = (CustomerMessage) event.message;
            if (customerMessage.getUser() != null && customerMessage.getUser().icon != null) {
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(context, avatarView, customerMessage.getUser().icon,
                        R.drawable.bg_head_default, R.drawable.bg_head_default);
            }
        }
    }

    /**
     * Sticky, so the latest count arrives as soon as this activity registers. Counts above 100
     * update the badge only while unreadOverLimit is false. With newMessageNum at 0, a count of
     * 100 takes the else branch, and the update sets the flag because 100 > 99, so a later 150 is
     * skipped. A count of 100 or less always clears the flag and updates.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent imUnreadCountEvent) {
        int imUnreadCount = imUnreadCountEvent.getCount();
        Logger.d(TAG, "IMUnreadCountEvent count:" + imUnreadCount);
        if (imUnreadCount > 100) {
            if (!unreadOverLimit) {
                Logger.d(TAG, "IMUnreadCountEvent unSet");
                updateUnreadBadge(imUnreadCount);
            }
        } else {
            Logger.d(TAG, "IMUnreadCountEvent count <= 100");
            unreadOverLimit = false;
            updateUnreadBadge(imUnreadCount);
        }
    }

    /**
     * True while the shown total is above 99, that is while the badge reads 99+; large counts then
     * skip the badge update.
     */
    private boolean unreadOverLimit;

    /**
     * The shown count is the IM unread count plus UserInfoConfig.newMessageNum: 40 unread and 3
     * new give 43, while 98 and 5 give 103, shown as 99+. The launcher icon badge goes through
     * JPush when the lower-cased brand matches one of the two listed names, and through BadgeUtil
     * otherwise; it is set even when logged out. The tab badge shows only for a logged-in user
     * with a total above 0.
     */
    private void updateUnreadBadge(int loadTotalUnreadCount) {
        TextView messageBadge = (TextView) tabWidget.getChildAt(TAB_MESSAGE).findViewById(R.id.pop_number);

        int totalCount = loadTotalUnreadCount;
        if (UserInfoConfig.getInstance().newMessageNum != 0) {
            totalCount = totalCount + UserInfoConfig.getInstance().newMessageNum;
        }
        switch (Build.BRAND.toLowerCase()) {
            case "huawei":
            case "honor":
                JPushInterface.setBadgeNumber(UiUtils.getContext(), totalCount);
                break;
            default:
                BadgeUtil.setBadgeCount(totalCount, UiUtils.getContext());
                break;
        }
        Logger.d(TAG, "小红点607:" + totalCount);
        if (AnalyticsConfig.getInstance().loggedIn) {
            unreadOverLimit = totalCount > 99;
            messageBadge.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
            messageBadge.setText(totalCount > 99 ? "99+" : "" + totalCount);
        } else {
            unreadOverLimit = false;
            messageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Location stops only when BaseApp.activityCount is 0. Moving between pages of the app keeps a
     * pending request running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.w("ChatMainActivity", "onPause");
        if (BaseApp.activityCount == 0) {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }
    }

    /**
     * Clearing the flag makes showNextSerialDialog hold back every item except envelopes until
     * onResume. The match check runs on each stop as well as 5 s after creation.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activityInForeground = false;
        MatchManager.getInstance().check(this);
    }

    /**
     * Teardown releases the publishers, fragments and timer first, then the receivers and
     * location. activityDestroyed is set so that a late location callback is dropped. EventBus and
     * the message helper are unregistered before super.onDestroy, so no handler runs on a
     * torn-down screen.
     */
    @Override
    protected void onDestroy() {
        DynamicPublisher.getInstance().release();
        removeAllFragments();
        TimerSystem.getInstance().release();
        unregisterLoginStatusReceiver();
        unregisterUserOfflineReceiver();
        unregisterNetworkReceiver();
        stopLocation();
        activityDestroyed = true;
        if (liveFullWebViewDialog != null) {
            liveFullWebViewDialog.dismissAllowingStateLoss();
            liveFullWebViewDialog = null;
        }

        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

        EventBus.getDefault().unregister(this);
        MessageHelper.getInstance().unregister(this);
        AppDatabase.getInstance().release();
        DynamicPublishManager.getInstance().release();
        BlurCache.trimCache();
        currentFragment = null;
        if (fragmentCache != null) {
            fragmentCache.clear();
            fragmentCache = null;
        }
        super.onDestroy();
    }

    /**
     * For a logged-in user, the user info refresh, the config load and the location permission
     * check start here. Three timers, each disposed on ON_DESTROY, then feed the screen. After 2 s
     * a day sign item is queued (logged-in users only), after 3 s a recommend item, and after 5 s
     * the match check runs. Jump extras of the launch intent are handled last, before the init
     * manager starts.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initIntimacy();
        checkFemaleDatingStatus();
        userModel = new UserRepository();

        final Intent intent = getIntent();
        // After a restore, the fragment manager brings back the old tab fragments. Hiding them
        // leaves the choice of visible tab to showFragment.
        hideFragmentsOnRestore(savedInstanceState);
        if (AnalyticsConfig.getInstance().loggedIn) {
            refreshUserInfo();
            loadConfig(null);
            checkLocationPermission();
        }
        registerNetworkReceiver();
        checkAppVersion(intent);
        // No @Subscribe handler in this class receives events before this line. The latest sticky
        // unread count is delivered at this point.
        EventBus.getDefault().register(this);

        if (AnalyticsConfig.getInstance().loggedIn) {
            Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Logger.d(TAG, "塞入下一个事件643");
                            pendingEventQueue.offer(new DaySignDialogItem());
                            ChatMainActivity.this.showNextSerialDialog();
                        }
                    });
        }

        Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        pendingEventQueue.offer(new RecommendDialogItem());
                        showNextSerialDialog();
                    }
                });
        Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::matchCheck);

        handleJumpIntent(intent);
        handleFamilyJump(intent);
        RongInitManager.getInstance().init();
    }

    private void matchCheck(Long aLong) throws Exception {
        MatchManager.getInstance().check(this);
    }

    /**
     * Runs only in the main process. A running timer is stopped first, so the interval from
     * TimerConfig and the task are set on a stopped timer. The listed page names are added as
     * ignore pages, and each run calls reportAutoCallStartTask. A failed start is only logged.
     */
    private void startTimerSystem() {
        if (!ProcessUtils.isMainProcess(this)) return;

        TimerSystem instance = TimerSystem.getInstance();
        if (instance.isRunning()) {
            instance.stop();
        }
        instance.setInterval(TimerConfig.getInterval());

        instance.addIgnorePage("RongConversationActivity")
                .addIgnorePage("OtherInfoActivity")
                .addIgnorePage("VideoSpeedDatingActivity")
                .addIgnorePage("ChatCallActivity")
                .addIgnorePage("VideoDateDetailActivity")
                .addIgnorePage("VoiceRoomActivity");
        instance.setTask(this::reportAutoCallStartTask);
        if (!instance.isRunning()) {
            if (!instance.start()) {
                Logger.i("TimerSys", "定时器启动失败");
            }
        }
    }

    /**
     * Timer task: reports an auto call start through the view model with a null argument.
     */
    private void reportAutoCallStartTask() {
        reportAutoCallStart2();
    }

    private void reportAutoCallStart2() {
        getViewModel().reportAutoCallStart(null);
    }

    /**
     * At creation, a female user with status 1 gets a toast and the status is reset to 0. Unlike
     * the foreground handler, no OnVideoSpeedStatusEvent is sent.
     */
    private void checkFemaleDatingStatus() {
        if (UserInfoConfig.getInstance().isFemale() && AnalyticsConfig.getInstance().getVideoSpeedStatus() == 1) {
            UiUtils.showToast(R.string.video_speed_dating_status_interrupted);
            AnalyticsConfig.getInstance().setVideoSpeedStatus(0);
        }
    }

    private void initIntimacy() {
        new IntimacyHelper().bind(this);
    }

    /**
     * Drives the dot on the me tab and hides it for a size of 0 or less. The first call turns the
     * number view into an 8 dp dot with no text and new margins, and tags it, so that layout
     * change happens only once.
     */
    private void showMessageBadge(int size) {
        View tab = tabWidget.getChildAt(TAB_ME);
        if (tab == null) {
            return;
        }
        TextView tv = (TextView) tab.findViewById(R.id.pop_number);
        tv.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        if (tv.getTag() == null) {
            tv.setTag(Boolean.valueOf(true));
            tv.setText("");
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            lp.height = lp.width = DensityUtil.dp2px(8.0F);
            lp.leftMargin = 0;
            lp.rightMargin = DensityUtil.dp2px(2.0F);
            lp.topMargin = DensityUtil.dp2px(6.0F);
            tv.setLayoutParams(lp);
        }
    }

    /**
     * Back on this screen opens the launcher instead of finishing, so the main screen and its
     * state stay alive. If the home intent cannot start, the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            try {
                startActivity(i);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Listens for the connectivity change broadcast; onDestroy unregisters the receiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    /**
     * Last seen connectivity: -1 unknown, 0 disconnected, 1 connected. Because it starts at -1,
     * the first broadcast always counts as a change, so a first broadcast reporting a connection
     * rejoins a voice room whose id is not empty.
     */
    private int networkConnected = -1;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                Logger.d("network", "网络状态改变" + noConnectivity);
                int netWorkStatus = noConnectivity ? 0 : 1;
                // only react when the connectivity state actually changes
                if (networkConnected != netWorkStatus) {

                    networkConnected = netWorkStatus;
                    // Only a change to connected rejoins the current room, with true as the third
                    // argument.
                    if (!noConnectivity) {
                        String roomId = VoiceRoomHelper.RoomManager.getInstance().getRoomId();
                        if (!roomId.isEmpty()) {
                            getViewModel().enterVoiceRoom(ChatMainActivity.this, roomId, true);
                        }
                    }
                }
            }
            // Runs for every broadcast received, even when the connectivity state did not change.
            TXUGCPublishOptCenter.getInstance().reFresh();
        }
    };

    /**
     * Compares the server versionCode with the installed one, and a null server code ends the
     * check. When the server is newer, forceUpdate is parsed into responseFp. The update page then
     * opens with that value, the last version, the url, the fix log and a fixed file size text.
     */
    public void checkAppVersion(Intent intent) {
        userModel.checkVersion()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<VersionInfo>() {

                    @Override
                    public void onNext(VersionInfo vi) {
                        Integer serverVersion = vi.versionCode;
                        if (serverVersion == null) return;
                        int localVersion = AppInfoUtils.getVersionCode(UiUtils.getContext());
                        if (serverVersion.intValue() > localVersion) {
                            String fixLog = vi.fixLog;
                            responseFp = Integer.parseInt(vi.forceUpdate);
                            String responseLastVersion = vi.lastVersion;
                            String responseUrl = vi.url;
                            Bundle bundle = new Bundle();
                            bundle.putInt("responseFP", responseFp);
                            bundle.putString("responseLastVersion", responseLastVersion);
                            bundle.putString("responseUrl", responseUrl);
                            bundle.putString("fixLog", fixLog);
                            bundle.putString("fileSize", "10.2M");
                            AppUpdateActivity.start(context, bundle);
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        return false;
                    }
                });
    }

    /**
     * With a receiver, the config goes only to that observer. Without one, the default handler
     * below runs. It is the only place that sets configLoaded, and it rebuilds the tabs.
     */
    private void loadConfig(NetworkErrorObserver<MFConfig> receiver) {
        ObservableSubscribeProxy<MFConfig> o = LoginRepository.getInstance().getConfig()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)));
        if (receiver != null) {
            o.subscribe(receiver);
        } else {
            o.subscribe(new NetworkErrorObserver<MFConfig>() {
                @Override
                public void onNext(MFConfig config) {
                    if (config.showQuiz && AnalyticsConfig.getInstance().shouldShowQuiz()) {
                        // The quiz item is offered only after 3 s, while showNextSerialDialog runs
                        // now. The quiz is therefore taken by a later queue step, not by this
                        // call.
                        runDelayed(() -> pendingEventQueue.offer(new QuizDialogItem()), 3000L);
                        showNextSerialDialog();
                    }
                    if (!TextUtils.isEmpty(config.baseInfo)) {
                        // The local file name is the hash of the base info url. A changed url
                        // gives a new name and a new download, while an existing file is left
                        // alone.
                        String localName = HashUtils.hash(config.baseInfo);
                        File externalFilesDir = BaseApp.instance.getExternalFilesDir(null);
                        if (externalFilesDir != null) {
                            String filePath = externalFilesDir.getAbsolutePath() + File.separator + localName;
                            if (!new File(filePath).exists()) {
                                downloadBaseInfoFile(config.baseInfo, filePath);
                            }
                        }
                    }
                    configLoaded = true;
                    EventBus.getDefault().post(new LoadMFConfigSuccessEvent());
                    // Config can change which tabs exist, so the bar is rebuilt and the avatar
                    // view is looked up again.
                    setupTabs();
                    avatarView = (CornerImageView) tabWidget.getChildAt(TAB_MESSAGE).findViewById(R.id.ivAvatar);
                    TimDelegate.loginIM(new IMLoginCallback() {
                        @Override
                        public void onSuccess() {
                            if (config.vrId != null && config.vrId > 0L) {
                                getViewModel().enterVoiceRoom(ChatMainActivity.this, config.vrId.toString(), false);
                            }
                        }
                    });
                    startTimerSystem();
                    showWelcomeAdJump();
                }

                @Override
                public void onError(Throwable e) {
                    // Even on failure, IM gets a login attempt and the timer starts. The tabs keep
                    // the layout built in initWidgets.
                    super.onError(e);
                    clearImSession();
                    startTimerSystem();
                }
            });
        }
    }

    /**
     * The repository writes the file to filePath, and the File it emits is not used.
     */
    private void downloadBaseInfoFile(String baseInfo, String filePath) {
        MainRepository.getInstance().download(baseInfo, filePath)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<File>() {
                    @Override
                    public void onNext(File file) {

                    }
                });
    }

    /**
     * The loaded user is handled as a side effect in doOnNext; EmptyObserver ignores the value.
     */
    private void refreshUserInfo() {
        LoginRepository.getInstance()
                .getMyInfo()
                .doOnNext((Consumer<UserInfoConfig>) this::onUserInfoLoaded)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new EmptyObserver());
    }

    /**
     * Loads the general reward list (task id 0, appended to the tail of the queue). A user who
     * still needs a picture is sent to the avatar upload page.
     */
    private void onUserInfoLoaded(UserInfoConfig user) throws Exception {
        loadRewardEnvelope(0);
        if (user.needPic) {
            UploadAvatarActivity.start(context);
        }
    }

    /**
     * The reward list arrives 2 s late on the main thread. A non-empty list becomes a
     * RewardEnvelopeEvent. For a non-zero task id it goes to the head of the queue and is
     * remembered for ChatRefreshEvent; for id 0 it is appended. Whether the list is empty or the
     * request fails, showNextSerialDialog still runs so the queue keeps moving.
     */
    private void loadRewardEnvelope(int taskIda) {
        MainRepository.getInstance().getRewardList(taskIda)
                .delay(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<RewardShowBean>() {
                    @Override
                    public void onNext(RewardShowBean value) {
                        if (value != null && value.list.size() > 0) {
                            if (taskIda != 0) {
                                lastRewardShowBeans = value;
                                Logger.i("mmmm", "塞入下一个事件指定的红包，插入到最前面852");
                                LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
                                queue.offer(new RewardEnvelopeEvent(value, false));
                                Object o = pendingEventQueue.poll();
                                while (o != null) {
                                    queue.offer(o);
                                    o = pendingEventQueue.poll();
                                }
                                pendingEventQueue = queue;
                            } else {
                                Logger.i("mmmm", "塞入下一个事件854");
                                pendingEventQueue.offer(new RewardEnvelopeEvent(value, false));
                            }
                        }
                        showNextSerialDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNextSerialDialog();
                    }
                });
    }

    /**
     * True while a queued item is being shown. Cleared by the 500 ms NextEventMessage timer, by
     * that timer's dispose, or by branches that skip an item.
     */
    private boolean serialDialogShowing = false;
    /**
     * Set by BlockDialogEvent. While true, nothing is shown and NextEventMessage is ignored.
     */
    private boolean dialogQueuePaused = false;
    /**
     * False from onStop until onResume; while false, only envelope items are shown.
     */
    private boolean activityInForeground = true;

    /**
     * Moves the queue on after a dialog ends. The event is ignored while the queue is blocked;
     * unblocking posts a fresh NextEventMessage, so the step is not lost for good.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(NextEventMessage event) {
        if (dialogQueuePaused) {
            return;
        }

        Logger.d("mmmm", "下一个事件755");
        // Each post starts its own 500 ms timer, and each timer clears the flag before showing.
        // Two posts close together therefore run showNextSerialDialog twice, and the second run
        // can open the item after the one the first run opened.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(this::resetSerialDialogFlag)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onSerialDelayFinished);
    }

    /**
     * Runs when the timer is disposed before it fires, as on ON_DESTROY, so the flag does not stay
     * set.
     */
    private void resetSerialDialogFlag() throws Exception {
        serialDialogShowing = false;
        Logger.d(TAG, "onMainEvent() dispose mIsShowSerialDialog: " + serialDialogShowing);
    }

    private void onSerialDelayFinished(Long aLong) throws Exception {
        serialDialogShowing = false;
        Logger.d(TAG, "onMainEvent() onNext mIsShowSerialDialog: " + serialDialogShowing);
        showNextSerialDialog();
    }

    /**
     * Blocks or unblocks the serial dialog queue.
     * true - blocked
     * false - not blocked
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(BlockDialogEvent event) {
        dialogQueuePaused = event.isBlock();
        if (!dialogQueuePaused) {
            // restart the queue in case it stopped while blocked
            EventBus.getDefault().post(new NextEventMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CloseRewardDialogEvent event) {
        // Dismisses the reward dialog that the envelope service reported through onShow, then
        // forgets it.
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }
        rewardDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowEnvelopeEvent event) {
        Logger.i("mmmm", "塞入下一个事件763");
        // only queued while the conversation page is on top
        if (!(ChatApp.getTopActivityRef().get() instanceof RongConversationActivity)) {
            return;
        }
        // Envelope items are one of the types shown in the background too. The showing flag is
        // cleared by force, so this item is taken even while another dialog holds the queue.
        pendingEventQueue.offer(new EnvelopeDialogItem());
        serialDialogShowing = false;
        showNextSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowEarnMoneyEvent event) {
        Logger.i("mmmm", "塞入下一个事件770");
        pendingEventQueue.offer(new EarnMoneyDialogItem());
        showNextSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowAutoGreetEvent event) {
        Logger.i("mmmm", "塞入下一个事件760");
        pendingEventQueue.offer(new AutoGreetDialogItem());
        showNextSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CardAnimationEvent event) {
        // Skipped when this activity is gone. Otherwise a new CardAnimationEvent goes to the head
        // of the queue, ahead of everything already waiting.
        if (context.isDestroyed() || context.isFinishing()) {
            return;
        }
        LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
        queue.offer(new CardAnimationEvent());
        Object o = pendingEventQueue.poll();
        while (o != null) {
            queue.offer(o);
            o = pendingEventQueue.poll();
        }
        pendingEventQueue = queue;
        showNextSerialDialog();
    }

    /**
     * Task ids of reward events already queued. Both branches below queue the event, so the set
     * only records ids, and an id already in it is still queued.
     */
    private Set<String> shownRewardTaskIds = new HashSet<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RewardEnvelopeEvent event) {
        Logger.i("mmmm", "塞入下一个事件960");
        if (event.isReward() && !shownRewardTaskIds.contains(event.getRewardShowBean().taskIds)) {
            pendingEventQueue.offer(event);
            showNextSerialDialog();
            shownRewardTaskIds.add(event.getRewardShowBean().taskIds);
        } else {
            pendingEventQueue.offer(event);
            showNextSerialDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(PreventFraudEvent event) {
        // A new PreventFraudEvent is queued; it only shows while the message tab is selected.
        pendingEventQueue.offer(new PreventFraudEvent());
        showNextSerialDialog();
    }

    /**
     * Shows at most one queued dialog at a time. serialDialogShowing stays true until the dialog,
     * or the branch that skips it, leads back here. Usually that happens through a
     * NextEventMessage, whose handler clears the flag after 500 ms. While dialogQueuePaused is set,
     * nothing is shown and items keep piling up in the queue.
     */
    private void showNextSerialDialog() {
        Logger.d(TAG, "showSerialDialog() called mIsShowSerialDialog: " + serialDialogShowing + ", queueSize:" + pendingEventQueue.size());
        if (serialDialogShowing || dialogQueuePaused) {
            return;
        }

        // peek, not poll: an item that must wait for the foreground stays at the head and blocks
        // everything behind it. In the background, a RecommendDialogItem at the head stops the
        // queue until onResume, while a RewardEnvelopeEvent at the head would still be shown.
        Object data = pendingEventQueue.peek();
        if (data == null) {
            return;
        }
        boolean isCallDialog = data instanceof RewardEnvelopeEvent;
        if (!isCallDialog && !activityInForeground && !(data instanceof EnvelopeDialogItem)) {
            Logger.v(TAG, "showSerialDialog() called 不是红包 && 不在顶部", true);
            return;
        }
        data = pendingEventQueue.poll();
        if (data == null) {
            return;
        }
        // From here the item is removed and the flag is set. Each branch below starts a dialog or
        // page, posts NextEventMessage, or clears the flag and recurses.
        serialDialogShowing = true;
        Logger.d(TAG, "showSerialDialog() called mIsShowSerialDialog: " + serialDialogShowing);
        if (data instanceof RewardEnvelopeEvent) {
            // In check mode envelopes are dropped. The NextEventMessage clears the flag after 500
            // ms and the next item follows.
            if (AppConfig.getInstance().isCheckMode()) {
                Logger.i(TAG, "审核模式不显示红包");
                EventBus.getDefault().post(new NextEventMessage());
            } else {
                RewardEnvelopeEvent v2 = ((RewardEnvelopeEvent) data);
                // Reward events use the reward dialog; other envelope events use the red envelope
                // dialog with the bean's list.
                if (v2.isReward()) {
                    showRewardEnvelope2(v2.getRewardShowBean().taskIds);
                } else {
                    showRedEnvelope2(v2.getRewardShowBean().taskIds, v2.getRewardShowBean().list);
                }
            }
            return;
        }

        if (data instanceof DaySignDialogItem) {
            showDaySignOrNext();
            return;
        }

        // Outside check mode the recommend item is passed on as HeartRecommendEvent. What shows
        // it, and when the queue continues, depends on that event's subscriber.
        if (data instanceof RecommendDialogItem) {
            if (AppConfig.getInstance().isCheckMode()) {
                Logger.i(TAG, "审核模式不显示心动推荐");
                EventBus.getDefault().post(new NextEventMessage());
            } else {
                postChatEvent();
            }
            return;
        }
        if (data instanceof EnvelopeDialogItem) {
            showBannerEnvelope();
            return;
        }
        if (data instanceof EarnMoneyDialogItem) {
            if (AppConfig.getInstance().isCheckMode()) {
                Logger.i(TAG, "审核模式不显示我要赚钱弹窗");
                EventBus.getDefault().post(new NextEventMessage());
            } else {
                postMoneyDialogEvent();
            }
            return;
        }

        if (data instanceof AutoGreetDialogItem) {
            if (AppConfig.getInstance().isCheckMode()) {
                Logger.i(TAG, "审核模式不显示自动打招呼弹窗");
                EventBus.getDefault().post(new NextEventMessage());
            } else {
                postRedPacketEvent();
            }
            return;
        }

        if (data instanceof CardAnimationEvent) {
            // Opens the card animation page. The queue continues only when a NextEventMessage
            // arrives.
            CardAnimationFirstActivity.start(context);
            return;
        }

        if (data instanceof PreventFraudEvent) {
            // Shown only on the message tab. On any other tab the item is dropped, not requeued,
            // and the next item is tried. A later switch to the message tab posts a new
            // PreventFraudEvent while the warning is still unseen.
            if (currentTabIndex == TAB_MESSAGE) {
                showPreventFraudDialog();
            } else {
                serialDialogShowing = false;
                showNextSerialDialog();
            }
            return;
        }

        if (data instanceof QuizDialogItem) {
            // The queue waits for a NextEventMessage before the next item.
            DialogHelper.showQuizDialog(context);
            return;
        }

        if (data instanceof ShowPopupEvent) {
            // A popup yields to any non-popup item still waiting. With [Popup, Quiz], Popup is
            // polled and Quiz is found, so Popup goes to the tail, the queue becomes [Quiz, Popup]
            // and Quiz is shown. A queue holding only popups does not rotate, and the current
            // popup is handled now.
            if (pendingEventQueue.peek() != null) {
                boolean next = false;
                for (Object peek : pendingEventQueue) {
                    if (!(peek instanceof ShowPopupEvent)) {
                        next = true;
                        break;
                    }
                }
                if (next) {
                    // let the other queued dialogs go first
                    pendingEventQueue.offer(data);
                    serialDialogShowing = false;
                    showNextSerialDialog();
                    return;
                }
            }
            // Away from the friends tab, or in the background, the popup is dropped for good;
            // queued popups show only on the friends tab.
            if (currentTabIndex != TAB_FRIENDS || !activityInForeground) {
                serialDialogShowing = false;
                showNextSerialDialog();
                return;
            }
            // PopupDataHelp filters the list. If nothing is left, the item is dropped and the next
            // one is tried.
            List list = PopupDataHelp.INSTANCE.showPopup((List<PopupDataModel>) ((ShowPopupEvent) data).data);
            if (list == null || list.isEmpty()) {
                serialDialogShowing = false;
                showNextSerialDialog();
                return;
            }
            // On dismiss the banner dialog clears the flag and continues the queue itself, without
            // posting NextEventMessage.
            new BannerDialogFragment().setData(list, 0).setOnDismiss(() -> {
                serialDialogShowing = false;
                showNextSerialDialog();
                return null;
            }).show(getSupportFragmentManager(), "bannerDialog");
            return;
        }

        // Items of any other type are dropped, and the next item is tried.
        serialDialogShowing = false;
        showNextSerialDialog();
    }

    /**
     * The image comes from config's treatPic when it is set, with a bundled placeholder; otherwise
     * the layout's own image stays. The more button opens config's treatH5 page and closes the
     * dialog, and the close icon only closes it.
     */
    private void showPreventFraudDialog() {
        final View view = LayoutInflater.from(context).inflate(R.layout.v_prevent_frau_dialog, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ImageView ivView = (ImageView) view.findViewById(R.id.ivView);
        Button btnMore = (Button) view.findViewById(R.id.btnMore);
        if (MFConfig.getInstance().treatPic != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.img_fzp_tc);
            Glide.with(context).load(MFConfig.getInstance().treatPic).apply(requestOptions).into(ivView);
        }

        final AngelDialog dialog = new AngelDialog.Builder(context)
                .setContentView(view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        dialog.show();
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlActivity.start(context, MFConfig.getInstance().treatH5);
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // preventFraudShown is set as soon as the dialog opens, so later switches to the message
        // tab do not queue it again, and the warning is kept as seen for later starts. Closing the
        // dialog with either button moves the queue on.
        AnalyticsConfig.getInstance().preventFraudShown = true;
        AnalyticsConfig.getInstance().setPreventFraudSeen();
        dialog.setOnDismissListener(dialog12 -> {
            EventBus.getDefault().post(new NextEventMessage());
        });
    }

    private void postRedPacketEvent() {
        EventBus.getDefault().post(new AutoGreetEvent());
    }

    private void postMoneyDialogEvent() {
        EventBus.getDefault().post(new EarnMoneyEvent());
    }

    /**
     * Uses the top activity as context, so the envelope dialog appears over whichever page is in
     * front.
     */
    private void showBannerEnvelope() {
        CommonDialogHelper.showEnvelopeDialog((Context) ChatApp.getTopActivityRef().get());
    }

    private void postChatEvent() {
        EventBus.getDefault().post(new HeartRecommendEvent());
    }

    /**
     * Shown through the chat normal service found by its ARouter path. onShow stores the dialog so
     * CloseRewardDialogEvent can close it. Only onReceived posts NextEventMessage. onDismiss just
     * forgets the dialog, so dismissing without receiving leaves the queue waiting for some other
     * NextEventMessage.
     */
    private void showRewardEnvelope2(String taskIds) {
        Logger.v(TAG, "showRewardEnvelope() called with: taskIds = [" + taskIds + "]", true);
        ((ChatNormalService) ARouter.getInstance().build("/chat/ChatNormalService").navigation())
                .showRewardEnvelope((Context) ChatApp.getTopActivityRef().get(), taskIds, new RewardDialogListener() {
                    @Override
                    public void onReceived() {
                        rewardDialog = null;
                        Logger.i("mmmm", "发送下一个事件1044");
                        EventBus.getDefault().post(new NextEventMessage());
                    }

                    @Override
                    public void onDismiss() {
                        rewardDialog = null;
                    }

                    @Override
                    public void onShow(@NonNull AngelDialog dialog) {
                        rewardDialog = dialog;
                    }
                });
    }

    private void showRedEnvelope2(String taskIds, List<RewardShowBean.RewardList> list) {
        Logger.v(TAG, "showRedEnvelope() called with: taskIds = [" + taskIds + "]", true);
        // With no top activity, the method returns without showing anything or posting
        // NextEventMessage.
        if (ChatApp.getTopActivityRef().get() == null) {
            return;
        }
        // Unlike the reward path, this posts NextEventMessage as soon as the envelope shows, and
        // again on receive or dismiss. Later items may therefore open while the envelope is still
        // up.
        ((ChatNormalService) ARouter.getInstance().build("/chat/ChatNormalService").navigation())
                .showRedEnvelope((Context) ChatApp.getTopActivityRef().get(), taskIds, list, new RewardDialogListener() {
                    @Override
                    public void onReceived() {
                        rewardDialog = null;
                        Logger.i("mmmm", "发送下一个事件838");
                        EventBus.getDefault().post(new NextEventMessage());
                    }

                    @Override
                    public void onDismiss() {
                        EventBus.getDefault().post(new NextEventMessage());
                        rewardDialog = null;
                    }

                    @Override
                    public void onShow(@NonNull AngelDialog dialog) {
                        EventBus.getDefault().post(new NextEventMessage());
                        rewardDialog = dialog;
                    }
                });
    }

    /**
     * The day sign page shows once per user id. The full web dialog posts NextEventMessage when it
     * is dismissed, and that continues the queue.
     */
    private void showDaySignOrNext() {
        // Requires the user's daySign flag to be on and no day sign recorded by the repository for
        // this user id.
        if (UserInfoConfig.getInstance().daySign && !MainRepository.getInstance().hasShownDaySign(UserInfoConfig.getInstance().id)) {
            showLiveFullWebDialog(WebConstants.GET_MAKE_FRIEND_URL);
            // A non-null field means a full web dialog exists, new or already open, and the day
            // sign is recorded as shown. Null means showLiveFullWebDialog refused, so the queue
            // moves on instead.
            if (liveFullWebViewDialog != null) {
                // remember that the day sign page was shown
                MainRepository.getInstance().saveDaySignShown(UserInfoConfig.getInstance().id);
            } else {
                EventBus.getDefault().post(new NextEventMessage());
            }
        } else {
            Logger.d(TAG, "发送下一个事件858");
            EventBus.getDefault().post(new NextEventMessage());
        }
    }

    /**
     * Rebuilds the bar from scratch and numbers the tabs in order. Normal mode with dating and
     * dynamic enabled gives friends 0, dating 1, message 2, dynamic 3, me 4. Check mode for a
     * female user gives friends 0, message 1, me 2, with dating and dynamic at -1. Friends,
     * message and me are always added. Outside check mode, dating depends only on hideDatingTab;
     * in check mode it also needs the user not to be female. Dynamic never appears in check mode.
     */
    private void setupTabs() {
        // Old positions are captured only when tabs already exist, so the first build never
        // removes fragments.
        int[] oldTabs = tabWidget.getChildCount() > 0 ? new int[]{TAB_FRIENDS, TAB_DATING, TAB_MESSAGE, TAB_DYNAMIC, TAB_ME} : null;
        tabWidget.removeAllViews();
        TAB_FRIENDS = -1;
        TAB_DATING = -1;
        TAB_MESSAGE = -1;
        TAB_DYNAMIC = -1;
        TAB_ME = -1;
        int seq = 0;
        TAB_FRIENDS = seq++;
        tabWidget.addTab(R.drawable.btn_friends_selector, R.string.main_chat,
                TAB_FRIENDS, R.color.a_text_chat_tab_friend);
        if (!AppConfig.getInstance().isCheckMode()) {
            if (!MFConfig.getInstance().hideDatingTab) {
                TAB_DATING = seq++;
                tabWidget.addTab(R.drawable.btn_dating_selector, R.string.main_dating,
                        TAB_DATING, R.color.a_text_chat_tab_dating);
            }
        } else if (!MFConfig.getInstance().hideDatingTab && !UserInfoConfig.getInstance().isFemale()) {
            TAB_DATING = seq++;
            tabWidget.addTab(R.drawable.btn_dating_selector, R.string.main_dating,
                    TAB_DATING, R.color.a_text_chat_tab_dating);
        }
        TAB_MESSAGE = seq++;
        tabWidget.addTab(R.drawable.btn_news_selector, R.string.main_message,
                TAB_MESSAGE, R.color.a_text_chat_tab_chat);
        if (!AppConfig.getInstance().isCheckMode() && AppConfig.getInstance().showDynamicModel()) {
            TAB_DYNAMIC = seq++;
            tabWidget.addTab(R.drawable.btn_dynamic_selector, R.string.dynamic,
                    TAB_DYNAMIC, R.color.a_text_chat_tab_dynamic);
        }
        TAB_ME = seq++;
        tabWidget.addTab(R.drawable.btn_me_selector, R.string.main_me,
                TAB_ME, R.color.a_text_chat_tab_me);
        // A fragment kept under an index that now belongs to another tab must not be shown for it.
        if (oldTabs != null && !Arrays.equals(oldTabs, new int[]{TAB_FRIENDS, TAB_DATING, TAB_MESSAGE, TAB_DYNAMIC, TAB_ME})) {
            // Removes the tab fragments and empties the index cache, so each slot gets a fragment
            // of its new tab.
            removeTabFragments();
        }

        // Published to PageChangeEvent so that events built elsewhere can target the right slot.
        saveTabIndexes();

        // Selection state is reset and slot 0, the friends tab, is selected. previousTabIndex
        // starts at 0, so the first change treats friends as the previous tab.
        previousTabIndex = 0;
        currentTabIndex = -1;
        lastTabSwitchTime = 0L;
        setupTabListener();
        tabWidget.setCurrentTab(0);
    }

    private void saveTabIndexes() {
        PageChangeEvent.setFriendsTab(TAB_FRIENDS);
        PageChangeEvent.setDatingTab(TAB_DATING);
        PageChangeEvent.setDynamicTab(TAB_DYNAMIC);
        PageChangeEvent.setMessageTab(TAB_MESSAGE);
        PageChangeEvent.setMeTab(TAB_ME);
    }

    /**
     * Removes fragments that are in the index cache or carry a MainFragment_ tag. commitNow
     * finishes the removal before new fragments are added under the same tags, so
     * findFragmentByTag cannot return a fragment from the old layout.
     */
    private void removeTabFragments() {
        String tagPrefix = String.format(fragmentTagFormat, "");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        for (Fragment fragment : supportFragmentManager.getFragments()) {
            String tag = fragment.getTag();
            if (fragmentCache.containsValue(fragment) || (tag != null && tag.startsWith(tagPrefix))) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        fragmentCache.clear();
        currentFragment = null;
    }

    private void hideFragmentsOnRestore(Bundle savedInstanceState) {
        // restored fragments start out hidden
        if (savedInstanceState != null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            List<Fragment> oldFragments = supportFragmentManager.getFragments();
            for (Fragment oldFragment : oldFragments) {
                transaction.hide(oldFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Fragment manager captured when the activity object is built; all tab transactions go through
     * it.
     */
    private FragmentManager supportFragmentManager = getSupportFragmentManager();
    /**
     * Tab selected before the current change. Its fragment receives onTabUnselect.
     */
    private int previousTabIndex = -1;

    private void setupTabListener() {
        this.tabChangedListener = (int index) -> {
            Logger.d(TAG, "onTabChanged:" + index);
            // Selecting the current tab again within 200 ms is ignored, except for the message
            // tab. The first selection, while currentTabIndex is -1, always passes.
            if (currentTabIndex != -1 && index == currentTabIndex && System.currentTimeMillis() - lastTabSwitchTime < 200L && index != TAB_MESSAGE) {
                return;
            }

            // A logged-out user cannot open the dynamic or message tab. Login is requested and the
            // bar is set back to the current tab.
            if (!AnalyticsConfig.getInstance().loggedIn && (index == TAB_DYNAMIC || index == TAB_MESSAGE)) {
                LoginHelper.needLogin(this);
                tabWidget.setCurrentTab(currentTabIndex);
                return;
            }
            if (index == TAB_MESSAGE) {
                avatarView.setVisibility(View.GONE);
            }
            currentTabIndex = index;
            this.lastTabSwitchTime = System.currentTimeMillis();
            Logger.d(TAG, "onTabChange :" + index);
            // Both lookups may create and cache a fragment, the old tab's included. The old
            // fragment is told it lost the selection, and selecting the same tab again sends
            // onTabClickAgain to it.
            Fragment oldFragment = findOrCreateFragment(previousTabIndex, supportFragmentManager);
            Fragment newFragment = findOrCreateFragment(index, supportFragmentManager);

            if (oldFragment != null && oldFragment instanceof TabFragmentListener) {
                TabFragmentListener tabFragment = (TabFragmentListener) oldFragment;
                tabFragment.onTabUnselect();
            }

            if (index == previousTabIndex && newFragment != null && newFragment instanceof TabFragmentListener) {
                TabFragmentListener tabFragment = (TabFragmentListener) newFragment;
                tabFragment.onTabClickAgain();
            }

            // On the message tab the prevent-fraud event is posted while it has not been shown and
            // still needs showing, and status bar text is light. Every other tab uses dark text.
            if (index == TAB_MESSAGE) {
                MobclickAgent.onEvent(ChatApp.instance, "switchMessage");
                if (!AnalyticsConfig.getInstance().preventFraudShown && AnalyticsConfig.getInstance().needShowPreventFraud()) {
                    EventBus.getDefault().post(new PreventFraudEvent());
                }
                setStatusBarDarkFont(false);
            } else {
                setStatusBarDarkFont(true);
            }
            if (index == TAB_FRIENDS) {
                OperationHelper.build().onEvent(Constants.CLICK_ENTER_FRIEND_TAB);
            } else if (index == TAB_DATING) {
                OperationHelper.build().onEvent(Constants.CLICK_ENTER_DATING_TAB);
            }
            // Subscribers get the previous and new index before the fragment switches.
            // previousTabIndex is updated only after showFragment.
            EventBus.getDefault().post(new TabChangeEvent(previousTabIndex, index));
            showFragment(index);
            previousTabIndex = index;
            // The me tab, and the friends tab when the vocal room is on, get a transparent status
            // bar with a white navigation bar. Other tabs use updateStatusBar.
            if ((index == TAB_ME && TAB_ME >= 0)
                    || (index == TAB_FRIENDS && TAB_FRIENDS >= 0 && MFConfig.getInstance().enableVocalRoom)) {
                ImmersionBar.with(this).fitsSystemWindows(false).navigationBarColor(R.color.white).transparentStatusBar().init();
            } else {
                updateStatusBar();
            }
            if (index == TAB_FRIENDS) {
                getViewModel().getActivityData();
            }
        };
        tabWidget.setOnTabChangedListener(tabChangedListener);
    }

    /**
     * The friends tag includes the user's sex, so after a sex change no restored fragment has the
     * tag and a new friends fragment is created. With sex 1 at index 0 the tag is
     * MainFragment_1_0, and the message tab at index 2 is MainFragment_2.
     */
    private String fragmentTagFor(int index) {
        if (index == TAB_FRIENDS) {
            return String.format(fragmentTagFormat, UserInfoConfig.getInstance().sex + "_" + index);
        }
        return String.format(fragmentTagFormat, Integer.valueOf(index));
    }

    /**
     * Hides the current fragment if it is visible, then shows the target or adds it to
     * cal_frame_layout under its tag, all in one transaction committed with state loss allowed.
     * Committing only schedules the transaction, so onTabClick runs before it has executed.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isHidden()) {
            transaction.hide(currentFragment);
        }
        Fragment fragment = findOrCreateFragment(index, supportFragmentManager);
        if (fragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.cal_frame_layout, fragment, fragmentTagFor(index));
                }
            }
            currentFragment = fragment;
        }
        transaction.commitAllowingStateLoss();

        if (fragment instanceof TabFragmentListener) {
            ((TabFragmentListener) fragment).onTabClick();
        }
    }

    /**
     * Checks the cache first, but uses a cached fragment only while it is added and not detached.
     * Next comes the fragment manager by tag, which finds fragments restored after recreation, and
     * last a new fragment. Found and new fragments are cached under the index. An index with no
     * tab gives null, and nothing is cached.
     */
    private Fragment findOrCreateFragment(int index, FragmentManager fragmentManager) {
        Fragment cachedFragment = fragmentCache.get(index);
        if (cachedFragment != null && cachedFragment.isAdded() && !cachedFragment.isDetached()) {
            return cachedFragment;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTagFor(index));
        if (fragment != null) {
            fragmentCache.put(index, fragment);
            return fragment;
        }

        fragment = createFragmentForTab(index);
        if (fragment != null) {
            fragmentCache.put(index, fragment);
        }
        return fragment;
    }

    /**
     * Maps the current slot numbers to fragment classes, checked in this order. Absent tabs hold
     * -1, so an index of -1 matches dating or dynamic, whichever of the two is absent first in
     * that order.
     */
    private Fragment createFragmentForTab(int index) {
        if (index == TAB_MESSAGE) {
            return new MessageFragment();
        } else if (index == TAB_ME) {
            return new UserFragment();
        } else if (index == TAB_FRIENDS) {
            return new FriendsFragmentBase();
        } else if (index == TAB_DATING) {
            return new EntertainmentFragment();
        } else if (index == TAB_DYNAMIC) {
            return new HomeDynamicFragment();
        }
        return null;
    }

    /**
     * Removes every added fragment in one transaction during onDestroy. Any exception is ignored
     * so teardown continues.
     */
    private void removeAllFragments() {
        FragmentTransaction transaction;
        try {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            transaction = fm.beginTransaction();
            if (fragments != null && fragments.size() > 0) {
                for (int n = 0; n < fragments.size(); n++) {
                    if (fragments.get(n).isAdded()) {
                        transaction.remove(fragments.get(n));
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tab fragments keyed by slot index. Cleared when the slot layout changes, and set to null in
     * onDestroy.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    /**
     * Time of the last accepted tab change, used for the 200 ms repeat check.
     */
    private long lastTabSwitchTime = 0L;

    /**
     * Checks only coarse location. Without it nothing is requested here; the permission itself is
     * asked for only through RequestLocationEvent.
     */
    private void checkLocationPermission() {
        int permissionCheck = PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
        if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
            startLocationIfNeeded();
        }
    }

    /**
     * No-op when logged out, after a fix was obtained, or while a request is pending. An existing
     * client is restarted. Otherwise the privacy show and agree flags are set, and a client is
     * created on the application context with the one-shot option and the shared listener.
     */
    private void startLocationIfNeeded() {
        if (!AnalyticsConfig.getInstance().loggedIn || locationObtained || locationRequesting) return;

        Logger.w("TelephoneUtil", "正在获取位置信息 ... ", true);
        if (locationClient != null) {
            locationClient.startLocation();
            locationRequesting = true;
            return;
        }

        try {
            AMapLocationClient.updatePrivacyShow(ChatApp.instance, true, true);
            AMapLocationClient.updatePrivacyAgree(ChatApp.instance, true);
            locationClient = new AMapLocationClient(ChatApp.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationClient.setLocationOption(buildLocationOption());
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
        locationRequesting = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LocationPermissionGrantedEvent event) {
        Logger.w("TelephoneUtil", "接受 定位权限的申请了  ", true);
        startLocationIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RequestLocationEvent event) {
        // Same checks as startLocationIfNeeded. Granting posts LocationPermissionGrantedEvent,
        // which starts location. Denial records the request and shows a toast or a permission
        // dialog, as StorageUtils.shouldToastOnly decides. The rationale records the request and
        // continues it at once.
        if (!AnalyticsConfig.getInstance().loggedIn || locationRequesting || locationObtained) {
            return;
        }

        AndPermission.with(UiUtils.getContext())
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(list -> {
                    EventBus.getDefault().post(new LocationPermissionGrantedEvent());
                })
                .onDenied(list -> {
                    AnalyticsConfig.getInstance().markLocationRequested();
                    ArrayList<String> message = new ArrayList<>();
                    message.add(UiUtils.getString(R.string.notification_tip_2));
                    if (StorageUtils.shouldToastOnly()) {
                        UiUtils.showToast(R.string.notification_tip_desc);
                    } else {
                        CommonDialogHelper.showPermissionDialog(ChatMainActivity.this, message);
                    }
                })
                .rationale((rationaleContext, permissions, executor) -> {
                    AnalyticsConfig.getInstance().markLocationRequested();
                    executor.execute();
                })
                .start();
    }

    /**
     * High-accuracy mode for a single fix, with the latest-fix option off and no address lookup.
     */
    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        option.setNeedAddress(false);
        return option;
    }

    /**
     * Also clears the requesting flag, so a later startLocationIfNeeded builds a new client.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationRequesting = false;
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Results after onDestroy are ignored.
            if (activityDestroyed) {
                return;
            }
            // Any result ends the pending request. After a failure locationObtained stays false,
            // so a later start can try again.
            locationRequesting = false;
            // Error code 0 is success. The coordinates are stored on UserInfoConfig and uploaded,
            // and this instance requests no further fix.
            if (aMapLocation.getErrorCode() == 0) {
                UserInfoConfig.getInstance().longitude = aMapLocation.getLongitude();
                UserInfoConfig.getInstance().latitude = aMapLocation.getLatitude();
                locationObtained = true;
                uploadLocation(aMapLocation);
                Logger.w("TelephoneUtil", "获取位置成功 longitude = " + aMapLocation.getLongitude() + "  , latitude = " + aMapLocation.getLatitude(), true);
            } else {
                Logger.d("TelephoneUtil", "获取位置失败  " + aMapLocation.getErrorCode() + "  -- " + aMapLocation.getErrorInfo(), true);
            }
        }

        // Errors go through ExceptionHandler and the reply is ignored; the upload is disposed on
        // ON_DESTROY.
        private synchronized void uploadLocation(AMapLocation aMapLocation) {
            LocationRepository.getInstance()
                    .uploadLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude())
                    .onErrorResumeNext(new ExceptionHandler<>())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ChatMainActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new EmptyObserver());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(InstallApkEvent event) {
        // With responseFp at 1 nothing happens. Otherwise the install flow starts for the event's
        // file. If permission to install unknown apps is missing, the rationale shows this
        // screen's dialog, and the install is retried from onActivityResult.
        if (responseFp == 1) {
            return;
        }
        AndPermission.with(context)
                .install()
                .rationale((context12, path, executor) ->
                        showInstallUnknowPermissionDialog(event, context12, path, executor))
                .onGranted(path -> {
                    UiUtils.showToast(R.string.request_install_permission);
                })
                .file(new File(event.getPath()))
                .start();
    }

    /**
     * Remembers the apk path and opens the permission dialog with REQUEST_CODE_INSTALL_PERMISSION.
     * The executor is not called, so this request ends here.
     */
    private void showInstallUnknowPermissionDialog(InstallApkEvent event, Context requestContext,
                                                   File path, RequestExecutor executor) {
        List<String> message = new ArrayList<>();
        message.add(UiUtils.getString(R.string.install_unknow_apk));
        pendingInstallPath = event.getPath();
        CommonDialogHelper.showInstallUnknowPermissionDialog(context, message, REQUEST_CODE_INSTALL_PERMISSION);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageChangeEvent(PageChangeEvent pageChangeEvent) {
        if (pageChangeEvent != null) {
            tabWidget.setCurrentTab(pageChangeEvent.getTab());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FamilyDetailJumpEvent familyJump) {
        FamilyDetailActivity.Companion.start(context, familyJump.getFamilyId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FamilySquareJumpEvent familySquareJump) {
        Intent familySqIntent = new Intent(context, FamilySquareActivity.class);
        context.startActivity(familySqIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJump2ChatRoomRank rank) {
        Intent rankIntent = new Intent(context, ChatRoomRankActivity.class);
        context.startActivity(rankIntent.putExtra("roomId", rank.getRoomId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(PublishVideoDynamicEvent event2) {
        // Saves the draft as publishing type 2 and uploads the video. Success and video failure
        // update the publish manager, and the image failure callback is left empty.
        DynamicPublishManager.getInstance().savePublishing(event2.getContent(), 2);
        DynamicPublisher.getInstance().publishVideo(this, event2.getContent(), event2.getVideoPath(), event2.getCoverPath(), new DynamicPublisher.PublishCallback() {
            @Override
            public void onSuccess() {
                Logger.i(TAG, "发布动态成功");
                DynamicPublishManager.getInstance().onPublishSuccess();
            }

            @Override
            public void onVideoFailed(String videoPath, String coverPath) {
                Logger.i(TAG, "发布动态失败 videoPath:" + videoPath + " coverPath:" + coverPath);
                DynamicPublishManager.getInstance().onPublishFailed();
            }

            @Override
            public void onImageFailed(String content, List<AlbumBean> list) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(PublishImageDynamicEvent event) {
        // Image counterpart: saved with its images as type 1, and only the image failure callback
        // reports failure.
        DynamicPublishManager.getInstance().savePublishing(event.getContent(), event.getImages(), 1);

        DynamicPublisher.getInstance().publishImage(this, event.getImages(), event.getContent(), new DynamicPublisher.PublishCallback() {
            @Override
            public void onSuccess() {
                Logger.i(TAG, "发布动态成功");
                DynamicPublishManager.getInstance().onPublishSuccess();
            }

            @Override
            public void onImageFailed(String content, List<AlbumBean> albumBeans) {
                Logger.i(TAG, "发布动态失败 content:" + content + " albumBeans size:" + albumBeans.size());
                DynamicPublishManager.getInstance().onPublishFailed();
            }

            @Override
            public void onVideoFailed(String videoPath, String coverPath) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(RetryPublishDynamicEvent event) {
        DynamicPublishManager.getInstance().retry(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are passed by hand to every fragment in this activity's manager. The earn money
        // page continues the dialog queue after 500 ms. The install-permission result retries the
        // stored apk with an empty rationale, whatever the result code, then clears the path.
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == REQUEST_CODE_EARN_MONEY) {
            Logger.i("mmmm", "从我要赚钱回来了");
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Logger.i("mmmm", "发送下一个事件1214");
                            EventBus.getDefault().post(new NextEventMessage());
                        }
                    });
        } else if (requestCode == REQUEST_CODE_INSTALL_PERMISSION && pendingInstallPath != null) {
            AndPermission.with(context)
                    .install()
                    .rationale((context1, path, executor) -> {
                    })
                    .onGranted(path -> {
                        UiUtils.showToast(R.string.request_install_permission);
                    })
                    .file(new File(pendingInstallPath))
                    .start();
            pendingInstallPath = null;
        }
    }

    /**
     * The stored value is a string. Boolean.parseBoolean gives true only for "true", ignoring
     * case, and false for null or anything else. When true, the log upload runs 3 s later.
     */
    private void checkUploadLogFlag() {
        String log = SpHelper.getString(UiUtils.getContext(), "need_upload_log_key");
        if (Boolean.parseBoolean(log)) {
            runDelayed(this::uploadLog, 3000L);
        }
    }

    private void uploadLog() {
        Logger.e(TAG, "开始上传日志");
        LogUploader.upload();
    }

    /**
     * Does nothing when logged out. The delayed call from onCreate checks the state only when it
     * runs.
     */
    private void syncConfigFromNetwork() {
        if (!AnalyticsConfig.getInstance().loggedIn) {
            return;
        }
        ChatAppConfigDataHelper.getInstance()
                .startSyncDataFromNetwork(this, null);
    }

    // jumps to the welcome ad target unless a room is about to be entered
    private void showWelcomeAdJump() {
        // A voice room id above 0, a logId above 0, or a missing welcome_ad_need_jump extra skips
        // the jump. The extra is read from getIntent, the intent this instance was created with.
        Long vrId = MFConfig.getInstance().vrId;
        long logId = MFConfig.getInstance().logId;
        boolean needJump = getIntent().getBooleanExtra("welcome_ad_need_jump", false);
        if (vrId != null && vrId > 0L) {
            return;
        } else if (logId > 0L) {
            return;
        } else if (!needJump) {
            return;
        }
        JumpHelper.INSTANCE.jump(AppConfig.getInstance().adPicJumpType, AppConfig.getInstance().adPicJumpAddr, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowHalfWebDialogEvent event) {
        // Only one half web dialog at a time. It is shown in the top activity's fragment manager,
        // and the JS bridge callback is attached after show.
        if (liveHalfWebViewDialog != null && liveHalfWebViewDialog.isShowing()) {
            return;
        }
        liveHalfWebViewDialog = LiveHalfWebViewDialog.newInstance(event.getUrl(), false, event.getExtra());
        if (BaseApp.getTopActivityRef().get() instanceof FragmentActivity) {
            FragmentActivity act = (FragmentActivity) BaseApp.getTopActivityRef().get();
            liveHalfWebViewDialog.show(act.getSupportFragmentManager(), "LiveActivityDialogFragment");
        } else if (BaseApp.getTopActivityRef().get() instanceof AppCompatActivity) {
            AppCompatActivity act = (AppCompatActivity) BaseApp.getTopActivityRef().get();
            liveHalfWebViewDialog.show(act.getSupportFragmentManager(), "LiveActivityDialogFragment");
        }
        liveHalfWebViewDialog.setWebCallback(new DialogCoinCallback(liveHalfWebViewDialog));
    }

    /** Opens the web page at the path. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenUrlEvent event) {
        UrlActivity.start(context, WebConstants.getFullWebMDomain(event.getUrl()));
    }

    /**
     * Opens the recharge page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RechargeEvent webUrlEvent) {
        UrlActivity.startWithOptions(context, WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW, false, urlFlag, true);
        OperationHelper.build().onEvent("NEWS CilckRechargeButtonOfMine");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowWebDialogEvent event) {
        // Unlike the full and half handlers above, this one keeps no reference, so several of
        // these dialogs can be open at once, each with a plain JsBridgeCallback.
        Activity act = (Activity) ChatApp.getTopActivityRef().get();
        if (act == null || !(act instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity fa = (FragmentActivity) act;
        if (event.isFull()) {
            LiveFullWebViewDialog ft = LiveFullWebViewDialog.newInstance(event.getUrl(), -1);
            ft.setWebViewCallback(new JsBridgeCallback());
            ft.show(fa.getSupportFragmentManager(), "webFull");
        } else {
            LiveHalfWebViewDialog ft = LiveHalfWebViewDialog.newInstance(event.getUrl(), event.getHeight(), event.getParams());
            ft.setWebCallback(new JsBridgeCallback());
            ft.show(fa.getSupportFragmentManager(), "webHalf");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_main;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TeenModeStatusEvent status) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LeaveVoiceRoomEvent leaveVoiceRoom) {
        // Ignored when not in a room. The handler reads the room id for the result page before
        // clearing the room manager, so that order must stay. Type 0 runs the cleanup now. Type 1
        // hands it to quitVoiceRoom as its callback. Type 2 quits without a callback and cleans up
        // at once. Other types do nothing.
        if (!VoiceRoomHelper.isInRoom()) {
            return;
        }
        Function0<Unit> enterHandler = () -> {
            if (leaveVoiceRoom.isShowResult()) {
                // open the room result page
                VRResultActivity.startAction(context, VoiceRoomHelper.RoomManager.getInstance().getRoomId());
            }
            VoiceRoomHelper.RoomManager.clear();
            VoiceRoomHelper.RoomManager.setFloatVisible((Activity) BaseApp.getTopActivityRef().get(), false);
            return null;
        };
        switch (leaveVoiceRoom.getType()) {
            case 0:
                enterHandler.invoke();
                break;
            case 1:
                getViewModel().quitVoiceRoom(enterHandler);
                break;
            case 2:
                getViewModel().quitVoiceRoom(null);
                enterHandler.invoke();
                break;
            default:
                break;
        }
    }

    /**
     * Resumes pushing the audio stream.
     *
     * @param event event bus event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VoiceRoomStartAudioEvent event) {
        getViewModel().startPush();
    }

    /**
     * Microphone status changed.
     *
     * @param autoEvent event bus event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VoiceRoomMicStatusChangeEvent autoEvent) {
        getViewModel().changeMic(autoEvent.getStatus());
    }

    public ChatMainViewModel chatMainViewModel;

    /**
     * Created lazily through ViewModelProvider, which returns the same instance for this
     * activity's store, also after a configuration change.
     */
    private ChatMainViewModel getViewModel() {
        if (chatMainViewModel == null) {
            chatMainViewModel = new ViewModelProvider(this).get(ChatMainViewModel.class);
        }
        return chatMainViewModel;
    }

    /**
     * Enters a voice room on request.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VrEnterEvent event) {
        // Refused during a call. In the same room, if the stored entry source has a banner id
        // above 0 and a source id different from the event's, the room is re-entered; then the
        // event's source is stored and the room page opens. In another room, the owner is told to
        // close the current room first. Anyone else goes to the list when isGoList is set, or
        // confirms the switch. Outside any room, the list or the room opens directly.
        if (ChatCallManager.getInstance().isCalling()) {
            UiUtils.showToast("通话中无法进入语音聊天室");
            return;
        }

        String vrId = String.valueOf(event.getVrId());
        if (TextUtils.isEmpty(vrId)) return;

        if (VoiceRoomHelper.isInRoom()) {
            if (vrId.equals(VoiceRoomHelper.RoomManager.getInstance().getRoomId())) {
                // same room
                if (VoiceRoomHelper.RoomManager.getEnterSource() != null && VoiceRoomHelper.RoomManager.getEnterSource().getBannerId() > 0L
                        && !TextUtils.equals(VoiceRoomHelper.RoomManager.getEnterSource().getSourceId(), event.getSource().getSourceId())) {
                    VoiceRoomHelper.RoomManager.reEnter();
                }
                VoiceRoomHelper.RoomManager.setEnterSource(event.getSource());
                ARouter.getInstance().build("/chat/VoiceRoomActivity").navigation();
            } else if (VoiceRoomHelper.RoomManager.isRoomOwner()) {
                UiUtils.showToast("进入新语音聊天室，请先关闭当前创建的聊天室……");
            } else {
                if (event.isGoList()) {
                    openVoiceRoomList();
                    return;
                }
                Activity a = (Activity) ChatApp.getTopActivityRef().get();
                if (a == null) return;
                new AngelDialog.Builder(a)
                        .setMessage("进入新的语音聊天室将自动退出当前所在语音聊天室，确定要进入吗？")
                        .setPositiveText("同意")
                        .setNegativeText("忽略")
                        .setOnPositiveClickListener(view -> {
                            // On confirm, bottom conversation pages are finished during the scan,
                            // and the last VoiceRoomActivity found in the stack is kept. Room
                            // state is cleared and the new room entered, and only then is the old
                            // room page finished.
                            Activity stack2Finish = null;
                            for (Activity item : ChatApp.getActivityStack()) {
                                if (item instanceof VoiceRoomActivity) {
                                    Logger.e("H5跳转语音房", "关闭页面栈老的语音房");
                                    stack2Finish = item;
                                }
                                if (item instanceof RongBottomConversationActivity) {
                                    item.finish();
                                }
                            }
                            VoiceRoomHelper.RoomManager.clear();
                            getViewModel().enterVoiceRoom(this, vrId, false, event.getSource());
                            if (stack2Finish != null) {
                                stack2Finish.finish();
                            }
                        })
                        .create().show();
            }

        } else {
            if (event.isGoList()) {
                openVoiceRoomList();
                return;
            }

            getViewModel().enterVoiceRoom(this, vrId, false, event.getSource());
        }
    }

    private void openVoiceRoomList() {
        VoiceRoomListActivity.Companion.startAction(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EnterVoiceRoomCheckEvent event) {
        getViewModel().enterCheckVoiceRoom(event);
    }

    /**
     * Shows the popup dialog for the given position.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowPopupEvent event) {
        // Posted popups are shown at once with the event's type, outside the dialog queue. Queued
        // ShowPopupEvents are handled by showNextSerialDialog instead.
        List<PopupDataModel> list = PopupDataHelp.INSTANCE.showPopup((List<PopupDataModel>) event.data);
        if (list == null || list.isEmpty()) {
            return;
        }

        Activity a = (Activity) ChatApp.getTopActivityRef().get();
        if (a != null && a instanceof FragmentActivity) {
            new BannerDialogFragment().setData(list, event.type).show(((FragmentActivity) a).getSupportFragmentManager(), "bannerDialog");
        }
    }

    /**
     * Asks the view model whether a room can be created. Success opens the create page with the
     * returned bean. Error 60006 with a JSONObject payload enters the room whose id is in its
     * logId field. Error 60009 shows the error message in a tip dialog. Other codes do nothing.
     */
    private void checkCreateRoom() {
        getViewModel().canCreateRoom((flag, bean, error) -> {
            if (flag) {
                CreateVoiceRoomActivity.actionStart(context, bean);
            } else if (error != null) {
                int errorCode = error.getCode();
                switch (errorCode) {
                    case 60006:
                        if (error.getData() == null) {
                            break;
                        } else if (error.getData() instanceof JSONObject) {
                            try {
                                String roomId = ((JSONObject) error.getData()).getString("logId");
                                if (!TextUtils.isEmpty(roomId)) {
                                    getViewModel().enterVoiceRoom(context, roomId, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 60009:
                        DialogHelper.showTipDialog(context, error.getMessage());
                        break;
                }
            }
            return null;
        });
    }

    /**
     * Creates a voice room.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FamilyCreateVREvent event) {
        checkCreateRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RelationTaskFinishEvent event) {
        getViewModel().finishRelationTask(event.getTaskId());
    }

    /**
     * Runs only while UserInfoConfig records no uploaded token. A token is fetched, uploaded
     * through UserRepository and marked as uploaded only after a successful reply. A failure
     * leaves the flag false, so the next call tries again.
     */
    private void uploadNetEaseTokenIfNeeded() {
        if (!UserInfoConfig.getInstance().hasUploadNetEaseToken()) {
            NetEaseTokenHelper.INSTANCE.getToken()
                    .flatMap(token -> {
                        return UserRepository.getInstance().uploadNetEaseToken(token);
                    })
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new NetworkErrorObserver<Response>() {
                        @Override
                        public void onNext(Response entity) {
                            UserInfoConfig.getInstance().setHasUploadNetEaseToken(true);
                        }
                    });
        }
    }
}
