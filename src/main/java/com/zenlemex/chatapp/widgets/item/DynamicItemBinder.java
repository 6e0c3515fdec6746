/*
 * Shows moment pictures, given as plain URL strings, in the same album picture layout and view
 * holder as the album binder. The default head picture serves as both placeholder and error image.
 */
package com.zenlemex.chatapp.widgets.item;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gj.basemodule.image.ImageLoader;
import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;

/** A picture of a user's moments (its URL), in an album picture's row; a tap opens the moments. */
public class DynamicItemBinder extends ItemViewBinder<String, AlbumItemBinder.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick();
    }

    private final OnItemClickListener listener;

    public DynamicItemBinder(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected AlbumItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AlbumItemBinder.ViewHolder(inflater.inflate(R.layout.item_other_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AlbumItemBinder.ViewHolder holder, @NonNull String item) {
        ImageLoader.getInstance().load(holder.itemView.getContext(), holder.image, (Object) item,
                R.drawable.bg_head_default, R.drawable.bg_head_default);
        // The listener takes no argument, so it cannot tell which picture was tapped and can only
        // open the moments as a whole.
        holder.itemView.setOnClickListener(v -> listener.onItemClick());
    }
}
