/*
 * A bottom sheet of a voice room's users, one list type per tab. Choosing a tab sets binder.type,
 * clears the shared list and asks the view model for the first page of that type. Scrolling past
 * the end asks for further pages. Every emission of voiceRoomList redraws the rows. Row taps come
 * back through the binder as an action code, and onAction picks the view model call from that code
 * and the current tab's type.
 */
package com.zenlemex.chatapp.voiceroom

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.base.BaseBottomDialogFragment
import com.gj.basemodule.ui.dialog.ActionSheetDialog
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.voiceroom.bean.VRUserBean
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.UiUtils

/**
 * A room's user lists by tab: online, on a seat, managers, the black list and the applications
 * for a seat (the last three for the owner and the managers), with each list's actions.
 */
class VRUserListDialog : BaseBottomDialogFragment() {

    /**
     * The model is scoped to the hosting activity, so this dialog shares its lists and modes with
     * the activity's other views. It is created lazily, on first use in initView.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(VoiceRoomViewModel::class.java) }
    /**
     * The adapter wraps this very list, so the observer changes it in place and then notifies the
     * adapter.
     */
    private val users = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(users)
    /**
     * Assigned in initView. select and onAction read binder.type, so they must not run before it.
     */
    private lateinit var binder: VRUserViewBinder
    /**
     * Keys are the list types passed to getUserList and matched in onAction, with no tab for 5.
     * The map is lazy because requireView needs the view to exist.
     */
    private val tabs by lazy {
        mapOf(
            1 to requireView().findViewById<TextView>(R.id.tvTabOnline),
            2 to requireView().findViewById<TextView>(R.id.tvTabMic),
            3 to requireView().findViewById<TextView>(R.id.tvTabAdmin),
            4 to requireView().findViewById<TextView>(R.id.tvTabBlack),
            6 to requireView().findViewById<TextView>(R.id.tvTabApply)
        )
    }

    override fun getLayoutRes(): Int = R.layout.dialog_vr_user_list

    override fun initView() {
        // With no current room, the user counts as ROLE_ORDINARY.
        val role = VoiceRoomHelper.getCurrentRoom()?.role ?: VoiceRoomConstant.ROLE_ORDINARY
        binder = VRUserViewBinder(1, role) { code, bean -> onAction(code, bean) }
        adapter.register(VRUserBean::class.java, binder)
        val list = requireView().findViewById<RecyclerView>(R.id.rvUsers)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A page is requested only on a downward scroll that has reached the bottom, and
                // only when isLoadMoreFinished is false. A null value (not set yet) does not load.
                // For example, dy 12 at the end with false calls getUserList(type, false).
                if (dy > 0 && !recyclerView.canScrollVertically(1) && viewModel.isLoadMoreFinished.value == false) {
                    viewModel.getUserList(binder.type, false)
                }
            }
        })
        tabs.forEach { (type, tab) ->
            tab.visibility = if (type <= 2 || role <= VoiceRoomConstant.ROLE_MANAGEMENT) View.VISIBLE else View.GONE
            UiUtils.setOnClickListener(tab) { select(type) }
        }
        val mode = requireView().findViewById<TextView>(R.id.tvMode)
        // Sends 1 when auto mode is true and 0 otherwise, null included. The result callback does
        // nothing.
        UiUtils.setOnClickListener(mode) { viewModel.changeApproveMode(if (viewModel.isAutoMode.value == true) 1 else 0) {} }
        viewModel.isAutoMode.observe(this, Observer {
            mode.setText(if (it) R.string.vr_mode_auto else R.string.vr_mode_manual)
        })
        // Each emission replaces all shown rows with the emitted list.
        viewModel.voiceRoomList.observe(this, Observer {
            users.clear()
            users.addAll(it)
            adapter.notifyDataSetChanged()
        })
        // The dialog opens on the online tab.
        select(1)
    }

    private fun select(type: Int) {
        binder.type = type
        tabs.forEach { (t, tab) -> tab.isSelected = t == type }
        // The approval mode switch is shown only on the applications tab.
        requireView().findViewById<View>(R.id.tvMode).visibility = if (type == 6) View.VISIBLE else View.GONE
        // The old tab's list is cleared before the first page (true) of the new type is requested.
        viewModel.clearVoiceRoomList()
        viewModel.getUserList(type, true)
    }

    /** 0 the avatar, 1 the menu, 2 and 3 the row's two buttons. */
    private fun onAction(code: Int, bean: VRUserBean) {
        when (code) {
            // The avatar tap reaches the activity only if it implements OnSeatClickListener;
            // otherwise nothing happens.
            0 -> (activity as? VRWheatPositionFragment.OnSeatClickListener)?.onUserClick(bean.uid)
            1 -> showMenu(bean)
            // Code 2 does nothing on tab 1, and code 3 acts only on tabs 2 and 6.
            2 -> when (binder.type) {
                2 -> viewModel.kickMic(bean)
                3 -> viewModel.removeAdmin(bean, true)
                4 -> viewModel.removeBlack(bean)
                6 -> viewModel.approvedApply(bean, true)
            }
            3 -> when (binder.type) {
                2 -> viewModel.muteMic(bean)
                6 -> viewModel.approvedApply(bean, false)
            }
        }
    }

    private fun showMenu(bean: VRUserBean) {
        val menu = ActionSheetDialog(requireContext()).builder()
        // banStatus 1 offers unbanning, and any other value offers a ban with level 1.
        if (bean.banStatus == 1) {
            menu.addSheetItem(getString(R.string.vr_unban_msg), ActionSheetDialog.SheetItemColor.BLACK) { viewModel.unbanMsg(bean) }
        } else {
            menu.addSheetItem(getString(R.string.vr_ban_msg), ActionSheetDialog.SheetItemColor.BLACK) { viewModel.banMsg(bean, 1) }
        }
        menu.addSheetItem(getString(R.string.vr_add_black), ActionSheetDialog.SheetItemColor.BLACK) { viewModel.addBlack(bean) }
        // The admin items appear only when this user's role is ROLE_HOST.
        if (binder.myRole == VoiceRoomConstant.ROLE_HOST) {
            if (bean.role == VoiceRoomConstant.ROLE_MANAGEMENT) {
                menu.addSheetItem(getString(R.string.vr_cancel_admin), ActionSheetDialog.SheetItemColor.BLACK) { viewModel.removeAdmin(bean) }
            } else {
                menu.addSheetItem(getString(R.string.vr_set_admin), ActionSheetDialog.SheetItemColor.BLACK) { viewModel.addAdmin(bean) }
            }
        }
        menu.addSheetItem(getString(R.string.vr_kick_user), ActionSheetDialog.SheetItemColor.BLACK) { viewModel.kickUser(bean) }
        menu.show()
    }
}
