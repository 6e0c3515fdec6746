/*
 * Runs the friends-home network calls and turns their results into LiveData, toasts and stored
 * settings. Each public method starts one request through the FriendsRepository singleton and
 * handles it with a NetworkErrorObserver. A success writes to a LiveData field, and for the two
 * toggles it also updates the UserInfoConfig singleton. The methods share no state with each other
 * and can be called in any order. Observers assign `.value`, which LiveData accepts only on the
 * main thread.
 */
package com.zenlemex.chatapp.friends.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.NextEventMessage
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.basemodule.config.AnalyticsConfig
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.friends.FriendsRepository
import com.yidui.jiaoyouba.R
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.UiUtils

class HomeTopViewModel : ViewModel() {

    /**
     * Set only after the server confirms a toggle with code 0, so observers receive nothing until
     * the first successful change.
     */
    private val _isAutoGreetOpened = MutableLiveData<Boolean>()
    val isAutoGreetOpened: LiveData<Boolean> = _isAutoGreetOpened

    private val _recommendUserList = MutableLiveData<List<RecommendUserBean>>()
    val recommendUserList: LiveData<List<RecommendUserBean>> = _recommendUserList

    /**
     * On success `canMatch` holds the whole Response. On an API failure `disMatch` holds the error
     * code instead, which is null when the exception itself is null.
     */
    private val _canMatch = MutableLiveData<Response>()
    val canMatch: LiveData<Response> = _canMatch

    private val _disMatch = MutableLiveData<Int>()
    val disMatch: LiveData<Int> = _disMatch

    private val friendsRepository: FriendsRepository = FriendsRepository.getInstance()

    /**
     * The local switch and the LiveData change only when the response code is 0. A non-zero code
     * shows the server message and leaves both as they were.
     */
    fun openOrCloseAutoPickup(open: Boolean){
        friendsRepository.setAutoPickup(open).subscribe(object : NetworkErrorObserver<Response>() {
            override fun onNext(t: Response) {
                if (t.code == 0) {
                    UiUtils.showToastRes(if (open) R.string.auto_pickup_is_open else R.string.auto_pickup_is_close)
                    UserInfoConfig.getInstance().updateAutoPickupSwitch(open)
                    _isAutoGreetOpened.value = open

                } else {
                    UiUtils.showToast(t.msg)
                }
            }

            // The observer's default error handling runs first, then the exception message is
            // shown.
            override fun onError(e: Throwable) {
                super.onError(e)
                UiUtils.showToast(e.message)
            }
        })
    }

    fun getRecommendUser(){
        // When not logged in, no request is made and the list keeps its previous value.
        if (!AnalyticsConfig.getInstance().loggedIn) return
        friendsRepository.getRecommendUsers().subscribe(object : NetworkErrorObserver<List<RecommendUserBean>>() {
            override fun onNext(t: List<RecommendUserBean>) {
                _recommendUserList.value = t
            }

            // A failure still posts a NextEventMessage on the default EventBus, so subscribers can
            // continue without a list. A success posts nothing.
            override fun onError(e: Throwable) {
                super.onError(e)
                UiUtils.showToast(e.message)
                Logger.debug("mmmm","发送下一个事件123")
                EventBus.getDefault().post(NextEventMessage())
            }
        })
    }

    fun checkCouldBeStartVideo(){
        friendsRepository.checkCouldBeStartVideo().subscribe(object : NetworkErrorObserver<Response>() {
            override fun onNext(response: Response) {
                _canMatch.value = response
            }

            // Every failure publishes its code first. For a listed code such as 60003, the method
            // returns false without calling super. Any other code, including a null exception,
            // gets the parent's handling and result.
            override fun onApiFailed(e: ApiException?): Boolean {
                _disMatch.value = e?.code
                // these codes are only reported through disMatch, without the default failure handling
                return when (e?.code) {
                    50203,
                    60003,
                    50202,
                    50215,
                    50214,
                    50213 -> false
                    else -> super.onApiFailed(e)
                }
            }
        })
    }

    fun switchVideoRecommend(open: Boolean) {
        // The same login guard applies, and `autoCallStatus` changes only on a code-0 response.
        if (!AnalyticsConfig.getInstance().loggedIn) return
        friendsRepository.setVideoRecommend(open).subscribe(object : NetworkErrorObserver<Response>() {
            override fun onNext(t: Response) {
                if (t.code == 0) {
                    UserInfoConfig.getInstance().autoCallStatus = open
                    UiUtils.showToastRes(if (open) R.string.video_setting_open_auto_call else R.string.video_setting_close_auto_call)
                } else {
                    UiUtils.showToast(t.msg)
                }
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                UiUtils.showToast(e.message)
            }
        })
    }
}
