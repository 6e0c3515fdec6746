/*
 * Stand-in for the app's recharge module (com.zenlemex.chatpay), a billing service that is not part
 * of this build: no payment is ever made, so no recharge changes the balance and the stream of new
 * balances after a recharge stays silent.
 */
package com.zenlemex.chatpay.common.ui;

import io.reactivex.Observable;

public class RechargeHelper {

    /** The user's balance after each completed recharge: none completes here. */
    public static Observable<Long> getBalanceObservable() {
        return Observable.never();
    }
}
