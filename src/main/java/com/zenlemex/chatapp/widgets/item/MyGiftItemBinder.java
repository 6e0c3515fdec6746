/*
 * Binds each gift model of a multitype RecyclerView list to a row inflated from item_my_gift. The
 * holder looks its three views up once, and each bind fills them from the model.
 */
package com.zenlemex.chatapp.widgets.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image.ImageLoader;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.model.MyGiftModel;

import me.drakeet.multitype.ItemViewBinder;

/** A gift of the gift wall: its picture, name and how many were received. */
public class MyGiftItemBinder extends ItemViewBinder<MyGiftModel, MyGiftItemBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with false gives the row the parent's layout params without adding
        // it, because the RecyclerView adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_my_gift, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyGiftModel item) {
        ImageLoader.getInstance().loadImage(holder.itemView.getContext(), holder.icon, item.icon);
        holder.name.setText(item.name);
        // Shows the count with an x in front, so a num of 3 reads "x3".
        holder.num.setText("x" + item.num);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView num;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are found once per holder and reused for every gift later bound to it.
            icon = itemView.findViewById(R.id.ivGift);
            name = itemView.findViewById(R.id.tvGiftName);
            num = itemView.findViewById(R.id.tvGiftNum);
        }
    }
}
