package com.zenlemex.chatapp.model

import androidx.lifecycle.MutableLiveData

/** The customer service chat's unread count, for the screens that show it. */
object CustomServicePresenter {
    val chatUnreadCount = MutableLiveData<Int>()
}
