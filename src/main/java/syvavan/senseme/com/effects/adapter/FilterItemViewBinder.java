/*
 * Binds filter entries into RecyclerView rows for a MultiType adapter and handles picking a
 * filter. The binder hands its list and listener to each holder it creates, so all holders change
 * the same FilterItem objects. A tap on a row or on its image clears the isSelected flag of the
 * entry at the stored senseFilter index, sets it on the tapped entry, saves the choice through
 * UserInfoConfig, then reports both positions to the listener. bind only draws an item's current
 * flags, so a row changes on screen only when it is bound again.
 */
package syvavan.senseme.com.effects.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.model.UserInfoConfig;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import syvavan.senseme.com.effects.R;
import syvavan.senseme.com.effects.listener.OnFilterSelectedListener;
import syvavan.senseme.com.effects.view.FilterItem;

import tv.zenlemex.core.util.UiUtils;

public class FilterItemViewBinder extends ItemViewBinder<FilterItem, FilterItemViewBinder.ViewHolder> {
    @Nullable
    private OnFilterSelectedListener listener;
    @Nullable
    private List<FilterItem> filterItems;


    /**
     * Both references are kept as given and passed to every holder, so later changes to the list
     * are seen when a row is tapped.
     */
    public FilterItemViewBinder(@Nullable List<FilterItem> filterItems, @Nullable OnFilterSelectedListener listener) {
        this.filterItems = filterItems;
        this.listener = listener;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_sense_filter, parent, false), filterItems, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FilterItem item) {
        holder.bind(item);
    }


    /**
     * View Holder
     */
    public final static class ViewHolder extends RecyclerView.ViewHolder {

        private final View backgroundSelected;
        private final TextView tvFilterName;
        private final ImageView ivFilter;
        @NonNull
        private FilterItem filter;


        public ViewHolder(@NonNull View itemView,
                          @NonNull List<FilterItem> filterItems,
                          @Nullable OnFilterSelectedListener listener) {
            super(itemView);
            backgroundSelected = itemView.findViewById(R.id.backgroundSelected);
            tvFilterName = itemView.findViewById(R.id.tvFilterName);
            ivFilter = itemView.findViewById(R.id.ivFilter);

            itemView.setOnClickListener(view -> onFilterSelected(filterItems, listener));
            ivFilter.setOnClickListener(view -> onFilterSelected(filterItems, listener));
        }

        private void onFilterSelected(@NonNull List<FilterItem> filterItems, @Nullable OnFilterSelectedListener listener) {
            // A holder with no adapter position, such as one being removed, has no entry to
            // select, and get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The previous choice is read from the saved index rather than found by scanning
            // flags, so that index must lie inside the list; if it equals the tapped position, the
            // same entry is cleared and then set again.
            int oldPosition = UserInfoConfig.getInstance().senseFilter;
            FilterItem oldFilter = filterItems.get(oldPosition);
            oldFilter.isSelected = false;

            int newPosition = getAdapterPosition();
            FilterItem newFilter = filterItems.get(newPosition);
            newFilter.isSelected = true;

            // Saving comes before the callback so the listener already sees the new choice.
            UserInfoConfig.getInstance().updateSenseFilter(newPosition, newFilter.value, newFilter.model);

            if (listener != null) {
                listener.onFilterSelected(oldPosition, newPosition);
            }
        }


        public void bind(FilterItem item) {
            this.filter = item;
            backgroundSelected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            tvFilterName.setText(item.name);
            tvFilterName.setSelected(item.isSelected);
            ivFilter.setBackgroundDrawable(UiUtils.getResources().getDrawable(item.drawableResId));
        }
    }
}
