/*
 * Shows selectable quick-reply tags as text chips. Each bind sets the tag text and colors it from
 * the tag's selected flag. Taps report the holder's current adapter position to the listener given
 * in the constructor.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.model.QuickTag;
import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.UiUtils;

public class QuickTagItemBinder extends ItemViewBinder<QuickTag, QuickTagItemBinder.TagViewHolder> {

    /**
     * May be null; taps are then ignored.
     */
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onItemClick(int i);
    }


    public QuickTagItemBinder(OnTagClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected TagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected TagViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_quick, parent, false);
        return new TagViewHolder(view);
    }



    /**
     * The click listener and selected state are set again on every bind because holders are
     * recycled. Without the else branch, a reused chip could stay selected from an earlier tag.
     */
    protected void bindItem(@NonNull TagViewHolder holder, @NonNull QuickTag item) {
        holder.tagText.setText(item.text);
        holder.tagText.setOnClickListener(v -> onItemClick2(holder, v));
        if (item.selected) {
            holder.tagText.setSelected(true);
            holder.tagText.setTextColor(UiUtils.getColor(R.color.a_bg_color_333333));
        } else {
            holder.tagText.setSelected(false);
            holder.tagText.setTextColor(UiUtils.getColor(R.color.a_text_color_ff999999));
        }
    }
    @Override
    protected void onBindViewHolder(@NonNull TagViewHolder holder, @NonNull QuickTag item) {
        bindItem(holder, item);
    }

    private void onItemClick2(TagViewHolder holder, View v) {
        if (listener != null) {
            // The position is read through getPosition(holder) at click time rather than captured
            // at bind, so it stays right after items move.
            listener.onItemClick(getPosition(holder));
        }
    }

    @SuppressWarnings({"ConstantConditions", "WeakerAccess"})
    static class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of item_quick is cast straight to TextView, so the layout's root view must
            // be a TextView.
            tagText = (TextView) itemView;
        }
    }
}
