package com.zenlemex.chatapp.event

/** Publish a moment with a video and its cover. */
class PublishVideoDynamicEvent(val content: String, val videoPath: String, val coverPath: String)
