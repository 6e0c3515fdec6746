/*
 * Drives an indicator-backed view pager that pairs a fragment list with a tab-entity list by
 * index. The page count is the size of the shorter list. Tab views are recycled when possible and
 * filled with the tab's name. Out-of-range positions fall back to the last fragment or tab, or to
 * an empty title.
 */
package com.zenlemex.chatapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.gj.basemodule.model.HomeTabEntity
import com.shizhefei.view.indicator.IndicatorViewPager
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.log.Logger

/**
 * 他人主页的动态页面 adapter
 */
class OtherInfoTabLayoutPagerAdapter(
        private val context: Context,
        val fm: FragmentManager,
        private val fragments: List<Fragment>,
        private val tabs: List<HomeTabEntity>
) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {

    fun getItem (position : Int) : HomeTabEntity {
        // An out-of-range position returns the last tab: position 5 with 3 tabs gives tabs[2].
        // last() throws if tabs is empty.
        return if (position < 0 || tabs.size <= position) tabs.last() else tabs[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Existing pages are kept on notifyDataSetChanged.
        return PagerAdapter.POSITION_UNCHANGED
    }

    override fun getCount(): Int {
        // With 3 fragments and 2 tabs only 2 pages show, so every page has both a fragment and a
        // title.
        return Math.min(fragments.size, tabs.size)
    }

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        var convertView = convertView

        if (null == convertView) {
            // attachToRoot is false, so adding the view to the container is left to the caller.
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_dynamic, container, false)
        }
        val text = convertView!!.findViewById<TextView>(R.id.tvText)

        val ss = if (position < 0 || tabs.size <= position) "" else tabs[position].name

        text.text = ss

        return convertView
    }

    override fun getFragmentForPage(position: Int): Fragment {
        Logger.log(TAG, "getItem position:$position")
        val data : List<Fragment> = fragments
        // Same fallback as getItem: any out-of-range position yields the last fragment.
        return if (position < 0 || data.size <= position) data.last() else data[position]
    }

    companion object {
        private val TAG = "PersonalDataAndDynamicPageAdapter"
        const val ID = "id"
    }
}
