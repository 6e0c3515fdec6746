package com.gj.rong.event

/** The user's bag (package) gifts changed, so the gift lists are loaded again. */
class OnPkgGiftChangedEvent
