/*
 * Feeds a ViewPager with a replaceable list of LiveGiftInternalFragment pages and their titles.
 * FragmentPagerAdapter finds an already added fragment by its "android:switcher:" tag and reuses
 * it instead of calling getItem, so after update this adapter removes the fragment at each
 * position the first time that position is instantiated, letting the new fragment take its place.
 * update sets updating while it notifies, so getItemPosition reports every page as changed and the
 * ViewPager rebuilds them.
 */
package com.lormedex.social.gift;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GiftPagerAdapter extends FragmentPagerAdapter {

    /**
     * Copied into on update, so the caller's list can change afterwards without affecting the
     * pager; titles must be at least as long for getPageTitle.
     */
    private List<LiveGiftInternalFragment> fragments;
    private List<String> titles;
    private boolean updating = false;
    /**
     * Positions whose attached fragment may still belong to the data before the last update; each
     * leaves the set when first instantiated.
     */
    private final Set<Integer> stalePositions = new HashSet<>();
    private FragmentManager fragmentManager;

    public GiftPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.fragmentManager = fragmentManager;
    }

    public void update(List<LiveGiftInternalFragment> fragments, List<String> titles) {

        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.titles.clear();
        this.titles.addAll(titles);
        stalePositions.clear();
        for (int i = 0; i < this.fragments.size(); i++) {
            stalePositions.add(i);
        }

        // notifyDataSetChanged calls getItemPosition and may instantiate pages synchronously, so
        // the flag is true only for that call.
        updating = true;
        notifyDataSetChanged();
        updating = false;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // remove runs first on every call, so a stale position is cleared from the set even when
        // updating is true.
        if ((stalePositions.remove(position) || updating) && fragmentManager != null) {
            // 添加一下保护，这样就只在更新数据源后首次生成该位置页面的时候删除了原有的Fragment对象释放资源，避免出现在ViewPager滑动的时候反复生成Fragment的情况
            String name = makeTag(container, position);
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                // Running the removal now means super.instantiateItem no longer finds the old
                // fragment under the tag and calls getItem for the new one.
                fragmentManager.executePendingTransactions();
            } 
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Needed for PagerAdapter::notifyDataSetChanged()
        return updating ? POSITION_NONE : POSITION_UNCHANGED;
    }

    /**
     * -1 when the fragment is not in the current list.
     */
    public int getPosition(LiveGiftInternalFragment fragment) {
        return fragments.indexOf(fragment);
    }

    private String makeTag(ViewGroup container, int position) {
        // Same format FragmentPagerAdapter uses for its tags; getItemId is not overridden, so it
        // is the position.
        String name = "android:switcher:" + container.getId() + ":" + getItemId(position);
        return name;
    }
}
