/*
 * A singleton click handler, usable wherever a (View) -> Unit is expected, that opens the CP rule
 * web page in UrlActivity with the clicked view's context.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import android.view.View
import com.gj.basemodule.common.WebConstants
import com.zenlemex.chatapp.activity.UrlActivity

object OpenRuleClickListener: (View) -> Unit {

    override fun invoke(v: View) {
        openRule(v)
    }

    private fun openRule(view: View) {
        UrlActivity.start(
            view.context,
            WebConstants.getFullWebMDomain(WebConstants.CP_RULE)
        )
    }
}
