package com.zenlemex.chatapp.event

/** Publish a moment with images. */
class PublishImageDynamicEvent(val content: String, val images: List<com.zenlemex.chatapp.friends.model.AlbumBean>)
