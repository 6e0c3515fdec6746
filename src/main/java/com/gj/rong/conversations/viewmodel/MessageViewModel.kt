/*
 * Holds the message page's conversation list and IM connection state as LiveData, shared by
 * everything scoped to the same ViewModelStore. Every conversation write replaces the whole list,
 * and entries are matched by targetId. The connection state starts from IMStatus, follows the
 * registered IM listener, and stops following it in onCleared.
 */
package com.gj.rong.conversations.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.ConnectionStatus
import com.gj.rong.model.IMStatus
import com.gj.tim.TimDelegate
import com.gj.tim.callback.IMEventListener

/**
 * The message page's state, shared by its parts (scoped to the activity): the conversations, the
 * clean-up mode, and the IM connection.
 */
class MessageViewModel : ViewModel() {
    private val conversationsData = MutableLiveData<List<RongModel>>(emptyList())
    val conversations: LiveData<List<RongModel>> = conversationsData

    /** Whether the list is choosing inactive users to clean up. */
    val notActiveMode = MutableLiveData(false)

    /**
     * Seeded from the current IMStatus, so observers get a real value before any listener callback
     * fires.
     */
    private val connectionData = MutableLiveData(ConnectionStatus(IMStatus.isConnectSuccess(), IMStatus.TimStatus.msg))
    val connection: LiveData<ConnectionStatus> = connectionData

    private val imListener = object : IMEventListener() {
        override fun onConnected() {
            connectionData.value = ConnectionStatus(true, null)
        }

        override fun onConnectFailed(code: Int, msg: String?) {
            connectionData.value = ConnectionStatus(false, msg)
        }
    }

    init {
        TimDelegate.addIMEventListener(imListener)
    }

    /**
     * Items of any other type are dropped, so a mixed list keeps only its RongModel entries.
     */
    fun setConversations(items: List<Any>) {
        conversationsData.value = items.filterIsInstance<RongModel>()
    }

    fun updateConversation(model: RongModel) {
        // Replaces each entry whose targetId matches; a model with no match leaves the list
        // unchanged instead of being added.
        conversationsData.value = conversationsData.value.orEmpty().map { if (it.targetId == model.targetId) model else it }
    }

    fun removeConversation(model: RongModel) {
        conversationsData.value = conversationsData.value.orEmpty().filter { it.targetId != model.targetId }
    }

    fun clearAll() {
        conversationsData.value = emptyList()
    }

    /**
     * Unregistering here balances the init block, so the listener outlives the ViewModel no
     * longer.
     */
    override fun onCleared() {
        TimDelegate.removeIMEventListener(imListener)
    }
}
