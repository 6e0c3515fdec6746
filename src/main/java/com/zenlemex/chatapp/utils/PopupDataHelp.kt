/*
 * Filters incoming popup models so that each popupId passes at most once per frequency bucket,
 * recording the shown ids as it goes. Buckets 1 and 2 are loaded from and saved to AppLocalConfig,
 * while bucket 3 lives only in memory. All records are reloaded when the logged-in user id
 * changes.
 */
package com.zenlemex.chatapp.utils

import com.gj.basemodule.config.AppLocalConfig
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.login.model.PopupDataModel

/**
 * 弹窗  活动推送记录
 */
object PopupDataHelp {
    private var userId = UserInfoConfig.getInstance().id
    private val activityPopupData: MutableList<String> = mutableListOf()
    private val appPopupData: MutableList<String> = mutableListOf()
    private val dayPopupData: MutableList<String> = mutableListOf()

    init {
        updateList()
    }

    /**
     * Frequency codes 1 to 3 select a bucket, and any other code gives null. Models with such a
     * code therefore always pass the filter and are never recorded.
     */
    private fun getList(type: Int): MutableList<String>? {
        return when (type) {
            1 -> activityPopupData
            2 -> appPopupData
            3 -> dayPopupData
            else -> null
        }
    }

    /**
     * Bucket 1 loads from the day-shown store and bucket 2 from the shown store, and bucket 3 is
     * left as it is.
     */
    private fun updateList() {
        activityPopupData.clear()
        appPopupData.clear()
        activityPopupData.addAll(AppLocalConfig.getInstance().activityDialogDayShown)
        appPopupData.addAll(AppLocalConfig.getInstance().activityDialogShown)
    }

    private fun saveList() {
        AppLocalConfig.getInstance().saveActivityDialogDayShown(activityPopupData)
        AppLocalConfig.getInstance().saveActivityDialogShown(appPopupData)
    }

    /**
     * 筛选需要的数据
     */
    fun showPopup(list: List<PopupDataModel>?): List<PopupDataModel>? {
        if (list.isNullOrEmpty()) {
            return null
        }
        val newUserId = UserInfoConfig.getInstance().id
        // Reloading on a user change stops one account's shown ids from hiding popups for another
        // account.
        if (userId != newUserId) {
            userId = newUserId
            updateList()
        }
        val filteredList = mutableListOf<PopupDataModel>()
        list.forEach { model ->
            val dataList = getList(model.frequency)
            // For example, two frequency-1 models with the same popupId in one list: the first is
            // kept and recorded, and the second is skipped.
            if (dataList?.contains(model.popupId) == true) {
                return@forEach
            }
            dataList?.add(model.popupId)
            filteredList.add(model)
        }
        // Persists on every non-empty call, even when nothing new was added.
        saveList()
        return filteredList
    }

}
