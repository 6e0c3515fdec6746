package com.gj.basemodule.base

/**
 * The base of the app's Kotlin fragments: the same steps as [BaseFragment].
 */
abstract class BaseKotlinFragment : BaseFragment()
