package com.zenlemex.chatapp.event

/** Edit my base info tags. */
class EditBaseInfoEvent
