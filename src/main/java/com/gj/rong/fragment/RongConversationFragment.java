/*
 * Drives a one-to-one chat screen over the Tencent IM SDK. The arguments name the peer, and
 * initData registers a message listener, loads the stored user info and recent history, and
 * fetches quick words and GIFs. One messages list backs the main adapter and is shared by
 * reference with the binders, so every insert, change or removal goes through that list followed
 * by the matching adapter notify. Outgoing text, GIF and gift messages are built as
 * CustomerMessage JSON, appended locally, then sent, and their row is rebound when the send
 * callback returns. The listener and the subscriptions are released in onDestroyView.
 */
package com.gj.rong.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.conversations.ConversationMessageConverter;
import com.gj.rong.event.OnSendGiftEvent;
import com.gj.rong.event.OnSendPkgGiftEvent;
import com.gj.rong.gift.ChatGiftBottomSheetFragment;
import com.gj.rong.gift.GiftPanelListener;
import com.gj.rong.history.BalanceService;
import com.gj.rong.itembinder.ChatGifItemBinder;
import com.gj.rong.itembinder.InfoMessageItemBinder;
import com.gj.rong.itembinder.InformationItemBinder;
import com.gj.rong.itembinder.MeMessageHolder;
import com.gj.rong.itembinder.MessageItemBinder;
import com.gj.rong.itembinder.OthersMessageHolder;
import com.gj.rong.itembinder.OthersMessageItemBinder;
import com.gj.rong.itembinder.PlaceholderItemBinder;
import com.gj.rong.itembinder.QuickTagItemBinder;
import com.gj.rong.itembinder.RongDynamicNotifyItemBinder;
import com.gj.rong.itembinder.SameCityMessageItemBinder;
import com.gj.rong.itembinder.StringItemBinder;
import com.gj.rong.itembinder.UserInfoMessageItemBinder;
import com.gj.rong.message.AutoGreetHelper;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomUserInfoMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GifModel;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.MfBalanceBean;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.model.QuickTag;
import com.gj.rong.repository.IMRepository;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ClickEventDispatcher;
import com.gj.rong.utils.MessageUtils;
import com.gj.rong.viewmodel.RongConversationGiftPlayViewModel;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.zenlemex.chatpay.common.ui.RechargeHelper;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yidui.jiaoyouba.R;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.JsonUtil;
import tv.zenlemex.core.util.UiUtils;

/**
 * The messages of a one-to-one chat from the IM store, each kind through its binder; the input
 * with its quick replies and GIFs, the resend of a failed message and the message menu; the gift
 * panel when the chat is opened with it, and the gifts sent from it.
 */
