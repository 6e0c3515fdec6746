/*
 * Drives the voice room screen at xxhdpi against SERVER's voice room API, treating the last mobile
 * passed to AppHost.logIn as the user on screen. Each test opens or seeds a room on SERVER and
 * calls enter, which logs IM in, enters through VoiceRoomRepository, stores the room in
 * VoiceRoomHelper and opens the screen by its ARouter route. The test then acts on views or
 * changes the room on SERVER, and waits with waitUntil, which moves the main looper's clock
 * forward, or with AppHost.waitFor. Shared static helpers read text by id, open the user list
 * dialog, find gift cells and click a view by its text.
 */
package com.zenlemex.chatapp.voiceroom;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.lormedex.social.gift.LiveGiftInternalFragment;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.repository.VoiceRoomRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.VoiceRoomApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class VoiceRoomInsideJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void enteringShowsTheSeatsTopUsersWelcomeLineAndTheEntryBar() throws Exception {
        Activity login = AppHost.logIn("13900000701", "13900000702");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000701"), "夜谈", "0");
        SERVER.voiceRoom.mounts.put(AppHost.uid("13900000702"), SERVER.baseUrl + "/mount/car.svga");
        Activity screen = enter(login, room);

        RecyclerView messages = screen.findViewById(R.id.rvMessage);
        // The first message is the entry line; the list is laid out after it arrives so that its
        // child exists.
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        AppHost.layout(messages);
        assertEquals("用户0702  进入了房间", text(messages.getChildAt(0), R.id.tvName));
        // A room of type 0 is expected to show eight seats in rvSeat.
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.rvSeat)).getAdapter().getItemCount());
        assertEquals("用户0701", text(screen, R.id.tvHostName));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvTopUsers)).getAdapter().getItemCount());
        assertEquals("2人在线", text(screen, R.id.tvOnline));
        View entryBar = screen.findViewById(R.id.userEnterRoot);
        // The mount entry bar fills in after the screen opens, so its text is waited for before
        // its visibility is checked.
        waitUntil(() -> "用户0702 驾着座驾进入了房间".equals(text(entryBar, R.id.tvContent)));
        assertEquals(View.VISIBLE, entryBar.getVisibility());
    }

    @Test
    public void applyingForASeatWaitsBlocksOtherSeatsCanBeCancelledAndTheSeatsFollowTheApproval() throws Exception {
        Activity login = AppHost.logIn("13900000703", "13900000704");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000703"), "排麦", "0");
        room.enterMicMode = 1;
        String me = AppHost.uid("13900000704");
        Activity screen = enter(login, room);
        RecyclerView seats = screen.findViewById(R.id.rvSeat);
        AppHost.layout(seats);

        // A tap on child index 2 applies for seat 3, as room.applies shows below.
        AppHost.click(seats.getChildAt(2));
        waitUntil(() -> "取消申请".equals(text(screen, R.id.tvMic)));
        assertEquals(Integer.valueOf(3), room.applies.get(me));
        AppHost.click(seats.getChildAt(4));
        // The sleep and the always-true wait give any request from the second tap time to reach
        // SERVER before applies is checked, which must still hold only seat 3.
        Thread.sleep(300);
        AppHost.waitFor(() -> true);
        assertEquals(Map.of(me, 3), room.applies);

        // While applying, tvMic reads as cancel; tapping it removes the application on SERVER and
        // shows a toast.
        AppHost.click(screen.findViewById(R.id.tvMic));
        waitUntil(() -> "上麦".equals(text(screen, R.id.tvMic)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(room.applies.isEmpty());

        AppHost.click(seats.getChildAt(2));
        waitUntil(() -> room.applies.containsKey(me));
        // Approval is done on SERVER; the screen learns of it and the mic label changes.
        SERVER.voiceRoom.approve(room, me, true);
        waitUntil(() -> "下麦".equals(text(screen, R.id.tvMic)));
        // Laid out again, because the seat rows changed when the user took the seat.
        AppHost.layout(seats);
        assertEquals("用户0704", text(seats.getChildAt(2), R.id.tvName));
        AppHost.click(screen.findViewById(R.id.tvMicSwitch));
        waitUntil(() -> "开麦".equals(text(screen, R.id.tvMicSwitch)));
        // Index 3 of micStatus is the same seat 3 that the user applied for.
        assertEquals(1, room.micStatus[3]);
    }

    @Test
    public void ownerAnswersApplicationsSwitchesTheModeMutesAndBlackListsFromTheUserLists() throws Exception {
        Activity login = AppHost.logIn("13900000705", "13900000706");
        String owner = AppHost.uid("13900000706");
        String guest = AppHost.uid("13900000705");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(owner, "管理", "0");
        room.enterMicMode = 1;
        SERVER.voiceRoom.join(room, guest);
        room.applies.put(guest, 2);
        Activity screen = enter(login, room);

        // Two users are online, the owner and the guest, so the list dialog is opened once both
        // rows are there.
        View lists = openLists(screen, 2);
        AppHost.click(lists.findViewById(R.id.tvTabApply));
        RecyclerView users = lists.findViewById(R.id.rvUsers);
        waitUntil(() -> users.getAdapter().getItemCount() == 1);
        assertEquals("人工审核", text(lists, R.id.tvMode));
        AppHost.layout(users);
        // tvRight1 on the application row approves it; the guest then appears in seat child 1 and
        // the row leaves the list.
        AppHost.click(users.getChildAt(0).findViewById(R.id.tvRight1));
        RecyclerView seats = screen.findViewById(R.id.rvSeat);
        // The seats are laid out inside the condition so each check reads freshly bound rows.
        waitUntil(() -> { AppHost.layout(seats); return "用户0705".equals(text(seats.getChildAt(1), R.id.tvName)); });
        waitUntil(() -> users.getAdapter().getItemCount() == 0);

        AppHost.click(lists.findViewById(R.id.tvMode));
        // The label may be set back by a user list answer that was on its way before the switch.
        waitUntil(() -> "上麦申请已变更为自动通过".equals(ShadowToast.getTextOfLatestToast()));
        // Switching the mode sets enterMicMode to 0 on SERVER.
        assertEquals(0, room.enterMicMode);

        AppHost.click(lists.findViewById(R.id.tvTabOnline));
        waitUntil(() -> users.getAdapter().getItemCount() == 2);
        AppHost.layout(users);
        // The online list's order is not fixed: row 0 is used if its nickname is the guest's, and
        // row 1 otherwise.
        View guestRow = users.getChildAt(0).findViewById(R.id.tvNickname) != null
                && text(users.getChildAt(0), R.id.tvNickname).equals("用户0705") ? users.getChildAt(0) : users.getChildAt(1);
        AppHost.click(guestRow.findViewById(R.id.ivMenu));
        // The row menu opens as a dialog, and its option is found by its text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言");
        waitUntil(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(room.banned.contains(guest));
        AppHost.click(guestRow.findViewById(R.id.ivMenu));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入黑名单");
        waitUntil(() -> "加入黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(room.black.contains(guest));
        // Blacklisting takes the guest off seat child 1, which goes back to the empty seat label.
        waitUntil(() -> { AppHost.layout(seats); return "点击上麦".equals(text(seats.getChildAt(1), R.id.tvName)); });
    }

    @Test
    public void roomMessagesInteractionsAndTheFloatingScreenShowAndAMutedUserIsRefused() throws Exception {
        Activity login = AppHost.logIn("13900000707", "13900000708");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000707"), "闲聊", "0");
        Activity screen = enter(login, room);
        RecyclerView messages = screen.findViewById(R.id.rvMessage);
        // One message, the entry line, is there before anything is sent.
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);

        ((EditText) screen.findViewById(R.id.etInput)).setText("大家好");
        AppHost.click(screen.findViewById(R.id.tvSend));
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        AppHost.layout(messages);
        assertEquals("大家好", text(messages.getChildAt(1), R.id.tvMsg));
        // After sending, the input box is cleared.
        assertEquals("", text(screen, R.id.etInput));

        AppHost.click(screen.findViewById(R.id.tvInteract));
        RecyclerView interacts = screen.findViewById(R.id.rvInteract);
        AppHost.layout(interacts);
        // The first interaction adds a message with a gift icon and hides the interaction panel.
        AppHost.click(interacts.getChildAt(0));
        waitUntil(() -> messages.getAdapter().getItemCount() == 3);
        AppHost.layout(messages);
        assertEquals(View.VISIBLE, messages.getChildAt(2).findViewById(R.id.ivGift).getVisibility());
        assertEquals(View.GONE, interacts.getVisibility());

        Map<String, Object> floating = new HashMap<>();
        floating.put("floating", Map.of("type", 1, "content", "<b>小红</b>和<b>小明</b>成为CP"));
        SERVER.voiceRoom.broadcast(room, "relationEffect", floating);
        View carousel = screen.findViewById(R.id.floatingScreen);
        waitUntil(() -> carousel.getVisibility() == View.VISIBLE);
        // The content is sent as HTML, and the shown text has the <b> tags removed.
        assertEquals("小红和小明成为CP", text(carousel, R.id.tvContent));

        AppHost.click(screen.findViewById(R.id.tvMessage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rootView).getVisibility());

        // Only SERVER knows of the mute, so the app learns of it when it tries to send, and the
        // message count stays at 3.
        room.banned.add(AppHost.uid("13900000708"));
        ((EditText) screen.findViewById(R.id.etInput)).setText("还在吗");
        AppHost.click(screen.findViewById(R.id.tvSend));
        waitUntil(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, messages.getAdapter().getItemCount());

        Map<String, Object> out = new HashMap<>();
        out.put("content", Map.of("uid", AppHost.uid("13900000708"), "nickname", "用户0708", "text", "被移出房间"));
        // The broadcast names this user's uid, so this screen is the one that must close.
        SERVER.voiceRoom.broadcast(room, "addBlack", out);
        waitUntil(screen::isFinishing);
        assertEquals("你已被移出房间", ShadowToast.getTextOfLatestToast());
        assertFalse(VoiceRoomHelper.isInRoom());
    }

    @Test
    public void ownCardOpensTheCpSpaceWithItsTasksAndDiary() throws Exception {
        Activity login = AppHost.logIn("13900000709", "13900000710");
        String me = AppHost.uid("13900000710");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000709"), "CP", "0");
        SERVER.voiceRoom.makeCp(me, AppHost.uid("13900000709"), 1500);
        SERVER.voiceRoom.cps.get(me).diary.add("第一次一起上麦");
        Activity screen = enter(login, room);
        // The room is not in application mode, so tvMic seats the user at once, in seat child 0.
        AppHost.click(screen.findViewById(R.id.tvMic));
        RecyclerView seats = screen.findViewById(R.id.rvSeat);
        waitUntil(() -> { AppHost.layout(seats); return "用户0710".equals(text(seats.getChildAt(0), R.id.tvName)); });

        AppHost.click(seats.getChildAt(0));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        waitUntil(() -> fragments.findFragmentByTag("VRSelfInfoDialog") != null);
        View card = fragments.findFragmentByTag("VRSelfInfoDialog").requireView();
        assertEquals("用户0710", text(card, R.id.tvName));
        assertEquals("进入CP空间", text(card, R.id.tvCp));
        AppHost.click(card.findViewById(R.id.tvCp));
        // The CP space is a dialog inside the card's child fragment manager, not the activity's.
        androidx.fragment.app.FragmentManager inCard = fragments.findFragmentByTag("VRSelfInfoDialog").getChildFragmentManager();
        // Also waits for the intimacy text, because the dialog's view exists before its data
        // arrives.
        waitUntil(() -> inCard.findFragmentByTag("CpSpaceDialog") != null && text(inCard.findFragmentByTag("CpSpaceDialog").requireView(), R.id.tvIntimacy).length() > 0);
        View space = inCard.findFragmentByTag("CpSpaceDialog").requireView();
        assertEquals("一起1天\n1500亲密值", text(space, R.id.tvIntimacy));
        // The tips expect 500 more intimacy to be needed from the 1500 seeded.
        assertEquals("还差500亲密值 可晋升为", text(space, R.id.tvTips));
        AppHost.click(space.findViewById(R.id.tvCpTask));
        waitUntil(() -> space.findViewById(R.id.rvTask) != null && ((RecyclerView) space.findViewById(R.id.rvTask)).getAdapter().getItemCount() == 2);
        AppHost.click(space.findViewById(R.id.tvCpDiary));
        // The diary list is expected to hold the one entry seeded on SERVER.
        waitUntil(() -> space.findViewById(R.id.rvList) != null && ((RecyclerView) space.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void cpRoomSeatsTakeTheUserAndOpenThePlaymateNote() throws Exception {
        Activity login = AppHost.logIn("13900000711", "13900000712", "13900000713");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000711"), "心动", "1");
        Activity screen = enter(login, room);
        // Joined and seated after the screen is open, so seat2 must update from the room's
        // messages.
        SERVER.voiceRoom.join(room, AppHost.uid("13900000712"));
        SERVER.voiceRoom.seat(room, AppHost.uid("13900000712"), 2);
        View seat2 = screen.findViewById(R.id.seat2);
        waitUntil(() -> "用户0712".equals(text(seat2, R.id.tvName)));
        assertEquals("用户0711", text(screen.findViewById(R.id.seatHost), R.id.tvName));

        View seat1 = screen.findViewById(R.id.seat1);
        AppHost.click(seat1.findViewById(R.id.ivAvatar));
        // Tapping seat1's avatar seats user 0713, the user on screen.
        waitUntil(() -> "用户0713".equals(text(seat1, R.id.tvName)));

        AppHost.click(seat2.findViewById(R.id.ivCp));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        waitUntil(() -> fragments.findFragmentByTag("VRCpNoteDialog") != null);
        View note = fragments.findFragmentByTag("VRCpNoteDialog").requireView();
        assertEquals("加玩伴", text(note, R.id.tvTitle));
        AppHost.click(note.findViewById(R.id.tvConfirm));
        // The note's confirm starts a web page whose extra_url ends with the CP rule path.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("extra_url").endsWith("/dist/vocalRoom/cpRule.html"));
    }

    @Test
    public void invitationsGoToEachChosenUsersChatAndNeedAChoice() throws Exception {
        Activity login = AppHost.logIn("13900000714", "13900000715");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000715"), "邀请", "0");
        // IM is logged in first, because the invitation is sent as a chat message.
        AppHost.imLogin(login);
        VRInvitedVM viewModel = new VRInvitedVM();
        viewModel.setRoomId(room.roomId);
        viewModel.inviteUser();
        assertEquals("请先选择邀请人后再发送", ShadowToast.getTextOfLatestToast());

        viewModel.getIds().add(AppHost.uid("13900000714"));
        viewModel.inviteUser();
        waitUntil(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(viewModel.getIds().isEmpty());
        // The first message in 0714's chat carries the invitation mark as its custom element's
        // extension.
        assertEquals("GJ:Sess:InviteVR", new String(AppHost.chat(AppHost.uid("13900000714")).get(0).getCustomElem().getExtension()));
    }

    @Test
    public void anApplicationAnsweredElsewhereLeavesTheList() throws Exception {
        Activity login = AppHost.logIn("13900000716", "13900000717");
        String owner = AppHost.uid("13900000717");
        String guest = AppHost.uid("13900000716");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(owner, "审核", "0");
        room.enterMicMode = 1;
        SERVER.voiceRoom.join(room, guest);
        room.applies.put(guest, 1);
        Activity screen = enter(login, room);
        View lists = openLists(screen, 2);
        AppHost.click(lists.findViewById(R.id.tvTabApply));
        RecyclerView users = lists.findViewById(R.id.rvUsers);
        waitUntil(() -> users.getAdapter().getItemCount() == 1);
        // Cleared after the row is shown, so the screen still lists an application that SERVER no
        // longer has.
        room.applies.clear();
        AppHost.layout(users);
        AppHost.click(users.getChildAt(0).findViewById(R.id.tvRight2));
        waitUntil(() -> users.getAdapter().getItemCount() == 0);
        assertEquals("该申请已处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSeatGiftPanelSendsAGiftToAChosenSeatUserFromTheBalance() throws Exception {
        Activity login = AppHost.logIn("13900000731", "13900000732");
        String owner = AppHost.uid("13900000732");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(owner, "礼物", "0");
        SERVER.voiceRoom.join(room, AppHost.uid("13900000731"));
        SERVER.voiceRoom.seat(room, AppHost.uid("13900000731"), 2);
        SERVER.gift.addCoins(owner, 30);
        Activity screen = enter(login, room);
        AppHost.click(screen.findViewById(R.id.tvGift));
        AppHost.waitFor(() -> "余额：30".equals(text(screen, R.id.tvBalanceVoice)));
        RecyclerView seats = screen.findViewById(R.id.rvSeatList);
        AppHost.layout(seats);
        // Child 0 of the panel's seat list is the only other seated user, 0731.
        AppHost.click(seats.getChildAt(0));
        AppHost.click(giftCell(screen, 1));
        AppHost.click(screen.findViewById(R.id.tv_send));
        AppHost.waitFor(() -> "余额：20".equals(text(screen, R.id.tvBalanceVoice)));
        assertEquals(20, SERVER.gift.balance(owner));
        RecyclerView messages = screen.findViewById(R.id.rvMessage);
        // Lays out the message list on each check and reads its last child, which must carry the
        // gift's name.
        AppHost.waitFor(() -> { AppHost.layout(messages); View last = messages.getChildAt(messages.getChildCount() - 1);
            return last != null && text(last, R.id.tvMsg).contains("爱心"); });
    }

    @Test
    public void aGiftReceivedInTheRoomPlaysItsEffectAndBanner() throws Exception {
        Activity login = AppHost.logIn("13900000733", "13900000734");
        String owner = AppHost.uid("13900000733");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(owner, "收礼", "0");
        Activity screen = enter(login, room);
        AppHost.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rvMessage)).getAdapter().getItemCount() == 1);
        SERVER.voiceRoom.broadcast(room, "sendGift", new HashMap<>(Map.of("fromUser", Map.of("uid", owner, "nickname", "用户0733"),
                "toUsers", List.of(Map.of("uid", AppHost.uid("13900000734"), "nickname", "用户0734", "giftNum", 1)),
                "gift", Map.of("id", "3", "name", "跑车", "price", "520", "androidEffect", SERVER.baseUrl + "/gift/car.svga"))));
        View play = screen.findViewById(R.id.flGiftPlay);
        View effect = play.findViewById(R.id.effectView);
        AppHost.waitFor(() -> effect.getVisibility() == View.VISIBLE);
        assertEquals("送出跑车", text(((ViewGroup) play.findViewById(R.id.vBarrage)).getChildAt(0), R.id.tvGiftName));
        // Each check advances the main looper 200 ms so the effect can play through to its end.
        AppHost.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return effect.getVisibility() == View.GONE; });
    }

    /** The gift at index on the seat gift panel's first page. */
    static View giftCell(Activity screen, int index) {
        // Waits for the panel's tab adapter, then for the first tab's fragment to have a laid-out
        // inner pager with pages; the gift is the view holder at adapter position index on that
        // pager's first page.
        ViewPager tabs = screen.findViewById(R.id.view_pager);
        AppHost.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);
        LiveGiftInternalFragment page = (LiveGiftInternalFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        AppHost.waitFor(() -> { AppHost.layout(tabs); return page.getView() != null
                && ((ViewPager) page.requireView().findViewById(R.id.view_pager)).getChildCount() > 0; });
        AppHost.layout(tabs);
        ViewPager pages = page.requireView().findViewById(R.id.view_pager);
        // Laid out just before, so the holder at index is bound; an unbound position gives null
        // here.
        return ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
    }

    /** Enters the room as the list does, then opens the room screen by its route, with IM logged in. */
    static Activity enter(Activity login, VoiceRoomApi.Room room) throws Exception {
        // IM is logged in before entering, so the room screen can join the room's chat.
        AppHost.imLogin(login);
        // Drains the starts recorded on the login activity, so that startNext below returns the
        // room screen.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // what the login screens started
        }
        AtomicReference<com.zenlemex.chatapp.voiceroom.bean.VRInfo> info = new AtomicReference<>();
        // Enters on SERVER as the room list would and keeps the room info it returns.
        VoiceRoomRepository.INSTANCE.enterVR(room.roomId).subscribe(new NetworkErrorObserver<com.zenlemex.chatapp.voiceroom.bean.VRInfo>() {
            @Override
            public void onNext(com.zenlemex.chatapp.voiceroom.bean.VRInfo t) {
                info.set(t);
            }
        });
        AppHost.waitFor(() -> info.get() != null);
        // The room is stored before the route opens the screen, so the screen reads this room.
        VoiceRoomHelper.setCurrentRoom(info.get());
        ARouter.getInstance().build("/chat/VoiceRoomActivity").navigation(login);
        return AppHost.startNext(login);
    }

    /** Runs the main thread, its clock going on, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 15 s wall-clock limit. Each pass moves the main looper's clock on 100 ms and sleeps 20
        // ms, so background work can finish; a condition that turns true on the third pass has
        // seen 300 ms of looper time.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails the test here; conditions may lay
        // out views, and that runs again too.
        assertEquals(true, condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        // Fails with an exception if the id is absent or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
    /** Opens the user lists from the online count, once the online list has its users. */
    static View openLists(Activity screen, int online) throws InterruptedException {
        // Tapping the online count opens the user list dialog, which is found by its tag.
        AppHost.click(screen.findViewById(R.id.tvOnline));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        waitUntil(() -> fragments.findFragmentByTag("VRUserListDialog") != null);
        View lists = fragments.findFragmentByTag("VRUserListDialog").requireView();
        // Returns only once the online list holds exactly online rows.
        waitUntil(() -> ((RecyclerView) lists.findViewById(R.id.rvUsers)).getAdapter().getItemCount() == online);
        return lists;
    }

    /** Taps the view in the tree that shows the text. */
    static void clickText(View root, String text) {
        // Depth-first: each TextView whose text matches is clicked, and a match's own children are
        // not searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
