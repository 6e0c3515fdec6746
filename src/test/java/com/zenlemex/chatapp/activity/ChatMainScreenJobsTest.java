/*
 * Drives the app's main screen under Robolectric against the test server in AppHost.SERVER. Each
 * test logs users in through AppHost, seeds server state, opens ChatMainActivity with
 * AppHost.openMain, then clicks views or posts EventBus events and polls with AppHost.waitFor
 * until the screen or the server shows the expected result. The controller field keeps the last
 * opened screen so closeMain can take it down after every test; tests that open a second screen
 * destroy the first one themselves. Helpers find the visible tab page, the address loaded by the
 * full web dialog, the started update page and the started install intent. The update test changes
 * the server's latest version and restores it in a finally block.
 */
package com.zenlemex.chatapp.activity;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.gj.rong.room.RoomChatActivity;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.basemodule.notice.NoticeClickEvent;
import com.zenlemex.chatapp.event.FamilyDetailJumpEvent;

import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.config.AnalyticsConfig;
import com.lormedex.calridex.event.ShowFullWebDialogEvent;
import com.lormedex.calridex.fragments.LiveFullWebViewDialog;
import com.lormedex.calridex.fragments.MessageFragment;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.dynamic.fragment.HomeDynamicFragment;
import com.zenlemex.chatapp.friends.fragments.FriendsFragmentBase;
import com.zenlemex.chatapp.fragments.BannerDialogFragment;
import com.zenlemex.chatapp.mine.UserFragment;
import com.lormedex.calridex.event.RewardEnvelopeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.util.FileUtils;

