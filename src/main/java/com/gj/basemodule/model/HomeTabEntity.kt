package com.gj.basemodule.model

/**
 * A tab of a pager: its title, its id and the type of list it shows.
 */
data class HomeTabEntity @JvmOverloads constructor(val name: String, val id: Int, val type: String = "")
