/*
 * Shows an item of the edit screen's MultiType lists as one picture. Each subclass says where its
 * item's picture is, the holder looks its ImageView up once, and binding loads the picture and
 * sends taps to the shared listener.
 */
package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image.ImageLoader;
import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;

/** An item of the edit screen's lists shown by its picture; a tap tells its place. */
public abstract class PictureViewBinder<T> extends ItemViewBinder<T, PictureViewBinder.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final OnItemClickListener listener;

    protected PictureViewBinder(Activity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The address of the item's picture. */
    protected abstract String pictureOf(T item);

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_edit_user_picture, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull T item) {
        ImageLoader.getInstance().loadImage(activity, holder.picture, pictureOf(item), 0);
        // The position is read at tap time, so it follows moves since binding; while the row's
        // item is being removed it is RecyclerView.NO_POSITION (-1), passed on as is.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            picture = itemView.findViewById(R.id.ivPicture);
        }
    }
}
