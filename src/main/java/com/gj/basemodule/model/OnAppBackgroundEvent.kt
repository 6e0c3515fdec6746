package com.gj.basemodule.model

/** The app went to the background. */
class OnAppBackgroundEvent
