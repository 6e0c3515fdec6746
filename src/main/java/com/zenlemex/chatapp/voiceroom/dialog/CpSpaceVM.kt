package com.zenlemex.chatapp.voiceroom.dialog

import androidx.lifecycle.MutableLiveData
import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.observer.NetworkErrorObserver
import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.BaseRepository
import com.zenlemex.chatapp.RequestMethod
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceDiaryBean
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceInfo
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.request.BaseRequest

/** A user's CP space: the pair with their level, tasks and reward, and the diary page by page. */
class CpSpaceVM : BaseViewModel() {
    private val repository = BaseRepository()
    val cpInfo = MutableLiveData<CpSpaceInfo>()
    /** The diary's lines loaded so far; diaryLoadState tells which page has arrived. */
    val diaryItems = mutableListOf<Any>()
    val diaryLoadState = MutableLiveData<Int>()

    /** Loads the CP space of the user; onFail runs when there is none to show. */
    fun loadCpInfo(uid: String?, onFail: () -> Unit) {
        repository.networkRespToObservable("/vocalRoom/cpSpace", RequestMethod.GET, CpSpaceInfo::class.java) {
            object : BaseRequest() { @SerializedName("uid") val id = uid }
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<CpSpaceInfo>() {
                override fun onNext(t: CpSpaceInfo) {
                    cpInfo.value = t
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    onFail()
                    return super.onApiFailed(e)
                }
            })
    }

    fun loadDiary(page: Int, uid: String?) {
        repository.networkPagerRespToObservable("/vocalRoom/cpDiary", RequestMethod.GET, CpSpaceDiaryBean::class.java) {
            object : BaseRequest() { @SerializedName("uid") val id = uid; @SerializedName("page") val p = page }
        }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<List<CpSpaceDiaryBean>>() {
                override fun onNext(t: List<CpSpaceDiaryBean>) {
                    if (page == 0) {
                        diaryItems.clear()
                    }
                    diaryItems.addAll(t)
                    diaryLoadState.value = page
                }
            })
    }
}
