package com.gj.rong.conversations

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.conversations.viewmodel.ConversationListViewModel

/** The delete button of the clean-up mode: deletes the chosen inactive conversations and ends the mode. */
class DeleteClickListener(private val fragment: ConversationListFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        ViewModelProvider(fragment.requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(ConversationListViewModel::class.java)
            .cleanInactive()
        fragment.showNotActive(false)
    }
}
