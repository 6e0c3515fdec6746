/*
 * Supplies the pages of a tabbed family ranking pager. A fixed list of four tabs is built once, on
 * first access. That same list drives the page count, the text of each tab view and the fragment
 * created for each page. List order is the on-screen order: position 0 is the hot tab and position
 * 3 is the nova tab.
 */
package com.zenlemex.chatapp.family

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gj.basemodule.model.HomeTabEntity
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.shizhefei.view.indicator.IndicatorViewPager
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils

class FamilyFragmentPagerAdapter(val context: Context, fragmentManager: FragmentManager?) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    /**
     * The tab strings are resolved through UiUtils when the list is first read, not when the
     * adapter is constructed.
     */
    val tabs: MutableList<HomeTabEntity> by lazy {
        val tabs = arrayListOf<HomeTabEntity>()
        tabs.add(HomeTabEntity(UiUtils.getString(R.string.family_title_hot),1,RANK_TYPE_HOT))
        tabs.add(HomeTabEntity(UiUtils.getString(R.string.recommend),0,RANK_TYPE_RECOMMEND))
        tabs.add(HomeTabEntity(UiUtils.getString(R.string.family_title_week),2,RANK_TYPE_WEEK))
        tabs.add(HomeTabEntity(UiUtils.getString(R.string.family_title_nova),3,RANK_TYPE_NOVA))
        tabs
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        // A recycled convertView is reused, so a view is inflated only for new tabs. The label is
        // set on every call because a recycled view may still show another tab's name.
        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.tab_title_dynamic, container, false)
        (view.findViewById<View>(R.id.tvText) as TextView).text = tabs[position].name
        return view
    }

    override fun getFragmentForPage(position: Int): Fragment {
        // Builds a new fragment from the tab's type each time this is called.
        return FamilySquareListFragment.newInstance(tabs[position].type,1)
    }

    companion object {
        const val RANK_TYPE_HOT = "2" //交友热度榜
        const val RANK_TYPE_WEEK = "4" //交友周榜
        const val RANK_TYPE_NEW_FRIENDLY = "1"
        const val RANK_TYPE_NOVA = "5" // 新星榜
        const val RANK_TYPE_RECOMMEND = "3" // 推荐榜
    }
}
