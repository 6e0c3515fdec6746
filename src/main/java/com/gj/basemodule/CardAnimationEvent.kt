package com.gj.basemodule

/** An item of the main screen's serial dialog queue: the card animation page (it goes to the head of the queue). */
class CardAnimationEvent
