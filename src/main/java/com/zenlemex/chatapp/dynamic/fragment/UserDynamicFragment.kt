package com.zenlemex.chatapp.dynamic.fragment

import android.os.Bundle
import com.gj.basemodule.base.BaseKotlinFragment
import com.yidui.jiaoyouba.R

/**
 * The moments tab of a user's page. The moments' own work is not part of this build; the tab keeps
 * the user it was made for.
 */
class UserDynamicFragment : BaseKotlinFragment() {
    override fun getLayoutRes() = R.layout.fragment_user_dynamic

    companion object {
        private const val ARG_USER_ID = "userId"

        /** Whether the page's header video is stopped, so that the moments' videos may play. */
        @JvmStatic
        var headerVideoStopped = false

        fun newInstance(userId: String?): UserDynamicFragment {
            val fragment = UserDynamicFragment()
            fragment.arguments = Bundle().apply { putString(ARG_USER_ID, userId) }
            return fragment
        }
    }
}
