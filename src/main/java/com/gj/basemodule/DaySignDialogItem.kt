package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the day's sign-in page. */
class DaySignDialogItem
