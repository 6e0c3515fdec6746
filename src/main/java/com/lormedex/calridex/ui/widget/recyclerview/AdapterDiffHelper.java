package com.lormedex.calridex.ui.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Puts new rows into an adapter, telling it only what changed. */
public final class AdapterDiffHelper {
    private AdapterDiffHelper() {
    }

    public static void update(MultiTypeAdapter adapter, List<?> newItems, @Nullable SimpleDiffCallback callback) {
        update(adapter, newItems, callback, false);
    }

    /**
     * Compares the adapter's rows with the new ones through the callback, or, without one, by
     * equals; the adapter then holds a copy of the new rows.
     */
    public static void update(MultiTypeAdapter adapter, List<?> newItems, @Nullable SimpleDiffCallback callback, boolean detectMoves) {
        List<?> oldItems = adapter.getItems();
        List<Object> items = new ArrayList<>(newItems);
        SimpleDiffCallback diff = callback != null ? callback : new SimpleDiffCallback(oldItems, items) {
            @Override
            public boolean isSameItem(@NonNull Object oldItem, @NonNull Object newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean hasSameContent(@NonNull Object oldItem, @NonNull Object newItem) {
                return oldItem.equals(newItem);
            }
        };
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diff, detectMoves);
        adapter.setItems(items);
        result.dispatchUpdatesTo(adapter);
    }
}
