/*
 * Robolectric tests drive the friends area through the screens the app builds. Each test seeds
 * accounts, profiles and relations on SERVER, logs in through AppHost, and then opens a screen.
 * That screen is either a FriendsFragmentBase hosted alone, the main activity, or a list activity
 * started by its companion's startAction. The tests then assert on row text, started intents,
 * AngelDialog messages, toasts and SERVER state. The private helpers at the end force layout
 * before reading RecyclerView holders, because a holder only exists for a bound row. They also
 * pick the ViewPager page that is actually on screen.
 */
package com.zenlemex.chatapp.friends;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.VRFriendInfoBean;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.gj.rong.event.InsertCompleteEvent;
import com.lormedex.calridex.event.RewardEnvelopeEvent;
import com.yidui.jiaoyouba.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.friends.fragments.FriendsFragmentBase;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.RelationListActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.ZhiYouListActivity;
import com.zenlemex.chatapp.event.OnFilterResetEvent;
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyActivity;
import com.zenlemex.chatapp.model.FriendSearchModel;
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent;
import com.zenlemex.chatapp.widgets.item.FriendItemBinder;
import com.zenlemex.chatapp.widgets.item.FriendSearchItemBinder;
import com.zenlemex.login.http.LoginRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.AccountApi;
import stubserver.FriendsApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsJobsTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test method gets its own
     * Process rule.
     */
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void theFriendsTabShowsTheConfiguredPagesOfUsers() throws Exception {
        // The last number given is the account that is logged in: the greeting test waits for the
        // IM user to be the uid of its last number, and the relation test treats the third as
        // "me".
        AppHost.logIn("13600100001", "13600100002", "13600100003");
        AccountApi.User man = SERVER.account.userByMobile("13600100001");
        man.sex = 1;
        FriendsApi.Profile rich = SERVER.friends.profile(man.uid);
        rich.recommend = true;
        rich.hasHouse = "有房";
        rich.annualIncome = "20万";
        FriendsApi.Profile newcomer = SERVER.friends.profile(SERVER.account.userByMobile("13600100002").uid);
        newcomer.height = 165;
        newcomer.emotionalState = "单身";
        newcomer.age = 23;
        SERVER.friends.commonHobbiesAvatars.add("");
        // The tab is built only after AppConfig reports showVideoInList, so it reads that flag
        // already set.
        AppHost.waitFor(() -> AppConfig.getInstance().showVideoInList);

        View tab = hostFriendsTab();
        ViewGroup tabs = tab.findViewById(R.id.tab_layout);
        // The tab strip gets its four tabs only once the configuration event posted by
        // hostFriendsTab arrives. The first tab is the recommend page and the fourth is the nearby
        // page.
        AppHost.waitFor(() -> tabs.getChildCount() == 4);
        assertEquals("推荐", text(tabs.getChildAt(0), R.id.tv_text));
        assertEquals("附近", text(tabs.getChildAt(3), R.id.tv_text));
        AppHost.waitFor(() -> tab.findViewById(R.id.rlLike).getVisibility() == View.VISIBLE);

        RecyclerView recommend = page(tab);
        AppHost.waitFor(() -> recommend.getAdapter().getItemCount() > 0);
        assertEquals("用户0001", row(recommend, 0, R.id.tvNickname));
        // The recommend row joins the seeded hasHouse and annualIncome with " | ", so "有房" and
        // "20万" become "有房 | 20万".
        assertEquals("有房 | 20万", row(recommend, 0, R.id.tvSignature));

        AppHost.click(tabs.getChildAt(1));
        RecyclerView newcomers = page(tab);
        AppHost.waitFor(() -> newcomers.getAdapter().getItemCount() > 1);
        assertEquals("用户0002", row(newcomers, 0, R.id.tvNickname));
        // The newcomers page appends 岁 to the seeded age, so 23 becomes "23岁".
        assertEquals("23岁", row(newcomers, 0, R.id.tvGender));

        // A filter reset moves the pager to index 2. This is away from index 1, which the
        // newcomers click had selected.
        EventBus.getDefault().post(new OnFilterResetEvent());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) tab.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void searchResultsShowTheRemarkAndOpenOnceOnQuickTaps() {
        // No server or login is needed here: the two binders are registered on a bare adapter in a
        // plain FragmentActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        List<FriendSearchModel> opened = new ArrayList<>();
        // The binder takes a Kotlin function, so the lambda returns Unit.INSTANCE and records each
        // model it is asked to open.
        adapter.register(FriendSearchModel.class, new FriendSearchItemBinder(found -> {
            opened.add(found);
            return Unit.INSTANCE;
        }));
        adapter.register(VRFriendInfoBean.class, new FriendItemBinder());
        FriendSearchModel she = new FriendSearchModel();
        she.nickname = "小美";
        she.remark = "同事小美";
        she.age = 23;
        VRFriendInfoBean friend = new VRFriendInfoBean();
        friend.relation = "挚友";
        adapter.setItems(Arrays.asList(she, friend));
        list.setAdapter(adapter);
        host.setContentView(list);

        // The search row shows the remark in place of the nickname. It shows the age as a bare
        // "23", without the 岁 that the newcomers page adds.
        assertEquals("同事小美", row(list, 0, R.id.tvNickName));
        assertEquals("23", row(list, 0, R.id.tvGender));
        assertEquals("挚友", row(list, 1, R.id.tvName));
        View result = list.findViewHolderForAdapterPosition(0).itemView;
        // Two taps in quick succession, yet the list expects the model only once, so the binder
        // drops the second tap.
        AppHost.click(result);
        result.performClick();
        assertEquals(Arrays.asList(she), opened);
    }

    @Test
    public void aTappedUserOfTheRecommendAndTheNewcomersPageOpensTheUsersPage() throws Exception {
        AppHost.logIn("13600600001", "13600600002", "13600600003");
        String recommended = uid("13600600001");
        SERVER.friends.profile(recommended).recommend = true;
        String newcomer = uid("13600600002");
        SERVER.friends.profile(newcomer);
        // The tab here is the one inside the real main activity, not a hosted fragment, so the
        // taps start activities from main.
        ChatMainActivity main = openMain();
        View tab = main.findViewById(R.id.layoutGray);

        RecyclerView recommend = page(tab);
        AppHost.waitFor(() -> recommend.getAdapter().getItemCount() > 0);
        assertEquals(recommended, opened(main, recommend));
        AppHost.click(((ViewGroup) tab.findViewById(R.id.tab_layout)).getChildAt(1));
        RecyclerView newcomers = page(tab);
        AppHost.waitFor(() -> newcomers.getAdapter().getItemCount() > 1);
        assertEquals(newcomer, opened(main, newcomers));
    }

    @Test
    public void theRecommendedUsersAreGreetedFromTheTopAreaOnceTheUserHasAnAvatar() throws Exception {
        AppHost.logIn("13600200001", "13600200002");
        String other = uid("13600200001");
        SERVER.friends.profile(other).recommend = true;
        ChatMainActivity main = openMain();
        // The greeting goes out as an IM message, so the test first waits until the IM login
        // belongs to the logged-in uid.
        AppHost.waitFor(() -> uid("13600200002").equals(V2TIMManager.getInstance().getLoginUser()));
        View greet = main.findViewById(R.id.tvPickup);
        AppHost.waitFor(() -> greet.getVisibility() == View.VISIBLE);
        // The subscriber is registered only after the top area shows, so it records just the
        // events that the taps below cause.
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        List<Object> events = heard.events;

        AppHost.click(greet);
        // Without an avatar, the first tap ends in the dialog and posts nothing.
        assertEquals("请先上传头像", dialogMessage());

        SERVER.account.userByMobile("13600200002").headPic = "http://127.0.0.1/a.jpg";
        AppHost.click(greet);
        AppHost.waitFor(() -> !events.isEmpty());
        // The first recorded event is the RewardEnvelopeEvent, stored as its taskIds, which must
        // equal "greet".
        assertEquals("greet", events.get(0));
        // Advancing the main looper by 50 ms runs the tasks posted there with that delay. After
        // that, the message insert's event must arrive second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        AppHost.waitFor(() -> events.size() > 1);
        assertTrue(events.get(1) instanceof InsertCompleteEvent);
        assertEquals("你好，交个朋友吧", AppHost.chat(other).get(0).getTextElem().getText());

        // the main screen shows the greeting's red envelope; receiving it credits its coins
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AngelDialog && ShadowDialog.getLatestDialog().isShowing() && "完成任务的奖励".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).performClick();
        // Accepting the reward dialog credits the user's gift balance on SERVER with 10.
        AppHost.waitFor(() -> SERVER.gift.balance(uid("13600200002")) == 10);
    }

    @Test
    public void theTopAreaStartsSpeedDatingOnceTheUserHasAnAvatar() throws Exception {
        AppHost.logIn("13600300001");
        View tab = hostFriendsTab();
        // The fragment's context is its host activity, and ShadowActivity records the activities
        // started from it.
        Activity host = (Activity) tab.getContext();

        AppHost.click(tab.findViewById(R.id.tvVideoMatch));
        assertEquals("请先上传头像", dialogMessage());

        SERVER.account.userByMobile("13600300001").headPic = "http://127.0.0.1/b.jpg";
        // With an avatar set, the refusal configured on SERVER surfaces as a dialog with its
        // message. That dialog's right button starts RealVerifyActivity for a result.
        SERVER.friends.refuse(uid("13600300001"), 50213, "请先完成真人认证");
        AppHost.click(tab.findViewById(R.id.tvVideoMatch));
        AppHost.waitFor(() -> "请先完成真人认证".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).performClick();
        assertEquals(RealVerifyActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppHost.click(tab.findViewById(R.id.tvVideoMatch));
        // The match start is asynchronous, so the test peeks until the intent appears and only
        // then takes it.
        AppHost.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        assertEquals(VideoSpeedDatingActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppHost.click(tab.findViewById(R.id.cbAutoPickup));
        AppHost.waitFor(() -> "自动搭讪已开启".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRelationIsUnboundFromTheListAndApplicationsShowTheirState() throws Exception {
        Activity login = AppHost.logIn("13600400001", "13600400002", "13600400003");
        String cp = uid("13600400001");
        String me = uid("13600400003");
        // relate records a CP relation dated "05-20" between me and cp. The list formats it as the
        // date followed by 成为CP.
        SERVER.friends.relate(me, cp, "CP", "05-20");
        SERVER.friends.apply(uid("13600400002"), me, "闺蜜", "06-01");

        RelationListActivity.Companion.startAction(login, RelationListActivity.TYPE_REMOVE_RELATION, me);
        Activity relations = AppHost.startNext(login);
        RecyclerView list = relations.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The row shortens both nicknames and joins them with "&". The break dialog then shows
        // them in full, with me first.
        assertEquals("用户00...&用户00...", row(list, 0, R.id.tvNickname));
        assertEquals("05-20 成为CP", row(list, 0, R.id.tvRelation));
        AppHost.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRight));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) relations).getSupportFragmentManager();
        AppHost.waitFor(() -> fragments.findFragmentByTag("CpBreakDialog") != null
                && "用户0003&用户0001".equals(text(fragments.findFragmentByTag("CpBreakDialog").requireView(), R.id.tvUserNames)));
        AppHost.click(fragments.findFragmentByTag("CpBreakDialog").requireView().findViewById(R.id.tvConfirm));
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, relations.findViewById(R.id.emptyView).getVisibility());
        // Confirming the break removes the "me:cp" entry from SERVER.voiceRoom.relations, and the
        // empty list shows emptyView.
        assertFalse(SERVER.voiceRoom.relations.containsKey(me + ":" + cp));

        RelationListActivity.Companion.startAction(login, RelationListActivity.TYPE_RECEIVED_APPLY, me);
        Activity applications = AppHost.startNext(login);
        RecyclerView received = applications.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> received.getAdapter().getItemCount() == 1);
        // The received application shows its date, the relation it invites to, and the pending
        // status "待同意".
        assertEquals("06-01 邀请成为闺蜜", row(received, 0, R.id.tvRelation));
        assertEquals("待同意", row(received, 0, R.id.tvStatus));
    }

    @Test
    public void aUsersBestiesShowTheirDaysAndOpenTheirPage() throws Exception {
        Activity login = AppHost.logIn("13600500001", "13600500002");
        String bestie = uid("13600500001");
        // befriend with 30 makes the bestie row read "一起30天".
        SERVER.friends.befriend(uid("13600500002"), bestie, "挚友", 30);

        ZhiYouListActivity.Companion.startAction(login, uid("13600500002"));
        Activity besties = AppHost.startNext(login);
        RecyclerView list = besties.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("一起30天", row(list, 0, R.id.tvDays));
        AppHost.click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(bestie, shadowOf(besties).getNextStartedActivity().getStringExtra(OtherInfoActivity.USER_ID));
    }

    private static String uid(String mobile) {
        return SERVER.account.userByMobile(mobile).uid;
    }

    /** The events of a pickup that the app posts: the reward's task ids and the messages put in. */
    public static class Heard {
        /**
         * One list is shared by both subscribers, so the test reads the events in the order they
         * were posted.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(InsertCompleteEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(RewardEnvelopeEvent e) {
            events.add(e.getRewardShowBean().taskIds);
        }
    }

    /** Opens the main screen by its route, as the login does; waits for the configuration. */
    private static ChatMainActivity openMain() throws ClassNotFoundException {
        return AppHost.openMain(new Intent()).get();
    }

    /** Taps the first row of the list; the user whose page it opened. */
    private static String opened(Activity main, RecyclerView list) {
        // The empty loop drains the intents started earlier, so that the one read after the tap is
        // the intent the tap started.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        AppHost.layout(list.getRootView());
        AppHost.click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherInfoActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra(OtherInfoActivity.USER_ID);
    }

    /** The friends tab as the main screen makes it, then the configuration that the main screen loads. */
    private static View hostFriendsTab() {
        BaseMFragmentActivity host = Robolectric.buildActivity(BaseMFragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so layoutGray can be found as soon as the
        // transaction returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FriendsFragmentBase()).commitNow();
        // This mirrors the main screen: once getConfig emits, LoadMFConfigSuccessEvent is posted,
        // which the tab's setup waits on.
        LoginRepository.getInstance().getConfig().subscribe(config -> EventBus.getDefault().post(new LoadMFConfigSuccessEvent()));
        return host.findViewById(R.id.layoutGray);
    }

    /** The list of the page shown. */
    private static RecyclerView page(View tab) {
        androidx.viewpager.widget.ViewPager pager = tab.findViewById(R.id.viewpager);
        // Layout gives the pager's children their left edges. Before that, every page would seem
        // to sit at zero.
        AppHost.layout(tab);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll. For
            // example, at item 1 with width w, scrollX is w and the child laid out at w is chosen.
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child.findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String row(RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the whole
        // window is laid out first.
        AppHost.layout(list.getRootView());
        return text(list.findViewHolderForAdapterPosition(position).itemView, viewId);
    }

    private static String dialogMessage() {
        // Only an AngelDialog carries tvDialogMessage, so the method waits until the latest dialog
        // is one. It then reads the message from the dialog's decor view.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AngelDialog);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDialogMessage);
    }

    private static String text(View view, int id) {
        // A missing id or a view that is not a TextView fails the test with an exception, not with
        // a wrong text.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
