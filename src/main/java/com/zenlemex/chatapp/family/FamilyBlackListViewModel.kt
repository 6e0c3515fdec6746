/*
 * Loads the family black list page by page and takes users off it, keeping the merged list in
 * pages. The two live values only report which page arrived or which position was removed. Each
 * request's subscription goes into the base's disposables.
 */
package com.zenlemex.chatapp.family

import androidx.lifecycle.MutableLiveData
import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.observer.NetworkErrorObserver
import com.zenlemex.chatapp.model.FamilyMemberModel
import com.zenlemex.chatapp.model.response.FamilyMemberResponse
import com.zenlemex.chatapp.repository.FamilyApiService
import tv.zenlemex.core.network.response.Response

/**
 * The black list of the user's family, page by page into [pages]: [currentPage] tells which page
 * has arrived, [removedPosition] where a user taken off the list was.
 */
class FamilyBlackListViewModel : BaseViewModel() {
    val pages = ArrayList<FamilyMemberModel>()
    val startPage = 0
    val currentPage = MutableLiveData<Int>()
    val removedPosition = MutableLiveData<Int>()

    fun onPageChanged(page: Int) {
        FamilyApiService.getInstance().getFamilyBlackList(page)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<FamilyMemberResponse>() {
                override fun onNext(t: FamilyMemberResponse) {
                    // Page 0 starts the list over. If page 0 brings 20 users and page 1 another
                    // 20, pages holds 40; a reload of page 0 leaves only the new first page.
                    if (page == startPage) {
                        pages.clear()
                    }
                    pages.addAll(t.list)
                    // Set only after the list is updated, so an observer reading pages sees the
                    // new items.
                    currentPage.value = page
                }
            })
    }

    fun removeFromBlackList(member: FamilyMemberModel) {
        FamilyApiService.getInstance().removeFamilyBlacklist(member.uid)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    // Found by equality. If the member is no longer in the list, as after page 0
                    // was reloaded without them, no position is posted.
                    val index = pages.indexOf(member)
                    if (index >= 0) {
                        pages.removeAt(index)
                        removedPosition.value = index
                    }
                }
            })
    }
}
