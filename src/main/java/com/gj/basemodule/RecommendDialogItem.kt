package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the heart recommendation. */
class RecommendDialogItem
