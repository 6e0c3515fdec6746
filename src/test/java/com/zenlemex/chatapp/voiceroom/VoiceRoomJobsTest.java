/*
 * Robolectric tests drive the voice-room screens end to end against the stub server reached
 * through SERVER. Each test logs in one or more numbers, seeds rooms, coins, seats or scores
 * straight into SERVER.voiceRoom and SERVER.gift, then clicks through the list, create, room and
 * result screens. It checks both the views and the stub server's room state. openList drains the
 * intents the login left pending before routing to the list, and enter and tapRoom tap the list's
 * top row and hand back what that tap started. Tests that show several users on one device keep
 * one VoiceRoomActivity controller per user, switching the logged-in number and stopping the
 * covered screen with cover before another one resumes.
 */
package com.zenlemex.chatapp.voiceroom;

import static com.gj.rong.room.RoomChatJobsTest.fill;
import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.rong.room.message.VocalRoomMessage;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.RequestMethod;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.BaseRepository;
import com.zenlemex.chatapp.voiceroom.bean.VRListBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.VoiceRoomApi;
import tv.zenlemex.core.network.request.BaseRequest;

/**
 * Native graphics mode lets image() compress real bitmap pixels into the PNG files fed to the
 * album and crop flow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class VoiceRoomJobsTest {
    /**
     * JUnit applies a rule only from a public field, so each test runs inside this AppHost
     * process.
     */
    @Rule
    public final AppHost.Process process = new AppHost.Process();
    /**
     * Set only by openMain; tests that never call it leave it null, and closeMain then does
     * nothing.
     */
    private ActivityController<ChatMainActivity> main;

    @Test
    public void listShowsEmptyThenPagesOfRoomsAndATapEntersTheRoom() throws Exception {
        Activity login = AppHost.logIn("13900000001");
        // Closing every room first lets the test wait for the empty view before any rooms exist.
        SERVER.voiceRoom.closeAll();
        Activity list = openList(login);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals("语音聊天室", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());

        // Seeds twelve rooms whose ids run 9001 to 90012; even i gets type "0" and odd i gets type
        // "1".
        for (int i = 1; i <= 12; i++) {
            SERVER.voiceRoom.open("900" + i, "房间" + i, i % 2 == 0 ? "0" : "1");
        }
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh(0);
        // The first page holds 10 rows, so 12 seeded rooms leave 2 for the next page.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, list.findViewById(R.id.tvEmpty).getVisibility());
        AppHost.layout(rv);
        // Room 12, the last one opened, is on top, so the list is expected newest first.
        assertEquals("房间12", ((TextView) rv.getChildAt(0).findViewById(R.id.tvRoomTitle)).getText().toString());
        assertEquals("1人在线", ((TextView) rv.getChildAt(0).findViewById(R.id.tvRoomNum)).getText().toString());

        // Scrolling far past the end triggers the next page's load, which brings the count from 10
        // to 12.
        rv.scrollBy(0, 100000);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        AppHost.layout(rv);
        // Position 11 must be scrolled to and laid out, or findViewHolderForAdapterPosition below
        // has no holder and returns null.
        rv.scrollToPosition(11);
        AppHost.layout(rv);
        View last = rv.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("房间1", ((TextView) last.findViewById(R.id.tvRoomTitle)).getText().toString());

        // The row's bean id looks up the stub room, so the test can flip its open flag behind the
        // app's back.
        VoiceRoomApi.Room room = SERVER.voiceRoom.room(((VRListBean) items(rv).get(11)).id);
        // With the room closed on the server, the tap must end in the closed-room toast and no
        // joined room.
        room.open = false;
        AppHost.click(last);
        AppHost.waitFor(() -> "语音聊天室已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(VoiceRoomHelper.isInRoom());
        // Reopened, the same tap now enters; the second wait is for the join rather than a toast.
        room.open = true;
        AppHost.click(last);
        AppHost.waitFor(VoiceRoomHelper::isInRoom);
        assertTrue(AppHost.start(shadowOf(list).getNextStartedActivity()) instanceof VoiceRoomActivity);
        assertEquals(room.roomId, VoiceRoomHelper.getCurrentRoom().getRoomId());
        // Entering must register this user's uid in the server's online set, not only change local
        // state.
        assertTrue(room.online.contains(SERVER.account.userByMobile("13900000001").uid));
    }

    @Test
    public void createdRoomNeedsANameTakesTheAlbumCoverShowsInTheListAndIsEntered() throws Exception {
        Activity list = openList(AppHost.logIn("13900000002"));
        AppHost.click(list.findViewById(R.id.tvCreate));
        // The create screen may start after an asynchronous check, so the test waits for the
        // intent instead of reading it at once.
        AppHost.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity create = AppHost.start(shadowOf(list).getNextStartedActivity());

        // An empty name is refused with a toast before anything is sent, so the toast can be read
        // right after the click.
        AppHost.click(create.findViewById(R.id.btnCreate));
        assertEquals("请填写房间名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edtNickname)).setText("晚安");
        // The counter follows the typed text: the two-character name gives 2 of 20.
        assertEquals("房间名称(2/20)", ((TextView) create.findViewById(R.id.tvRoomName)).getText().toString());
        AppHost.click(create.findViewById(R.id.ivCover));
        assertEquals(AlbumActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        // The album's static result callback receives a 400 by 400 pick; startNext then starts the
        // crop screen, and returnResult hands the crop back.
        AlbumActivity.sResult.onAction(albumPick(400));
        Activity crop = AppHost.startNext(create);
        AppHost.returnResult(create, crop);
        ((CheckBox) create.findViewById(R.id.cbAgree)).setChecked(true);
        AppHost.click(create.findViewById(R.id.btnCreate));
        // Creation is done when the create screen finishes, after which the review toast is
        // expected.
        AppHost.waitFor(create::isFinishing);
        assertEquals("资料审核中，请耐心等待，通过后展示", ShadowToast.getTextOfLatestToast());

        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh(0);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() > 0 && "晚安".equals(((VRListBean) items(rv).get(0)).title));
        VoiceRoomApi.Room room = SERVER.voiceRoom.room(((VRListBean) items(rv).get(0)).id);
        assertEquals(SERVER.account.userByMobile("13900000002").uid, room.ownerUid);
        // A created room is expected to have type "0" and a cover uploaded under the cover path.
        assertEquals("0", room.type);
        assertTrue(room.cover.contains("/upload/vr_cover_"));
        AppHost.layout(rv);
        AppHost.click(rv.getChildAt(0));
        AppHost.waitFor(() -> VoiceRoomHelper.isInRoom());
        assertEquals(room.roomId, VoiceRoomHelper.getCurrentRoom().getRoomId());

        // Owning a running room, the user's create tap yields a toast and not the create screen.
        AppHost.click(list.findViewById(R.id.tvCreate));
        AppHost.waitFor(() -> "你已有正在进行的语音聊天室".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerPicksTheRoomsBackgroundFromTheAlbum() throws Exception {
        Activity login = AppHost.logIn("13900000003");
        // The room is the user's own, which is what makes the background control available.
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000003"), "背景房", "0");
        Activity screen = enter(openList(login), room);
        ImageView bg = screen.findViewById(R.id.ivRoomBg);
        // Before any pick the background image view has no drawable.
        assertNull(bg.getDrawable());

        AppHost.click(screen.findViewById(R.id.tvBg));
        assertEquals(AlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        AlbumActivity.sResult.onAction(albumPick(400));
        // The crop screen started after the album pick returns its result to the room screen,
        // which then uploads the background.
        AppHost.returnResult(screen, AppHost.startNext(screen));
        AppHost.waitFor(() -> bg.getDrawable() != null);
        // The stored background path carries the room id after the upload prefix.
        assertTrue(room.bg.contains("/upload/vr_bg_" + room.roomId));
    }

    @Test
    public void ownersQuitClosesTheRoomShowsItsFiguresAndANewRoomCanBeCreated() throws Exception {
        AppHost.logIn("13900000007", "13900000008");
        String guest = AppHost.uid("13900000007");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000008"), "散场", "0");
        // The guest joins, 12000 coins on mic plus 345 off mic give the expected total of 12345,
        // shown with a thousands separator; one giver and two people online give the 1 and 2
        // counts.
        SERVER.voiceRoom.join(room, guest);
        room.onMicCoins = 12000;
        room.offMicCoins = 345;
        room.givers.add(guest);
        Activity main = openMain();
        Activity list = openList(main);
        // The owner's quit on the room screen is what should close the room.
        AppHost.click(enter(list, room).findViewById(R.id.tvQuit));

        AppHost.waitFor(() -> !VoiceRoomHelper.isInRoom());
        assertFalse(room.open);
        // The result screen is started from the main screen, so started() searches main's intents
        // and passes over the others.
        Activity result = AppHost.start(started(main, VRResultActivity.class));
        TextView total = result.findViewById(R.id.tvTotal);
        AppHost.waitFor(() -> total.getText().length() > 0);
        assertEquals("12,345金币", total.getText().toString());
        assertEquals("345金币", text(result, R.id.tvOffMicCoins));
        assertEquals("1人", text(result, R.id.tvGiftUsers));
        assertEquals("2人", text(result, R.id.tvTotalViewers));
        // The test runs in no real time, so the duration reads 0 minutes.
        assertEquals("0分钟", text(result, R.id.tvLiveDuration));
        assertEquals("用户0008", text(result, R.id.tvNickname));

        // Once the room is closed, the create tap opens the create screen again instead of the
        // already-has-a-room toast.
        AppHost.click(list.findViewById(R.id.tvCreate));
        AppHost.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(CreateVoiceRoomActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestCannotChangeTheBackgroundAndQuitsLeavingTheRoomOpen() throws Exception {
        AppHost.logIn("13900000009");
        String me = AppHost.uid("13900000009");
        // The owner uid is not this user's, so the user enters as a guest.
        VoiceRoomApi.Room room = SERVER.voiceRoom.open("9200", "留下", "0");
        Activity main = openMain();
        Activity screen = enter(openList(main), room);
        // A guest sees no background control.
        assertEquals(View.GONE, screen.findViewById(R.id.tvBg).getVisibility());
        assertTrue(room.online.contains(me));

        AppHost.click(screen.findViewById(R.id.tvQuit));
        // A guest's quit removes only the guest from the online set and leaves the room open.
        AppHost.waitFor(() -> !room.online.contains(me));
        assertTrue(screen.isFinishing());
        assertFalse(VoiceRoomHelper.isInRoom());
        assertTrue(room.open);
        // Only the owner's quit leads to a result screen, so none may have been started from main.
        assertNull(started(main, VRResultActivity.class));
    }

    @Test
    public void ownersNoticeShowsInTheRoomAsANoticeLine() throws Exception {
        // enterOwnRoom returns once the welcome line is in, so the notice becomes the second
        // message, at position 1.
        Activity screen = enterOwnRoom("13900003301", "公告");
        RecyclerView messages = screen.findViewById(R.id.rvMessage);
        AppHost.click(screen.findViewById(R.id.tvNotice));
        // The notice editor is a framework AlertDialog whose custom view is the EditText itself.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("今晚八点开唱");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 2);
        AppHost.layout(messages);
        // The notice row prefixes the text with a label and a line break.
        assertEquals("房间公告：\n今晚八点开唱", VoiceRoomInsideJobsTest.text(messages.getChildAt(1), R.id.tvMsg));
    }

    @Test
    public void cleanScreenEmptiesTheRoomsMessages() throws Exception {
        Activity screen = enterOwnRoom("13900003302", "清屏");
        RecyclerView messages = screen.findViewById(R.id.rvMessage);
        AppHost.click(screen.findViewById(R.id.tvCleanScreen));
        // Cleaning removes every message, the welcome line included, so the count reaches 0 rather
        // than 1.
        AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 0);
    }

    @Test
    public void whileTheScoreModeIsOnAGuestsGiftRaisesTheSeatsScoresASeatsScoreGoesWithItsUserAndAGuestHasNoRoomControls() throws Exception {
        // Four numbers share the device: 3303 owns the room, 3306 takes seat 1 through the UI,
        // 3307 is seated on the server, and 3304 gives.
        Activity login = AppHost.logIn("13900003303", "13900003306", "13900003307", "13900003304");
        String guest = AppHost.uid("13900003304");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900003303"), "活跃", "0");
        // Score mode 1 is the switched-on state, as the owner's switch in the next test stores.
        room.scoreMode = 1;
        // 30 coins pay exactly for three gifts of 10, one each to the host and the two seats.
        SERVER.gift.addCoins(guest, 30);
        ActivityController<VoiceRoomActivity> left = roomScreen(login, "13900003306", room, null);
        // The first child of the seat grid is seat 1, as the wait on room.seats[1] shows; index 0
        // of seats and scores is the host.
        AppHost.click(((RecyclerView) left.get().findViewById(R.id.rvSeat)).getChildAt(0));
        AppHost.waitFor(() -> AppHost.uid("13900003306").equals(room.seats[1]));
        SERVER.voiceRoom.join(room, AppHost.uid("13900003307"));
        SERVER.voiceRoom.seat(room, AppHost.uid("13900003307"), 2);
        ActivityController<VoiceRoomActivity> giver = roomScreen(login, "13900003304", room, left);
        Activity screen = giver.get();
        // A guest gets neither notice nor clean-screen controls, and the score dialog hides mode
        // and clear.
        assertEquals(View.GONE, screen.findViewById(R.id.tvNotice).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvCleanScreen).getVisibility());
        TextView score = screen.findViewById(R.id.tvActive);
        AppHost.waitFor(() -> "0".equals(score.getText().toString()));
        AppHost.click(score);
        View dialog = scoreDialog(screen);
        assertEquals(View.GONE, dialog.findViewById(R.id.tvMode).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvClear).getVisibility());

        // 爱心 (10) to the host and both seats
        AppHost.click(screen.findViewById(R.id.tvGift));
        RecyclerView seats = screen.findViewById(R.id.rvSeatList);
        // The gift panel's target list holds the host and the two seated users, three rows in all.
        AppHost.waitFor(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == 3);
        AppHost.layout(seats);
        for (int i = 0; i < 3; i++) {
            AppHost.click(seats.getChildAt(i));
        }
        AppHost.click(VoiceRoomInsideJobsTest.giftCell(screen, 1));
        AppHost.click(screen.findViewById(R.id.tv_send));
        AppHost.waitFor(() -> "10".equals(score.getText().toString()));
        // A gift sent to three targets adds 10 to each of the three scores on the server.
        assertEquals(List.of(10L, 10L, 10L), List.of(room.scores[0], room.scores[1], room.scores[2]));

        // seat 1's user goes down and the giving guest takes seat 1: 0 there on both screens, 10 still on seat 2
        AppHost.logIn(login, "13900003306");
        // Switching user takes both the app login and the IM login before that user's screen is
        // restarted.
        AppHost.imLogin(login);
        // Only one room screen runs at a time: the other is covered before the next restarts.
        cover(giver);
        AppHost.click(left.restart().resume().get().findViewById(R.id.tvMic));
        // 3306 tapping the mic button leaves seat 1, which empties on the server.
        AppHost.waitFor(() -> room.seats[1] == null);
        AppHost.logIn(login, "13900003304");
        AppHost.imLogin(login);
        cover(left);
        RecyclerView giverSeats = giver.restart().resume().get().findViewById(R.id.rvSeat);
        AppHost.layout(giverSeats);
        AppHost.click(giverSeats.getChildAt(0));
        // The giver now takes seat 1, whose score must start at 0 while seat 2 keeps its 10.
        AppHost.waitFor(() -> guest.equals(room.seats[1]));
        assertSeatOneTakenAfreshAndSeatTwoKept(giver.get());
        cover(giver);
        // Both users' screens must show the same seat scores, so the check runs on each in turn.
        assertSeatOneTakenAfreshAndSeatTwoKept(left.restart().resume().get());
    }

    /** Seat 1 shows its new user (用户3304) with 0, seat 2 its user's 10. */
    private static void assertSeatOneTakenAfreshAndSeatTwoKept(Activity screen) {
        RecyclerView seats = screen.findViewById(R.id.rvSeat);
        // Layout runs inside the wait because the seat rows rebind asynchronously, and a row read
        // without it could be stale.
        AppHost.waitFor(() -> { AppHost.layout(seats); return "用户3304".equals(VoiceRoomInsideJobsTest.text(seats.getChildAt(0), R.id.tvName)); });
        assertEquals("0", VoiceRoomInsideJobsTest.text(seats.getChildAt(0), R.id.tvActive));
        assertEquals("10", VoiceRoomInsideJobsTest.text(seats.getChildAt(1), R.id.tvActive));
    }

    @Test
    public void theOwnerSwitchesTheScoreModeOnAndClearsTheScoresInTheScoreDialog() throws Exception {
        Activity login = AppHost.logIn("13900003305");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900003305"), "清零", "0");
        // A preset host score of 10 lets the clear step show a change to 0.
        room.scores[0] = 10;
        AppHost.imLogin(login);
        Activity screen = enter(openList(login), room);
        TextView score = screen.findViewById(R.id.tvActive);
        AppHost.waitFor(() -> "10".equals(score.getText().toString()));
        AppHost.click(score);
        View dialog = scoreDialog(screen);
        TextView mode = dialog.findViewById(R.id.tvMode);
        // The room starts with the mode off, since only a score of 1 means on.
        AppHost.waitFor(() -> "活跃值：已关闭".equals(mode.getText().toString()));

        AppHost.click(mode);
        AppHost.waitFor(() -> "活跃值：已开启".equals(mode.getText().toString()));
        // The switch is stored on the server, not only shown in the dialog.
        assertEquals(1, room.scoreMode);
        AppHost.click(dialog.findViewById(R.id.tvClear));
        AppHost.waitFor(() -> "0".equals(score.getText().toString()));
        // Clearing zeroes the server's host score as well as the label.
        assertEquals(0, room.scores[0]);
    }

    /** A new room of the user's, entered from the list, once the user's welcome line shows. */
    private static Activity enterOwnRoom(String mobile, String title) throws Exception {
        // The room is opened on the server for this user's uid before the list is shown, so it
        // tops the list.
        Activity login = AppHost.logIn(mobile);
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid(mobile), title, "0");
        AppHost.imLogin(login);
        Activity screen = enter(openList(login), room);
        // One message, the welcome line, marks the room as fully entered.
        AppHost.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rvMessage)).getAdapter().getItemCount() == 1);
        return screen;
    }

    /** The view of the activity score dialog that a tap on a score opened over the seats. */
    private static View scoreDialog(Activity screen) {
        // The score dialog lives as a child fragment of the fragment in the seat container, not in
        // the activity's own fragment manager.
        androidx.fragment.app.Fragment seats = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.flSeat);
        // The dialog fragment is added asynchronously, so the wait precedes reading its view.
        AppHost.waitFor(() -> !seats.getChildFragmentManager().getFragments().isEmpty());
        return seats.getChildFragmentManager().getFragments().get(0).requireView();
    }

    @Test
    public void aGuestsSpeechFromASeatIsReportedByTheMainScreen() throws Exception {
        AppHost.logIn("13900000010");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open("9300", "开麦", "0");
        Activity screen = enter(openList(openMain()), room);
        AppHost.click(screen.findViewById(R.id.tvMic));
        // Tapping the mic as a guest must make the server's pushing set hold the user's uid.
        AppHost.waitFor(() -> SERVER.voiceRoom.pushing.contains(AppHost.uid("13900000010")));
    }

    @Test
    public void baseRepositoryFormsSendTheirRequestsAndUnwrapTheAnswers() throws Exception {
        AppHost.logIn("13900000006");
        SERVER.voiceRoom.closeAll();
        SERVER.voiceRoom.open("9100", "CP房", "1");
        // Relation r1 links two uids so the view model has something to unbind.
        SERVER.voiceRoom.relations.put("r1", new String[]{"9100", "9101"});
        BaseRequest cpScene = new BaseRequest();
        cpScene.url = com.gj.basemodule.api.ApiEndpoints.buildServerUrl("/vocalRoom/list") + "?page=0&scene=1";
        // The answer comes from the request the supplier returns, whose scene=1 query brings back
        // the type-"1" room; the path argument is a placeholder.
        List<VRListBean> rooms = await(new BaseRepository().networkPagerRespToObservable("/ignored", RequestMethod.GET, VRListBean.class, () -> cpScene));
        assertEquals("CP房", rooms.get(0).title);

        VoiceRoomListViewModel viewModel = new VoiceRoomListViewModel();
        AtomicReference<Boolean> unbound = new AtomicReference<>();
        // The callback's return value is null; it only records whether the unbind succeeded.
        viewModel.unbindRelation("r1", ok -> { unbound.set(ok); return null; });
        AppHost.waitFor(() -> unbound.get() != null);
        assertTrue(unbound.get());
        assertNull(SERVER.voiceRoom.relations.get("r1"));
        // Resetting to null makes the next wait see the second answer instead of the first.
        unbound.set(null);
        viewModel.unbindRelation("r1", ok -> { unbound.set(ok); return null; });
        AppHost.waitFor(() -> unbound.get() != null);
        // Unbinding a removed relation fails and shows the server's message as a toast.
        assertFalse(unbound.get());
        assertEquals("关系不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnersRedPackagesShowToEveryoneInTheRoomAndEachGuestGetsTheShareShown() throws Exception {
        Activity login = AppHost.logIn("13900000011", "13900000012", "13900000010");
        String owner = AppHost.uid("13900000010");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(owner, "红包房", "0");
        // The owner's balance is topped up to exactly 150 coins, whatever it was.
        SERVER.gift.addCoins(owner, 150 - SERVER.gift.balance(owner));
        // each guest came into the room on this device before the owner
        ActivityController<VoiceRoomActivity> first = roomScreen(login, "13900000011", room, null);
        ActivityController<VoiceRoomActivity> second = roomScreen(login, "13900000012", room, first);
        // Each controller covers the one before, so only the owner's screen is resumed here.
        ActivityController<VoiceRoomActivity> owners = roomScreen(login, "13900000010", room, second);
        Activity screen = owners.get();

        AppHost.click(screen.findViewById(R.id.tvRedPackage));
        Dialog lucky = ShadowDialog.getLatestDialog();
        assertEquals("至少20金币", ((EditText) lucky.findViewById(R.id.edtCoin)).getHint().toString());
        // A lucky package of 100 coins split in 2, then a plain one of 20 each for 2 (40), leaves
        // 150 - 100 - 40 = 10.
        fill(lucky, "100", "2");
        AppHost.waitFor(() -> !lucky.isShowing());
        AppHost.click(screen.findViewById(R.id.tvRedPackage));
        Dialog plain = ShadowDialog.getLatestDialog();
        // tvCommon switches the dialog to the plain kind, so its amount counts per package.
        AppHost.click(plain.findViewById(R.id.tvCommon));
        fill(plain, "20", "2");
        AppHost.waitFor(() -> !plain.isShowing());
        assertEquals(10, SERVER.gift.balance(owner));
        AppHost.click(screen.findViewById(R.id.tvRedPackage));
        Dialog over = ShadowDialog.getLatestDialog();
        // A third plain package of 20 exceeds the 10 left, so it yields the top-up dialog and
        // leaves the balance at 10.
        fill(over, "20", "1");
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        assertEquals("余额不足，请先充值", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)));
        assertEquals(10, SERVER.gift.balance(owner));

        AppHost.logIn(login, "13900000011");
        AppHost.imLogin(login);
        cover(owners);
        RecyclerView rows1 = first.restart().resume().get().findViewById(R.id.rvMessage);
        // The lucky share is random, so it is read from the line and reused for the checks that
        // follow.
        long share = open("0011", rows1, 0);
        assertEquals(20, open("0011", rows1, 1));
        // The balance equals both shares, which assumes the guest started at 0.
        assertEquals(share + 20, SERVER.gift.balance(AppHost.uid("13900000011")));
        AppHost.logIn(login, "13900000012");
        AppHost.imLogin(login);
        cover(first);
        RecyclerView rows2 = second.restart().resume().get().findViewById(R.id.rvMessage);
        // The second guest gets whatever the lucky package had left: 100 minus the first share.
        assertEquals(100 - share, open("0012", rows2, 0));
        assertEquals(20, open("0012", rows2, 1));
        assertEquals(100 - share + 20, SERVER.gift.balance(AppHost.uid("13900000012")));
        for (RecyclerView rows : List.of(rows1, rows2, screen.<RecyclerView>findViewById(R.id.rvMessage))) {
            AppHost.layout(rows);
            assertEquals("拼手气红包", text(row(rows, "sendRedPackage", 0).findViewById(R.id.tvSubtitle)));
            assertEquals("普通红包", text(row(rows, "sendRedPackage", 1).findViewById(R.id.tvSubtitle)));
            // The fourth open line is the second guest's plain package of 20.
            assertTrue(text(row(rows, "openRedPackage", 3).findViewById(R.id.tvName)).endsWith("红包中的20金币!"));
            // Both plain shares are 20, so that package's best-luck line names 20 coins.
            assertTrue(text(row(rows, "bestRedPackage", 1).findViewById(R.id.tvName)).contains("以20金币获得该红包最佳手气"));
        }
    }

    /**
     * Logs in with the number on this device and enters the room from the list; the room screen
     * before it, covered, stops as Android stops it.
     */
    private static ActivityController<VoiceRoomActivity> roomScreen(Activity login, String mobile, VoiceRoomApi.Room room,
            ActivityController<VoiceRoomActivity> before) throws Exception {
        // The IM login follows the app login before the list tap.
        AppHost.logIn(login, mobile);
        AppHost.imLogin(login);
        Intent intent = tapRoom(openList(login), room);
        if (before != null) {
            // The previous screen is covered before the new one is set up, so two room screens are
            // never resumed together.
            cover(before);
        }
        return Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup();
    }

    /** Stops a covered screen as Android does: its window stops too, laying nothing out until the screen restarts. */
    private static void cover(ActivityController<VoiceRoomActivity> screen) {
        // Pause comes before stop, the lifecycle order a controller expects.
        screen.pause().stop();
        // Marking the window stopped keeps the covered screen from laying out while another user's
        // screen runs.
        android.view.WindowManagerGlobal.getInstance().setStoppedState(screen.get().getActivityToken(), true);
    }

    /** Taps the room's nth red package; the coins of the line that says what the user (by the end of the number) got. */
    private static long open(String user, RecyclerView rows, int nth) {
        // The count of open lines before the tap marks where the new line will land.
        int lines = items(rows, "openRedPackage").size();
        AppHost.layout(rows);
        AppHost.click(row(rows, "sendRedPackage", nth).findViewById(R.id.rpLayout));
        // the row shows opened once the answer is in
        AppHost.waitFor(() -> items(rows, "openRedPackage").size() > lines && items(rows, "sendRedPackage").get(nth).redPackage.hasClicked);
        AppHost.layout(rows);
        java.util.regex.Matcher got = java.util.regex.Pattern.compile("用户" + user + "抢到了用户0010红包中的(\\d+)金币!")
                .matcher(text(row(rows, "openRedPackage", lines).findViewById(R.id.tvName)));
        assertTrue(got.matches());
        return Long.parseLong(got.group(1));
    }

    /** The room's messages of the action, in order. */
    private static List<VocalRoomMessage> items(RecyclerView rows, String action) {
        // Each adapter item is cast to VocalRoomMessage, so a list holding other item types would
        // throw here.
        List<VocalRoomMessage> found = new ArrayList<>();
        for (Object item : items(rows)) {
            if (action.equals(((VocalRoomMessage) item).action)) {
                found.add((VocalRoomMessage) item);
            }
        }
        return found;
    }

    /** The row of the nth message of the action. */
    private static View row(RecyclerView rows, String action, int nth) {
        // indexOf maps the message back to its adapter position; the row must be laid out or the
        // holder is null.
        return rows.findViewHolderForAdapterPosition(items(rows).indexOf(items(rows, action).get(nth))).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the main screen by its route, as the login does, once its configuration is in. */
    private Activity openMain() {
        // The controller is kept in the field so closeMain can destroy it after the test.
        main = AppHost.openMain(new Intent());
        return main.get();
    }

    @After
    public void closeMain() {
        if (main != null) {
            // Destroying the main screen after each test keeps its state from reaching the next
            // one.
            main.pause().stop().destroy();
        }
    }

    /** Taps the room at the top of the list (the newest) and opens the room screen that the tap starts. */
    private static Activity enter(Activity list, VoiceRoomApi.Room room) throws Exception {
        // AppHost.start launches the room screen from the intent the tap produced.
        return AppHost.start(tapRoom(list, room));
    }

    /** Taps the room at the top of the list (the newest); the room screen's intent that the tap starts. */
    private static Intent tapRoom(Activity list, VoiceRoomApi.Room room) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so the wait holds until this room's id is at the top.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() > 0 && room.roomId.equals(((VRListBean) items(rv).get(0)).id));
        AppHost.layout(rv);
        AppHost.click(rv.getChildAt(0));
        // The tap starts the room screen only after its own request, so the intent is awaited.
        AppHost.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    /** The intent that from started for an activity of the class, those before it passed over; or null. */
    private static Intent started(Activity from, Class<?> cls) {
        // Each intent read is removed from the queue, so those before the match are gone and a
        // miss drains the queue.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static Activity openList(Activity from) throws Exception {
        // The loop body is empty; reading the queue until null discards earlier intents, so the
        // one read after routing belongs to the list.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what the login screens started
        }
        // The list is opened by its route path, the way the app reaches it, not by class.
        ARouter.getInstance().build("/chat/VoiceRoomListActivity").navigation(from);
        Activity list = AppHost.start(shadowOf(from).getNextStartedActivity());
        assertTrue(list instanceof VoiceRoomListActivity);
        return list;
    }

    private static List<?> items(RecyclerView rv) {
        // Both items() helpers read the MultiType adapter's backing list, the source of positions
        // and beans.
        return ((me.drakeet.multitype.MultiTypeAdapter) rv.getAdapter()).getItems();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first answer of a request, on the main thread as the app gets it. */
    private static <T> T await(io.reactivex.Observable<T> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        // The observer only records each onNext; the wait below returns once the first non-null
        // answer is set.
        request.subscribe(new NetworkErrorObserver<T>() {
            @Override
            public void onNext(T t) {
                answer.set(t);
            }
        });
        AppHost.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    private static File image(int size) throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the bitmap is size by size and
            // blank.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the album gives back for a picked photo of the given size. */
    private static ArrayList<AlbumFile> albumPick(int size) throws Exception {
        AlbumFile albumFile = new AlbumFile();
        // The album result only carries the path of a real file written by image().
        albumFile.setPath(image(size).getAbsolutePath());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(albumFile);
        return picked;
    }
}
