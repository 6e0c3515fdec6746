package com.zenlemex.login.helper

import io.reactivex.Observable

/**
 * The token of NetEase's anti-fraud SDK, which the server checks with the account. That SDK is
 * not part of this build: it issues no token, so nothing is emitted.
 */
object NetEaseTokenHelper {
    fun getToken(): Observable<String> = Observable.empty()
}
