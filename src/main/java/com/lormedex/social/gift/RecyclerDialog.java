package com.lormedex.social.gift;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** A list that pops up above a view, at the size the subclass gives, with the rows it registers. */
public abstract class RecyclerDialog extends PopupWindow {
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();

    public RecyclerDialog(Context context) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(0xFFFFFFFF);
        registerItemBinders(list, adapter);
        list.setAdapter(adapter);
        setContentView(list);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** {width, height} in pixels. */
    protected abstract int[] getDialogSize();

    protected abstract void registerItemBinders(@NonNull RecyclerView list, @NonNull MultiTypeAdapter adapter);

    public void setItems(List<?> items) {
        adapter.setItems(items == null ? new ArrayList<>() : items);
        adapter.notifyDataSetChanged();
    }

    /** Pops up with its bottom edge on the anchor's top, right edges lined up. */
    public void show(View anchor) {
        int[] size = getDialogSize();
        setWidth(size[0]);
        setHeight(size[1]);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - size[0], location[1] - size[1]);
    }
}
