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
import com.zenlemex.chatapp.friends.model.AlbumBean;

import me.drakeet.multitype.ItemViewBinder;

/** A photo of my album on the edit screen; a tap tells its place. */
public class AlbumViewBinder extends ItemViewBinder<AlbumBean, AlbumViewBinder.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final OnItemClickListener listener;

    public AlbumViewBinder(Activity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_edit_user_picture, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull AlbumBean item) {
        bind(activity, holder, item.getImgUrl(), listener);
    }

    static void bind(Activity activity, Holder holder, String url, OnItemClickListener listener) {
        ImageLoader.getInstance().loadImage(activity, holder.picture, url, 0);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;

        public Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.ivPicture);
        }
    }
}
