package com.zenlemex.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.NetworkErrorObserver
import com.zenlemex.login.http.LoginRepository
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * The profile that a new user fills in, shared by the steps of InitInfoActivity; [complete] saves
 * it on the server.
 */
class InitInfoViewModel : ViewModel() {

    /** What the steps have chosen so far. */
    class LocalData(var filePath: String? = null)

    private val localData = LocalData()
    private val finished = MutableLiveData<Boolean>()
    private val saving = MutableLiveData<Boolean>()
    private var request: Disposable? = null

    /** True once the profile is saved; false when the user leaves the first step. */
    fun getFinished(): LiveData<Boolean> = finished

    fun getSaving(): LiveData<Boolean> = saving

    fun getLocalData(): LocalData = localData

    fun updateAvatarPath(path: String?) {
        localData.filePath = path
    }

    /** Back from the given step; step three is the first one here, so the profile is left. */
    fun backStep(step: Int) {
        if (step <= 3) {
            finished.value = false
        }
    }

    fun complete() {
        val avatar = localData.filePath?.let { File(it) }?.takeIf { it.exists() }
        saving.value = true
        LoginRepository.getInstance().saveBaseInfo(avatar)
            .subscribe(object : NetworkErrorObserver<UserInfoConfig>() {
                override fun onSubscribe(d: Disposable) {
                    request = d
                }

                override fun onNext(t: UserInfoConfig) {
                    saving.value = false
                    finished.value = true
                }

                override fun onError(e: Throwable) {
                    saving.value = false
                    super.onError(e)
                }
            })
    }

    override fun onCleared() {
        request?.dispose()
    }
}
