package com.zenlemex.chatapp.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.model.UserMenuBean;

import java.util.List;

/**
 * My page's menu grid: an icon and a title per entry; an entry's view type is its menu type (see
 * UserFragment's ITEM_ constants), which {@link #bindItem} can read to add badges.
 */
public class UserMenuAdapter extends BaseAdapter {
    /** Above the largest menu type. */
    private static final int VIEW_TYPE_COUNT = 32;

    private final Context context;
    private final List<UserMenuBean> items;

    public UserMenuAdapter(Context context, List<UserMenuBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserMenuBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_user_menu, parent, false);
        bindItem(view, position);
        return view;
    }

    public void bindItem(View rootView, int position) {
        UserMenuBean item = items.get(position);
        ((ImageView) rootView.findViewById(R.id.ivMenuIcon)).setImageResource(item.getIcon());
        ((TextView) rootView.findViewById(R.id.tvMenuTitle)).setText(item.getTitle());
    }
}
