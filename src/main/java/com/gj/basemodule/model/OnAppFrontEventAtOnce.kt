package com.gj.basemodule.model

/** The app came back to the foreground. */
class OnAppFrontEventAtOnce
