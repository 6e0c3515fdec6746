package com.zenlemex.chatapp.model

/** How many of the customer service's messages the user has not read. */
class CustomerServiceUnreadBean(val latestMsgCount: Int = 0)
