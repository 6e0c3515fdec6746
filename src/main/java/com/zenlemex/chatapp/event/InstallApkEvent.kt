package com.zenlemex.chatapp.event

/** Install the downloaded app update at path. */
class InstallApkEvent(val path: String)
