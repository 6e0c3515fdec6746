package com.gj.basemodule

/** Queue the envelope banner dialog (while a one-to-one chat is on top). */
class ShowEnvelopeEvent
