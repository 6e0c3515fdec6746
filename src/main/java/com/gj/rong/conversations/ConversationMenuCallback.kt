/*
 * Carries out whichever entry was tapped in a conversation's long-press menu, using the entry's
 * type constant to choose the action. Confirmation dialogs are shown by the fragment; IM and
 * database work goes through the list's view model; the do-not-disturb flag is written directly to
 * the user config.
 */
package com.gj.rong.conversations

import android.app.Dialog
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.DialogMenuItem
import com.gj.basemodule.ui.dialog.MenuDialog
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.viewmodel.ConversationListViewModel

/** Carries out the entry chosen in a conversation's menu. */
class ConversationMenuCallback(
    private val fragment: ConversationListFragment,
    private val items: List<DialogMenuItem>,
    private val model: RongModel
) : MenuDialog.OnItemClickListener {

    override fun onItemClick(dialog: Dialog, position: Int) {
        // Closes the menu first, for every entry, including those that open another dialog.
        dialog.dismiss()
        // Scoped to the activity, so this resolves the same ConversationListViewModel instance
        // that any other caller asking with the same activity gets.
        val viewModel = ViewModelProvider(fragment.requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(ConversationListViewModel::class.java)
        // The position is used directly as an index into the same items list the menu was built
        // from.
        val item = items[position]
        when (item.type) {
            ConversationListFragment.TYPE_DELETE_MSG -> fragment.showDeleteConversationDialog(model)
            ConversationListFragment.TYPE_IGNORE_ALL_MSG -> viewModel.markAllRead()
            ConversationListFragment.TYPE_SET_TOP_MSG -> viewModel.setTop(model, true)
            ConversationListFragment.TYPE_CANCEL_TOP_MSG -> viewModel.setTop(model, false)
            ConversationListFragment.TYPE_DELETE_ALL -> fragment.showDeleteAllConversationDialog()
            // Do not disturb only sets the config flag to 1 or 0; no IM call is made.
            ConversationListFragment.TYPE_SET_UNDISTURB -> UserInfoConfig.getInstance().hideFamilyNotify = 1
            ConversationListFragment.TYPE_CANCEL_UNDISTURB -> UserInfoConfig.getInstance().hideFamilyNotify = 0
            ConversationListFragment.TYPE_SET_CLOSE_FRIEND -> viewModel.setCloseFriend(model, true)
            ConversationListFragment.TYPE_CANCEL_CLOSE_FRIEND -> viewModel.setCloseFriend(model, false)
            // The clean-up needs a logged-in user (the entry carries that).
            ConversationListFragment.TYPE_CLEAN_INACTIVE_USER -> if (item.extra) fragment.showNotActive(true)
        }
    }
}
