/*
 * Exercises the gift panels: the chat's ChatGiftBottomSheetFragment, the room's
 * RoomGiftBottomSheetFragment and a bare BaseBottomGiftFragment subclass, plus the broadcast lines
 * from FriendGiftConvertor. The tests seed coins and bag gifts in SERVER.gift, open a panel, pick
 * cells with cell and counts with pickCount, and press send. They then read the balance text,
 * server balances, toasts and the messages the chat shows. Received gift effects are checked
 * through the effect view and through the gift_effect table, which holds them until their chat
 * opens. cell is public and is also used by the room tests.
 */
package com.gj.rong.gift;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.gj.basemodule.EnterVoiceRoomCheckEvent;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.utils.SpanConfig;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.room.RoomChatActivity;
import com.gj.rong.room.RoomViewModel;
import com.gj.rong.room.model.RoomMember;
import com.gj.rong.room.model.SimpleRoomData;
import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.social.gift.LiveGiftInternalFragment;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.gj.basemodule.common.WebConstants;
import com.zenlemex.chatapp.event.UserProfileEvent;
import com.zenlemex.chatapp.model.FriendGiftConvertor;
import com.zenlemex.chatapp.model.FriendGiftModel;
import com.zenlemex.login.model.MFConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void aChatOpenedForAGiftShowsThePanelAndSendsAPickedCountFromTheBalance() throws Exception {
        Activity login = AppHost.logIn("13700000501", "13700000502");
        String b = AppHost.uid("13700000501");
        String a = AppHost.uid("13700000502");
        AppHost.imLogin(login);
        // a is the app user, with 120 coins and three of bag gift 1 for the hot and bag tabs to
        // draw on.
        SERVER.gift.addCoins(a, 120);
        SERVER.gift.addBagGift(a, "1", 3);
        // A chat opened for a gift shows the panel at once, with the hot tab first and the bag tab
        // second.
        ChatGiftBottomSheetFragment panel = openPanel(login, b);
        TabLayout tabs = panel.requireView().findViewById(R.id.tab_layout);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("背包", tabs.getTabAt(1).getText().toString());
        AppHost.waitFor(() -> text(panel, R.id.tv_balance).equals("余额：120"));

        // Cell 1 of the hot tab is the heart, and count row 1 is 10, so the send costs 10 × 10 =
        // 100 and leaves 120 − 100 = 20.
        AppHost.click(cell(panel, 0, 1));
        pickCount(panel, 1);
        assertEquals("10", text(panel, R.id.tv_gift_count));
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        AppHost.waitFor(() -> text(panel, R.id.tv_balance).equals("余额：20"));
        assertEquals(20, SERVER.gift.balance(a));
        // The gift also goes out as a chat message, the last item in the list, described as [礼物].
        RecyclerView messages = panel.requireActivity().findViewById(R.id.rvMessages);
        List<?> items = ((MultiTypeAdapter) messages.getAdapter()).getItems();
        V2TIMMessage sent = (V2TIMMessage) items.get(items.size() - 1);
        AppHost.waitFor(() -> sent.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        assertEquals("[礼物]", sent.getCustomElem().getDescription());

        // a second gift, then one received: the message tab's row tells of each
        pickCount(panel, 0);
        // Count row 0 is a single gift, still the heart: 20 − 10 = 10.
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        AppHost.waitFor(() -> text(panel, R.id.tv_balance).equals("余额：10"));
        // Opens the main screen in the same process so the message tab's conversation row can be
        // read; its preview names the last gift, sent or received.
        Activity main = AppHost.openMain(new Intent()).get();
        AppHost.click(((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(ChatMainActivity.TAB_MESSAGE));
        AppHost.waitFor(() -> main.findViewById(R.id.recycleView) != null);
        RecyclerView list = main.findViewById(R.id.recycleView);
        AppHost.waitFor(() -> "送出礼物【爱心】".equals(preview(list)));
        // receiveCar sends a gift message from b, and the preview moves from the sent heart to the
        // received car.
        receiveCar(b, a);
        AppHost.waitFor(() -> "收到礼物【跑车】".equals(preview(list)));
    }

    @Test
    public void sentAndReceivedGiftsPlayTheirEffectAndTooLowABalanceOffersARechargeLeftUnpaid() throws Exception {
        Activity login = AppHost.logIn("13700000511", "13700000512");
        String b = AppHost.uid("13700000511");
        String a = AppHost.uid("13700000512");
        AppHost.imLogin(login);
        // 520 coins is exactly the price of the gift at hot index 2, so one send empties the
        // balance and the second send must fail.
        SERVER.gift.addCoins(a, 520);
        // The car arrives while no chat with b is open; the wait on stored() shows its effect was
        // put in gift_effect instead of played.
        receiveCar(b, a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.waitFor(() -> stored() == 1);
        // Opening the chat with b plays the stored effect and removes its row, as the next two
        // checks show.
        RongConversationActivity.start(login, b, "小B", "", false);
       
        View received = AppHost.startNext(login).findViewById(R.id.effectView);
       
        assertPlays(received);
        assertEquals(0, stored());
        // With the chat open, a new car plays at once.
        receiveCar(b, a);
        assertPlays(received);

        // openPanel starts a second chat activity on top, whose own effect view plays sent gifts.
        ChatGiftBottomSheetFragment panel = openPanel(login, b);
        View effect = panel.requireActivity().findViewById(R.id.effectView);
        AppHost.click(cell(panel, 0, 2));
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        assertPlays(effect);
        assertEquals(0, SERVER.gift.balance(a));
        // A send with a zero balance is refused with a toast and a recharge dialog.
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        AppHost.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog's right button starts a recharge that ends unpaid, so the balance stays 0.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight));
        AppHost.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SERVER.gift.balance(a));
    }

    @Test
    public void aSecondTapCountsOnThePadTypesACountAndTheBagGivesNoMoreThanItHolds() throws Exception {
        Activity login = AppHost.logIn("13700000521", "13700000522");
        String b = AppHost.uid("13700000521");
        String a = AppHost.uid("13700000522");
        AppHost.imLogin(login);
        SERVER.gift.addBagGift(a, "1", 3);
        ChatGiftBottomSheetFragment panel = openPanel(login, b);
        // Tapping the already-selected rose again sets the count to 10.
        View rose = cell(panel, 0, 0);
        AppHost.click(rose);
        AppHost.click(rose);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", text(panel, R.id.tv_gift_count));
        // Count row 4 opens the number pad dialog instead of picking a fixed count.
        pickCount(panel, 4);
        android.app.Dialog pad = ShadowDialog.getLatestDialog();
        // Clear, then 2 and 5, then done: the pad builds 25 digit by digit.
        for (int key : new int[]{R.id.giftnumClear, R.id.giftnum2, R.id.giftnum5, R.id.playing_gifts_bottom_btn_complete}) {
            AppHost.click(pad.findViewById(key));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25", text(panel, R.id.tv_gift_count));

        // The first bag cell is bag gift 1, of which a holds three. Asking for 10 is refused with
        // a toast before anything is sent.
        AppHost.click(cell(panel, 1, 0));
        pickCount(panel, 1);
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        assertEquals("背包里的礼物不够了", ShadowToast.getTextOfLatestToast());
        // One of the three is sent, so the cell's remaining count drops to 3 − 1 = 2.
        pickCount(panel, 0);
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        AppHost.waitFor(() -> ((TextView) cell(panel, 1, 0).findViewById(R.id.tvPkgNum)).getText().toString().equals("2"));
    }

    @Test
    public void aRoomsPanelShowsItsGiftsBalanceHonourAndChosenReceiver() throws Exception {
        Activity login = AppHost.logIn("13700000531");
        SERVER.gift.addCoins(AppHost.uid("13700000531"), 66);
        // The room panel reads gifts, balance and honour from RoomViewModel, so the test seeds and
        // loads the model itself before opening the panel.
        RoomChatActivity.start(login, "88");
        RoomChatActivity room = (RoomChatActivity) AppHost.startNext(login);
        RoomViewModel model = new ViewModelProvider(room).get(RoomViewModel.class);
        // Honour target 500 and progress 320 leave 500 − 320 = 180 to go, which tvHonorLv shows.
        model.setSimpleRoomData(new Gson().fromJson("{\"roomId\":\"88\",\"honorData\":{\"target\":500,\"progress\":320}}", SimpleRoomData.class));
        RoomGiftBottomSheetFragment panel = new RoomGiftBottomSheetFragment();
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        model.loadGifts();
        model.loadBalance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        panel.open();
        // The room panel has a single tab and no bag tab.
        AppHost.waitFor(() -> text(panel, R.id.tv_balance).equals("余额：66")
                && ((TabLayout) panel.requireView().findViewById(R.id.tab_layout)).getTabCount() == 1);
        assertEquals("距离升级还差180荣耀值", text(panel, R.id.tvHonorLv));
        // Setting a receiver makes tvReceiver visible with the member's name.
        panel.setReceiver(new RoomMember("9", "小红", ""));
        assertEquals("送给：小红", text(panel, R.id.tvReceiver));
        assertEquals(View.VISIBLE, panel.requireView().findViewById(R.id.tvReceiver).getVisibility());
    }

    @Test
    public void theSharedSeatPanelLoadsItsGiftsAndBalanceAndHandsOnNoMoreBagGiftsThanHeld() throws Exception {
        Activity login = AppHost.logIn("13700000541");
        SERVER.gift.addCoins(AppHost.uid("13700000541"), 8);
        SERVER.gift.addBagGift(AppHost.uid("13700000541"), "2", 1);
        RoomChatActivity.start(login, "88");
        RoomChatActivity room = (RoomChatActivity) AppHost.startNext(login);
        // SeatPanel overrides only sendGift, so the loading and the count checks come from
        // BaseBottomGiftFragment.
        SeatPanel panel = new SeatPanel();
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        // onGiftSent(null) is called straight after the add; the wait below expects the 8-coin
        // balance and both tabs after it.
        panel.onGiftSent(null);
        AppHost.waitFor(() -> text(panel, R.id.tvBalanceVoice).equals("余额：8")
                && ((TabLayout) panel.requireView().findViewById(R.id.tab_layout)).getTabCount() == 2);
        // The bag holds one of gift 2. A count of 10 gets the same refusal toast as the chat
        // panel, and a count of 1 reaches sendGift as the heart x1.
        AppHost.click(cell(panel, 1, 0));
        pickCount(panel, 1);
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        assertEquals("背包里的礼物不够了", ShadowToast.getTextOfLatestToast());
        pickCount(panel, 0);
        AppHost.click(panel.requireView().findViewById(R.id.tv_send));
        assertEquals("爱心 x1", panel.sent);
    }

    @Test
    public void theVipLinksOpenTheMemberPageAndTheBuyPanel() throws Exception {
        AppHost.logIn("13700000561", "13700000562");
        // Marks gift 2 as VIP in the shared server state; the finally block clears it so it does
        // not carry into other tests.
        SERVER.gift.vipGifts.add("2");
        try {
            Activity main = AppHost.openMain(new Intent()).get();
            // Drains the activities started while the main screen opened, so the next one read is
            // the one the VIP button starts.
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
            ChatGiftBottomSheetFragment panel = openPanel(main, AppHost.uid("13700000561"));
            // In the chat panel, the VIP page's button starts UrlActivity with the buy-panel URL.
            AppHost.click(openVip(panel));
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(WebConstants.getFullWebMDomain(WebConstants.URL_SOCIAL_BUY_PANEL), page.getStringExtra("extra_url"));

            androidx.fragment.app.FragmentActivity chat = panel.requireActivity();
            SeatPanel seats = new SeatPanel();
            // A SeatPanel added to the same chat activity opens the same URL, but as a
            // LiveFullUrlDialog fragment instead of an activity.
            chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, seats).commitNow();
            seats.onGiftSent(null);
            AppHost.click(openVip(seats));
            AppHost.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("LiveFullUrlDialog") != null);
            assertEquals(WebConstants.getFullWebMDomain(WebConstants.URL_SOCIAL_BUY_PANEL),
                    chat.getSupportFragmentManager().findFragmentByTag("LiveFullUrlDialog").requireArguments().getString("extra_url"));
        } finally {
            SERVER.gift.vipGifts.clear();
        }
    }

    /** The open-VIP button of the panel's VIP page, once the page shows. */
    private static View openVip(Fragment panel) {
        // Waits until the last tab is the VIP page titled 贵族, moves the pager there without
        // animation, then waits for that page's view before returning its button.
        AppHost.waitFor(() -> {
            TabLayout tabs = panel.requireView().findViewById(R.id.tab_layout);
            return tabs.getTabCount() > 0 && "贵族".contentEquals(tabs.getTabAt(tabs.getTabCount() - 1).getText());
        });
        ViewPager pages = panel.requireView().findViewById(R.id.view_pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        Fragment vip = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getAdapter().getCount() - 1);
        AppHost.waitFor(() -> vip.getView() != null);
        return vip.requireView().findViewById(R.id.tvOpenVip);
    }

    /** A room's seat panel as the voice room makes it: what it is to send. */
    public static class SeatPanel extends BaseBottomGiftFragment {
        /**
         * Holds the gift name and count of the last sendGift call as "name xcount"; it stays null
         * until a send gets that far.
         */
        String sent;

        @Override
        protected void sendGift(LiveGift gift, int count) {
            sent = gift.name + " x" + count;
        }
    }

    @Test
    public void aFriendGiftLineNamesSenderRoomGiftAndValueAndItsLinksOpenTheProfileAndTheRoom() throws Exception {
        Activity login = AppHost.launch();
        TextView view = new TextView(login);
        // broadType 1 is a chat-room line, and both names are cut. The six-character nickname
        // keeps five characters plus an ellipsis, and the seven-character room name keeps five,
        // followed by the room kind.
        SpannableStringBuilder line = FriendGiftConvertor.convert(friendGift(1, 0, 123L), new SpanConfig(view));
        assertEquals("小明同学很... 在快乐家族聊...聊天室送了2个玫瑰 （价值20金币），掌声响起来   ", line.toString());
        Events events = new Events();
        // links[0] is the sender and posts a UserProfileEvent; links[1] is the room and starts
        // RoomChatActivity with the room ID.
        ClickableSpan[] links = line.getSpans(0, line.length(), ClickableSpan.class);
        links[0].onClick(view);
        assertEquals("7", ((UserProfileEvent) events.got.get(0)).getUid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        links[1].onClick(view);
        assertEquals("123", shadowOf(login).getNextStartedActivity().getStringExtra(RoomChatActivity.ROOM_ID));
    }

    @Test
    public void voiceRoomLinesShowOnlyWithVoiceRoomsCrownGiftsCutNamesShorterAndLinesWithoutARoomKeepThem() throws Exception {
        Activity login = AppHost.launch();
        // broadType 7 is a voice-room line, which comes out empty while MFConfig's enableVocalRoom
        // is off.
        assertEquals("", FriendGiftConvertor.convert(friendGift(7, 0, 123L), null).toString());
        MFConfig.getInstance().enableVocalRoom = true;
        // With the flag on, the same gift names the room as a voice room and adds the model's CP
        // relationship.
        SpannableStringBuilder line = FriendGiftConvertor.convert(friendGift(7, 0, 123L), null);
        assertEquals("小明同学很... 在快乐家族聊...语聊房送了2个玫瑰 （价值20金币）组成CP，掌声响起来   ", line.toString());
        Events events = new Events();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The voice-room line's first link posts EnterVoiceRoomCheckEvent with the room ID, not a
        // profile event.
        line.getSpans(0, line.length(), ClickableSpan.class)[0].onClick(new TextView(login));
        assertEquals("123", ((EnterVoiceRoomCheckEvent) events.got.get(0)).roomId);
        // showType 5 marks a crown gift. The wording changes and the names are cut shorter: the
        // nickname to four characters and the room name to three.
        assertEquals("小明同学... 在快乐家...聊天室送了2个帝王礼物玫瑰 （价值20金币），尽显帝王之气！\uFE0F",
                FriendGiftConvertor.convert(friendGift(1, 5, 123L), null).toString());
        // roomId 0 drops the room part, and the nickname is then kept whole.
        assertEquals("小明同学很长 送了2个玫瑰 （价值20金币），掌声响起来   ", FriendGiftConvertor.convert(friendGift(1, 0, 0L), null).toString());
    }

    /** A gift with an effect from the user's device, as its message comes to the other user. */
    private static void receiveCar(String from, String to) {
        // messageType 11 with toUid marks a gift to that user. The gift has price 520 and an
        // effect file served by the stub server.
        String json = "{\"content\":\"[礼物]\",\"user\":{\"id\":\"" + from + "\",\"name\":\"小B\"},\"extra\":{\"msgInfo\":{\"messageType\":11,\"toUid\":\"" + to + "\"},"
                + "\"gift\":{\"id\":\"3\",\"name\":\"跑车\",\"num\":\"1\",\"price\":\"520\",\"androidEffect\":\"" + SERVER.baseUrl + "/gift/car.svga\"}}}";
        ImCloud.send(from, to, null, V2TIMManager.getMessageManager().createCustomMessage(
                json.getBytes(StandardCharsets.UTF_8), "", "GJ:Sess:Custom".getBytes(StandardCharsets.UTF_8)));
    }

    /** The preview in the message tab's row of the first conversation. */
    private static String preview(RecyclerView list) {
        AppHost.layout(list);
        // Reads adapter position 1 and returns null until that row is bound, so it can be polled
        // by waitFor.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tvConversationPreview)).getText().toString();
    }

    /** The gift effects waiting for their chat to open. */
    private static int stored() {
        // Counts rows in the gift_effect table through Room's open helper; the try block closes
        // the cursor.
        try (android.database.Cursor c = AppDatabase.getInstance().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM gift_effect")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The effect shows, and goes once it has played. */
    private static void assertPlays(View effect) {
       
        // Waits for the view to show, advances the main looper two seconds, then expects it hidden
        // again.
        AppHost.waitFor(() -> effect.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, effect.getVisibility());
    }

    private static FriendGiftModel friendGift(int broadType, int showType, long roomId) {
        // A fixed model: sender uid 7 with a six-character nickname, a seven-character room name,
        // and 2 roses worth 20 coins. The three arguments set the kind of line.
        FriendGiftModel gift = new Gson().fromJson("{\"uid\":\"7\",\"uNickname\":\"小明同学很长\",\"roomName\":\"快乐家族聊天室\",\"num\":\"2\","
                + "\"giftName\":\"玫瑰\",\"totalCoin\":20,\"vipLevel\":2,\"relationship\":\"CP\"}", FriendGiftModel.class);
        gift.broadType = broadType;
        gift.showType = showType;
        gift.roomId = roomId;
        return gift;
    }

    /** The events that a line's links post. */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        Events() {
            // Registers on the default EventBus when built and keeps each UserProfileEvent and
            // EnterVoiceRoomCheckEvent in arrival order.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(UserProfileEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(EnterVoiceRoomCheckEvent event) {
            got.add(event);
        }
    }

    /** The chat with the user opened as a gift link opens it, once its panel shows its pages. */
    private static ChatGiftBottomSheetFragment openPanel(Activity from, String uid) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last argument opens the chat for a gift. The panel lives in flGiftPanel and is ready
        // once it is visible with tabs.
        RongConversationActivity.start(from, uid, "小B", "", true);
       
        RongConversationActivity chat = (RongConversationActivity) AppHost.startNext(from);
       
        ChatGiftBottomSheetFragment panel = (ChatGiftBottomSheetFragment) chat.getSupportFragmentManager().findFragmentById(R.id.flGiftPanel);
        AppHost.waitFor(() -> panel.requireView().getVisibility() == View.VISIBLE
                && ((TabLayout) panel.requireView().findViewById(R.id.tab_layout)).getTabCount() > 0);
       
        return panel;
    }

    /** The gift cell at index of the tab's first page. */
    public static View cell(Fragment panel, int tab, int index) {
        // Each outer tab holds a LiveGiftInternalFragment, whose own ViewPager pages the gift
        // grid. The cell is taken from that grid's first page, so index must fall within that
        // page.
        ViewPager tabs = panel.requireView().findViewById(R.id.view_pager);
        tabs.setCurrentItem(tab, false);
        AppHost.layout(panel.requireView());
        LiveGiftInternalFragment page = (LiveGiftInternalFragment) ((androidx.fragment.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(tab);
        // Waits until the inner pager has a page, then lays out again so the grid's holders are
        // bound.
        AppHost.waitFor(() -> page.getView() != null && ((ViewPager) page.requireView().findViewById(R.id.view_pager)).getChildCount() > 0);
        AppHost.layout(panel.requireView());
        ViewPager pages = page.requireView().findViewById(R.id.view_pager);
        return ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
    }

    /** Opens the count picker and picks its row. */
    private static void pickCount(Fragment panel, int row) {
        // The count label opens a PopupWindow whose content is a RecyclerView of counts. In these
        // tests row 0 is 1, row 1 is 10 and row 4 opens the number pad.
        AppHost.click(panel.requireView().findViewById(R.id.tv_gift_count));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.layout(popup.getContentView());
        AppHost.click(((RecyclerView) popup.getContentView()).findViewHolderForAdapterPosition(row).itemView);
        // Idles so the chosen count reaches tv_gift_count before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Fragment panel, int id) {
        return ((TextView) panel.requireView().findViewById(id)).getText().toString();
    }
}
