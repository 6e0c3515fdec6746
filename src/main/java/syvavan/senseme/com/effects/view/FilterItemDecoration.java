package syvavan.senseme.com.effects.view;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration;

import tv.zenlemex.core.util.UiUtils;

/** Even 8dp gaps between the filters of the grid, as many columns as the layout manager has. */
public class FilterItemDecoration extends GridItemDecoration {

    public FilterItemDecoration(GridLayoutManager layoutManager) {
        super(layoutManager.getSpanCount(), UiUtils.dpToPx(8), false);
    }
}
