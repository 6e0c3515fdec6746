/*
 * Builds the dynamic tab's two pages, recommended with id 1 and followed with id 2, and joins the
 * indicator strip to the pager so that one adapter supplies both the tab titles and the pages.
 */
package com.zenlemex.chatapp.dynamic.fragment

import androidx.viewpager.widget.ViewPager
import com.gj.basemodule.base.BaseFragment
import com.gj.basemodule.model.HomeTabEntity
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicTabAdapter

/** The main screen's dynamic tab: the moments, by its tabs (recommended, followed). */
class HomeDynamicFragment : BaseFragment() {
    override fun getLayoutRes() = R.layout.fragment_home_dynamic

    override fun initWidgets() {
        val tabs = mutableListOf(HomeTabEntity(getString(R.string.dynamic_tab_recommend), 1),
                HomeTabEntity(getString(R.string.dynamic_tab_follow), 2))
        // requireView throws unless the layout is already inflated, so this must run after the
        // view exists.
        val pager = IndicatorViewPager(requireView().findViewById<FixedIndicatorView>(R.id.dynamicIndicator),
                requireView().findViewById<ViewPager>(R.id.dynamicPager))
        pager.adapter = DynamicTabAdapter(requireContext(), childFragmentManager, tabs)
    }
}
