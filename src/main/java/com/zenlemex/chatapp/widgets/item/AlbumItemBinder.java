/*
 * Binds album pictures for a multitype adapter. Each row inflates the album picture layout and
 * loads the item's URL, with the default head picture as both placeholder and error image. A tap
 * passes the row's position to the listener. Its ViewHolder is package visible so the moments
 * binder can reuse it.
 */
package com.zenlemex.chatapp.widgets.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image.ImageLoader;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import me.drakeet.multitype.ItemViewBinder;

/** A picture of a row of album pictures; a tap tells its position. */
public class AlbumItemBinder extends ItemViewBinder<AlbumBean, AlbumItemBinder.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final OnItemClickListener listener;

    public AlbumItemBinder(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_other_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlbumBean item) {
        ImageLoader.getInstance().load(holder.itemView.getContext(), holder.image,
                (Object) item.getUrl(), R.drawable.bg_head_default, R.drawable.bg_head_default);
        // The position is read through getPosition when the row is tapped, not when it is bound,
        // so it reflects the adapter at tap time.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(getPosition(holder)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivAlbum);
        }
    }
}
