package com.zenlemex.chatapp.friends.otheruser

import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.observer.NetworkErrorObserver
import com.zenlemex.chatapp.repository.OtherUserRepository
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.UiUtils

/** The work of another user's page that its fragments share. */
class OtherUserViewMolde : BaseViewModel() {

    /** Asks the user to say more about themselves (the prompt card); the server's answer is shown. */
    fun sendPromptCopy(uid: String?, promptCopyType: Int) {
        OtherUserRepository.getInstance().sendPromptCopy(uid, promptCopyType)
                .subscribe(object : NetworkErrorObserver<Response>() {
                    override fun onNext(response: Response) {
                        UiUtils.showToast(response.msg)
                    }
                })
    }
}
