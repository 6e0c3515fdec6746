package com.lormedex.calridex.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The main thread, for observeOn. */
val ui: Scheduler = AndroidSchedulers.mainThread()
