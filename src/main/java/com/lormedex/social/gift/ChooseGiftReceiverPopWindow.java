/*
 * Shows room members as rows of avatar and nickname in a fixed-size popup placed above or below an
 * anchor. The caller supplies rows through setMembers and hears of two events through its
 * listeners: a tap on a row hands back that member, and a downward scroll that reaches the list's
 * end asks for more. setMembers replaces the whole list and rebinds every row, so a new page is
 * shown by passing the full, longer list.
 */
package com.lormedex.social.gift;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image.ImageLoader;
import com.gj.rong.room.model.RoomMember;
import com.gj.rong.utils.OnBottomListener;
import com.yidui.jiaoyouba.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.util.UiUtils;

/** The room's members to pick a gift's receiver from, loaded page by page as the list reaches its end. */
public class ChooseGiftReceiverPopWindow extends RecyclerDialog {

    public interface OnReceiverSelectListener {
        void onReceiverSelect(RoomMember member);
    }

    private OnBottomListener bottomListener;
    private OnReceiverSelectListener selectListener;

    public ChooseGiftReceiverPopWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int[] getDialogSize() {
        // The size is 160 by 240 dp, converted to pixels; both ways of showing the popup take
        // their size from here.
        return new int[]{UiUtils.dpToPx(160), UiUtils.dpToPx(240)};
    }

    @Override
    protected void registerItemBinders(@NonNull RecyclerView list, @NonNull MultiTypeAdapter adapter) {
        adapter.register(RoomMember.class, new ReceiverBinder());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 skips upward scrolls and the zero-delta calls made after layout;
                // canScrollVertically(1) returning false means the last row's bottom is in view.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && bottomListener != null) {
                    bottomListener.onBottom();
                }
            }
        });
    }

    public void setOnBottomListener(OnBottomListener listener) {
        bottomListener = listener;
    }

    public void setOnReceiverSelectListener(OnReceiverSelectListener listener) {
        selectListener = listener;
    }

    public void setMembers(List<RoomMember> members) {
        setItems(members);
    }

    /** Pops up above the anchor, or below it. */
    public void show(View anchor, boolean above) {
        if (above) {
            show(anchor);
        } else {
            // The size must be set before showing; showAsDropDown puts the popup under the anchor
            // with left edges lined up, unlike the case above.
            int[] size = getDialogSize();
            setWidth(size[0]);
            setHeight(size[1]);
            showAsDropDown(anchor);
        }
    }

    private final class ReceiverBinder extends ItemViewBinder<RoomMember, ReceiverBinder.Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(inflater.inflate(R.layout.item_gift_receiver, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull RoomMember member) {
            holder.name.setText(member.getNickname());
            ImageLoader.getInstance().loadImage(holder.avatar.getContext(), holder.avatar, member.getHeadPic());
            // The lambda captures the member bound now, and a recycled row gets a new listener on
            // its next bind, so a tap reports the member the row currently shows.
            holder.itemView.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onReceiverSelect(member);
                }
            });
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.ivReceiverAvatar);
                name = itemView.findViewById(R.id.tvReceiverName);
            }
        }
    }
}
