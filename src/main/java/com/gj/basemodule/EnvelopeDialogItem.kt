package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the envelope banner dialog. */
class EnvelopeDialogItem
