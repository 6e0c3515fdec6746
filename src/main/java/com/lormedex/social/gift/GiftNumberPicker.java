/*
 * Lets the user choose how many of a selected gift to send: a preset list, extended with one
 * custom entry, is shown in a GiftNumberPopup anchored to a view, and picking the custom entry
 * opens a GiftNumDialog for free input. Every chosen value passes through NumberListenerForwarder,
 * which stores it in giftNumber before handing it to the caller's listener, so getGiftNumber and
 * the dialog's prefilled text reflect the last pick. nextNumber steps through the preset values
 * for callers that cycle the count.
 */
package com.lormedex.social.gift;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.ui.GiftNumDialog;
import com.yidui.jiaoyouba.R;

import java.util.List;

import tv.zenlemex.core.util.UiUtils;

/**
 *
 * Gift number picker object
 *
 */
public class GiftNumberPicker {

    private final Context context;
    /**
     * Last picked count as text; starts at "1" and may hold any string the custom dialog returns,
     * which getGiftNumber turns into 0 when it is not an integer.
     */
    private String giftNumber = "1";
    private List<LiveGiftNum> giftNumbers;
    private GiftNumberPopup popup;
    @Nullable
    private LiveGift gift;

    public GiftNumberPicker(Context context) {
        this.context = context;
    }

    /**
     * Appends a custom entry (num null, targetPid "0", localized customer tag) to the given list
     * itself, unless some entry's tag already contains that tag text, so repeated calls add it at
     * most once. The list must be non-null and must allow add.
     */
    public void setGiftNumbers(List<LiveGiftNum> list) {
        giftNumbers = list;

        LiveGiftNum giftNum = new LiveGiftNum();
        giftNum.num = null;
        giftNum.targetPid = "0";
        giftNum.tag = UiUtils.getString(R.string.customer);
        // skip when a custom entry already exists
        for (int i = 0; i < giftNumbers.size(); i++) {
            if (giftNumbers.get(i).tag.contains(UiUtils.getString(R.string.customer))) {
                return;
            }
        }
        giftNumbers.add(giftNum);
    }

    /**
     * Returns the preset after current, or 1 at the end. Example with nums "1", "10", "66" and the
     * custom entry last: current 10 gives j 2, which is below 3, so 66; current 66 gives j 3 and
     * returns 1; a value not in the list gives j 0 and the first preset. The size minus one bound
     * stops before the last entry, where setGiftNumbers places the custom entry with its null num.
     */
    public int nextNumber(int current) {
        String curTxt = String.valueOf(current);

        int j = -1;
        for (int i = 0; i < giftNumbers.size(); i++) {
            if (curTxt.equals(giftNumbers.get(i).num)) {
                j = i;
                break;
            }
        }
        j += 1;

        if (j >= giftNumbers.size() - 1) {
            return 1;
        }
        int next = Integer.parseInt(giftNumbers.get(j).num);

        return next;
    }

    /**
     * 显示礼物选择框
     *
     * @param anchor  选择框所依附的视图
     * @param gift    已选择的礼物对象
     * @param changed 礼物数量改变监听
     */
    public void showPicker(@NonNull View anchor, @Nullable LiveGift gift, @NonNull OnGiftNumberChangedListener changed) {
        this.gift = gift;

        // 未选择任何礼物
        if (gift == null) {
            UiUtils.showToast(R.string.choose_send_gift_first);
            return;
        }

        // Wrapping makes every picked value, preset or custom, update giftNumber before the
        // caller's listener hears of it.
        changed = new NumberListenerForwarder(changed);

        // The popup and its item callback are built on the first call and reused on later calls.
        if (popup == null) {
            @NonNull OnGiftNumberChangedListener finalChanged = changed;
            popup = new GiftNumberPopup(context, liveGiftNum -> onNumberPicked(finalChanged, liveGiftNum));
        }
        if (!popup.isShowing()) {
            popup.show(anchor);
            // Items are set on each showing, after show, so the list current at that moment is
            // displayed.
            popup.setItems(giftNumbers);
        }
    }

    private void onNumberPicked(@NonNull OnGiftNumberChangedListener listener, LiveGiftNum item) {
        String num = item.num;
        if (num == null) { // 自定义拿到的数字为null，所以弹出页面输入
            showCustomDialog(listener);
        } else {
            // 通知外部
            listener.onGiftNumberChanged(num);
        }
    }

    /**
     * 显示输入弹框
     *
     * @param changed 数量更改监听
     */
    private void showCustomDialog(@NonNull OnGiftNumberChangedListener changed) {
        // The dialog reports its input through the same forwarder and starts with the last stored
        // count as its text.
        GiftNumDialog numDialog = new GiftNumDialog(context, changed::onGiftNumberChanged);
        numDialog.build().setCancelable(false).setCanceledOnTouchOutside(true);
        numDialog.setGiftName(gift.name);
        numDialog.setNumText(giftNumber);
        numDialog.show();
    }

    /**
     * Parses giftNumber; any failure, including null or non-numeric text from the custom dialog,
     * yields 0.
     */
    public int getGiftNumber() {
        try {
            return Integer.parseInt(giftNumber);
        } catch (Exception e) {
        }
        return 0;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public interface OnGiftNumberChangedListener {
        void onGiftNumberChanged(String result);
    }

    private class NumberListenerForwarder implements OnGiftNumberChangedListener {

        @NonNull
        private final OnGiftNumberChangedListener listener;

        public NumberListenerForwarder(@NonNull OnGiftNumberChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGiftNumberChanged(String result) {
            giftNumber = result;
            listener.onGiftNumberChanged(result);
        }
    }
}
