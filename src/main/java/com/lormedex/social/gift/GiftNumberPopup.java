/*
 * Shows the preset gift counts as a list in a fixed-size dialog and reports the tapped LiveGiftNum
 * to the listener given at construction, dismissing itself first. Each row shows the count and
 * tag, hides the count for an entry with no num, such as the custom entry, and picks its text
 * colours by whether targetPid is "0". The list and its adapter come from RecyclerDialog; this
 * class supplies the dialog size and registers the row binder.
 */
package com.lormedex.social.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.live.model.LiveGiftNum;
import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.UiUtils;

/**
 * 选择礼物数量弹框
 */
public class GiftNumberPopup extends RecyclerDialog {

    private final OnNumberItemClickListener listener;

    public GiftNumberPopup(Context context, @NonNull OnNumberItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Width 133 dp and height 229 dp, converted to pixels for the current screen density.
     */
    @Override protected int[] getDialogSize() {
        final int W_SIZE = 133, H_SIZE = 229;
        return new int[] {
                UiUtils.dpToPx(W_SIZE),
                UiUtils.dpToPx(H_SIZE)
        };
    }

    @Override
    protected void registerItemBinders(@NonNull RecyclerView list, @NonNull MultiTypeAdapter adapter) {
        // Routes row taps to onItemSelected, so the dismiss step runs before the outer listener is
        // called.
        adapter.register(LiveGiftNum.class, new NumberItemBinder(this::onItemSelected));
    }

    /**
     * Dismissing before forwarding means a custom pick opens its input dialog after this popup has
     * closed.
     */
    private void onItemSelected(LiveGiftNum item) {
        this.dismiss();
        listener.onItemClick(item);
    }

    interface OnNumberItemClickListener {
        /**
         * Item选择监听
         * @param item 已选择的Item对象
         */
        void onItemClick(LiveGiftNum item);
    }

    private static final class NumberItemBinder
            extends ItemViewBinder<LiveGiftNum, NumberItemBinder.NumberViewHolder> {

        /**
         * The same listener is handed to every holder this binder creates.
         */
        private final OnNumberItemClickListener listener;

        public NumberItemBinder(OnNumberItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull @Override protected NumberViewHolder onCreateViewHolder(
                @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new NumberViewHolder(
                    inflater.inflate(R.layout.item_choose_gift_number, parent, false),
                    listener
            );
        }

        @Override protected void onBindViewHolder(@NonNull NumberViewHolder holder,
                                  @NonNull LiveGiftNum item) {
            holder.bind(item);
        }

        static class NumberViewHolder extends RecyclerView.ViewHolder {

            private final TextView countView;
            private final TextView tagView;
            /**
             * Item bound most recently; the click listener attached once in the constructor reads
             * it, so a recycled holder reports its current item rather than the one it was created
             * for.
             */
            private LiveGiftNum number;

            public NumberViewHolder(View itemView, OnNumberItemClickListener listener) {
                super(itemView);
                countView = itemView.findViewById(R.id.tv_count);
                tagView = itemView.findViewById(R.id.tv_tag);
                itemView.setOnClickListener(v -> onClick(listener, v));
            }

            private void onClick(OnNumberItemClickListener listener, View v) {
                listener.onItemClick(number);
            }

            public void bind(LiveGiftNum item) {
                this.number = item;
                // A null num marks the custom entry, which shows only its tag.
                if (item.num == null) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(item.num);
                }

                tagView.setText(item.tag);

                // targetPid "0" gets the 333333 count and 666666 tag colour resources; any other
                // value, including null, gets the ff0071 resource for both views.
                if ("0".equals(item.targetPid)) {
                    countView.setTextColor(UiUtils.getColor(R.color.a_text_color_333333));
                    tagView.setTextColor(UiUtils.getColor(R.color.a_text_color_666666));
                } else {
                    countView.setTextColor(UiUtils.getColor(R.color.a_text_color_ff0071));
                    tagView.setTextColor(UiUtils.getColor(R.color.a_text_color_ff0071));
                }
            }
        }
    }
}
