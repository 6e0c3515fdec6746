package com.zenlemex.chatapp.event

/** Edit my album. */
class EditAlbumEvent