/** The main screen as the login opens it: its tabs, badge, start-up queue and the events it handles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMainScreenJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    /**
     * Overwritten by each openMain call, so closeMain only ever tears down the screen opened last.
     */
    private ActivityController<ChatMainActivity> controller;

    /** Opens the main screen by its route, as the login does; waits for the configuration. */
    private ChatMainActivity openMain(Intent extras) {
        controller = AppHost.openMain(extras);
        return controller.get();
    }

    /**
     * Runs after every test; a test that never opened the screen leaves the controller null and
     * nothing is torn down.
     */
    @After
    public void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The tab bar; its children are indexed by the TAB_ constants of ChatMainActivity.
     */
    private static ViewGroup tabs(Activity main) {
        return main.findViewById(R.id.main_tabs);
    }

    /**
     * Returns the first fragment that is added, not hidden and tagged with the MainFragment_
     * prefix, or null while no page is shown yet, so waitFor conditions built on it stay false
     * rather than fail.
     */
    private static Fragment shown(ChatMainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getTag() != null && fragment.getTag().startsWith("MainFragment_")) {
                return fragment;
            }
        }
        return null;
    }

    /** Waits for the main screen's full web dialog to load its page; the page's address. */
    private static String fullWebDialogUrl(ChatMainActivity main) throws Exception {
        // Two waits: first until the fragment tagged LiveFullUrlDialog exists and has created its
        // view, then until containerUrl holds a child; that child is read as a WebView and
        // Robolectric's record of its last loaded URL is returned.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("LiveFullUrlDialog") instanceof LiveFullWebViewDialog
                && ((LiveFullWebViewDialog) main.getSupportFragmentManager().findFragmentByTag("LiveFullUrlDialog")).getView() != null);
        ViewGroup box = main.getSupportFragmentManager().findFragmentByTag("LiveFullUrlDialog").requireView().findViewById(R.id.containerUrl);
        AppHost.waitFor(() -> box.getChildCount() > 0);
        return shadowOf((WebView) box.getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * Checks the four tab titles in child order, that the friends page shows first, and that each
     * tab click shows its page and marks the tab selected.
     */
    @Test
    public void mainScreenOpensWithItsTabsAndSwitchesBetweenThem() throws Exception {
        AppHost.logIn("13900139001");
        ChatMainActivity main = openMain(new Intent());
        ViewGroup bar = tabs(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.tvTabText)).getText().toString());
        }
        // Fixes both the number of tabs and their order.
        assertEquals(List.of("交友", "消息", "动态", "我的"), titles);
        AppHost.waitFor(() -> shown(main) instanceof FriendsFragmentBase);

        // Parallel arrays: pages[i] is the page expected after clicking the tab at order[i]; the
        // last pair returns to the friends tab, so switching back to the start tab is covered as
        // well.
        Class<?>[] pages = {MessageFragment.class, HomeDynamicFragment.class, UserFragment.class, FriendsFragmentBase.class};
        int[] order = {ChatMainActivity.TAB_MESSAGE, ChatMainActivity.TAB_DYNAMIC, ChatMainActivity.TAB_ME, ChatMainActivity.TAB_FRIENDS};
        for (int i = 0; i < pages.length; i++) {
            AppHost.click(bar.getChildAt(order[i]));
            // Copied into a local because the lambda below needs an effectively final value and i
            // changes each round.
            Class<?> page = pages[i];
            AppHost.waitFor(() -> page.isInstance(shown(main)));
            // Both the activity's index and the tab view's selected state must follow the click.
            assertEquals(order[i], main.currentTabIndex);
            assertTrue(bar.getChildAt(order[i]).isSelected());
        }
    }

    @Test
    public void unreadBadgeFollowsTheImCount() throws Exception {
        // Two users log in; the IM wait below uses the second one's uid, the user whose badge is
        // checked and who receives the messages.
        AppHost.logIn("13900139002", "13900139003");
        ChatMainActivity main = openMain(new Intent());
        String me = AppHost.uid("13900139003");
        AppHost.waitFor(() -> me.equals(V2TIMManager.getInstance().getLoginUser()));
        TextView badge = tabs(main).getChildAt(ChatMainActivity.TAB_MESSAGE).findViewById(R.id.pop_number);
        // No unread messages yet, so the message tab's badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // Two texts sent through the IM cloud from the first user; the badge must become visible
        // and read 2, and waiting covers the delivery delay.
        ImCloud.send(AppHost.uid("13900139002"), me, null, V2TIMManager.getMessageManager().createTextMessage("在吗"));
        ImCloud.send(AppHost.uid("13900139002"), me, null, V2TIMManager.getMessageManager().createTextMessage("你好"));
        AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
    }

    /**
     * Checks the start-up order: banner popup, then reward dialog, then the recommendation list,
     * then the fraud warning on the message tab.
     */
    @Test
    public void startUpShowsThePopupsTheRewardTheRecommendationThenTheFraudWarning() throws Exception {
        String mobile = "13900139004";
        AppHost.logIn("13900139014", mobile);
        // Marks the other user as recommended so the recommendation row has someone to show.
        SERVER.friends.profile(AppHost.uid("13900139014")).recommend = true;
        String uid = AppHost.uid(mobile);
        // Reward and popup are both keyed by the logged-in user's uid, so only this user's
        // start-up meets them.
        SERVER.main.rewards.put(uid, List.of(Map.of("name", "金币", "num", 10)));
        SERVER.main.popups.put(uid, List.of(Map.of("popupId", "p1", "frequency", 3, "image", "", "url", "")));
        ChatMainActivity main = openMain(new Intent());

        // the popups come first (nothing else waits yet); the queue holds the rest until they close
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bannerDialog") instanceof BannerDialogFragment);
        Fragment banner = main.getSupportFragmentManager().findFragmentByTag("bannerDialog");
        // The reward event waits in the activity's pending queue while the banner is up, and the
        // recommendation row is still empty at this point.
        AppHost.waitFor(() -> main.pendingEventQueue.stream().anyMatch(o -> o instanceof RewardEnvelopeEvent));
        ViewGroup recommended = main.findViewById(R.id.llRecommendUsers);
        assertEquals(0, recommended.getChildCount());
        // Closing the banner lets the queue move on to the reward.
        AppHost.click(banner.requireView().findViewById(R.id.ivBannerClose));

        // The reward dialog is recognised as the latest showing dialog that has tvDialogMessage;
        // with name and num 10 its message reads the name, a space and x10.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage);
        assertEquals("金币 x10", message.getText().toString());
        // The right button claims the reward; the server's receivedRewards entry proves the claim,
        // and only after it does the recommendation row fill.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).performClick();
        AppHost.waitFor(() -> SERVER.main.receivedRewards.containsKey(uid));
        AppHost.waitFor(() -> recommended.getChildCount() > 0);

        // the recommendation moved the queue on: the message tab's fraud warning shows next
        AppHost.click(tabs(main).getChildAt(ChatMainActivity.TAB_MESSAGE));
        // The fraud warning is the latest showing dialog with a btnMore view.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnMore) != null);
        // Once shown, the flag is recorded, so needShowPreventFraud turns false and the warning is
        // not asked for again.
        assertTrue(AnalyticsConfig.getInstance().preventFraudShown);
        assertFalse(AnalyticsConfig.getInstance().needShowPreventFraud());
    }

    /**
     * On the first start the day sign flag opens the full web dialog at the make-friend page; the
     * second start shows no such dialog and reaches the recommendation row.
     */
    @Test
    public void theDaySignPageShowsAtTheFirstStartOnly() throws Exception {
        AppHost.logIn("13900139018", "13900139017");
        SERVER.friends.profile(AppHost.uid("13900139018")).recommend = true;
        // The day sign is switched on for the logged-in user's account on the server.
        SERVER.account.userByMobile("13900139017").daySign = true;
        ChatMainActivity main = openMain(new Intent());
        assertEquals(WebConstants.getFullWebMDomain(WebConstants.GET_MAKE_FRIEND_URL), fullWebDialogUrl(main));
        // Destroyed here because openMain below overwrites controller and closeMain would then
        // only close the second screen.
        controller.pause().stop().destroy();

        // the next start goes past the day sign to the recommendation, which the page would hold up
        ChatMainActivity again = openMain(new Intent());
        AppHost.waitFor(() -> again.findViewById(R.id.llRecommendUsers) != null && ((ViewGroup) again.findViewById(R.id.llRecommendUsers)).getChildCount() > 0);
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("LiveFullUrlDialog"));
    }

    /**
     * Follows an update from the version check through the download, the install-permission
     * question and the install, then checks that a second update installs without asking and that
     * a forced update cannot be dismissed.
     */
    @Test
    public void aNewerVersionOpensTheUpdatePageWhoseButtonDownloadsTheApkThatTheMainScreenInstalls() throws Exception {
        // newVersion changes the server's latest version for every later test, so the old value is
        // kept and put back in finally.
        Map<String, Object> latest = SERVER.main.latestVersion;
        // The returned bytes are the apk the server serves; they are compared with the downloaded
        // file and with the installed content.
        byte[] apk = SERVER.main.newVersion(2, "1.1.0", "修复消息");
        try {
            AppHost.logIn("13900139015");
            ChatMainActivity main = openMain(new Intent());
            Intent update = updatePage(main);
            // The version check passes responseFP 0, an update that may be put off; the last part
            // of the test sends 1 instead.
            assertEquals(0, update.getIntExtra("responseFP", -1));
            Activity page = AppHost.start(update);
            // The update page's offer dialog, showing the version name and the release notes from
            // newVersion.
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("1.1.0", ((TextView) offer.findViewById(R.id.tvCode)).getText().toString());
            assertEquals("修复消息", ((TextView) offer.findViewById(R.id.message)).getText().toString());

            // Granted before the button is clicked so the download runs without a permission
            // request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            AppHost.click(offer.findViewById(R.id.positive));
            // The update page finishes once its download is done; the apk is saved under the
            // update directory with the version in its name.
            AppHost.waitFor(page::isFinishing);
            File file = new File(FileUtils.getFileDir(main, "update"), "jiaoyouba-1.1.0.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // the device does not let the app install apps yet: the main screen asks for that, which the manifest lets it do
            assertTrue(List.of(main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
            // The main screen's question about installing unknown apps is now the latest dialog.
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.install_unknow_apk), ((TextView) ask.findViewById(R.id.tvDialogMessage)).getText().toString());
            AppHost.click(ask.findViewById(R.id.tvDialogRight));
            // Its right button opens the system's unknown-app-sources settings for the app.
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            // The result is RESULT_CANCELED, yet the install follows, so the main screen goes by
            // whether installs are now allowed, not by the result code.
            shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
            assertInstalls(main, apk);
            // Destroyed by hand for the same reason as in the day sign test.
            controller.pause().stop().destroy();

            // installs allowed: the next update is installed without asking
            ChatMainActivity again = openMain(new Intent());
            Activity next = AppHost.start(updatePage(again));
            Dialog offerAgain = ShadowDialog.getLatestDialog();
            AppHost.click(offerAgain.findViewById(R.id.positive));
            AppHost.waitFor(next::isFinishing);
            // The latest dialog is still the offer, so no install question was shown this time.
            assertEquals(offerAgain, ShadowDialog.getLatestDialog());
            assertInstalls(again, apk);

            // an update that must be installed can be neither put off nor cancelled
            AppHost.start(new Intent(update).putExtra("responseFP", 1));
            Dialog forced = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, forced.findViewById(R.id.negative).getVisibility());
            // Not cancelable, so neither back nor a touch outside dismisses it.
            assertFalse(shadowOf(forced).isCancelable());
        } finally {
            SERVER.main.latestVersion = latest;
        }
    }

    /** Waits for the update page that the main screen's version check starts. */
    private static Intent updatePage(ChatMainActivity main) {
        // getNextStartedActivity removes each intent it returns, so every intent drained is kept
        // in started across polls and other screens started meanwhile are skipped by their class
        // name.
        List<Intent> started = new ArrayList<>();
        AppHost.waitFor(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> AppUpdateActivity.class.getName().equals(i.getComponent().getClassName()));
        });
        return started.stream().filter(i -> AppUpdateActivity.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
    }

    /** The install that the main screen started: the apk as a content URI of AndPermission's provider. */
    private static void assertInstalls(ChatMainActivity main, byte[] apk) throws Exception {
        // The next started activity after the download must be the install.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The apk is handed over as a content URI of this file provider authority.
        assertEquals("com.yidui.jiaoyouba.file.path.share", install.getData().getAuthority());
        // Reading through the content resolver proves the URI resolves to the same bytes the
        // server served.
        try (InputStream in = main.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void aJumpToARoomChatOpensItAndTheLocationIsSent() throws Exception {
        // Permission and device position are set before the screen opens, so the location the main
        // screen sends is this one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevicePosition(new double[]{116.4, 39.9});
        // Jump type 1 with data f100 makes the main screen start the room chat while it opens.
        Intent jump = new Intent().putExtra(ChatMainActivity.EXTRA_JUMP_TYPE, 1).putExtra(ChatMainActivity.EXTRA_JUMP_DATA, "f100");
        AppHost.logIn("13900139005");
        ChatMainActivity main = openMain(jump);

        // Read without waiting: the room chat intent is already started once openMain returns.
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), room.getComponent().getClassName());
        String uid = AppHost.uid("13900139005");
        AppHost.waitFor(() -> SERVER.main.locations.containsKey(uid));
        // Coordinates compared with a tolerance of 0.0001.
        assertArrayEquals(new double[]{116.4, 39.9}, SERVER.main.locations.get(uid), 0.0001);
    }

    @Test
    public void choosingNearbyAsksForTheLocationPermissionAndOnceGrantedThePositionIsSent() throws Exception {
        AMapLocationClient.setDevicePosition(new double[]{121.5, 31.2});
        AppHost.logIn("13900139010");
        ChatMainActivity main = openMain(new Intent());
        // The friends page's own tab strip inside layoutGray; choosing its fourth tab, index 3, is
        // the nearby choice.
        ViewGroup pages = main.findViewById(R.id.layoutGray).findViewById(R.id.tab_layout);
        AppHost.waitFor(() -> pages.getChildCount() == 4);
        // Drains intents started during start-up, so the peek below only sees what the click
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        AppHost.click(pages.getChildAt(3));

        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started screen is a bridge that requests the location permission; the test grants
        // what it asked for and reports the result.
        Activity bridge = AppHost.start(shadowOf(main).getNextStartedActivity());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED for every requested
        // permission.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        String uid = AppHost.uid("13900139010");
        AppHost.waitFor(() -> SERVER.main.locations.containsKey(uid));
        assertArrayEquals(new double[]{121.5, 31.2}, SERVER.main.locations.get(uid), 0.0001);
    }

    @Test
    public void aNoticeOpensTheChatWithItsUserAndAFamilyJumpItsPage() throws Exception {
        AppHost.logIn("13900139016");
        ChatMainActivity main = openMain(new Intent());
        // Drains start-up intents so the next one read comes from the notice.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The test reads the started intent right after posting, with no wait.
        EventBus.getDefault().post(new NoticeClickEvent(new NoticeClickEvent.Notice("u77", "小七", "", "0", -1)));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the notice's user id as target.
        assertEquals("u77", chat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));

        EventBus.getDefault().post(new FamilyDetailJumpEvent("f9"));
        Intent family = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), family.getComponent().getClassName());
        assertEquals("f9", family.getStringExtra(FamilyDetailActivity.FID_KEY));
    }

    @Test
    public void theBackKeySendsTheAppHomeAndKeepsTheMainScreen() throws Exception {
        AppHost.logIn("13900139006");
        ChatMainActivity main = openMain(new Intent());
        // Discards one intent started during opening, so the next one read is the home intent.
        shadowOf(main).getNextStartedActivity();
        // True means the back key was consumed; the app goes to the home screen while the main
        // screen stays.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theAppGoingToTheBackgroundPausesTheTimerAndComingBackResumesIt() throws Exception {
        AppHost.logIn("13900139019");
        openMain(new Intent());
        // The shared timer must be running before the background check means anything.
        AppHost.waitFor(() -> com.gj.basemodule.utils.TimerSystem.getInstance().isRunning());
        // the login screens under the main screen are stopped by now, as Android stops covered screens
        com.gj.basemodule.BaseApp.activityCount = 1;
        // Pausing and stopping the main screen sends the app to the background, which pauses the
        // timer; start and resume bring it back.
        controller.pause().stop();
        assertTrue(com.gj.basemodule.utils.TimerSystem.getInstance().isPaused());
        controller.start().resume();
        assertFalse(com.gj.basemodule.utils.TimerSystem.getInstance().isPaused());
    }

    @Test
    public void aRestoreKeepsTheTabShownWithItsPage() throws Exception {
        AppHost.logIn("13900139007");
        openMain(new Intent());
        // Destroys the activity and builds a new one from saved state, so controller.get() now
        // returns the new instance.
        controller.recreate();
        ChatMainActivity main = controller.get();
        AppHost.waitFor(() -> shown(main) instanceof FriendsFragmentBase && shown(main).getView() != null);
        // Runs all pending main-looper work so a late fragment transaction cannot swap the page
        // after the first check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof FriendsFragmentBase);
        assertEquals(ChatMainActivity.TAB_FRIENDS, main.currentTabIndex);
        assertTrue(tabs(main).getChildAt(ChatMainActivity.TAB_FRIENDS).isSelected());
    }

    @Test
    public void beingKickedOfflineAsksAndTheReloginLogsBackIn() throws Exception {
        AppHost.logIn("13900139008");
        ChatMainActivity main = openMain(new Intent());
        String me = AppHost.uid("13900139008");
        AppHost.waitFor(() -> me.equals(V2TIMManager.getInstance().getLoginUser()));
        // Kicking the logged-in user off the IM cloud makes the main screen show an AlertDialog
        // and mark the user logged out.
        ImCloud.kickOffline(me);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AnalyticsConfig.getInstance().loggedIn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button relogs in; both the app flag and the IM login user must return.
        AppHost.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.waitFor(() -> AnalyticsConfig.getInstance().loggedIn && me.equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void theFullWebDialogEventOpensTheDialogWithItsUrl() throws Exception {
        AppHost.logIn("13900139009");
        ChatMainActivity main = openMain(new Intent());
        // The event carries a path; the dialog loads it joined to the full web domain.
        EventBus.getDefault().post(new ShowFullWebDialogEvent("/dist/task.html"));
        assertEquals(WebConstants.getFullWebMDomain("/dist/task.html"), fullWebDialogUrl(main));
    }
}
