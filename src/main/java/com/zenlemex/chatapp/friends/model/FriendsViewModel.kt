package com.zenlemex.chatapp.friends.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.observer.NetworkErrorObserver
import com.zenlemex.chatapp.friends.FriendsRepository

/** The friends tab's data besides its pages: the avatars of "you may also like". */
class FriendsViewModel : ViewModel() {

    private val _youMayAlsoLikeList = MutableLiveData<List<String>>()
    val youMayAlsoLikeList: LiveData<List<String>> = _youMayAlsoLikeList

    /** Loads the avatars of the users with the same hobbies. */
    fun getCommonHobbiesAvatar() {
        FriendsRepository.getInstance().getCommonHobbiesAvatar().subscribe(object : NetworkErrorObserver<List<String>>() {
            override fun onNext(t: List<String>) {
                _youMayAlsoLikeList.value = t
            }
        })
    }
}
