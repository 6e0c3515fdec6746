package com.zenlemex.login

/**
 * What the login screen does with the results of one-click login ([AutoLoginDelegate]).
 */
interface AutoLoginCallback {
    /** One-click login is not available or was declined: log in with phone and code. */
    fun onNormalLogin()

    /** The operator's token for the number of this phone. */
    fun onTokenGot(token: String)

    fun onWeChatLogin()

    fun onQQLogin()

    /** The state of the agreement checkbox when the auth page opens (true: unchecked). */
    fun onAgreementState(unChecked: Boolean)

    /** The checkbox changed: 6 checked, 7 unchecked. */
    fun onCheckboxEvent(cmd: Int)
}
