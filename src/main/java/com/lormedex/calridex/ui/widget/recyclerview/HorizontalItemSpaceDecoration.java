/*
 * Gives each item of a horizontal list a right gap of space. The first item gets a left gap only
 * when spaceBeforeFirst is set, and the last item's right gap depends on spaceAfterLast.
 */
package com.lormedex.calridex.ui.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A space between the items of a horizontal list, and optionally before the first and after the last. */
public class HorizontalItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean spaceBeforeFirst;
    private final boolean spaceAfterLast;

    public HorizontalItemSpaceDecoration(int space, boolean spaceBeforeFirst, boolean spaceAfterLast) {
        this.space = space;
        this.spaceBeforeFirst = spaceBeforeFirst;
        this.spaceAfterLast = spaceAfterLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.left = position == 0 && spaceBeforeFirst ? space : 0;
        // With 3 items, space 8 and neither flag set, positions 0 and 1 get a right gap of 8 and
        // position 2 gets 0, so gaps appear only between items.
        outRect.right = !last || spaceAfterLast ? space : 0;
    }
}
