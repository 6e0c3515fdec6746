package com.calridex.audiochat.onevone.fragment

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.models.Person
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.observer.EmptyObserver
import com.gj.basemodule.observer.NetworkErrorObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.permission.AndPermission
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.response.Response

/**
 * The base of the incoming call screens: the caller (uid, shown once the server gives the info),
 * what the call costs the callee (price), picking up, hanging up and the time-out of a call that
 * rings unanswered.
 */
abstract class IncomingFragment : BaseKotlinFragment() {

    companion object {
        const val EXTRA_UID = "EXTRA_UID"
        const val EXTRA_PRICE = "EXTRA_PRICE"

        /** How long a call rings unanswered. */
        const val CALL_TIMEOUT_MS = 60_000L
    }

    protected val uid: String by lazy { arguments?.getString(EXTRA_UID) ?: "" }

    protected val price: Long by lazy { arguments?.getLong(EXTRA_PRICE) ?: 0L }

    private val timeout = Runnable { callTimeout() }

    /** The caller's info arrived. */
    protected abstract fun initUser(person: Person)

    /** The call rang unanswered for [CALL_TIMEOUT_MS]. */
    protected abstract fun callTimeout()

    /** The refusal of a call that the server placed was reported. */
    protected abstract fun refuseAutoPhoneResult()

    open fun isVideoCall(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mHandler.postDelayed(timeout, CALL_TIMEOUT_MS)
        ChatCallManager.getInstance().loadCallUser(uid)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : NetworkErrorObserver<Person>() {
                override fun onNext(person: Person) {
                    initUser(person)
                }
            })
    }

    /** Picks up: with the camera when the screen's camera is on; the call goes on in this screen. */
    protected fun answerPhone() {
        mHandler.removeCallbacks(timeout)
        val camera = isVideoCall() && ViewModelProvider(requireActivity()).get(VideoCallViewModel::class.java).isCameraEnabled()
        ChatCallManager.getInstance().acceptCall(uid, camera)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(response: Response) {
                    parentFragmentManager.beginTransaction().replace(id, VideoCallRunningFragment()).commit()
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    ChatCallManager.getInstance().endCall()
                    mActivity.finish()
                    return super.onApiFailed(e)
                }
            })
    }

    /** Hangs up a call that rings: the caller hears the refusal and the screen closes. */
    protected fun answerPhoneResult() {
        mHandler.removeCallbacks(timeout)
        ChatCallManager.getInstance().refuseCall(uid, null).subscribe(EmptyObserver())
        ChatCallManager.getInstance().endCall()
        mActivity.finish()
    }

    /** Refuses a call that the server placed; [refuseAutoPhoneResult] follows the report. */
    protected fun refusePhoneResult() {
        mHandler.removeCallbacks(timeout)
        ChatCallManager.getInstance().endCall()
        ChatCallManager.getInstance().refuseCall(uid, "auto").subscribe(object : NetworkErrorObserver<Response>() {
            override fun onNext(response: Response) {
                refuseAutoPhoneResult()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                refuseAutoPhoneResult()
            }
        })
    }

    /** The system's settings page of the app, where permissions are given (request code 170). */
    protected fun goToSettingsUI() {
        AndPermission.with(mActivity).runtime().setting().start(170)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacks(timeout)
        if (ChatCallManager.getInstance().isRinging) {
            ChatCallManager.getInstance().endCall()
        }
    }
}
