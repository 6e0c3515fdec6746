package com.gj.basemodule.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The base of the app's Kotlin fragments: inflates [getLayoutRes], then runs initMembers,
 * initWidgets, setEventsListeners and initData once the view exists.
 */
abstract class BaseKotlinFragment : Fragment() {
    protected lateinit var mActivity: FragmentActivity
    protected var mRootView: View? = null

    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mActivity = requireActivity()
        mRootView = inflater.inflate(getLayoutRes(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMembers()
        initWidgets()
        setEventsListeners()
        initData()
    }

    open fun initMembers() {}

    open fun initWidgets() {}

    open fun setEventsListeners() {}

    open fun initData() {}
}
