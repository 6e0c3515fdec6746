/*
 * Binds a list of beauty items to a RecyclerView. Each row shows the selected or unselected icon,
 * the label, and a progress number for non-base effects. A click goes first to the click listener,
 * which gets only the view and can read the position from its tag, and then to the item listener,
 * which gets the position and the item.
 */
package syvavan.senseme.com.effects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import syvavan.senseme.com.effects.R;
import syvavan.senseme.com.effects.view.BeautyItem;
import syvavan.senseme.com.effects.view.widget.EffectType;

/**
 * A grid of beauty items: icon, label and, for effects, their progress. The selected item shows
 * its selected icon. Each item view carries its position as its tag; a click goes to the click
 * listener (with the view) and to the item listener (with position and item).
 */
public class BeautyItemAdapter extends RecyclerView.Adapter<BeautyItemAdapter.ViewHolder> {

    public interface Listener {
        void onItemClick(int position, BeautyItem item);
    }

    private final Context context;
    /**
     * The list is held as given, so any change to it needs the adapter to be notified before the
     * rows show it.
     */
    private final List<BeautyItem> items;
    /**
     * NO_POSITION means no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private View.OnClickListener clickBeautyListener;
    private Listener listener;

    public BeautyItemAdapter(Context context, List<BeautyItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickBeautyListener(View.OnClickListener clickBeautyListener) {
        this.clickBeautyListener = clickBeautyListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; the caller has to notify the adapter for the old and new rows to
     * redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sense_beauty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BeautyItem item = items.get(position);
        boolean selected = position == selectedPosition;
        // The tag is the only way for clickBeautyListener, which receives just the view, to learn
        // the row.
        holder.itemView.setTag(position);
        holder.itemView.setSelected(selected);
        holder.icon.setImageResource(selected ? item.getSelectedIcon() : item.getUnselectedIcon());
        holder.label.setText(item.getLabel());
        holder.label.setSelected(selected);
        boolean isEffect = item.type != EffectType.TYPE_BASE;
        // Progress is GONE for TYPE_BASE items, so the number shows only for effects.
        holder.progress.setVisibility(isEffect ? View.VISIBLE : View.GONE);
        holder.progress.setText(String.valueOf(item.getProgress()));
        holder.itemView.setOnClickListener(view -> {
            if (clickBeautyListener != null) {
                clickBeautyListener.onClick(view);
            }
            if (listener != null) {
                // Reads the position at click time, because rows can move after binding, and skips
                // the click while the row has no position, for example during removal.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(adapterPosition, items.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the three child views once per inflated row, so each bind only sets their contents.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final TextView progress;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivBeautyIcon);
            label = itemView.findViewById(R.id.tvBeautyLabel);
            progress = itemView.findViewById(R.id.tvBeautyProgress);
        }
    }
}
