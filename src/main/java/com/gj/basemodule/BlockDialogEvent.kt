package com.gj.basemodule

/** Blocks (true) or unblocks the main screen's serial dialog queue. */
class BlockDialogEvent(val isBlock: Boolean)