public class RongConversationFragment extends BaseFragment implements MeMessageHolder.ErrorIconListener,
        OthersMessageHolder.MessageMenuListener, GiftPanelListener {
    /** A balance too low for the gift. */
    private static final int CODE_BALANCE_LOW = 50203;

    /** The user whose chat is on screen, "" when none is. */
    public static String currentTargetId = "";

    /**
     * Newest messages fetched once, with no anchor message, when the chat opens; nothing else
     * loads older history.
     */
    private static final int HISTORY_COUNT = 50;
    /**
     * Shared callback for marking the chat read; success and failure are both ignored.
     */
    private static final V2TIMCallback READ = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };

    /**
     * Set once from the arguments in initMembers; it is the C2C peer for history, read marks,
     * sends and the incoming-message filter.
     */
    private String targetId;
    /**
     * Starts as a stub built from the arguments and is replaced by the database row when one
     * exists; the binders keep the reference passed in bindUser, so each replacement needs
     * bindUser again.
     */
    private IMUserInfo userInfo;
    /**
     * The same instance backs adapter and is given to the binders, so any mutation is seen by all
     * of them; it holds only V2TIMMessage items, from history, from the listener and created
     * locally.
     */
    private final List<Object> messages = new ArrayList<>();
    /** My revoked messages that can still be edited again. */
    private final List<V2TIMMessage> revokedMessages = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(messages);
    private final MultiTypeAdapter tagAdapter = new MultiTypeAdapter();
    private final MultiTypeAdapter wordAdapter = new MultiTypeAdapter();
    private final MultiTypeAdapter gifAdapter = new MultiTypeAdapter();
    /**
     * Collects the subscriptions from initData, the gift panel and the balance calls; clearing it
     * in onDestroyView disposes them so late results do not reach released views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MessageItemBinder meBinder;
    private OthersMessageItemBinder othersBinder;
    private InfoMessageItemBinder infoBinder;
    private RongDynamicNotifyItemBinder dynamicNotifyBinder;
    private RecyclerView messageList;
    private RecyclerView quickWordList;
    private RecyclerView gifList;
    private EditText input;
    private ChatGiftBottomSheetFragment giftPanel;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Group messages carry a group ID and are skipped, as are C2C messages from anyone
            // other than the open chat's user.
            if (msg.getGroupID() == null && targetId.equals(msg.getUserID())) {
                messages.add(msg);
                adapter.notifyItemInserted(messages.size() - 1);
                messageList.scrollToPosition(messages.size() - 1);
                // Marked read at once, since the user is looking at this chat.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(targetId, READ);
            }
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            // Checks every row rather than stopping at the first match; the item stays in place
            // and only its row is rebound.
            for (int i = 0; i < messages.size(); i++) {
                if (msgID.equals(MessageUtils.getMessageId(messages.get(i)))) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    };

    public static RongConversationFragment newInstance(Bundle args) {
        RongConversationFragment fragment = new RongConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rong_conversation;
    }

    @Override
    protected void initMembers() {
        // Throws unless a Bundle was supplied, as newInstance does.
        Bundle args = requireArguments();
        targetId = args.getString(RongConversationActivity.EXTRA_TARGET_ID);
        // Stub built from the arguments so titles and binders have a name and avatar before the
        // database lookup returns.
        userInfo = new IMUserInfo();
        userInfo.uid = targetId;
        userInfo.nickname = args.getString(RongConversationActivity.EXTRA_NICKNAME);
        userInfo.headPic = args.getString(RongConversationActivity.EXTRA_HEAD_PIC);
    }

    @Override
    protected void initWidgets() {
        ((TextView) mRootView.findViewById(R.id.tvConversationTitle)).setText(userInfo.nickname);
        messageList = mRootView.findViewById(R.id.rvMessages);
        quickWordList = mRootView.findViewById(R.id.rvQuickWords);
        gifList = mRootView.findViewById(R.id.rvGifs);
        input = mRootView.findViewById(R.id.etMessage);

        // The fragment itself is the listener the binders call back for resend, menu and
        // revoked-text actions.
        meBinder = new MessageItemBinder(this, this);
        othersBinder = new OthersMessageItemBinder(this);
        infoBinder = new InfoMessageItemBinder();
        dynamicNotifyBinder = new RongDynamicNotifyItemBinder(new RongDynamicNotifyItemBinder.CommentActionListener() {
            @Override
            public void onReplyClick(long momentId, long replyId, String nickname) {
                // A reply tap opens the moment's comment detail through the dispatcher, carrying
                // the moment, reply and nickname.
                JumpInfo info = new JumpInfo("comment_moment_detail");
                info.dynamicId = momentId;
                info.commentId = replyId;
                info.name = nickname;
                ClickEventDispatcher.getInstance().dispatch(info);
            }

            @Override
            public void onNicknameClick(String userId) {
                ClickEventDispatcher.getInstance().dispatch(JumpInfo.ofUser(userId, null));
            }
        });
        // The binders get the same messages list and the list of revoked messages, which they
        // consult when a revoked message is bound.
        meBinder.setMessages(messages);
        meBinder.setTimMessages(revokedMessages);
        othersBinder.setMessages(messages);
        othersBinder.setTimMessages(revokedMessages);
        infoBinder.setMessages(messages);
        dynamicNotifyBinder.setItems(messages);
        // Run before the adapter is attached, so the first binding already has the peer's user
        // info.
        bindUser();
        registerBinders();
        messageList.setAdapter(adapter);

        // A tapped tag fills the phrase list; a tapped phrase or GIF is sent at once.
        tagAdapter.register(QuickTag.class, new QuickTagItemBinder(this::onQuickTagClick));
        ((RecyclerView) mRootView.findViewById(R.id.rvQuickTags)).setAdapter(tagAdapter);
        wordAdapter.register(String.class, new StringItemBinder(this::sendText));
        quickWordList.setAdapter(wordAdapter);
        gifAdapter.register(GifModel.class, new ChatGifItemBinder(this::sendGif));
        gifList.setAdapter(gifAdapter);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerBinders() {
        // Every binder a V2TIMMessage may use; binderOf must return the class of one of these for
        // the adapter to link the item.
        ItemViewBinder[] binders = {meBinder, othersBinder, new InformationItemBinder(), infoBinder, dynamicNotifyBinder,
                new SameCityMessageItemBinder(), new UserInfoMessageItemBinder(), new PlaceholderItemBinder()};
        // One type mapped to many binders: binderOf picks the binder for each item from its
        // content each time the item is bound.
        adapter.register(V2TIMMessage.class).to(binders).withClassLinker((ClassLinker) (position, item) -> binderOf((V2TIMMessage) item));
    }

    /** The binder of a message's kind: the cards and notices by their content, the rest by side. */
    private static Class<? extends ItemViewBinder<?, ?>> binderOf(V2TIMMessage message) {
        // Checked in order, so a notice card wins whoever sent it. Example: a plain
        // CustomerMessage text from the peer, with no same-city greeting extra, fails every check,
        // and isSelf() false then selects OthersMessageItemBinder.
        MessageContent content = MessageUtils.getContent(message);
        if (content instanceof CustomNotifMessage) {
            return InformationItemBinder.class;
        } else if (content instanceof CustomDynamicMessage) {
            return InfoMessageItemBinder.class;
        } else if (content instanceof CustomDynamicNotifyMessage) {
            return RongDynamicNotifyItemBinder.class;
        } else if (content instanceof CustomUserInfoMessage) {
            return UserInfoMessageItemBinder.class;
        } else if (content instanceof CustomerMessage && AutoGreetHelper.isSameCityGreeting(((CustomerMessage) content).getExtra())
                || content instanceof CustomAutoGreetMessage && AutoGreetHelper.isSameCityGreeting(((CustomAutoGreetMessage) content).getExtra())) {
            return SameCityMessageItemBinder.class;
        } else if (content == null) {
            return PlaceholderItemBinder.class;
        }
        return message.isSelf() ? MessageItemBinder.class : OthersMessageItemBinder.class;
    }

    private void bindUser() {
        meBinder.setUserInfo(userInfo);
        othersBinder.setUserInfo(userInfo);
        infoBinder.setUserInfo(userInfo);
        dynamicNotifyBinder.setUserInfo(userInfo);
    }

    @Override
    protected void setEventsListeners() {
        // Trimmed text is sent and the box cleared; whitespace-only input sends nothing and stays
        // in the box.
        mRootView.findViewById(R.id.tvSend).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                input.setText("");
                sendText(text);
            }
        });
        // Toggles the GIF list between shown and gone.
        mRootView.findViewById(R.id.tvGif).setOnClickListener(v ->
                gifList.setVisibility(gifList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered before history loads, so messages that arrive meanwhile are appended, and the
        // history, inserted at index 0, still ends up ahead of them.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        // The lookup runs on the io scheduler; fromCallable cannot emit null, hence the fallback
        // to the stub.
        disposables.add(Observable.fromCallable(() -> {
                    IMUserInfo stored = AppDatabase.getInstance().imUserInfoDao().getByUid(targetId);
                    return stored == null ? userInfo : stored;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stored -> {
                    userInfo = stored;
                    bindUser();
                    // A full refresh, since any row may show the peer's name or avatar.
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(targetId, HISTORY_COUNT, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> history) {
                // The SDK returns history newest first; reversing puts the oldest at the top
                // before it is prepended.
                List<V2TIMMessage> oldestFirst = new ArrayList<>(history);
                Collections.reverse(oldestFirst);
                messages.addAll(0, oldestFirst);
                adapter.notifyDataSetChanged();
                messageList.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onError(int code, String desc) {
                UiUtils.showToast(desc);
            }
        });
        // The whole conversation is marked read as soon as the chat opens.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(targetId, READ);
        disposables.add(IMRepository.getInstance().getQuickWords().subscribe(tags -> {
            tagAdapter.setItems(tags);
            tagAdapter.notifyDataSetChanged();
        }, Throwable::printStackTrace));
        disposables.add(IMRepository.getInstance().getGifs().subscribe(gifs -> {
            gifAdapter.setItems(gifs);
            gifAdapter.notifyDataSetChanged();
        }, Throwable::printStackTrace));
        // Set when the chat is opened to send a gift, so the panel opens right away.
        if (requireArguments().getBoolean(RongConversationActivity.EXTRA_SHOW_GIFT)) {
            showGiftPanel();
        }
    }

    /** Opens the gift panel over the chat, with the chat's gift pages from the server. */
    private void showGiftPanel() {
        // The panel is added once into flGiftPanel, and open is deferred to runOnCommit so it runs
        // after the add is committed; later calls reuse the same instance.
        if (giftPanel == null) {
            giftPanel = new ChatGiftBottomSheetFragment();
            giftPanel.setPanelListener(this);
            requireActivity().getSupportFragmentManager().beginTransaction().add(R.id.flGiftPanel, giftPanel)
                    .runOnCommit(giftPanel::open).commit();
        } else {
            giftPanel.open();
        }
        // The gift pages are fetched again on every open, and the panel shows them once they
        // arrive.
        BalanceService.getInstance().getChatGifts().subscribe(new NetworkErrorObserver<LiveRoomGifts>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(LiveRoomGifts gifts) {
                giftPanel.setGiftData(gifts);
                giftPanel.showGifts();
            }
        });
    }

    /** Sends the gift through the server, then its message to the chat's user. */
    @Override
    public void onSendGift(LiveGift gift, String num) {
        // Integer.parseInt throws on a non-numeric count before any request is made.
        BalanceService.getInstance().sendChatGift(targetId, gift, Integer.parseInt(num)).subscribe(new NetworkErrorObserver<GiftResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(GiftResponse response) {
                // Order matters: the balance updates first, a bag gift reports its remaining
                // count, and send() runs inside the post, so OnSendGiftEvent carries the message
                // already in the list.
                giftPanel.updateBalance(response.balance);
                if (!TextUtils.isEmpty(gift.pkgItemsetId)) {
                    EventBus.getDefault().post(new OnSendPkgGiftEvent(gift.pkgItemsetId, response.pkgNum));
                }
                EventBus.getDefault().post(new OnSendGiftEvent(response, gift, num, send(giftMessage(gift, num))));
            }

            @Override
            protected boolean onApiFailed(ApiException e) {
                // A low-balance failure opens recharge; any other API code gets no extra handling
                // here.
                if (e.getCode() == CODE_BALANCE_LOW) {
                    onBalanceClick();
                }
                return true;
            }
        });
    }

    /** The gift's message to the chat's user (whose uid the message tab's preview compares). */
    private CustomerMessage giftMessage(LiveGift gift, String num) {
        // content is a fixed label that send() passes as the SDK description, while
        // msgInfo.content holds the formatted text with the gift's name and count.
        CustomerMessage message = new CustomerMessage();
        message.content = UiUtils.getString(R.string.gift_message);
        message.extra = new CustomExtra();
        message.extra.msgInfo = new GiftMsgInfo();
        message.extra.msgInfo.messageType = AutoGreetHelper.TYPE_GIFT;
        message.extra.msgInfo.toUid = targetId;
        message.extra.msgInfo.content = UiUtils.getString(R.string.gift_message_text, gift.name, num);
        GiftInfo info = new GiftInfo();
        info.id = gift.id;
        info.name = gift.name;
        info.num = num;
        info.price = gift.price;
        info.imgPreview = gift.imgPreview;
        // The gift's effect image is carried in the message as androidEffect.
        info.androidEffect = gift.imgEffect;
        info.showType = gift.showType;
        message.extra.gift = info;
        return message;
    }

    @Override
    public void onBalanceClick() {
        new RechargeHelper().showRecharge((BaseMFragmentActivity) requireActivity(), 1);
    }

    /** A chat's panel shows no user card, so there is nobody to report from it. */
    @Override
    public void onReport() {
    }

    @Override
    public void refreshBalance() {
        // Fetches the balance from the server and pushes it into the panel.
        BalanceService.getInstance().getBalance(0).subscribe(new NetworkErrorObserver<MfBalanceBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(MfBalanceBean bean) {
                giftPanel.updateBalance(bean.balance);
            }
        });
    }

    /** Selects the tag and offers its phrases; a tapped phrase is sent. */
    private void onQuickTagClick(int position) {
        // Exactly one tag ends up selected. Example: tapping position 2 of four clears selected on
        // 0, 1 and 3 and sets it on 2.
        List<?> tags = tagAdapter.getItems();
        for (int i = 0; i < tags.size(); i++) {
            ((QuickTag) tags.get(i)).selected = i == position;
        }
        tagAdapter.notifyDataSetChanged();
        QuickTag tag = (QuickTag) tags.get(position);
        // A tag with null words shows an empty phrase list instead of failing.
        wordAdapter.setItems(tag.words == null ? Collections.emptyList() : tag.words);
        wordAdapter.notifyDataSetChanged();
        quickWordList.setVisibility(View.VISIBLE);
    }

    private void sendText(String text) {
        CustomerMessage message = new CustomerMessage();
        // Text is sent with type -1 and its body both as content and in msgInfo.
        message.type = -1;
        message.content = text;
        message.extra = new CustomExtra();
        message.extra.msgInfo = new GiftMsgInfo();
        message.extra.msgInfo.content = text;
        send(message);
    }

    private void sendGif(GifModel gif) {
        CustomerMessage message = new CustomerMessage();
        // GIFs use type -2; the fixed label becomes the description, and the GIF's url travels in
        // msgInfo.content.
        message.type = -2;
        message.content = "[动图]";
        message.extra = new CustomExtra();
        message.extra.msgInfo = new GiftMsgInfo();
        message.extra.msgInfo.content = gif.url;
        // The list is hidden once a GIF is picked.
        gifList.setVisibility(View.GONE);
        send(message);
    }

    /**
     * Stamps the sender from the current user's config, serialises the content to UTF-8 JSON as
     * custom data, with content.content as description and the custom tag as extension, then
     * appends, scrolls and sends; it returns the same object the list holds.
     */
    private V2TIMMessage send(CustomerMessage content) {
        UserInfoConfig me = UserInfoConfig.getInstance();
        content.user = new MsgUserInfo();
        content.user.id = me.id;
        content.user.name = me.nickname;
        content.user.icon = me.headPic;
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(
                JsonUtil.getInstance().toJson(content).getBytes(StandardCharsets.UTF_8), content.content,
                ConversationMessageConverter.TAG_CUSTOM.getBytes(StandardCharsets.UTF_8));
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
        sendToTarget(message);
        return message;
    }

    private void sendToTarget(V2TIMMessage message) {
        // Sent to targetId as a C2C message with no group, priority 0, not online-only and no push
        // info.
        V2TIMManager.getMessageManager().sendMessage(message, targetId, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage sent) {
                // Both outcomes only rebind the row, leaving the binder to show sent or failed
                // from the message's status.
                refresh(message);
            }

            @Override
            public void onError(int code, String desc) {
                refresh(message);
            }
        });
    }

    private void refresh(Object message) {
        // indexOf finds the very object held in the list; a message deleted meanwhile is simply
        // not found, and nothing happens.
        int position = messages.indexOf(message);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /** Sends a message that failed again. */
    @Override
    public void onErrorIconClick(Object message) {
        // Only a message whose status is send-failed is resent, through the same object, so its
        // row keeps its place.
        if (message instanceof V2TIMMessage && ((V2TIMMessage) message).getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            sendToTarget((V2TIMMessage) message);
        }
    }

    @Override
    public void showMenu(View attachView, List<String> items, Object message, String copyText, boolean isRightMenu) {
        // Menu entries are told apart by title text against the localised strings; a title
        // matching none closes the menu with no action.
        PopupMenu menu = new PopupMenu(mContext, attachView);
        for (String item : items) {
            menu.getMenu().add(item);
        }
        menu.setOnMenuItemClickListener(item -> {
            String title = item.getTitle().toString();
            if (title.equals(getString(R.string.im_copy))) {
                ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("message", copyText));
                UiUtils.showToast(getString(R.string.chat_copied));
            } else if (title.equals(getString(R.string.im_delete))) {
                delete((V2TIMMessage) message);
            } else if (title.equals(getString(R.string.im_revoke))) {
                revoke((V2TIMMessage) message);
            }
            return true;
        });
        menu.show();
    }

    private void delete(V2TIMMessage message) {
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(message), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Position is looked up after the SDK succeeds, since the list may have changed
                // while the delete was pending.
                int position = messages.indexOf(message);
                if (position >= 0) {
                    messages.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onError(int code, String desc) {
                UiUtils.showToast(desc);
            }
        });
    }

    private void revoke(V2TIMMessage message) {
        V2TIMManager.getMessageManager().revokeMessage(message, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Added to the revoked list before the rebind, so the binder sees the message as
                // revoked when the row redraws.
                revokedMessages.add(message);
                refresh(message);
            }

            @Override
            public void onError(int code, String desc) {
                UiUtils.showToast(desc);
            }
        });
    }

    /** A revoked message's text back in the input, to be edited again. */
    @Override
    public void onRevokeText(String reEdit) {
        input.setText(reEdit);
        // Cursor placed at the end of the restored text.
        input.setSelection(reEdit.length());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static, so it names only the chat in the foreground and is "" while it is paused.
        currentTargetId = targetId;
        // Gift effects stored for this peer are played on every resume.
        new ViewModelProvider(requireActivity()).get(RongConversationGiftPlayViewModel.class).playStoredEffects(targetId);
    }

    @Override
    public void onPause() {
        super.onPause();
        currentTargetId = "";
    }

    @Override
    public void onDestroyView() {
        // Unregistered here because the listener touches the adapter and list views, which are
        // released with the view.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        disposables.clear();
        super.onDestroyView();
    }
}
