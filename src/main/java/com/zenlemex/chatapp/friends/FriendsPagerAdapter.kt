package com.zenlemex.chatapp.friends

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gj.basemodule.base.BaseFragment
import com.gj.basemodule.common.AppConfig
import com.shizhefei.view.indicator.IndicatorViewPager
import com.yidui.jiaoyouba.R
import com.zenlemex.login.model.MFConfig

/**
 * The friends tab's pages, one for each of the configuration's tabs that the tab shows (the voice
 * room tab, id 8, only outside check mode with voice rooms on), titled with the tab's name.
 */
class FriendsPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    private val fragments: List<BaseFragment>
) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

    private val titles = MFConfig.getInstance().businessTabs
        .filter { it.id != 8 || (!AppConfig.getInstance().isCheckMode && MFConfig.getInstance().enableVocalRoom) }
        .map { it.name }

    override fun getCount() = fragments.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        val tab = convertView ?: LayoutInflater.from(context).inflate(R.layout.tab_friends_title, container, false)
        tab.findViewById<TextView>(R.id.tv_text).text = titles.getOrNull(position)
        return tab
    }

    override fun getFragmentForPage(position: Int): Fragment = fragments[position]
}
