/*
 * Binds one gift to a grid cell and turns taps into listener calls that carry the cell's adapter
 * position and the page index fixed at construction. The highlight and the count label follow the
 * gift's isSelected flag, and the listener receives the count label itself so it can write the
 * chosen count. In bag mode the cell also shows how many are held and, when that is positive, the
 * time left. A gift flagged autoSelected is chosen once, after layout, as if tapped.
 */
package com.lormedex.social.itembinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image.ImageLoader;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.social.gift.GiftItemListener;
import com.lormedex.social.gift.LiveGiftInternalFragment;
import com.yidui.jiaoyouba.R;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.UiUtils;

/**
 * One gift cell of a gift page: picture, name and price, the chosen gift's count label and
 * highlight, a bag gift's count and time left. A tap (or a gift chosen for the user) tells the
 * listener with the cell's index and page.
 */
public class GiftItemBinder extends ItemViewBinder<LiveGift, GiftItemBinder.Holder> {
    private final GiftItemListener listener;
    private final boolean compact;
    private final int mode;
    private final int page;

    public GiftItemBinder(GiftItemListener listener, boolean compact, int mode, int page) {
        this.listener = listener;
        this.compact = compact;
        this.mode = mode;
        this.page = page;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_live_gift, parent, false);
        // Inflating against the parent without attaching gives the view layout params, so the
        // height can be changed here.
        if (compact) {
            view.getLayoutParams().height = UiUtils.dpToPx(80);
        }
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull LiveGift gift) {
        ImageLoader.getInstance().loadImage(holder.icon.getContext(), holder.icon, gift.imgPreview);
        holder.name.setText(gift.name);
        holder.price.setText(UiUtils.getString(R.string.gift_price, gift.price));
        holder.corner.setVisibility(TextUtils.isEmpty(gift.cornerMark) ? View.GONE : View.VISIBLE);
        holder.corner.setText(gift.cornerMark);
        holder.itemView.setSelected(gift.isSelected);
        holder.count.setVisibility(gift.isSelected ? View.VISIBLE : View.GONE);
        // A recycled cell may still hold another gift's count, so an unchosen cell goes back to
        // x1. A chosen cell keeps whatever text it has.
        if (!gift.isSelected) {
            holder.count.setText("x1");
        }
        boolean bag = mode == LiveGiftInternalFragment.TYPE_SINGLE;
        holder.num.setVisibility(bag ? View.VISIBLE : View.GONE);
        holder.num.setText(String.valueOf(gift.num));
        holder.time.setVisibility(bag && gift.validTimeShow > 0 ? View.VISIBLE : View.GONE);
        holder.time.setText(remainText(gift.validTimeShow));
        holder.itemView.setOnClickListener(v -> select(holder, gift));
        if (gift.autoSelected) {
            // The flag is cleared before posting, so no later rebind selects the gift again. The
            // post waits until the cell is laid out and has an adapter position.
            gift.autoSelected = false;
            holder.itemView.post(() -> select(holder, gift));
        }
    }

    private void select(Holder holder, LiveGift gift) {
        int index = holder.getAdapterPosition();
        // The position is NO_POSITION when the cell has been removed or the adapter is mid-update;
        // such taps are dropped.
        if (index != RecyclerView.NO_POSITION) {
            listener.onGiftSelected(index, gift, holder.count, page);
        }
    }

    /** Seconds left as days, else hours, else minutes (at least 1). */
    private static String remainText(long seconds) {
        // Whole units come from integer division: 90000 s shows 1 day, 7200 s shows 2 hours, and
        // 45 s gives 0 minutes, which is raised to 1.
        if (seconds >= 86400) {
            return UiUtils.getString(R.string.gift_remain_days, seconds / 86400);
        } else if (seconds >= 3600) {
            return UiUtils.getString(R.string.gift_remain_hours, seconds / 3600);
        }
        return UiUtils.getString(R.string.gift_remain_minutes, Math.max(1, seconds / 60));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView price;
        final TextView count;
        final TextView num;
        final TextView time;
        final TextView corner;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivGiftIcon);
            name = itemView.findViewById(R.id.tvGiftName);
            price = itemView.findViewById(R.id.tvGiftPrice);
            count = itemView.findViewById(R.id.tvGiftCount);
            num = itemView.findViewById(R.id.tvPkgNum);
            time = itemView.findViewById(R.id.tvRemainTime);
            corner = itemView.findViewById(R.id.tvCornerMark);
        }
    }
}
