/*
 * Supplies the tab titles and pages for a fragment view pager built from a list of HomeTabEntity
 * objects. Each tab view shows the entity name. Each page is a DynamicListFragment made from the
 * entity id and name and stored by position so callers can reach it later. The adapter keeps the
 * list passed to the constructor, and setTabs refills that same list in place. A reminder icon is
 * taken from the tab titled "关注" when its view is built, and showRemindIcon and hideRemindIcon
 * toggle it after that.
 */
package com.zenlemex.chatapp.dynamic.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gj.basemodule.model.HomeTabEntity;
import com.zenlemex.chatapp.dynamic.fragment.DynamicListFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.yidui.jiaoyouba.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.log.Logger;

/**
 * 动态顶部导航适配器
 */
public class DynamicTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<HomeTabEntity> tabs;
    public static final String ID_KEY = "id";

    private static String TAG = "a";
    /**
     * Null until the tab titled "关注" has been rendered, so showing or hiding does nothing before
     * then; if several tabs carry that title, the last one rendered wins.
     */
    private ImageView remindIcon;
    /**
     * Keyed by position and filled only when getFragmentForPage creates a fragment, so getFragment returns null for
     * a position not yet created.
     */
    private Map<Integer,Fragment> fragments = new HashMap<>();
    public DynamicTabAdapter(Context context, FragmentManager fragmentManager, List<HomeTabEntity> tabs) {
        super(fragmentManager);
        this.context = context;
        this.tabs = tabs;
    }

    public List<HomeTabEntity> getTabs() {
        return tabs;
    }

    /**
     * A null list is ignored and the tabs stay as they were; clear and addAll change the list
     * given to the constructor instead of replacing the reference, so the caller's list changes
     * too.
     */
    public void setTabs(List<HomeTabEntity> list) {
        if (list != null) {
            tabs.clear();
            tabs.addAll(list);
            notifyDataSetChanged();
        }
    }

    public HomeTabEntity getTab(int index) {
        return this.tabs.get(index);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return 0;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_dynamic, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tvText);
        String title = tabs.get(position).getName();
        if ("关注".equals(title)) {
            remindIcon = (ImageView) convertView.findViewById(R.id.ivRemind);
        }
        textView.setText(title);
        return convertView;
    }

    public void showRemindIcon() {
        if (remindIcon != null) {
            remindIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideRemindIcon() {
        if (remindIcon != null) {
            remindIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Logger.debug(TAG, "getItem position:" + position);
        // Each call builds a new fragment and overwrites the map entry for that position.
        HomeTabEntity entity = tabs.get(position);
        DynamicListFragment fragment = DynamicListFragment.Companion.newInstance(entity.getId(), entity.getName());
        fragments.put(position,fragment);
        return fragment;
    }
    public Fragment getFragment(int pos){
        return fragments.get(pos);
    }

    /**
     * 根据分类板块id获取对应的index
     */
    public int getPositionById(int id) {
        // Returns 0 both for a null tab list and for an id that matches nothing, so those cases
        // look like a match at index 0; with ids [5, 8], id 8 gives 1 and id 9 gives 0.
        if (tabs == null) {
            return 0;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }
}
