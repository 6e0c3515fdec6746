package com.lormedex.calridex.event

/** The chat lists were refreshed (sent through RxBus). */
class ChatRefreshEvent
