/*
 * Backs a family member search screen and the actions taken on a found member. Paged search
 * results are collected in a single list that is published through data. Each action calls
 * FamilyApiService and adds its Disposable to disposables from BaseViewModel. After success or
 * certain API failures, an action posts EventBus events so that other family screens refresh.
 */
package com.zenlemex.chatapp.family

import androidx.lifecycle.MutableLiveData
import com.lormedex.calridex.event.FamilyKickEvent
import com.lormedex.calridex.event.FamilyRefreshEvent
import com.lormedex.calridex.event.FamilyTransferEvent
import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.model.KickResponse
import com.zenlemex.chatapp.model.response.SearchMemberResponse
import com.zenlemex.chatapp.repository.FamilyApiService
import com.yidui.jiaoyouba.R
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.UiUtils

class FamilyMemberSearchViewModel : BaseViewModel() {

    /**
     * Set to true after a successful transfer, kick or role update, but not after blacklisting.
     */
    var isOperate = false

    var data = MutableLiveData<ArrayList<SearchMemberResponse>>()

    var identity = MutableLiveData<Int>()

    /**
     * The same instance is published on every page, so observers always receive the accumulated
     * results.
     */
    val list = ArrayList<SearchMemberResponse>()

    fun searchMember(fid: String, keyword: String, page: Int) {
        FamilyApiService.getInstance()
            .searchFamilyMember(fid, keyword, page)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<List<SearchMemberResponse>>() {
                override fun onNext(t: List<SearchMemberResponse>) {
                    // Page 0 starts a new search. A later page appends to whatever the earlier
                    // pages gathered.
                    if (page == 0) {
                        list.clear()
                    }
                    list.addAll(t)
                    data.value = list
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    if (page == 0) {
                        // Publishes a fresh empty list on failure. The list itself keeps its old
                        // contents, so a following page above 0 would append to them.
                        data.value = ArrayList()
                        // Returns false for page 0 and true for later pages, without calling
                        // super.
                        return false
                    }
                    return true
                }

                override fun onError(e: Throwable) {
                    if (page == 0) {
                        data.value = ArrayList()
                    }
                    super.onError(e)
                }
            })
    }

    fun transferPatriarch(response: SearchMemberResponse) {
        FamilyApiService.getInstance()
            .transferFamilyPatriarch(response.uid)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    isOperate = true
                    UiUtils.showToast("转让成功")
                    EventBus.getDefault().post(FamilyRefreshEvent())
                    EventBus.getDefault().post(FamilyTransferEvent())
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    // If e is null, the null code is outside the range, so no refresh is posted.
                    // For example, 1005 posts a refresh and then falls through to super.
                    if (e?.code in 1001..1008|| e?.code == 1802) {
                        EventBus.getDefault().post(FamilyRefreshEvent())
                    }
                    // For these codes, false is returned without calling super. For example, 1802
                    // posts a refresh and returns false, while 1009 returns false with no refresh.
                    if (e != null && e.code in listOf(1802, 1009, 1010, 1011)) {
                        return false
                    }
                    return super.onApiFailed(e)
                }
            })
    }

    fun kick(uid: String, kickAllGuest: String?, block: (kickTimes: Int) -> Unit) {
        FamilyApiService.getInstance()
            .kickFamilyMember(uid, kickAllGuest)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<KickResponse>() {
                override fun onNext(t: KickResponse) {
                    EventBus.getDefault().post(FamilyRefreshEvent())
                    // A missing kickTimes is treated as 0, both in the event and in the callback.
                    val kickTimes = t.kickTimes ?: 0
                    EventBus.getDefault().post(FamilyKickEvent(kickTimes))
                    UiUtils.showToast(R.string.family_kick_success)
                    // The caller's block runs before isOperate is set.
                    block(kickTimes)
                    isOperate = true
                }

                override fun onApiFailed(e: ApiException): Boolean {
                    // Every failure posts a refresh, whatever the error code.
                    EventBus.getDefault().post(FamilyRefreshEvent())
                    return super.onApiFailed(e)
                }
            })
    }

    fun updateRole(response: SearchMemberResponse, type: Int, role: Int) {
        FamilyApiService.getInstance()
            .updateFamilyRole(response.uid, type, role)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    UiUtils.showToast("设置成功")
                    EventBus.getDefault().post(FamilyRefreshEvent())
                    isOperate = true
                }

                override fun onApiFailed(e: ApiException): Boolean {
                    // Uses the same refresh codes as transferPatriarch, but always defers to
                    // super, with no codes handled locally.
                    when (e.code) {
                        1001, 1002, 1003, 1004,
                        1005, 1006, 1007, 1008, 1802 -> {
                            EventBus.getDefault().post(FamilyRefreshEvent())
                        }
                    }
                    return super.onApiFailed(e)
                }
            })
    }

    fun joinFamilyBlacklist(bean: SearchMemberResponse) {
        FamilyApiService.getInstance()
            .addFamilyBlacklist(bean.uid)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    // Only the passed bean is marked in place. No event, toast or isOperate change
                    // follows, and failures get only the base handling.
                    bean.black = true
                }
            })
    }
}
