package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the earn money dialog. */
class EarnMoneyDialogItem
