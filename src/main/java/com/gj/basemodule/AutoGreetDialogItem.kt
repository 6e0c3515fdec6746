package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the auto greet dialog. */
class AutoGreetDialogItem
