/*
 * Shows the conversation list in a RecyclerView whose MultiTypeAdapter is filled from an
 * activity-scoped ConversationListViewModel, and turns item clicks and menu actions into
 * navigation, dialogs and view-model calls. Two Rx streams drive the list: viewModel.items
 * replaces the whole item list, while adapterDataChange first makes the view model update its
 * items and then sends a targeted notify per Changer, mirroring each change into the shared
 * MessageViewModel. A not-active (cleanup) mode, switched by showNotActive, is shared by the
 * banner binder, normal binder, top decoration and MessageViewModel, and while its panel is
 * visible removeInactivityStatus blocks the click handlers. initMembers must run before
 * initWidgets, because the lateinit adapter built there is attached to the RecyclerView, and the
 * EventBus registration made in initMembers is undone in onDestroy.
 */
package com.gj.rong.conversations

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lormedex.calridex.common.ui
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.gj.basemodule.Event
import com.gj.basemodule.ShowPopupEvent
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.notice.VoiceRoomFloatUtil
import com.gj.basemodule.prefs.AppPrefs
import com.gj.basemodule.ui.dialog.AngelDialog
import com.gj.basemodule.ui.dialog.DialogMenuItem
import com.gj.basemodule.ui.dialog.MenuDialog
import com.gj.rong.activity.ChatSquareActivity
import com.gj.rong.activity.RongConversationActivity
import com.gj.rong.bean.ChatConversationBannerBean
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.itembinder.ChatConversationBannerItemBinder
import com.gj.rong.conversations.itembinder.ChatSquareConversationItemBinder
import com.gj.rong.conversations.itembinder.FamilySquareConversationItemBinder
import com.gj.rong.conversations.itembinder.NormalConversationItemBinder
import com.gj.rong.conversations.itembinder.TimConversationItemBinder
import com.gj.rong.conversations.viewmodel.ConversationListViewModel
import com.gj.rong.conversations.viewmodel.MessageViewModel
import com.gj.rong.event.ConversationDeletedEvent
import com.gj.rong.event.OnNotActiveEvent
import com.gj.rong.room.RoomChatActivity
import com.gj.rong.room.model.RoomOnlineData
import com.gj.rong.room.model.SimpleRoomData
import com.gj.rong.utils.GiftTextFormatter
import com.gj.rong.widget.TopSmoothScroller
import com.zenlemex.login.model.MFConfig
import com.tencent.imsdk.v2.V2TIMConversation
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_conversation_list.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.FileUtil
import tv.zenlemex.core.util.UiUtils

/**
 * # 消息列表页面
 */
class ConversationListFragment : BaseKotlinFragment() {

    /**
     * Action codes passed as the third argument of each DialogMenuItem in showConversationMenu;
     * the items list and model are handed to ConversationMenuCallback, which receives the menu
     * clicks.
     */
    companion object {
        const val TYPE_DELETE_MSG = 1                   //删除消息
        const val TYPE_IGNORE_ALL_MSG = 2               //忽略所有未读消息
        const val TYPE_SET_TOP_MSG = 3                  //置顶会话
        const val TYPE_CANCEL_TOP_MSG = 4               //取消置顶会话
        const val TYPE_DELETE_ALL = 5                   //删除所有历史消息
        const val TYPE_SET_UNDISTURB = 6                //设置免打扰
        const val TYPE_CANCEL_UNDISTURB = 7             //取消免打扰
        const val TYPE_SET_CLOSE_FRIEND = 8             //设置密友
        const val TYPE_CANCEL_CLOSE_FRIEND = 9          //取消密友
        const val TYPE_CLEAN_INACTIVE_USER = 10         //清理不活跃用户
        /**
         * Argument key under which newInstance stores the optional RongModel.
         */
        const val ANCHOR_RONG_MODEL = "extra_anchor"

        /**
         * JvmOverloads also generates a no-argument overload for Java callers; a null model is
         * still written to the bundle under ANCHOR_RONG_MODEL.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(rongModel: RongModel? = null): ConversationListFragment {
            return ConversationListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ANCHOR_RONG_MODEL, rongModel)
                }
            }
        }
    }

    /**
     * 设置吸顶view
     */
    var topItemDecoration: TopItemDecoration? = null

    // 会话列表数据
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Scoped to requireActivity(), so this instance is shared with anything else in the same
     * activity using the same class; being lazy, it must first be read after the fragment is
     * attached. NewInstanceFactory requires a no-argument constructor.
     */
    @Suppress("SpellCheckingInspection")
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(
            ConversationListViewModel::class.java
        )
    }

