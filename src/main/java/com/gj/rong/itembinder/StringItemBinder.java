/*
 * Lists plain strings from the item_man layout and reports a tapped string to the listener given
 * in the constructor. Each bind sets the text and a fresh click listener that captures that row's
 * string.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;

public class StringItemBinder extends ItemViewBinder<String, StringItemBinder.StringViewHolder> {


    OnStringClickListener listener;

    public interface OnStringClickListener {
        void onItemSelected(String item);
    }


    public StringItemBinder(OnStringClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected StringViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected StringViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied,
        // and the RecyclerView supplies default layout params instead.
        final View view = android.view.View.inflate(parent.getContext(), R.layout.item_man, null);
        return new StringViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull StringViewHolder holder, @NonNull String item) {
        bindItem(holder, item);
    }


    protected void bindItem(@NonNull StringViewHolder holder, @NonNull String item) {
        holder.contentText.setText(item);
        // The lambda captures this bind's string, so a recycled holder reports the item it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * Forwards the tapped string; the listener is called without a null check, so the constructor
     * needs a non-null listener.
     */
    private void onItemClick(String item, View v) {
        listener.onItemSelected(item);
    }


    @SuppressWarnings({"WeakerAccess"})
    class StringViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tvContent);
        }
    }

}
