/*
 * Exercises the family room chat, RoomChatActivity, for members, guests and the patriarch. member
 * logs users in, creates a family through SERVER.family and keeps its id and the other member a in
 * fields. open then starts that family's room and waits until the server lists someone as online.
 * Other users' messages are injected with RoomApi.sendToGroup, while the app user acts through
 * taps on the room's views, dialogs and popups. Results are read from rows, toasts and server
 * state, and some tests log another user in on the same device with rows to see the room from that
 * user's side.
 */
package com.gj.rong.room;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.EnterVoiceRoomCheckEvent;
import com.gj.rong.gift.GiftJobsTest;
import com.gj.rong.gift.RoomGiftBottomSheetFragment;
import com.gj.rong.room.itembinder.RoomMeMessageBinder;
import com.gj.rong.room.itembinder.RoomNotifyMessageBinder;
import com.gj.rong.room.itembinder.RoomOtherMessageBinder;
import com.google.android.material.tabs.TabLayout;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.fragments.FamilySquareListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.stream.Stream;

import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.RoomApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomChatJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    /**
     * Uid of the family's other member, the one who is not the app user; set by member.
     */
    private String a;
    /**
     * The family, and so the room ID; set by member or by tests that create their own family.
     */
    private String fid;

    @Test
    public void theFamilySquareOpensTheRoomWhoseMessagesGoThroughTheRoomRows() throws Exception {
        // member(false): a is the patriarch and the app user an ordinary member.
        Activity login = member(false);
        // Gives the family the top score on rank list 2, so its row is first on that square list.
        SERVER.family.family(fid).scores.put("2", Integer.MAX_VALUE);
        // The row's join button opens the room, which is launched from the recorded intent.
        AppHost.click(square().findViewById(R.id.tvFamilyJoin));
        Activity room = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView rv = room.findViewById(R.id.rvMessages);
        AppHost.waitFor(() -> "相亲相爱".contentEquals(((TextView) room.findViewById(R.id.tvRoomName)).getText()));

        // identity 1 in the user block marks the sender as patriarch, which shows ivIsPatriarch on
        // that row.
        RoomApi.sendToGroup(a, fid, "GJ:Room:Custom", "{\"content\":\"大家好\",\"extra\":{\"user\":{\"uid\":\"" + a
                + "\",\"nickname\":\"小A\",\"identity\":1},\"msgInfo\":{\"messageType\":1,\"content\":\"大家好\"}}}");
        RoomApi.sendToGroup("admin", fid, "GJ:Room:Notify", "{\"extra\":{\"messageType\":3,\"content\":\"族长修改了家族公告\"}}");
        send(room, "晚上好");
        ((EditText) room.findViewById(R.id.etMessage)).setText("早点睡");
        // The second text is typed while the first may still be sending; the wait holds its tap
        // until row 2 has succeeded, so the rows stay in send order.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 3 && status(rv, 2) == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        AppHost.click(room.findViewById(R.id.tvSend));
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("早点睡", text(rv, 3, R.id.tvContent));

        // Rows 0 to 2 are another member's message, a notice and the app user's own message.
        Class<?>[] binders = {RoomOtherMessageBinder.class, RoomNotifyMessageBinder.class, RoomMeMessageBinder.class};
        MultiTypeAdapter adapter = (MultiTypeAdapter) rv.getAdapter();
        for (int i = 0; i < binders.length; i++) {
            assertEquals(binders[i], adapter.getTypePool().getItemViewBinder(adapter.getItemViewType(i)).getClass());
        }
        assertEquals("大家好", text(rv, 0, R.id.tvContent));
        assertEquals("小A", text(rv, 0, R.id.tvNickname));
        assertEquals(View.VISIBLE, view(rv, 0, R.id.ivIsPatriarch).getVisibility());
        assertEquals("族长修改了家族公告", text(rv, 1, R.id.tvContent));
        assertEquals("晚上好", text(rv, 2, R.id.tvContent));

        // A custom message with no extra still becomes a row showing its content.
        RoomApi.sendToGroup(a, fid, "GJ:Room:Custom", "{\"content\":\"来了\"}");
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("来了", text(rv, 4, R.id.tvContent));

        // opened as a room that is not a family's, the rows show no family roles
        RoomChatActivity.start(login, fid);
        // This second activity loads the same five rows of history; only row 0's role icon is
        // compared.
        RecyclerView chatRows = AppHost.startNext(login).findViewById(R.id.rvMessages);
        AppHost.waitFor(() -> chatRows.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, view(chatRows, 0, R.id.ivIsPatriarch).getVisibility());
    }

    @Test
    public void aGuestMayNotSpeakNorSign() throws Exception {
        // The first user creates the family, so the app user, logged in last, is a guest.
        Activity login = AppHost.logIn("13800800001", "13800800002");
        AppHost.imLogin(login);
        fid = SERVER.family.create(AppHost.uid("13800800001"), "相亲相爱").fid;
        Activity room = open(login);
        RecyclerView rv = room.findViewById(R.id.rvMessages);
        // A guest gets no sign-in button, and a send is refused with a toast without adding a row.
        assertEquals(View.GONE, room.findViewById(R.id.tvSign).getVisibility());
        send(room, "我来了");
        AppHost.waitFor(() -> "加入家族后才能发言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void welcomingAJoinMentionsTheNewMemberAndAMentionIsDeletedWhole() throws Exception {
        Activity room = open(member(false));
        RecyclerView rv = room.findViewById(R.id.rvMessages);
        // A notify with messageType 1 announces a join and carries the new member's uid and
        // nickname for the welcome.
        RoomApi.sendToGroup("admin", fid, "GJ:Room:Notify", "{\"extra\":{\"messageType\":1,\"uid\":\"" + a + "\",\"nickname\":\"小A\"}}");
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        TextView notice = (TextView) view(rv, 0, R.id.tvContent);
        assertEquals("欢迎家族新成员小A的加入！点击欢迎", notice.getText().toString());
        // The notice holds at least two clickable spans; links[1] is the welcome link, which sends
        // a mention of the new member.
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
        AppHost.click(notice);
        links[1].onClick(notice);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 2 && status(rv, 1) == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        assertEquals("@小A 欢迎加入！", text(rv, 1, R.id.tvContent));

        // Adding a to the server's online set makes the online list show two rows; row 1 has the
        // patriarch icon, so it is a.
        SERVER.room.room(fid).online.add(a);
        AppHost.click(room.findViewById(R.id.tvOnline));
        RecyclerView online = room.findViewById(R.id.rvOnline);
        AppHost.waitFor(() -> online.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, view(online, 1, R.id.ivIsPatriarch).getVisibility());
        // Tapping a member puts a mention of their server nickname, followed by a space, at the
        // start of the input.
        AppHost.click(online.findViewHolderForAdapterPosition(1).itemView);
        EditText input = room.findViewById(R.id.etMessage);
        input.append("你好");
        // The cursor goes just after the mention and before 你好: in "@用户0002 你好" that is index 8.
        input.setSelection(input.getText().toString().indexOf("你好"));
        assertEquals("@用户0002 你好", input.getText().toString());
        // The first delete next to a mention selects all of it, so the selection start moves to 0;
        // the second delete removes the selection and leaves only 你好.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(0, input.getSelectionStart());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("你好", input.getText().toString());
    }

    @Test
    public void aMemberEnteringShowsAndATopMessageFloats() throws Exception {
        FragmentActivity room = (FragmentActivity) open(member(false));
        // A hidden message with action enterRoom and a mount effect brings up the entry banner,
        // not a row.
        RoomApi.sendToGroup("admin", fid, "GJ:Room:Hide", "{\"extra\":{\"action\":\"enterRoom\",\"uid\":\"" + a
                + "\",\"nickname\":\"小A\",\"mount\":{\"effect\":\"car.svga\"}}}");
        AppHost.waitFor(() -> room.findViewById(R.id.userEnterRoot).getVisibility() == View.VISIBLE);
        idle(Duration.ofSeconds(3));
        assertEquals("小A 进入了房间", ((TextView) room.findViewById(R.id.userEnterRoot).findViewById(R.id.tvContent)).getText().toString());

        // messageType 2 marks a top message, which shows as a floating view in llContent.
        RoomApi.sendToGroup(a, fid, "GJ:Room:Custom", "{\"content\":\"今晚开黑\",\"extra\":{\"user\":{\"uid\":\"" + a
                + "\",\"nickname\":\"小A\"},\"msgInfo\":{\"messageType\":2,\"content\":\"今晚开黑\"}}}");
        idle(Duration.ofSeconds(1));
        ViewGroup floats = room.findViewById(R.id.llContent);
        assertEquals("今晚开黑", ((TextView) floats.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        // Six seconds later the float has been removed.
        idle(Duration.ofSeconds(6));
        assertEquals(0, floats.getChildCount());
    }

    @Test
    public void redPackagesTakeTheirTotalFromTheSenderAndGiveEachMemberTheShareShown() throws Exception {
        // The guest's number is logged in first, so the app user is still the member logged in
        // last.
        Activity login = member(false, "13800800001");
        // The member a and a guest were in the room before: its group's messages reach them.
        ImCloud.joinGroup(fid, a);
        ImCloud.joinGroup(fid, AppHost.uid("13800800001"));
        Activity room = open(login);
        String me = AppHost.uid("13800800004");
        // Sets the app user's balance to exactly 120 by adding 120 minus what it holds; with 30
        // held, 90 is added.
        SERVER.gift.addCoins(me, 120 - SERVER.gift.balance(me));
        // a's balance before grabbing, so her gains can be checked as a sum.
        long hersBefore = SERVER.gift.balance(a);
        RecyclerView rv = room.findViewById(R.id.rvMessages);
        AppHost.click(room.findViewById(R.id.ivRedPackage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The coin field's hint states the minimum; an empty send is refused with a toast that
        // asks for coins and count.
        assertEquals("至少10金币", ((EditText) dialog.findViewById(R.id.edtCoin)).getHint().toString());
        AppHost.click(dialog.findViewById(R.id.tvSend));
        assertEquals("请填写金币和红包个数", ShadowToast.getTextOfLatestToast());
        // 30 packages is outside 1 to 20, and 500 coins is more than the 120 held; both keep the
        // dialog open. 100 coins in 3 packages then sends and closes it.
        fill(dialog, "100", "30");
        AppHost.waitFor(() -> "红包个数需在1-20个之间".equals(ShadowToast.getTextOfLatestToast()));
        fill(dialog, "500", "3");
        AppHost.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        fill(dialog, "100", "3");
        AppHost.waitFor(() -> !dialog.isShowing() && rv.getAdapter().getItemCount() == 1);
        // The package row shows the default title.
        assertEquals("恭喜发财，大吉大利", text(rv, 0, R.id.tvTitle));

        AppHost.click(room.findViewById(R.id.ivRedPackage));
        Dialog plain = ShadowDialog.getLatestDialog();
        // tvCommon switches to the common kind and rb2 picks an option. The zero balance below
        // shows this package takes 10 per share: 120 − 100 − 10 × 2 = 0.
        AppHost.click(plain.findViewById(R.id.tvCommon));
        AppHost.click(plain.findViewById(R.id.rb2));
        fill(plain, "10", "2");
        AppHost.waitFor(() -> !plain.isShowing() && rv.getAdapter().getItemCount() == 2);
        assertEquals(0, SERVER.gift.balance(me));
        // The app user grabs from both: a random share of the first and exactly 10 from the
        // second.
        long mine = grab(rv, 0);
        assertEquals(10, grab(rv, 1));
        // A second grab of the same package is refused, and the balance gained is just the two
        // shares.
        AppHost.click(view(rv, 0, R.id.rlRedPackageMessage));
        AppHost.waitFor(() -> "你已经抢过这个红包了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mine + 10, SERVER.gift.balance(me));

        // Switches the device to a, to grab from her side.
        RecyclerView hers = rows(login, "13800800002");
        long share = grab(hers, 0);
        assertEquals(10, grab(hers, 1));
        // Each share is at least 1, and the two shares taken leave at least 1 of the 100 for the
        // third.
        assertTrue(share >= 1 && mine + share < 100);
        assertEquals(hersBefore + share + 10, SERVER.gift.balance(a));
        // The guest has joined the group but is not a family member: the package row shows, and
        // grabbing it is refused.
        RecyclerView guests = rows(login, "13800800001");
        AppHost.click(view(guests, 1, R.id.rlRedPackageMessage));
        AppHost.waitFor(() -> "仅家族成员可抢".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberSendsGiftsToMembersPickedInThePanelWhichTheRoomShowsToSenderAndReceiver() throws Exception {
        Activity login = member(false, "13800800001");
        String c = AppHost.uid("13800800001");
        // c joins with role 3, the same role that member gives.
        SERVER.family.join(fid, c, 3);
        // a and c are in the room: its group's messages reach them.
        for (String uid : new String[]{a, c}) {
            ImCloud.joinGroup(fid, uid);
            SERVER.room.room(fid).online.add(uid);
        }
        String me = AppHost.uid("13800800004");
        // Sets the app user's coins to exactly 11; the zero balance after two gifts shows the rose
        // and the heart together cost all 11.
        SERVER.gift.addCoins(me, 11 - SERVER.gift.balance(me));
        FragmentActivity room = (FragmentActivity) open(login);
        RecyclerView rv = room.findViewById(R.id.rvMessages);
        // Member row 0 (a) gets gift 0, the rose, and row 1 (c) gets gift 1, the heart; each send
        // adds one gift row.
        give(room, 0, 0);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        give(room, 1, 1);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(0, SERVER.gift.balance(me));
        // No receiver is picked, and gift 2 costs more than the 0 left, so the send is refused
        // with a toast and a recharge dialog.
        give(room, -1, 2);
        AppHost.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).isShown());

        RecyclerView hers = rows(login, "13800800002");
        // The sender's rows and a's rows read the same, so both sides see each gift.
        for (RecyclerView list : new RecyclerView[]{rv, hers}) {
            assertEquals("送给 用户0002 玫瑰 x1", text(list, 0, R.id.tvGiftUserName) + " " + text(list, 0, R.id.tvGiftNameCount));
            assertEquals("送给 用户0001 爱心 x1", text(list, 1, R.id.tvGiftUserName) + " " + text(list, 1, R.id.tvGiftNameCount));
        }
    }

    /** Opens the room's gift panel, picks the receiver at the row of the members (none: -1) and sends the gift at index. */
    private static void give(FragmentActivity room, int receiver, int gift) {
        AppHost.click(room.findViewById(R.id.ivGift));
        // The panel is found by class among the activity's fragments. The members popup is
        // expected to list three users, and receiver indexes that list.
        Fragment panel = room.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RoomGiftBottomSheetFragment).findFirst().get();
        AppHost.waitFor(() -> ((TabLayout) panel.requireView().findViewById(R.id.tab_layout)).getTabCount() > 0);
        if (receiver >= 0) {
            AppHost.click(panel.requireView().findViewById(R.id.tvReceiver));
            RecyclerView members = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            AppHost.waitFor(() -> members.getAdapter().getItemCount() == 3);
            AppHost.layout(members);
            AppHost.click(members.findViewHolderForAdapterPosition(receiver).itemView);
        }
        AppHost.click(GiftJobsTest.cell(panel, 0, gift));
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
    }

    /** Opens the red package of the row; returns the coins that the toast says it gave. */
    private static long grab(RecyclerView rv, int position) {
        // Notes the toast count first, so a toast with the same text as an earlier one still
        // counts as new. The toast text must match the coins pattern in full.
        int toasts = ShadowToast.shownToastCount();
        AppHost.click(view(rv, position, R.id.rlRedPackageMessage));
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        java.util.regex.Matcher got = java.util.regex.Pattern.compile("你抢到了(\\d+)金币").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(got.matches());
        return Long.parseLong(got.group(1));
    }

    /** Fills the red package dialog's coins and count, then taps its send button. */
    public static void fill(Dialog dialog, String coin, String num) {
        ((EditText) dialog.findViewById(R.id.edtCoin)).setText(coin);
        ((EditText) dialog.findViewById(R.id.edtRedPackageNum)).setText(num);
        AppHost.click(dialog.findViewById(R.id.tvSend));
    }

    /** Logs in with the number on the same device; the room's rows once its two red packages show. */
    private RecyclerView rows(Activity login, String mobile) throws Exception {
        // Logs the number in on the same device and in IM and waits until IM reports that uid. It
        // then opens the room and waits for exactly two rows of history.
        AppHost.logIn(login, mobile);
        String uid = AppHost.uid(mobile);
        AppHost.imLogin(login);
        AppHost.waitFor(() -> uid.equals(V2TIMManager.getInstance().getLoginUser()));
        RecyclerView rv = open(login).findViewById(R.id.rvMessages);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        return rv;
    }

    @Test
    public void thePatriarchEditsTheVoiceNoticeSignsInOnceADayAndSeesTheLivingVoiceRooms() throws Exception {
        // member(true): the app user is the patriarch and a is the member.
        Activity login = member(true);
        Activity room = open(login);
        String me = AppHost.uid("13800800004");
        // Balance and rose count before signing, so the reward can be checked as a difference.
        long coins = SERVER.gift.balance(me);
        int roses = SERVER.gift.bagCount(me, "1");
        AppHost.click(room.findViewById(R.id.tvVoiceNotice));
        Dialog notice = ShadowDialog.getLatestDialog();
        ((EditText) notice.findViewById(R.id.tvVoiceAnnountEdit)).setText("今晚八点语音");
        // The counter shows typed length over the 200 limit; the notice is six characters.
        assertEquals("6/200", ((TextView) notice.findViewById(R.id.tvNameCount)).getText().toString());
        AppHost.click(notice.findViewById(R.id.btnConfirm));
        AppHost.waitFor(() -> "今晚八点语音".equals(SERVER.room.room(fid).voiceNotice));

        AppHost.click(room.findViewById(R.id.tvSign));
        // The reward comes in a new dialog, so the wait is for the latest dialog to change from
        // the notice editor.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != notice);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("签到成功，获得家族礼物", ((TextView) reward.findViewById(R.id.tvTips)).getText().toString());
        assertEquals("玫瑰 10金币", ((TextView) reward.findViewById(R.id.tvName)).getText() + " " + ((TextView) reward.findViewById(R.id.tvPrice)).getText());
        // Signing gives 10 coins and one rose (bag gift 1) and hides the sign button for that day.
        assertEquals(coins + 10, SERVER.gift.balance(me));
        assertEquals(roses + 1, SERVER.gift.bagCount(me, "1"));
        assertEquals(View.GONE, room.findViewById(R.id.tvSign).getVisibility());
        // Moving the server to the next day makes a newly opened room show sign-in again.
        SERVER.room.nextDay();
        Activity tomorrow = open(login);
        AppHost.waitFor(() -> tomorrow.findViewById(R.id.tvSign).getVisibility() == View.VISIBLE);

        // a opens a voice room, and the living-rooms list shows it with its host's server
        // nickname.
        SERVER.voiceRoom.open(a, "夜聊", "0");
        AppHost.click(room.findViewById(R.id.tvLivingRooms));
        RecyclerView living = room.findViewById(R.id.rvLivingRooms);
        AppHost.waitFor(() -> living.getAdapter().getItemCount() == 1);
        assertEquals("夜聊", text(living, 0, R.id.tvRoomName));
        assertEquals("主持 用户0002", text(living, 0, R.id.tvHostNickname));
        Entered entered = new Entered();
        EventBus.getDefault().register(entered);
        // Tapping a living room posts EnterVoiceRoomCheckEvent, whose room ID must be that of the
        // most recently opened voice room.
        AppHost.click(living.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(SERVER.voiceRoom.openRooms().get(SERVER.voiceRoom.openRooms().size() - 1).roomId, entered.roomId);
    }

    /** Hears the request to enter a voice room, which the main screen handles. */
    public static class Entered {
        /**
         * Room ID of the last EnterVoiceRoomCheckEvent received; null until one arrives.
         */
        String roomId;

        @Subscribe
        public void on(EnterVoiceRoomCheckEvent event) {
            roomId = event.roomId;
        }
    }

    @Test
    public void aMemberReadsTheVoiceNotice() throws Exception {
        Activity room = open(member(false));
        AppHost.click(room.findViewById(R.id.tvVoiceNotice));
        Dialog notice = ShadowDialog.getLatestDialog();
        // For a member, the notice dialog shows the empty-notice text and hides the editing area.
        assertEquals("暂无语音公告", ((TextView) notice.findViewById(R.id.tvVoiceAnnountContent)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.clEdLayout).getVisibility());
    }

    @Test
    public void theCpBreakAndPlaymatesDialogsShowTheirCards() throws Exception {
        FragmentActivity host = (FragmentActivity) member(false);
        // Relation r1 pairs a with the app user; the unbind dialog names both by their server
        // nicknames.
        SERVER.voiceRoom.relations.put("r1", new String[]{a, AppHost.uid("13800800004")});
        boolean[] confirmed = {false};
        // The callback sets confirmed[0], which is checked after the confirm button is tapped.
        com.gj.rong.dialog.CpDialogHelper.INSTANCE.showUnbindDialog(host, "小A", "r1", () -> { confirmed[0] = true; return kotlin.Unit.INSTANCE; });
        AppHost.waitFor(() -> dialogView(host, R.id.tvTitle) != null && dialogView(host, R.id.tvTitle).isShown());
        assertEquals("是否确认解除CP关系？", ((TextView) dialogView(host, R.id.tvTitle)).getText().toString());
        assertEquals("用户0002&用户0004", ((TextView) dialogView(host, R.id.tvUserNames)).getText().toString());
        AppHost.click(dialogView(host, R.id.tvConfirm));
        assertTrue(confirmed[0]);

        // An unknown relation id leaves no CpBreakDialog, as checked after a second of idling.
        com.gj.rong.dialog.CpDialogHelper.INSTANCE.showUnbindDialog(host, "小A", "none", () -> kotlin.Unit.INSTANCE);
        idle(Duration.ofSeconds(1));
        AppHost.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("CpBreakDialog") == null);

        // The mate dialog for token gift 1 shows its worth and tips. Confirming records a relation
        // request on the server as from>to:0.
        com.gj.rong.dialog.CpDialogHelper.INSTANCE.showMateDialog(host, a, "1");
        AppHost.waitFor(() -> dialogView(host, R.id.tvWorth) != null && "52 金币".contentEquals(((TextView) dialogView(host, R.id.tvWorth)).getText()));
        assertEquals("你将送出 友谊之钥 信物 与Ta成为玩伴", ((TextView) dialogView(host, R.id.tvTips)).getText().toString());
        AppHost.click(dialogView(host, R.id.tvConfirm));
        AppHost.waitFor(() -> "已送出加玩伴信物".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppHost.uid("13800800004") + ">" + a + ":0", SERVER.room.relationRequests.get(SERVER.room.relationRequests.size() - 1));
    }

    @Test
    public void aMemberKickedByThePatriarchLeavesTheRoomAndHasNoFamily() throws Exception {
        // The patriarch is logged in first and the member last, so the app user is the member.
        Activity login = AppHost.logIn("13800800031", "13800800032");
        String me = AppHost.uid("13800800032");
        fid = SERVER.family.create(AppHost.uid("13800800031"), "踢人家族").fid;
        SERVER.family.join(fid, me, 3);
        AppHost.imLogin(login);
        RoomChatActivity.start(login, fid, true);
        Activity room = AppHost.startNext(login);
        // The room stores the family id in UserInfoConfig once entered; the wait puts the kick
        // after that.
        AppHost.waitFor(() -> fid.equals(com.gj.basemodule.model.UserInfoConfig.getInstance().fid));
        SERVER.family.kick(AppHost.uid("13800800031"), me);
        // The kick finishes the room with a toast and resets the stored fid to 0.
        AppHost.waitFor(room::isFinishing);
        assertEquals("你已被移出房间", ShadowToast.getTextOfLatestToast());
        assertEquals("0", com.gj.basemodule.model.UserInfoConfig.getInstance().fid);
    }

    /**
     * Logs in the users first (if any), then a family's patriarch (a) and a member or, when
     * patriarch, the one logged in last.
     */
    private Activity member(boolean patriarch, String... first) throws Exception {
        // The two fixed numbers always come after those in first, so the app user is always the
        // second fixed number's user.
        Activity login = AppHost.logIn(Stream.concat(Stream.of(first), Stream.of("13800800002", "13800800004")).toArray(String[]::new));
        a = AppHost.uid("13800800002");
        String me = AppHost.uid("13800800004");
        // The patriarch creates the family and the other user joins with role 3; IM logs in only
        // afterwards.
        fid = SERVER.family.create(patriarch ? me : a, "相亲相爱").fid;
        SERVER.family.join(fid, patriarch ? a : me, 3);
        AppHost.imLogin(login);
        return login;
    }

    private Activity open(Activity from) throws Exception {
        // Starts the family room and returns once the server lists the app user or a as online.
        RoomChatActivity.start(from, fid, true);
        Activity room = AppHost.startNext(from);
        AppHost.waitFor(() -> SERVER.room.room(fid).online.contains(AppHost.uid("13800800004"))
                || SERVER.room.room(fid).online.contains(AppHost.uid("13800800002")));
        return room;
    }

    /** The family's row on the family square, whose button enters its room. */
    private View square() throws Exception {
        // Navigates by ARouter path, launches the recorded activity, and waits for the rank-type 2
        // list to have rows.
        ARouter.getInstance().build("/chat/FamilySquareActivity").navigation();
        FragmentActivity square = (FragmentActivity) AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.waitFor(() -> list(square) != null && list(square).getAdapter().getItemCount() > 0);
        AppHost.layout(list(square));
        return list(square).findViewHolderForAdapterPosition(0).itemView;
    }

    private static RecyclerView list(FragmentActivity square) {
        // Returns null until a FamilySquareListFragment for rank type 2 has a view, so it can be
        // polled.
        for (androidx.fragment.app.Fragment f : square.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilySquareListFragment && f.getView() != null
                    && "2".equals(f.getArguments().getString(FamilySquareListFragment.RANK_TYPE_KEY))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static void send(Activity room, String text) {
        ((EditText) room.findViewById(R.id.etMessage)).setText(text);
        AppHost.click(room.findViewById(R.id.tvSend));
    }

    private static View dialogView(FragmentActivity host, int id) {
        // Searches every fragment's view for id, so it finds views inside dialog fragments once
        // they show; returns null until then.
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static int status(RecyclerView rv, int position) {
        java.util.List<?> items = ((MultiTypeAdapter) rv.getAdapter()).getItems();
        // Returns -1 until the item exists, so waitFor conditions can poll it; items are cast to
        // V2TIMMessage.
        return items.size() > position ? ((V2TIMMessage) items.get(position)).getStatus() : -1;
    }

    private static View view(RecyclerView rv, int position, int id) {
        // Lays the list out first so the holder at position is bound before it is read.
        AppHost.layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) view(rv, position, id)).getText().toString();
    }
}
