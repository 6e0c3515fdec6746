/*
 * Gives each item a 6 dp right offset, converted to pixels on every layout pass. The last item
 * gets it too, and the other sides stay zero.
 */
package com.zenlemex.chatapp.widgets.item;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.zenlemex.core.util.UiUtils;

/** A gap after each picture of a row of pictures. */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = UiUtils.dpToPx(6);
    }
}
