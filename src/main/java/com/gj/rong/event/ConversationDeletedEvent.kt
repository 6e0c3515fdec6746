package com.gj.rong.event

/** A conversation was deleted. */
class ConversationDeletedEvent(val targetId: String)