    @Suppress("SpellCheckingInspection")
    private val actViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(
            MessageViewModel::class.java
        )
    }

    /**
     * When set, toConversationActivity hands the clicked model to this listener instead of
     * starting RongConversationActivity, and showPopup never posts a popup.
     */
    private var itemClickListener: OnConversationItemClickListener? = null

    fun setOnItemClickListener(listener: OnConversationItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Kept as a field, not created inline in initMembers, because showNotActive must switch its
     * not-active state; the first callback handles item clicks, the second opens the conversation
     * menu.
     */
    private val normalConversationItemBinder: NormalConversationItemBinder =
        NormalConversationItemBinder(
            {
                onConversationClick(it)
            },
            {
                showConversationMenu(it)
            }
        )

    /**
     * Also a field so showNotActive can hide the banner in not-active mode; taps inside the
     * fast-double-click window are dropped, and the route depends on the current real-person auth
     * flag.
     */
    private val chatConversationBannerItemBinder: ChatConversationBannerItemBinder =
        ChatConversationBannerItemBinder(
            {
                if (!UiUtils.isFastDoubleClick()) {
                    if (UserInfoConfig.getInstance().isRealPersonAuth) {
                        ARouter.getInstance().build("/app/RealPersonApplyActivity")
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/app/RealPersonAuthLoadingActivity").navigation()
                    }
                }
            }
        )

    /**
     * isRegistered is checked first because EventBus rejects registering the same subscriber
     * twice, which would otherwise happen if this runs again on the same instance.
     */
    override fun initMembers() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        adapter = MultiTypeAdapter()
        adapter.register(ChatConversationBannerBean::class.java, chatConversationBannerItemBinder)
        // 聊天广场
        adapter.register(
            RoomOnlineData.PlazaBean::class.java,
            ChatSquareConversationItemBinder(this::toChatSquareActivity)
        )
        // 家族广场入口
        adapter.register(
            RoomOnlineData.FamilySquareBean::class.java,
            FamilySquareConversationItemBinder(this::toFamilySquareActivity)
        )
        // RongModel is registered one-to-many: ConversationClassLinker picks one of the two
        // binders for each item; clicks on the TIM binder go through handleRongModelAction, not
        // onConversationClick.
        adapter.register(RongModel::class.java)
            .to(
                normalConversationItemBinder,
                TimConversationItemBinder(
                    this::handleRongModelAction,
                    { c -> showConversationMenu(c) }
                )
            )
            .withClassLinker(ConversationClassLinker)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_conversation_list

    /**
     * Runs after initMembers, which has already created the adapter assigned here.
     */
    override fun initWidgets() {
        val layoutManager = LinearLayoutManager(requireContext())
        recycleView.layoutManager = layoutManager
        recycleView.adapter = adapter
        // With no item animator, the notifyItemInserted and notifyItemRemoved calls made in
        // initData change rows without animation.
        recycleView.itemAnimator = null
        recycleView.setHasFixedSize(true)
        refreshLayout.setReboundDuration(0)
        // The decoration starts from the view model's current unread-only flag, and its toggle
        // writes the new value back through setUnreadOnly.
        topItemDecoration =
            TopItemDecoration(viewModel.isUnreadOnly(), layoutManager).apply {
                setInterestNotActiveFirstPage(object : TopItemDecoration.OnTopClickListener {
                    override fun onClick(isChecked: Boolean) {
                        Logger.debug(TAG, "点击了")
                        viewModel.setUnreadOnly(isChecked)
                    }
                })
            }
        // topItemDecoration was assigned just above, so the non-null assertion holds here.
        recycleView.addItemDecoration(topItemDecoration!!)
        ivDelete.setOnClickListener(DeleteClickListener(this))

        // 取消删除按钮
        btn_close.setOnClickListener {
            showNotActive(false)
            UiUtils.showToast(R.string.title_delete_cancel)
        }
    }

    /**
     * In check mode pull-to-refresh and load-more are disabled, and initData loads the first page
     * once instead; otherwise a refresh both reloads page one and calls refreshConversations.
     */
    override fun setEventsListeners() {
        if (AppConfig.getInstance().isCheckMode) {
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadmore(false)
        } else {
            refreshLayout.setOnRefreshListener {
                viewModel.loadConversations(true)
                viewModel.refreshConversations()
            }
            refreshLayout.setOnLoadmoreListener {
                viewModel.loadConversations(false)
            }
        }
    }

    /**
     * Both Rx subscriptions are auto-disposed at ON_DESTROY and the LiveData observers are tied to
     * this fragment's lifecycle, so nothing here outlives the fragment.
     */
    override fun initData(bundle: Bundle?) {
        viewModel.items
            .observeOn(ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // A full replacement of the list; isRefresh picks which indicator to close, the
                // refresh one after 1500 ms and the load-more one after 800 ms.
                adapter.items = it.items
                adapter.notifyDataSetChanged()
                if (it.isRefresh) {
                    refreshLoadingState()
                    refreshLayout.finishRefresh(1500)
                } else {
                    refreshLayout.finishLoadmore(800)
                }
            }

        viewModel.conversationNum.observe(this, androidx.lifecycle.Observer {
            // The count is formatted into R.string.stripe; showNotActive writes "0" through the
            // same string.
            tvNumConversation.text = getString(R.string.stripe, it.toString())
        })

        viewModel.cleanUpFinished.observe(this, androidx.lifecycle.Observer {
            // The isAnimating checks make this observer idempotent: a repeated true does not stop
            // twice, and a repeated false does not restart a running animation.
            if (it && svgaUp.isAnimating) {
                tvUpTips.text = getString(R.string.clean_up)
                svgaUp.stopAnimation()
                svgaUp.visibility = View.GONE
            } else if (!it && !svgaUp.isAnimating) {
                tvUpTips.text = getString(R.string.clean_up_more)
                svgaUp.visibility = View.VISIBLE
                svgaUp.startAnimation()
            }
        })

        viewModel.loading.observe(this, androidx.lifecycle.Observer {
            if (it) {
                vLoadingLayout.visibility = View.VISIBLE // 显示自定义 loading 框
            } else {
                vLoadingLayout.visibility = View.GONE // 隐藏自定义 loading 框
            }
        })
        // Ignored until initWidgets has created the decoration, because of the safe call.
        viewModel.topData.observe(this, androidx.lifecycle.Observer {
            topItemDecoration?.let { itemDecoration ->
                itemDecoration.setTopData(it)
                itemDecoration.setCount(it.count)
            }
        })

        viewModel.adapterDataChange
            .observeOn(ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                // updateItems runs before any notify call, so the adapter positions in the notify
                // calls below refer to the updated list.
                viewModel.updateItems()
                // 对会话进行处理
                refreshLoadingState()
                when (it.changer) {
                    Changer.ALL -> {
                        // A full change while the not-active panel is showing also refreshes the
                        // inactive state, then the whole list is copied into MessageViewModel
                        // before redrawing.
                        if (removeInactivityStatus()) viewModel.updateInactiveState()
                        actViewModel.setConversations(adapter.items as List<Any>)
                        adapter.notifyDataSetChanged()
                    }

                    Changer.INSERT -> {
                        // During a refresh, inserts are skipped; the refresh result arriving
                        // through viewModel.items replaces the list and calls
                        // notifyDataSetChanged.
                        if (refreshLayout.isRefreshing) {
                        } else {
                            if (adapter.items.size >= it.position && it.position >= 0) {
                                // Clamps the position to a valid index: with 5 items, position 5
                                // becomes index 4 and position 2 stays 2; with 0 items and
                                // position 0 it becomes -1, which the range check below rejects.
                                val size = if (it.position < adapter.items.size) it.position else adapter.items.size - 1
                                // Only RongModel rows are forwarded, so banners and square entries
                                // at that index never reach MessageViewModel.
                                if (size in 0..(adapter.items.size - 1) && adapter.items[size] is RongModel) {
                                    actViewModel.updateConversation(adapter.items[size] as RongModel)
                                }
                            }
                            adapter.notifyItemInserted(it.position)
                        }
                    }

                    Changer.CHANGE -> {
                        // indexOfConversation maps the event position to an adapter index,
                        // returning -1 when not found, in which case only the full redraw below
                        // runs.
                        val data = viewModel.indexOfConversation(adapter.items as List<Any>, it.position)
                        if (data != -1) {
                            val rgModel = adapter.items[data] as RongModel
                            actViewModel.updateConversation(rgModel)
                            // In unread-only mode a top conversation whose unread count has
                            // dropped to 0 gets a removal notify; notifyDataSetChanged runs
                            // afterwards in every case.
                            if (viewModel.isUnreadOnly() && rgModel.getUnreadCount() == 0 && rgModel.isTop()) {
                                adapter.notifyItemRemoved(data)
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }

                    Changer.REMOVE -> {
                        // Same as INSERT: removals during a refresh are left to the refresh
                        // result.
                        if (refreshLayout.isRefreshing) {
                        } else {
                            adapter.notifyItemRemoved(it.position)
                        }
                    }
                    else -> {
                    }
                }
            }, {
                // Errors are only logged; after onError this subscription receives nothing
                // further.
                Logger.error(TAG, it.message, true)
            })

        viewModel.openConversation.observe(this, androidx.lifecycle.Observer {
            toConversationActivity(it)
        })

        viewModel.familyState.observe(this, androidx.lifecycle.Observer {
            if (it.canEnter) {
                Logger.info(
                    "start roomchatactivity：",
                    "-------即将打开家族聊天室页面-------",
                    true
                )
                // A null roomData ends the observer without opening anything or showing a dialog.
                openRoomChat(it.conversation, it.roomData ?: return@Observer)
            } else {
                // When entry is refused, the server message is formatted and shown in a
                // single-button dialog.
                var hintString: SpannableString =
                    GiftTextFormatter.format(context, it.message, null, null)
                AngelDialog.Builder(requireContext()).setMessage(hintString)
                    .setMessageGravity(Gravity.CENTER)
                    .setLeftText(R.string.i_know)
                    .setOnlyOneButton(true)
                    .setLeftClickListener(ConversationRemindClickListener())
                    .build().show()
            }
        })

        viewModel.scrollPosition.observe(this, androidx.lifecycle.Observer {
            // TopSmoothScroller is given the target position and started on the current layout
            // manager; with no layout manager nothing scrolls.
            val smoothScroller = TopSmoothScroller(requireContext())
            smoothScroller.targetPosition = it
            recycleView.layoutManager?.startSmoothScroll(smoothScroller)
        })
        // 弹窗
        viewModel.popupData.observe(this, androidx.lifecycle.Observer {
            // The value itself is ignored here; showPopup reads popupData again and checks whether
            // the page may show it.
            showPopup()
        })
        if (AppConfig.getInstance().isCheckMode) {
            // Check mode has no refresh listener, so this is its only initial load.
            viewModel.loadConversations(true)
        }
    }

    /**
     * Reports whether not-active mode is on by reading the panel's visibility; click handlers call
     * it with toast = true and return early when it is true, while the Changer.ALL branch calls it
     * without a toast.
     */
    fun removeInactivityStatus(toast: Boolean = false): Boolean {
        val isNotActive = clNotActive.visibility == View.VISIBLE
        if (toast && isNotActive) {
            UiUtils.showToast(R.string.title_click_tips)
        }
        return isNotActive
    }


    /**
     * 根据有没有数据刷新状态
     */
    private fun refreshLoadingState() {
        // State 1 is shown only when the list is empty and the decoration reports no header; if
        // topItemDecoration is null, null == false is false and state 3 is shown.
        if (adapter.items.isEmpty() && topItemDecoration?.hasHeader() == false) {
            loadingPager.showState(1)
        } else {
            loadingPager.showState(3)
        }
    }

    /**
     * 打开家族聊天室
     */
    private fun openRoomChat(it: V2TIMConversation, data: SimpleRoomData) {
        // A room in voice-chat mode cannot be entered while a call is in progress; otherwise the
        // view model is told first and the activity is started afterwards.
        if (data.voiceChating && ChatCallManager.getInstance().isCalling()) {
            UiUtils.showToast(R.string.voice_mode_enter)
            return
        }
        viewModel.enterFamilyRoom(it)
        RoomChatActivity.start(requireActivity(), data)
    }

    /**
     * 点击普通会话
     */
    private fun onConversationClick(c: RongModel) {
        // Does nothing when the model has no userInfo.
        if (removeInactivityStatus(true)) return
        c.userInfo?.let { userInfo ->
            toConversationActivity(c)
        }
    }

    /**
     * 跳转到会话界面
     */
    private fun toConversationActivity(c: RongModel) {
        // Also guards the openConversation observer, so repeated emissions inside the double-click
        // window open only one screen.
        if (UiUtils.isFastDoubleClick()) return
        if (itemClickListener != null) {
            itemClickListener?.onItemClick(c)
        } else {
            RongConversationActivity.start(
                requireActivity(),
                c.userInfo,
                false,
                false
            )
        }
    }

    /**
     * Builds the menu only when the model has a timConversation; otherwise no dialog is shown.
     * Entries depend on isSingleChat, on whether the conversation type is C2C, and on top state,
     * in the order they are added below.
     */
    private fun showConversationMenu(c: RongModel) {
        if (removeInactivityStatus(true)) return
        var items = mutableListOf<DialogMenuItem>()
        if (null !== c.timConversation) {
            val timConversation = c.timConversation
            if (c.isSingleChat()) {
                if (c.isTop()) {
                    items.add(DialogMenuItem(getString(R.string.cancel_top_conversation), true, TYPE_CANCEL_TOP_MSG))
                } else {
                    items.add(DialogMenuItem(getString(R.string.set_top_conversation), true, TYPE_SET_TOP_MSG))
                }

                // Counted as close friend when the flag is 1, or when the intimacy for this uid
                // reaches the configured threshold and its close-friend state is not 0; either
                // case offers cancel, otherwise set.
                if (c.userInfo?.isCloseFriend == 1
                    || (viewModel.getIntimacy(c.userInfo?.uid) >= MFConfig.getInstance().intimacySet
                            && viewModel.getCloseFriendState(c.userInfo?.uid) != 0)
                ) {
                    items.add(DialogMenuItem(getString(R.string.cancel_close_friend), true, TYPE_CANCEL_CLOSE_FRIEND))
                } else {
                    items.add(
                        DialogMenuItem(
                            getString(R.string.set_close_friend),
                            true,
                            TYPE_SET_CLOSE_FRIEND
                        )
                    )
                }
            }

            if (timConversation.type == V2TIMConversation.V2TIM_C2C) {
                items.add(
                    DialogMenuItem(
                        getString(R.string.delete_conversation),
                        true,
                        TYPE_DELETE_MSG
                    )
                )
            } else {
                // 会话置顶
                if (c.isTop()) {
                    items.add(
                        DialogMenuItem(
                            getString(R.string.cancel_top_conversation),
                            true,
                            TYPE_CANCEL_TOP_MSG
                        )
                    )
                } else {
                    items.add(
                        DialogMenuItem(
                            getString(R.string.set_top_conversation),
                            true,
                            TYPE_SET_TOP_MSG
                        )
                    )
                }

                // The undisturb choice comes from the global hideFamilyNotify setting, not from
                // this conversation.
                if (UserInfoConfig.getInstance().hideFamilyNotify == 1) {
                    items.add(
                        DialogMenuItem(
                            getString(R.string.family_conversation_cancel_undisturb),
                            true,
                            TYPE_CANCEL_UNDISTURB
                        )
                    )
                } else {
                    items.add(
                        DialogMenuItem(
                            getString(R.string.family_conversation_set_undisturb),
                            true,
                            TYPE_SET_UNDISTURB
                        )
                    )
                }
            }

            // 单聊显示清空功能
            if (!c.isTop() && timConversation.type == V2TIMConversation.V2TIM_C2C) {
                items.add(
                    DialogMenuItem(
                        getString(R.string.converstaion_delete_all),
                        true,
                        TYPE_DELETE_ALL
                    )
                )
            }

            if (c.isSingleChat()) {
                // Passed as the fourth DialogMenuItem argument, so this entry alone carries the
                // login state.
                val isLogin: Boolean = AppPrefs.getInstance().isLogin()
                items.add(
                    DialogMenuItem(
                        getString(R.string.delete_not_interested),
                        true,
                        TYPE_CLEAN_INACTIVE_USER,
                        isLogin
                    )
                )
            }

            // Unlike the other entries, the second argument here is viewModel.hasUnread() instead
            // of true.
            items.add(
                DialogMenuItem(
                    getString(R.string.mark_all_conversation_readed),
                    viewModel.hasUnread(),
                    TYPE_IGNORE_ALL_MSG
                )
            )
            // The callback receives the same items list and model, so it can match the clicked
            // entry to its type code; the title falls back to an empty string without a nickname.
            MenuDialog.Builder(requireContext())
                .setTitle(c.userInfo?.nickname ?: "")
                .setItems(items)
                .setOnItemClickListener(ConversationMenuCallback(this, items, c))
                .build()
                .show()
        }
    }

    /**
     * Entering resets the count text to 0 and turns on select mode in the view model; both
     * directions post OnNotActiveEvent, update the banner, panel, decoration and normal binder,
     * redraw everything and publish the state to MessageViewModel.
     */
    fun showNotActive(isActive: Boolean) {
        if (isActive) {
            tvNumConversation.text = getString(R.string.stripe, "0")
            viewModel.setSelectMode(true)
        }
        EventBus.getDefault().post(OnNotActiveEvent(isActive))
        chatConversationBannerItemBinder.setShowBanner(!isActive)
        clNotActive.visibility = if (isActive) View.VISIBLE else View.GONE
        topItemDecoration?.setNotActive(isActive)
        normalConversationItemBinder.setNotActive(isActive)
        adapter.notifyDataSetChanged()
        actViewModel.notActiveMode.value = isActive
    }

    /**
     * 删除所有消息
     */
    internal fun showDeleteAllConversationDialog() {
        val str1 = UiUtils.getString(R.string.conversation_delete_msg_1)
        val str2 = UiUtils.getString(R.string.conversation_delete_msg_2)
        val str3 = UiUtils.getString(R.string.conversation_delete_msg_3)
        val allStr = "$str1$str2$str3"
        val builderTitle = SpannableStringBuilder(allStr)
        var startIndex = 0
        // 第一段
        var endIndex = str1.length
        builderTitle.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 第二段
        startIndex = endIndex
        endIndex = startIndex + str2.length
        builderTitle.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.color_FF7166F9)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 第三段
        startIndex = endIndex
        builderTitle.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            startIndex,
            allStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Here the left button deletes: it clears both view models, deletes the message_audio path
        // under the app's files directory and resets the saved last voice path.
        val builder = AngelDialog.Builder(mActivity).setMessage(builderTitle)
            .setLeftText(R.string.im_delete)
            .setRightText(R.string.cancel)
            .setLeftClickListener(View.OnClickListener {
                viewModel.deleteAllConversations()
                actViewModel.clearAll()
                FileUtil.delete(UiUtils.getApplicationContext().getFileStreamPath("message_audio"))
                AppPrefs.getInstance().setLastVoicePath("")
            })
        builder.build().show()
    }

    /**
     *  单独删除某一个对象
     */
    internal fun showDeleteConversationDialog(c: RongModel) {
        val str1 = UiUtils.getString(R.string.im_delete_msg1)
        val str2 = UiUtils.getString(R.string.im_delete_msg2)
        val str3 = UiUtils.getString(R.string.im_delete_msg3)
        val allStr = "$str1$str2$str3"
        val builderTitle = SpannableStringBuilder(allStr)
        var startIndex = 0
        // 第一段
        var endIndex = str1.length
        builderTitle.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 第二段
        startIndex = endIndex
        endIndex = startIndex + str2.length
        builderTitle.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.color_FF7166F9)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 第三段
        startIndex = endIndex
        builderTitle.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            startIndex,
            allStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        activity?.let {
            AngelDialog.Builder(it)
                .setTitle(builderTitle)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.im_delete)
                .setRightClickListener(View.OnClickListener {
                    // The model is removed from both view models, and its targetId is broadcast on
                    // RxBus as ConversationDeletedEvent.
                    viewModel.deleteConversation(c)
                    actViewModel.removeConversation(c)
                    RxBus.getInstance().send(ConversationDeletedEvent(c.targetId))
                })
                .build().show()
        }
    }

    /**
     * 处理 RongModel 给出的操作
     */
    private fun handleRongModelAction(model: RongModel) {
        // Blocked with a toast while in a voice room; otherwise a 200 ms double-click window and
        // the not-active guard must both pass before checkRoomState runs.
        if (VoiceRoomFloatUtil.isInVoiceRoom()) {
            UiUtils.showToast("你正在语音聊天室中，无法使用此功能")
        } else if (!UiUtils.isFastDoubleClick(200) && !removeInactivityStatus(true)) {
            viewModel.checkRoomState(model)
        }
    }

    @Suppress("SpellCheckingInspection")
    private fun toChatSquareActivity(plazaBean: RoomOnlineData.PlazaBean) {
        if (UiUtils.isFastDoubleClick(200) || removeInactivityStatus(true)) return
        // An empty onlyOneRoomId opens the square list; otherwise the user goes straight into that
        // room.
        if (TextUtils.isEmpty(plazaBean.onlyOneRoomId)) {
            requireContext().startActivity(Intent(requireContext(), ChatSquareActivity::class.java))
        } else {
            if (activity != null) {
                RoomChatActivity.start(activity!!, plazaBean.onlyOneRoomId, true)
            }
        }
    }

    private fun toFamilySquareActivity(){
        if (UiUtils.isFastDoubleClick() || removeInactivityStatus(true)) return
        // 已有家族时直接进入家族详情页面
        val fid = UserInfoConfig.getInstance().fid
        // An empty fid or "0" counts as having no family, which opens the family square instead of
        // the detail page.
        if (TextUtils.isEmpty(fid) || "0" == fid) {
            ARouter.getInstance().build("/chat/FamilySquareActivity").navigation()

        } else {
            ARouter.getInstance().build("/chat/FamilyDetailActivity")
                    .withString("FID_KEY", UserInfoConfig.getInstance().fid).navigation()
        }
    }


    /**
     * perform smooth scrolling to first latest unread conversation.
     */
    fun scrollToLatestUnreadConversation() {
        // Skipped while either indicator is active; any exception from the view model is
        // swallowed.
        if (refreshLayout.isRefreshing || refreshLayout.isLoading) return
        try {
            com.orhanobut.logger.Logger.v("找到 latest 未读消息")
            viewModel.scrollToLatestUnread()
        } catch (ignored: Exception) {
        }
    }

    /**
     * 重新加载
     */
    fun reload() {
        // refreshConversations sits outside the try, so it still runs if the view calls inside it
        // throw.
        if (refreshLayout.isRefreshing) return
        try {
            com.orhanobut.logger.Logger.v("重新加载会话列表,reload")
            if (refreshLayout.isLoading) refreshLayout.finishLoadmore()
            recycleView.scrollToPosition(0)
            refreshLayout.autoRefresh(0)
        } catch (ignored: Exception) {
        }
        viewModel.refreshConversations()
    }

    fun clearAll() {
        try {
            // Exceptions from the view model are swallowed.
            viewModel.clearAll()
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        // Matches the registration in initMembers.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; any successful auto-pickup switch refreshes the conversations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: Event.OnSwitchAutoPickUpSuccessEvent) {
        viewModel.refreshConversations()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning from a conversation screen.
        viewModel.refreshConversations()
    }

    /**
     * 弹窗
     */
    private fun showPopup() {
        // Posts only while resumed and visible, when no external item listener is set, outside
        // check mode and with the vocal room feature on, and only for non-empty data.
        if (isResumed
            && !isHidden
            && itemClickListener == null
            && !AppConfig.getInstance().isCheckMode
            && MFConfig.getInstance().enableVocalRoom
        ) {
            val data = viewModel.popupData.value
            if (!data.isNullOrEmpty()) {
                EventBus.getDefault().post(ShowPopupEvent(data, 3))
            }
        }
    }
}
