/*
 * Robolectric tests for the other user's profile page, opened through its ARouter route
 * "/chat/OtherInfoActivity" just as the app's callers open it. Each test registers accounts
 * through logInBeside, so the viewer differs from the profiled user unless only one number is
 * given. The tests then seed SERVER.profile, friends or voiceRoom and open the page with open().
 * After taps on the page, its dialogs or the more sheet, they check fields, started intents,
 * toasts and SERVER state. shown() waits until tv_id is filled and drains earlier intents, so that
 * next() returns only what the tested tap started.
 */
package com.zenlemex.chatapp.friends.otheruser;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.tim.TimDelegate;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.login.http.LoginRepository;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.login.activitys.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherUserJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void routeOpensTheUsersPageFromTheServer() throws Exception {
        // The viewer is the first number, and the page is that of the second.
        String uid = logInBeside("13600000001", "13600000002");
        Map<String, Object> page = SERVER.profile.page(uid);
        page.put("signature", "喜欢旅行");
        page.put("birthday", "2000-08-01");
        page.put("city", "杭州");
        page.put("online", 1);
        SERVER.profile.receiveGift(uid, "玫瑰", 9);
        Activity profile = open(uid);

        assertEquals("用户0002", text(profile, R.id.tvTitle));
        assertEquals("杭州", text(profile, R.id.tvCityDistance));
        // The birthday 2000-08-01 is rendered as the constellation 狮子座.
        assertEquals("狮子座", text(profile, R.id.tv_constellation));
        assertTrue(profile.findViewById(R.id.tv_online).isShown());
        // The id is wrapped in full-width brackets and a full-width colon, exactly as asserted.
        assertEquals("（ID：" + uid + "）", text(profile, R.id.tv_id));
        assertEquals("喜欢旅行", text(profile, R.id.tv_sign_type));
        // Without the configuration that enables voice rooms, the pager has one page. The
        // relation-wall test loads that configuration and sees two.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) profile.findViewById(R.id.viewpager)).getAdapter().getCount());
        AppHost.waitFor(() -> profile.findViewById(R.id.group_gifts).getVisibility() == View.VISIBLE);
        // The nine roses sent through receiveGift make one gift row and reveal the gifts group.
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.recycler_gifts)).getAdapter().getItemCount());
    }

    @Test
    public void followAndUnfollow() throws Exception {
        String uid = logInBeside("13600000011", "13600000012");
        Activity profile = open(uid);
        String me = SERVER.account.userByMobile("13600000011").uid;

        AppHost.click(profile.findViewById(R.id.group_follow1));
        AppHost.waitFor(() -> "已关注".equals(text(profile, R.id.tv_follow1)));
        // Each tap on the follow group flips both the label and the follow record on SERVER.
        assertTrue(SERVER.profile.follows(me, uid));
        AppHost.click(profile.findViewById(R.id.group_follow1));
        AppHost.waitFor(() -> "关注".equals(text(profile, R.id.tv_follow1)));
        assertFalse(SERVER.profile.follows(me, uid));
    }

    @Test
    public void chatOpensTheConversationAndUnpaidViewersTheMembershipPage() throws Exception {
        String uid = logInBeside("13600000021", "13600000022");
        SERVER.profile.page(uid).put("headPic", SERVER.baseUrl + "/upload/none.jpg");
        Activity profile = open(uid);

        AppHost.click(profile.findViewById(R.id.group_chat1));
        Intent chat = next(profile);
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(uid, chat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
        assertEquals("用户0022", chat.getStringExtra(RongConversationActivity.EXTRA_NICKNAME));

        // Once the viewer needs a membership, the same chat tap opens UrlActivity instead. Its
        // extras carry the pay page path, and the assertion message prints the data and extras
        // when it fails.
        SERVER.profile.requireMembership(SERVER.account.userByMobile("13600000021").uid);
        AppHost.click(profile.findViewById(R.id.group_chat1));
        Intent pay = next(profile);
        assertEquals(UrlActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getDataString() + pay.getExtras(), String.valueOf(pay.getExtras()).contains("/dist/pay/social.html"));
    }

    @Test
    public void callButtonStartsTheChosenCall() throws Exception {
        String uid = logInBeside("13600000031", "13600000032");
        Activity profile = open(uid);

        AppHost.click(profile.findViewById(R.id.ivCall));
        // The call icon opens a chooser dialog. Its voice option starts the call locally, and
        // SERVER then records it under the callee's uid with the viewer as caller.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvVoiceCall));
        assertTrue(ChatCallManager.getInstance().isCalling());
        String me = SERVER.account.userByMobile("13600000031").uid;
        AppHost.waitFor(() -> SERVER.call.calls.containsKey(uid) && me.equals(SERVER.call.calls.get(uid).caller));
        assertFalse(AnalyticsConfig.getInstance().shouldShowCallTip());
    }

    @Test
    public void pickupSendsTheServersGreetingToTheUser() throws Exception {
        String uid = logInBeside("13600000081", "13600000082");
        // The viewer's avatar is set first, because without one the friends test shows that a
        // pickup ends in the avatar dialog.
        SERVER.account.userByMobile("13600000081").headPic = "http://127.0.0.1/a.jpg";
        Activity profile = open(uid);
        ChatApp.initAfterLogin(profile);
        // The IM login is started only after the configuration has loaded, and the tap waits for
        // it, since the greeting is sent as an IM message.
        LoginRepository.getInstance().getConfig().subscribe(config -> TimDelegate.loginIM(null));
        AppHost.waitFor(() -> V2TIMManager.getInstance().getLoginUser() != null);

        AppHost.click(profile.findViewById(R.id.vPickup));
        AppHost.waitFor(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> sent = new ArrayList<>();
        AppHost.chat(uid).forEach(m -> sent.add(m.getTextElem().getText()));
        // Exactly one message, the greeting text, reaches the chat with the profiled user.
        assertEquals("[你好，交个朋友吧]", sent.toString());
    }

    @Test
    public void reportAndBlockFromTheMoreSheetAndABlockedUserCannotBeChattedWith() throws Exception {
        String uid = logInBeside("13600000041", "13600000042");
        SERVER.profile.page(uid).put("headPic", SERVER.baseUrl + "/upload/none.jpg");
        Activity profile = open(uid);
        String me = SERVER.account.userByMobile("13600000041").uid;

        chooseInMore(profile, "举报");
        AppHost.waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // A report is stored on SERVER as "viewer:target".
        assertEquals(me + ":" + uid, SERVER.profile.reports().get(0));

        chooseInMore(profile, "拉黑");
        AppHost.waitFor(() -> profile.findViewById(R.id.vUserStatusParent).getVisibility() == View.VISIBLE);
        assertEquals("该账号已拉黑", text(profile, R.id.vUserStatus));
        assertTrue(SERVER.profile.blacklisted(me, uid));

        AppHost.click(profile.findViewById(R.id.group_chat1));
        // While the target is blocked, the chat tap only shows a toast, and no activity is
        // started.
        AppHost.waitFor(() -> "你已将对方拉黑，请先取消拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(profile).getNextStartedActivity());
        chooseInMore(profile, "取消拉黑");
        AppHost.waitFor(() -> profile.findViewById(R.id.vUserStatusParent).getVisibility() == View.GONE);
        assertFalse(SERVER.profile.blacklisted(me, uid));
    }

    @Test
    public void aVisitorSeesThePageButIsSentToLoginForTheActions() throws Exception {
        String uid = logInBeside("13600000052");
        // Only one number is given, so the page is the viewer's own, yet with the logged-in flag
        // cleared the follow tap goes to LoginActivity and the label stays unchanged.
        AnalyticsConfig.getInstance().setLoggedIn(false);
        Activity profile = open(uid);

        AppHost.click(profile.findViewById(R.id.group_follow1));
        assertEquals(LoginActivity.class.getName(), next(profile).getComponent().getClassName());
        assertEquals("关注", text(profile, R.id.tv_follow1));
    }

    @Test
    public void onesOwnPageOffersEditingInsteadOfTheActions() throws Exception {
        String uid = logInBeside("13600000061");
        Activity profile = open(uid);

        // On one's own page, the bottom action bar and the more icon are hidden, and tv_bottom
        // leads to EditUserInfoActivity instead.
        assertEquals(View.GONE, profile.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.iv_more).getVisibility());
        AppHost.click(profile.findViewById(R.id.tv_bottom));
        assertEquals(EditUserInfoActivity.class.getName(), next(profile).getComponent().getClassName());
    }

    @Test
    public void aFreeAngelPlaceTellsTheIntimacyItNeedsAndLeadsToTheChat() throws Exception {
        String uid = logInBeside("13600000071", "13600000072");
        Map<String, Object> angel = new java.util.HashMap<>();
        angel.put("uid", "0");
        angel.put("minIntimacy", 100);
        angel.put("myIntimacy", 20);
        // The angel entry is placed in the page's extra data. Its minIntimacy of 100 is the number
        // the requirement dialog quotes.
        SERVER.profile.extra(uid).put("angel", angel);
        Activity profile = open(uid);
        AppHost.waitFor(() -> profile.findViewById(R.id.groupAngel).getVisibility() == View.VISIBLE);
        assertEquals("守护天使", text(profile, R.id.tvAngelName));

        AppHost.click(profile.findViewById(R.id.ivAngelBorder));
        assertEquals("亲密度达到100即可成为TA的守护天使", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRequire)).getText().toString());
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertEquals(uid, next(profile).getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
    }

    @Test
    public void theRelationWallShowsTheUsersCpAndBestiesAndABestieLeadsToTheirPage() throws Exception {
        // With four numbers, the login order becomes 82, 83, 84, 81. The viewer is 81, and the
        // page shown is that of 84; 82 is its CP and 83 its bestie.
        String uid = logInBeside("13600000081", "13600000082", "13600000083", "13600000084");
        String cp = SERVER.account.userByMobile("13600000082").uid;
        String bestie = SERVER.account.userByMobile("13600000083").uid;
        SERVER.voiceRoom.makeCp(uid, cp, 10);
        SERVER.friends.befriend(uid, bestie, "闺蜜", 3);
        // The main screen loads the configuration that lets the voice rooms' relation wall show.
        LoginRepository.getInstance().getConfig().subscribe();
        AppHost.waitFor(() -> com.zenlemex.login.model.MFConfig.getInstance().enableVocalRoom);
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation();
        // The activity is built through an ActivityController here so the same controller can save
        // its state later in the test.
        ActivityController<OtherInfoActivity> page = Robolectric.buildActivity(OtherInfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        OtherInfoActivity profile = (OtherInfoActivity) shown(page.get());
        ((androidx.viewpager.widget.ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppHost.waitFor(() -> profile.findViewById(R.id.tvNameRight) != null && "用户0082".equals(text(profile, R.id.tvNameRight)));
        assertEquals("一起1天", text(profile, R.id.tvDays));
        RecyclerView besties = profile.findViewById(R.id.rvList);
        AppHost.waitFor(() -> besties.getChildCount() == 1);

        AppHost.click(besties.getChildAt(0));
        // The bestie's page is started from the row tap. With the voice-room configuration loaded,
        // it has two pages.
        Activity bestiePage = shown(AppHost.start(next(profile)));
        assertEquals("用户0083", text(bestiePage, R.id.tvTitle));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) bestiePage.findViewById(R.id.viewpager)).getAdapter().getCount());

        // the CP space, rebuilt by the system with the page from its saved state, shows the same couple
        AppHost.click(profile.findViewById(R.id.ivCPSpace));
        AppHost.waitFor(() -> cpSpace(profile.getSupportFragmentManager()) != null);
        Bundle saved = new Bundle();
        // The state is saved from the controller and restored into a new activity with the same
        // intent, so the CP space fragment must rebuild itself from the saved bundle.
        page.saveInstanceState(saved);
        OtherInfoActivity restored = Robolectric.buildActivity(OtherInfoActivity.class, profile.getIntent()).setup(saved).get();
        AppHost.waitFor(() -> cpSpace(restored.getSupportFragmentManager()) != null
                && "一起1天\n10亲密值".equals(((TextView) cpSpace(restored.getSupportFragmentManager()).requireView().findViewById(R.id.tvIntimacy)).getText().toString()));
    }

    /** The CP space dialog shown somewhere among the fragments of the manager. */
    private static Fragment cpSpace(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            // The dialog can sit in a child fragment manager, so the search recurses into each
            // fragment. It accepts only a dialog with a view, so that requireView does not throw.
            Fragment found = "CpSpaceDialog".equals(fragment.getTag()) && fragment.getView() != null ? fragment : cpSpace(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs in with the first number after registering the others; returns the last one's uid. */
    private static String logInBeside(String... mobiles) throws ClassNotFoundException {
        String[] order = new String[mobiles.length];
        for (int i = 0; i < mobiles.length; i++) {
            // The list is rotated by one, so the first number is logged in last. For example, "a",
            // "b", "c" becomes "b", "c", "a". A single number is left unchanged, so the viewer and
            // the returned uid are the same account.
            order[i] = mobiles[(i + 1) % mobiles.length];
        }
        AppHost.logIn(order);
        return SERVER.account.userByMobile(mobiles[mobiles.length - 1]).uid;
    }

    /** Follows the route as the app's callers (a chat, the lists) do; the server answers at once. */
    private static Activity open(String uid) throws ClassNotFoundException {
        // ARouter's start is only recorded by Robolectric on the application. The recorded intent
        // is then taken and built into an activity by AppHost.start.
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation();
        return shown(AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /** The page once it shows its user. */
    private static Activity shown(Activity profile) {
        // A filled tv_id means the page has received its user from the server.
        AppHost.waitFor(() -> profile.findViewById(R.id.tv_id) != null && !text(profile, R.id.tv_id).isEmpty());
        while (shadowOf(profile).getNextStartedActivity() != null) {
            // what the login screens started before
        }
        return profile;
    }

    private static Intent next(Activity activity) {
        // The start can come after the tap returns, so the method peeks until an intent is
        // recorded and then takes it.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void chooseInMore(Activity profile, String item) {
        AppHost.click(profile.findViewById(R.id.iv_more));
        // The more sheet's entries are found by their text in the latest dialog's view tree.
        AppHost.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    private static TextView find(View view, String text) {
        // The search is depth-first and returns the first TextView whose text matches exactly, or
        // null if none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
