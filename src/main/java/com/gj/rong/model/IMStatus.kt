/*
 * Keeps the IM connection state, a status code and an optional message, in the single shared
 * TimStatus object. The status starts at STATUS_CONNECTING, and the companion's static check reads
 * it from TimStatus.
 */
package com.gj.rong.model

sealed class IMStatus(open var status: Int = STATUS_CONNECTING, open var msg: String? = null) {

    object TimStatus : IMStatus()

    companion object {
        const val STATUS_CONNECTING: Int = 1
        const val STATUS_CONNECT_FAIL: Int = 3
        const val STATUS_CONNECT_SUCCESS: Int = 7

        @JvmStatic
        fun isConnectSuccess(): Boolean {
            return TimStatus.status < STATUS_CONNECT_SUCCESS
        }
    }

}
