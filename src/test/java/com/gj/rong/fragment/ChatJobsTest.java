/*
 * Drives the one-to-one chat screen under Robolectric, against the server and IM cloud that
 * AppHost provides. Each test logs in two users and has the peer's messages sent through ImCloud
 * as if from another device. It then opens the chat through RongConversationActivity and reads the
 * MultiTypeAdapter behind the message list. All three tests share the helpers im, openChat, status
 * and text. status returns -1 until a row exists, so it can sit inside AppHost.waitFor polls, and
 * text lays the list out first so view holders are bound before they are read.
 */
package com.gj.rong.fragment;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.itembinder.InfoMessageItemBinder;
import com.gj.rong.itembinder.InformationItemBinder;
import com.gj.rong.itembinder.MessageItemBinder;
import com.gj.rong.itembinder.OthersMessageItemBinder;
import com.gj.rong.itembinder.PlaceholderItemBinder;
import com.gj.rong.itembinder.RongDynamicNotifyItemBinder;
import com.gj.rong.itembinder.SameCityMessageItemBinder;
import com.gj.rong.itembinder.UserInfoMessageItemBinder;
import com.gj.rong.utils.ClickEventDispatcher;
import com.gj.tim.TimDelegate;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.login.http.LoginRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Runs each test in Robolectric with native graphics, so views are laid out and drawn with real
 * text measurement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {
    /**
     * The AppHost.Process rule wraps every test; the tests use its SERVER and IM cloud directly.
     */
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void aChatShowsEachKindThroughItsBinder() throws Exception {
        // The app runs as the user of the number logged in last (a); the first number's user (b)
        // is the peer, whose messages arrive through im.
        Activity login = AppHost.logIn("13700000101", "13700000102");
        String b = AppHost.uid("13700000101");
        String a = AppHost.uid("13700000102");
        AppHost.imLogin(login);
        // Each im call carries its kind in the tag and its body in the JSON, and the nine calls
        // fill rows 0 to 8 in the order sent. Type -1 with a msgInfo content shows as the peer's
        // text row.
        im(b, a, "GJ:Sess:Custom", "{\"type\":-1,\"content\":\"你好\",\"extra\":{\"msgInfo\":{\"content\":\"你好\"}}}");
        im(b, a, "GJ:Sess:TxtCustom", "{\"content\":\"对方已开启免打扰\"}");
        im(b, a, "GJ:Sess:Dynamic", "{\"extra\":{\"content\":\"今天去爬山了\",\"addTime\":1700000000,\"momentType\":1}}");
        im(b, a, "GJ:Sess:DynamicNotify", "{\"extra\":{\"type\":1,\"commentInfo\":{\"momentId\":5,\"replyId\":9,\"userId\":\"" + b
                + "\",\"nickname\":\"小B\",\"content\":\"好美\"}}}");
        // Same Custom tag as row 0, but msgInfo.messageType 2 sends it to the same-city binder
        // instead of the text one.
        im(b, a, "GJ:Sess:Custom", "{\"content\":\"同城\",\"extra\":{\"msgInfo\":{\"messageType\":2,\"matchTitle\":\"你们都在杭州\"}}}");
        im(b, a, "GJ:Sess:UserInfo", "{\"extra\":{\"signature\":\"爱旅行\",\"age\":\"25\",\"city\":\"杭州\",\"photos\":[]}}");
        // An unrecognised tag with an empty body still takes a row, drawn by the placeholder
        // binder at position 6.
        im(b, a, "GJ:Sess:Unknown", "{}");
        // These two go from a to b, so they are the app user's own messages. The last has an empty
        // extra, and its text still comes from the top-level content.
        im(a, b, "GJ:Sess:Custom", "{\"type\":-1,\"content\":\"在的\",\"extra\":{\"msgInfo\":{\"content\":\"在的\"}}}");
        im(a, b, "GJ:Sess:Custom", "{\"type\":-1,\"content\":\"好的\",\"extra\":{}}");
        RecyclerView rv = openChat(login, b);
        // Nine rows: seven from the peer and two of the app user's own.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 9);

        // Expected binder for rows 0 to 7; row 8 is checked only by its text below.
        Class<?>[] binders = {OthersMessageItemBinder.class, InformationItemBinder.class, InfoMessageItemBinder.class,
                RongDynamicNotifyItemBinder.class, SameCityMessageItemBinder.class, UserInfoMessageItemBinder.class,
                PlaceholderItemBinder.class, MessageItemBinder.class};
        MultiTypeAdapter adapter = (MultiTypeAdapter) rv.getAdapter();
        for (int i = 0; i < binders.length; i++) {
            // getItemViewType gives the type index, and the type pool maps it back to the binder
            // whose class is compared.
            assertEquals(binders[i], adapter.getTypePool().getItemViewBinder(adapter.getItemViewType(i)).getClass());
        }
        assertEquals("你好", text(rv, 0, R.id.tv_message));
        assertEquals("对方已开启免打扰", text(rv, 1, R.id.tv_content));
        assertEquals("今天去爬山了", text(rv, 2, R.id.tvContent));
        // The dynamic-notify row joins the commenter's nickname, the comment and a trailing link
        // text in one TextView.
        assertEquals("小B评论了你的动态：好美查看动态", text(rv, 3, R.id.tv_message));
        assertEquals("你们都在杭州", text(rv, 4, R.id.vTitle));
        // Built from the UserInfo extra's age and city; the signature and the empty photos list
        // are not asserted.
        assertEquals("25岁 | 杭州", text(rv, 5, R.id.vItem3));
        assertEquals("在的", text(rv, 7, R.id.tv_message));
        assertEquals("好的", text(rv, 8, R.id.tv_message));
    }

    @Test
    public void sentMessagesQuickRepliesAndGifsReachThePeerAndAFailedOneIsResent() throws Exception {
        Activity login = AppHost.logIn("13700000111", "13700000112");
        String b = AppHost.uid("13700000111");
        String a = AppHost.uid("13700000112");
        AppHost.imLogin(login);
        // Opening the chat also loads the quick-reply tags, which the wait expects to be two.
        RecyclerView rv = openChat(login, b);
        Activity chat = (Activity) rv.getContext();
        RecyclerView tags = chat.findViewById(R.id.rvQuickTags);
        AppHost.waitFor(() -> tags.getAdapter().getItemCount() == 2);

        AppHost.layout(tags);
        // Selecting the second tag fills rvQuickWords with that tag's phrases; the list is laid
        // out before its first holder is read.
        AppHost.click(tags.findViewHolderForAdapterPosition(1).itemView);
        RecyclerView words = chat.findViewById(R.id.rvQuickWords);
        AppHost.layout(words);
        assertEquals("周末有空吗", text(words, 0, R.id.tvContent));
        // Tapping a phrase sends it at once, without the input box. It becomes row 0 and arrives
        // last in the peer's newest-first list below.
        AppHost.click(words.findViewHolderForAdapterPosition(0).itemView);
        ((EditText) chat.findViewById(R.id.etMessage)).setText("晚上见");
        AppHost.click(chat.findViewById(R.id.tvSend));
        AppHost.click(chat.findViewById(R.id.tvGif));
        RecyclerView gifs = chat.findViewById(R.id.rvGifs);
        AppHost.waitFor(() -> gifs.getAdapter().getItemCount() == 2);
        AppHost.layout(gifs);
        AppHost.click(gifs.findViewHolderForAdapterPosition(0).itemView);
        // Rows are now phrase, typed text and GIF, in send order; waiting for row 2's success
        // covers the GIF, the last one sent.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 3 && status(rv, 2) == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        assertEquals("晚上见", text(rv, 1, R.id.tv_message));

        // Kicking a offline in the cloud makes the next send fail, so row 3 ends in
        // V2TIM_MSG_STATUS_SEND_FAIL and its error icon shows.
        ImCloud.kickOffline(a);
        ((EditText) chat.findViewById(R.id.etMessage)).setText("还在吗");
        AppHost.click(chat.findViewById(R.id.tvSend));
        AppHost.waitFor(() -> status(rv, 3) == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
        AppHost.layout(rv);
        View error = rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Logs IM back in, as the app does after fetching config; the wait on getLoginUser holds
        // the retry until the login is in place.
        LoginRepository.getInstance().getConfig().subscribe(config -> TimDelegate.loginIM(null));
        AppHost.waitFor(() -> V2TIMManager.getInstance().getLoginUser() != null);
        // Tapping the error icon resends row 3 in place. The peer's list below holds the message
        // once, so the resend adds no copy.
        AppHost.click(error);
        AppHost.waitFor(() -> status(rv, 3) == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);

        // Switches the IM login to b on the same device, so a's chat can be read from the
        // receiver's side; both callbacks are left empty.
        ImCloud.registerUser(b, "peer");
        V2TIMManager.getInstance().login(b, "peer", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        List<String> received = new ArrayList<>();
        // AppHost.chat gives a's messages newest first, as the expected order shows. Each custom
        // message's description is its preview text, and the GIF goes out as [动图].
        AppHost.chat(a).forEach(m -> received.add(m.getCustomElem().getDescription()));
        assertEquals(List.of("还在吗", "[动图]", "晚上见", "周末有空吗"), received);
    }

    @Test
    public void tapsOpenTheProfileDispatchJumpsAndTheMenuRevokesForEditingAgain() throws Exception {
        Activity login = AppHost.logIn("13700000121", "13700000122");
        String b = AppHost.uid("13700000121");
        String a = AppHost.uid("13700000122");
        AppHost.imLogin(login);
        // Row 0 is the peer's text row with an avatar; row 1 is a dynamic row whose tap goes
        // through ClickEventDispatcher.
        im(b, a, "GJ:Sess:Custom", "{\"type\":-1,\"content\":\"嗨\",\"extra\":{\"msgInfo\":{\"content\":\"嗨\"}}}");
        im(b, a, "GJ:Sess:Dynamic", "{\"extra\":{\"content\":\"新动态\",\"momentType\":1}}");
        RecyclerView rv = openChat(login, b);
        Activity chat = (Activity) rv.getContext();
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        AppHost.layout(rv);

        AppHost.click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar));
        // The avatar tap only records the intent for the profile activity, so AppHost.start
        // launches it and the wait checks that it shows b's ID.
        Activity page = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.waitFor(() -> page.findViewById(R.id.tv_id) != null && ((TextView) page.findViewById(R.id.tv_id)).getText().toString().equals("（ID：" + b + "）"));
        List<JumpInfo> jumps = new ArrayList<>();
        // Subscribing after the avatar tap means jumps holds only what the dynamic row dispatches.
        ClickEventDispatcher.getInstance().toObservable().subscribe(jumps::add);
        AppHost.click(rv.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("user", jumps.get(0).key);
        assertEquals(b, jumps.get(0).targetId);

        ((EditText) chat.findViewById(R.id.etMessage)).setText("说错了");
        AppHost.click(chat.findViewById(R.id.tvSend));
        AppHost.waitFor(() -> status(rv, 2) == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        AppHost.layout(rv);
        // Row 2 is the message just sent; a long press on its text opens a PopupMenu whose last
        // item is revoke.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_message).performLongClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem revoke = popup.getMenu().getItem(popup.getMenu().size() - 1);
        assertEquals("撤回", revoke.getTitle().toString());
        // The menu item is not clicked through the UI; the popup's listener is called directly
        // with the revoke item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(revoke);
        // The revoked message's row becomes a notice at the same position, with a re-edit link at
        // its end.
        AppHost.waitFor(() -> text(rv, 2, R.id.tv_content).equals("你撤回了一条消息，重新编辑"));

        TextView notice = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content);
        android.text.Spanned spanned = (android.text.Spanned) notice.getText();
        // The first clickable span is the re-edit link, and it puts the revoked text back into the
        // input box.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(notice);
        assertEquals("说错了", ((EditText) chat.findViewById(R.id.etMessage)).getText().toString());
    }

    /** A message of the kind tag from another user's device. */
    private static void im(String from, String to, String tag, String json) {
        // The JSON goes in as the custom data and the tag as the extension, with an empty
        // description; ImCloud.send delivers it from from to to.
        ImCloud.send(from, to, null, V2TIMManager.getMessageManager().createCustomMessage(
                json.getBytes(StandardCharsets.UTF_8), "", tag.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Starts the conversation with a user record that holds only uid and nickname. It takes the
     * activity launched from the recorded intent and returns that activity's message list.
     */
    private static RecyclerView openChat(Activity from, String uid) throws Exception {
        IMUserInfo user = new IMUserInfo();
        user.uid = uid;
        user.nickname = "小B";
        RongConversationActivity.start(from, user, false, false);
        Activity chat = AppHost.startNext(from);
        return chat.findViewById(R.id.rvMessages);
    }

    /**
     * Returns -1 while the adapter has no item at position, so waitFor conditions can poll before
     * the row arrives instead of throwing. Items are cast to V2TIMMessage, so it fits only message
     * lists.
     */
    private static int status(RecyclerView rv, int position) {
        List<?> items = ((MultiTypeAdapter) rv.getAdapter()).getItems();
        return items.size() > position ? ((V2TIMMessage) items.get(position)).getStatus() : -1;
    }

    /**
     * Lays the list out first because findViewHolderForAdapterPosition returns null for rows that
     * are not bound; the position must be on screen after layout.
     */
    private static String text(RecyclerView rv, int position, int viewId) {
        AppHost.layout(rv);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }
}
