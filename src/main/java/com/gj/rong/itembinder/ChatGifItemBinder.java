/*
 * Binds GifModel items in a chat GIF picker list through the MultiType library. Each row loads the
 * model's url into a rounded image view, using the default head drawable as both placeholder and
 * error image. A hot badge is shown only when the model's hot flag is set, and taps are forwarded
 * to an optional listener.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.rong.model.GifModel;
import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;
import com.gj.basemodule.image.ImageLoader;

public class ChatGifItemBinder extends ItemViewBinder<GifModel, ChatGifItemBinder.GifViewHolder> {

    private OnGifClickListener listener;

    public interface OnGifClickListener {
        void onItemClick(GifModel gif);
    }

    public ChatGifItemBinder(OnGifClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected GifViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_chat_gif, parent, false);
        return new GifViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull GifViewHolder holder, @NonNull GifModel o) {
        holder.bind(o);

        // The click listener is set again on every bind because holders are recycled, so a tap
        // always reports the model currently shown in that row.
        holder.itemView.setOnClickListener(v -> onItemClicked(o, v));
    }

    private void onItemClicked(GifModel o, View v) {
        // With no listener, taps do nothing.
        if (listener != null) {
            listener.onItemClick(o);
        }
    }

    static class GifViewHolder extends RecyclerView.ViewHolder {

        CornerImageView avatarView;
        ImageView       hotBadge;

        GifViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.civGif);
            hotBadge = itemView.findViewById(R.id.ivGifHot);
        }

        public void bind(GifModel o) {
            ImageLoader.getInstance().newRequest()
                       .error(R.drawable.bg_head_default)
                       .placeholder(R.drawable.bg_head_default)
                       .load(o.url)
                       .into(itemView.getContext(), avatarView);

            // Both branches are needed: a recycled holder could otherwise keep the badge
            // visibility of the item it showed before.
            if (o.hot) {
                hotBadge.setVisibility(View.VISIBLE);
            } else {
                hotBadge.setVisibility(View.GONE);
            }
        }
    }
}
