package com.gj.basemodule.utils

/** The time a user stays on a page: a reporter hears when a stay is to be reported. */
object PageStayTimeManager {
    interface StayTimeReporter {
        fun reportStayTime(targetId: String?)
    }
}
