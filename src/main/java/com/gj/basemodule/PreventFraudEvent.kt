package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the fraud warning (on the message tab). */
class PreventFraudEvent
