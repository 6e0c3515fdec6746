/*
 * Renders any item as an empty, content-free row, keeping an item in the list without drawing
 * anything for it.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceholderItemBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The holder wraps a bare View with no layout or content, so the row has nothing to show,
        // and binding does nothing.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {

        };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {

    }

}
