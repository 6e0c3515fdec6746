package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the quiz dialog. */
class QuizDialogItem
