package com.zenlemex.chatapp.chat

import com.zenlemex.chatapp.friends.model.PickupResult

/** A greeting ("点聊") the server took: for the page of this tag, to these users, with its messages. */
class GreetEvent(val tag: Int, val targetUserIds: Array<String>, val result: PickupResult)
