/*
 * Pairs a FixedIndicatorView tab strip with a ViewPager through IndicatorViewPager, using
 * FamilyFragmentPagerAdapter for the pages. A list loads only when asked: once for the page shown
 * on opening, and again on each tab change, both posted to the pager's queue.
 */
package com.zenlemex.chatapp.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gj.basemodule.base.BaseMFragmentActivity
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.family.FamilyFragmentPagerAdapter
import com.zenlemex.chatapp.fragments.FamilySquareListFragment

/**
 * The family square: a tab for each rank type's list of families; a list loads when its tab is
 * first shown.
 */
class FamilySquareActivity : BaseMFragmentActivity() {
    private lateinit var pagerAdapter: FamilyFragmentPagerAdapter
    private lateinit var viewPager: ViewPager

    override fun getLayoutRes(): Int = R.layout.activity_family_square

    override fun initWidgets() {
        viewPager = findViewById(R.id.vpFamilySquare)!!
        val indicatorViewPager = IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.tabFamilySquare)!!, viewPager)
        pagerAdapter = FamilyFragmentPagerAdapter(this, supportFragmentManager)
        indicatorViewPager.setAdapter(pagerAdapter)
        // Posted rather than called at once, so the load runs after the page change has been
        // handled.
        indicatorViewPager.setOnIndicatorPageChangeListener { _, _ -> viewPager.post { startCurrentList() } }
        // Starts the list on the page shown when the screen opens.
        viewPager.post { startCurrentList() }
    }

    override fun setEventsListeners() {
        findViewById<View>(R.id.rlBack)!!.setOnClickListener { finish() }
    }

    /**
     * A current page that is missing, or is not a FamilySquareListFragment, is skipped.
     */
    private fun startCurrentList() {
        (pagerAdapter.currentFragment as? FamilySquareListFragment)?.startLoading()
    }
}
