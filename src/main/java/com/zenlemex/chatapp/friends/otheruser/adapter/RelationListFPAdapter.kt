/*
 * Gives a view pager its fragments and their titles by position; only the page on screen is
 * resumed, and the other pages stay started.
 */
package com.zenlemex.chatapp.friends.otheruser.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The relation list's pages with their titles. */
class RelationListFPAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Titles are matched to fragments by index, so the list needs a title for every fragment; a
     * shorter list throws for the pages past its end.
     */
    override fun getPageTitle(position: Int) = titles[position]
}
