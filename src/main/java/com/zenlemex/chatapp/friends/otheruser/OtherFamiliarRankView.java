/*
 * setData rebuilds the whole row on each call, in this order: a title that takes the spare width,
 * up to MAX_SHOWN avatars, then a "more" text. The click handlers look up the listener only when a
 * click happens, so it can be set before or after setData.
 */
package com.zenlemex.chatapp.friends.otheruser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;

import java.util.List;

import tv.zenlemex.core.util.UiUtils;

/**
 * The users most familiar with a user, as a row of avatars in rank order (at most MAX_SHOWN) and a
 * "more" entry; hidden when there are none.
 */
public class OtherFamiliarRankView extends LinearLayout {
    /**
     * With 5 ranks only the first 3 show; with 2 ranks both show.
     */
    public static final int MAX_SHOWN = 3;

    public interface FamiliarRankItemClickListener {
        void onMoreClick();

        void onItemClick(String uid);
    }

    /**
     * May be null; clicks then do nothing.
     */
    private FamiliarRankItemClickListener listener;

    public OtherFamiliarRankView(Context context) {
        this(context, null);
    }

    public OtherFamiliarRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The view stays hidden until setData gets at least one rank.
        setVisibility(GONE);
    }

    public void setOnItemClickListener(FamiliarRankItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FamiliarRankBean> ranks) {
        // Old children are removed first, so a repeated call replaces the row instead of adding to
        // it.
        removeAllViews();
        if (ranks == null || ranks.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        TextView title = new TextView(getContext());
        title.setText(R.string.familiar_rank);
        // A width of 0 with weight 1 lets the title fill the leftover width, which pushes the
        // avatars and the "more" text to the end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        int size = UiUtils.dpToPx(36);
        for (int i = 0; i < Math.min(MAX_SHOWN, ranks.size()); i++) {
            FamiliarRankBean rank = ranks.get(i);
            CornerImageView avatar = new CornerImageView(getContext(), null);
            ImageLoader.getInstance().load(getContext(), avatar, (Object) rank.headPic,
                    R.drawable.bg_head_default, R.drawable.bg_head_default);
            avatar.setContentDescription(rank.nickname);
            // The uid is captured per avatar, so each click reports its own user.
            avatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(rank.uid);
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMarginStart(UiUtils.dpToPx(6));
            addView(avatar, lp);
        }
        // The "more" text is added whenever at least one rank exists, even when every rank is
        // already shown.
        TextView more = new TextView(getContext());
        more.setText(R.string.familiar_rank_more);
        more.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoreClick();
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(UiUtils.dpToPx(8));
        addView(more, lp);
    }
}
