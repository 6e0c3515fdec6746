package com.zenlemex.chatapp.model

import com.zenlemex.login.model.PopupDataModel

/** The popups that the main screen shows. */
class PoPupListData(val popupData: List<PopupDataModel> = emptyList())
