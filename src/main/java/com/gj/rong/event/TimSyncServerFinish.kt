package com.gj.rong.event

/** The IM conversations finished syncing with the cloud after login. */
class TimSyncServerFinish
