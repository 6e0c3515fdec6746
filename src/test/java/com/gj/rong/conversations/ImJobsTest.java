/*
 * Runs the IM features under Robolectric against the stub cloud. Several accounts log in, and
 * custom messages are pushed from one user to another through ImCloud.send. The conversation list
 * is then opened and checked for order, previews, unread counts, menu actions and the chat it
 * opens. Other tests cover a refused IM signature and the call log list. In the conversation list
 * an item comes before the conversations, so the conversation at index i of conversations() sits
 * at adapter position i + 1, which the positions given to row() and chooseInMenu() follow.
 */
package com.gj.rong.conversations;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.RongModel;
import com.gj.rong.conversations.viewmodel.MessageViewModel;
import com.gj.rong.fragment.CallLogFragment;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.IMStatus;
import com.gj.tim.TimDelegate;
import com.gj.tim.callback.IMLoginCallback;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.login.http.LoginRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.util.JsonUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void loginsShowConversationsFromOthersInOrderAndFollowNewAndRevokedMessages() throws Exception {
        // Three accounts are registered and their uids are read back by mobile; a, the last one,
        // receives the messages and is the account whose list is shown.
        Activity login = AppHost.logIn("13700000001", "13700000002", "13700000003");
        String b = AppHost.uid("13700000001");
        String c = AppHost.uid("13700000002");
        String a = AppHost.uid("13700000003");
        AppHost.imLogin(login);
        MessageViewModel messages = new androidx.lifecycle.ViewModelProvider((FragmentActivity) login).get(MessageViewModel.class);
        assertEquals(3, IMStatus.TimStatus.INSTANCE.getStatus());

        // c's message is sent after b's, so c's conversation comes first with one unread message,
        // and b, registered with a mobile ending 0001, appears as 用户0001; c's message id is kept
        // so that it can be revoked later.
        send(b, a, "你好呀");
        String lateId = send(c, a, "在吗").getMsgID();
        TestConversationListActivity.actionStart(login);
        Activity list = AppHost.startNext(login);
        RecyclerView rv = list.findViewById(R.id.recycleView);
        AppHost.waitFor(() -> conversations(rv).size() == 2);

        assertEquals(c, conversations(rv).get(0).targetId);
        assertEquals("在吗", row(rv, 1, R.id.tvConversationPreview));
        assertEquals("1", row(rv, 1, R.id.tvConversationUnread));
        assertEquals("用户0001", row(rv, 2, R.id.tvConversationName));

        // A second message from b moves b back to the top with two unread messages, which pushes c
        // down to position 2.
        send(b, a, "今天有空吗");
        AppHost.waitFor(() -> conversations(rv).get(0).targetId.equals(b) && "2".equals(row(rv, 1, R.id.tvConversationUnread)));
        // Revoking c's earlier message by its id replaces c's preview with the revoked notice; the
        // row itself stays.
        ImCloud.revoke(c, lateId);
        AppHost.waitFor(() -> "对方撤回了一条消息".equals(row(rv, 2, R.id.tvConversationPreview)));

        // Tapping c's row starts the chat screen with c as its target, and the test reads that
        // start from the shadow. The view model fetched earlier reports a successful IM
        // connection.
        AppHost.click(rv.findViewHolderForAdapterPosition(2).itemView);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(c, chat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
        assertTrue(messages.getConnection().getValue().isSuccess());
    }

    @Test
    public void theMenuPinsAConversationAndMakesAUserACloseFriend() throws Exception {
        Activity login = AppHost.logIn("13700000011", "13700000012", "13700000013");
        String a = AppHost.uid("13700000013");
        AppHost.imLogin(login);
        send(AppHost.uid("13700000011"), a, "早");
        send(AppHost.uid("13700000012"), a, "晚");
        TestConversationListActivity.actionStart(login);
        Activity list = AppHost.startNext(login);
        RecyclerView rv = list.findViewById(R.id.recycleView);
        AppHost.waitFor(() -> conversations(rv).size() == 2);
        // The older conversation is second in the list, at adapter position 2.
        String older = conversations(rv).get(1).targetId;

        // Pinning moves it above the newer conversation and marks it as top.
        chooseInMenu(rv, 2, "置顶会话");
        AppHost.waitFor(() -> conversations(rv).get(0).targetId.equals(older) && conversations(rv).get(0).isTop());

        // The menu on the first row, now the pinned one, toggles close friend: setting it shows
        // the 密友 label with isCloseFriend 1, and the cancel entry sets it back to 0.
        chooseInMenu(rv, 1, "设为密友");
        AppHost.waitFor(() -> conversations(rv).get(0).userInfo.isCloseFriend == 1);
        assertEquals("密友", row(rv, 1, R.id.tvCloseFriend));
        chooseInMenu(rv, 1, "取消密友");
        AppHost.waitFor(() -> conversations(rv).get(0).userInfo.isCloseFriend == 0);
    }

    @Test
    public void aSignatureTheCloudRefusesFailsTheImLogin() throws Exception {
        Activity login = AppHost.logIn("13700000021");
        ChatApp.initAfterLogin(login);
        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads, because captured locals must be effectively final.
        boolean[] failed = {false};
        // The config from the login repository has its userSig replaced before
        // TimDelegate.loginIM, so the cloud is handed a signature it rejects.
        LoginRepository.getInstance().getConfig().subscribe(config -> {
            config.userSig = "forged";
            TimDelegate.loginIM(new IMLoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String msg) {
                    failed[0] = true;
                }
            });
        });
        AppHost.waitFor(() -> failed[0]);
        // The rejected signature comes back through onError, leaves the status at 7 and shows a
        // toast asking for a restart.
        assertEquals(7, IMStatus.TimStatus.INSTANCE.getStatus());
        assertEquals("token无效，请重启APP恢复", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callLogListsCallsFromTheServerAndCallsBack() throws Exception {
        Activity login = AppHost.logIn("13700000031", "13700000032");
        String callee = AppHost.uid("13700000031");
        // Placing a call from the logged-in account makes the stub record a call log for the
        // callee. That map is private in stubserver.ImApi, so it is read by reflection and awaited
        // before the list loads.
        com.calridex.audiochat.onevone.common.ChatCallManager.getInstance().startCall(login, callee, 2, false);
        java.lang.reflect.Field calls = stubserver.ImApi.class.getDeclaredField("callLogs");
        calls.setAccessible(true);
        java.util.Map<?, ?> logs = (java.util.Map<?, ?>) calls.get(SERVER.im);
        AppHost.waitFor(() -> logs.containsKey(callee));
        // CallLogFragment is hosted in a bare FragmentActivity and committed at once so that its
        // RecyclerView exists right away; its rows start at adapter position 0 with nothing before
        // them.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallLogFragment()).commitNow();
        RecyclerView rv = host.findViewById(R.id.recycleView);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // The only row is the outgoing video call to 用户0031. Since that call is still running,
        // tapping call back shows the busy toast instead of starting another call.
        assertTrue(row(rv, 0, R.id.tvTime).startsWith("视频呼出"));
        assertEquals("用户0031", row(rv, 0, R.id.tvNickName));
        AppHost.click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCallBack));
        assertEquals("正在通话中，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** A chat message from another user's device. */
    @Test
    public void previewsKeepTheEmojiOfAMessageWithoutExtraAndTheTextOfAHighlightedOne() throws Exception {
        // Two messages from different senders: one built without the extra that message() adds,
        // and one marked as highlighted.
        Activity login = AppHost.logIn("13700000021", "13700000022", "13700000023");
        String a = AppHost.uid("13700000023");
        AppHost.imLogin(login);
        CustomerMessage bare = new CustomerMessage();
        bare.content = "\uD83D\uDC4F好";
        send(AppHost.uid("13700000021"), a, bare);
        CustomerMessage highlighted = message("注意安全");
        highlighted.extra.msgInfo.highlight = 1;
        send(AppHost.uid("13700000022"), a, highlighted);
        TestConversationListActivity.actionStart(login);
        Activity list = AppHost.startNext(login);
        RecyclerView rv = list.findViewById(R.id.recycleView);
        AppHost.waitFor(() -> conversations(rv).size() == 2);

        // The highlighted message, sent last, comes first and previews as its plain text; the bare
        // one at position 2 renders its leading emoji as exactly one ImageSpan.
        assertEquals("注意安全", row(rv, 1, R.id.tvConversationPreview));
        CharSequence bareShown = ((TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvConversationPreview)).getText();
        assertEquals(1, ((Spanned) bareShown).getSpans(0, bareShown.length(), ImageSpan.class).length);
    }

    /**
     * Gives the content an empty CustomExtra holding a GiftMsgInfo, so that callers can set fields
     * such as highlight directly.
     */
    private static CustomerMessage message(String text) {
        CustomerMessage content = new CustomerMessage();
        content.content = text;
        content.extra = new com.gj.rong.model.CustomExtra();
        content.extra.msgInfo = new com.gj.rong.model.GiftMsgInfo();
        return content;
    }

    private static V2TIMMessage send(String from, String to, String text) {
        return send(from, to, message(text));
    }

    /**
     * Serializes the content with the app's Gson to UTF-8 JSON and wraps it as a custom message
     * with an empty description and the GJ:Sess:Custom extension. It then delivers the message
     * from one uid to another through the stub cloud; the message returned carries the id used for
     * revoking.
     */
    private static V2TIMMessage send(String from, String to, CustomerMessage content) {
        byte[] data = JsonUtil.getInstance().toJson(content).getBytes(StandardCharsets.UTF_8);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data, "", "GJ:Sess:Custom".getBytes());
        return ImCloud.send(from, to, null, message);
    }

    /**
     * Returns only the conversations, so indexes here differ from adapter positions whenever other
     * rows come first.
     */
    @SuppressWarnings("unchecked")
    private static List<RongModel> conversations(RecyclerView rv) {
        List<Object> items = (List<Object>) ((MultiTypeAdapter) rv.getAdapter()).getItems();
        return (List<RongModel>) (List<?>) items.stream().filter(i -> i instanceof RongModel).collect(java.util.stream.Collectors.toList());
    }

    /**
     * Lays the list out first so that a view holder exists for the position; without one,
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private static String row(RecyclerView rv, int position, int viewId) {
        AppHost.layout(rv);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    /**
     * A long press on the row opens the menu as an AlertDialog. The entry is matched by its exact
     * label and clicked through the ListView, and a label missing from the menu fails the test.
     */
    private static void chooseInMenu(RecyclerView rv, int position, String entry) {
        AppHost.layout(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView entries = menu.getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entry.equals(entries.getAdapter().getItem(i))) {
                entries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
