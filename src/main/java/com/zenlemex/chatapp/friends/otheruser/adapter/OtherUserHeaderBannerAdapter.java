package com.zenlemex.chatapp.friends.otheruser.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.gj.basemodule.image.ImageLoader;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.List;

/**
 * The banner of a user's page: their videos, head picture and album, one a page. With more than
 * one item the pages go round (page n shows item n % size), so the banner can keep turning
 * forward. A video page shows its cover with a play mark over the player's view.
 */
public class OtherUserHeaderBannerAdapter extends PagerAdapter {
    /** Pages of a round banner: enough for any turning forward. */
    private static final int ROUND_PAGES = 100_000;

    public interface OnPageCreatedListener {
        /** A page's view was made, for the item at that position of the list. */
        void onPageCreated(int position, View view);
    }

    public interface OnItemClickListener {
        void onItemClick(AlbumBean item, int position);
    }

    private final Context context;
    private final List<AlbumBean> items;
    private final SparseArray<View> views = new SparseArray<>();
    private OnPageCreatedListener pageCreatedListener;
    private OnItemClickListener itemClickListener;

    public OtherUserHeaderBannerAdapter(Context context, List<AlbumBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnPageCreatedListener(OnPageCreatedListener listener) {
        pageCreatedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The view of the page, while the pager keeps it. */
    public View getViewAt(int page) {
        return views.get(page);
    }

    @Override
    public int getCount() {
        return items.size() > 1 ? ROUND_PAGES : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        int position = page % items.size();
        AlbumBean item = items.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_user_banner, container, false);
        ImageView cover = view.findViewById(R.id.ivVideoCover);
        ImageLoader.getInstance().load(context, cover, (Object) item.getUrl(),
                R.drawable.bg_head_default, R.drawable.bg_head_default);
        view.findViewById(R.id.ivPlay).setVisibility(item.getMediaType() == AlbumBean.MEDIA_VIDEO ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, position);
            }
        });
        container.addView(view);
        views.put(page, view);
        if (pageCreatedListener != null) {
            pageCreatedListener.onPageCreated(position, view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
        container.removeView((View) object);
        views.remove(page);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
