package com.gj.basemodule.listener

/** A main screen tab's fragment, told when its tab is tapped, tapped again or left. */
interface TabFragmentListener {
    fun onTabClick()
    fun onTabClickAgain()
    fun onTabUnselect()
}
