package com.gj.rong.event

/** A relation task was finished (taskId: the other user's uid). */
class RelationTaskFinishEvent(val taskId: String)
