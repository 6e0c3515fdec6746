/*
 * Feeds DiffUtil from two lists by position: the sizes come straight from the lists, and each pair
 * of positions becomes the pair of rows handed to the subclass's two checks. DiffUtil asks about
 * content only for pairs it has already matched as the same row.
 */
package com.lormedex.calridex.ui.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/** Compares two lists of rows by the two questions a subclass answers for a pair of rows. */
public abstract class SimpleDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are kept as given, not copied, so neither may change while a diff runs.
     */
    private final List<?> oldItems;
    private final List<?> newItems;

    public SimpleDiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    public abstract boolean isSameItem(@NonNull Object oldItem, @NonNull Object newItem);

    public abstract boolean hasSameContent(@NonNull Object oldItem, @NonNull Object newItem);

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return isSameItem(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return hasSameContent(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }
}
