/*
 * Shows a bottom dialog with a NumberPicker over a list of options, where each wheel position is
 * an index into the list and is labelled with that option's text. The constructor only stores the
 * inputs, and every call to show builds a new dialog. Scrolling the wheel updates selectedOption
 * through onValueChange. Confirm dismisses the dialog and passes the current option to the
 * listener, while cancel only dismisses it.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.login.ScreenUtils;
import com.yidui.jiaoyouba.R;

import java.lang.reflect.Field;
import java.util.List;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.UiUtils;

public class SinglePickerDialog implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener {

    private Activity activity;
    private List<BaseInfoModel.Options> options;
    /**
     * Must be within 0 to options.size() - 1. setupPicker uses it both as the wheel value and to
     * index the list.
     */
    private int selectedIndex;

    /**
     * Set first in setupPicker, so confirming without scrolling returns the option at
     * selectedIndex.
     */
    private BaseInfoModel.Options selectedOption;

    private NumberPicker picker;

    public SinglePickerDialog(Activity activity, List<BaseInfoModel.Options> options, int selectedIndex) {
        this.activity = activity;
        this.options = options;
        this.selectedIndex = selectedIndex;
    }

    @SuppressLint("InflateParams")
    public void show(OptionSelectListener selectListener) {
        RelativeLayout contentView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.single_picker_dialog, null);
        picker = contentView.findViewById(R.id.picker);
        setupPicker(picker);

        TextView confirmButton = contentView.findViewById(R.id.positive);
        TextView cancelButton = contentView.findViewById(R.id.negative);

        Dialog myActionSheet = new Dialog(activity, R.style.ActionSheetDialogStyle);
        myActionSheet.setContentView(contentView);
        Window dialogWindow = myActionSheet.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标

        // The sheet is anchored to the bottom and stretched to the full screen width.
        lp.width = ScreenUtils.getScreenWidth(UiUtils.getContext());

        dialogWindow.setAttributes(lp);
        confirmButton.setOnClickListener(v -> onOptionConfirmed(myActionSheet, selectListener, v));

        cancelButton.setOnClickListener(v -> onCancelClick(myActionSheet, v));
        myActionSheet.show();
    }

    private void onOptionConfirmed(Dialog myActionSheet, OptionSelectListener selectListener, View v) {
        myActionSheet.dismiss();
        if (selectListener != null) {
            selectListener.onSelect(selectedOption);
        }
        LogUtils.error("mmm", "选中的是:" + selectedOption.value + " " + selectedOption.option);
    }

    private static void onCancelClick(Dialog myActionSheet, View v) {
        myActionSheet.dismiss();
    }

    private void setupPicker(NumberPicker picker) {
        picker.setFormatter(this);
        picker.setOnValueChangedListener(this);
        picker.setMinValue(0);
        // An empty options list gives a maximum of -1, which NumberPicker rejects. With wrapping
        // off, the wheel stops at the first and last options.
        picker.setMaxValue(options.size() - 1);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // A programmatic setValue does not fire the value-change listener, so the initial option
        // has to be assigned here by hand.
        picker.setValue(selectedIndex);
        selectedOption = options.get(selectedIndex);

        // Uses reflection to hide NumberPicker's private editable text field, so only the
        // formatted labels show. If the field cannot be found or read, the exception is only
        // printed and the picker keeps its default look.
        try {
            Field field = NumberPicker.class.getDeclaredField("mInputText");
            field.setAccessible(true);
            EditText inputText = (EditText) field.get(picker);
            inputText.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String format(int value) {
        LogUtils.error("mmmm", "format:" + options.get(value).option);
        return options.get(value).option;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        this.selectedOption = options.get(newVal);
        LogUtils.error("mmm", "newVal:" + newVal);
    }

    public interface OptionSelectListener {
        void onSelect(BaseInfoModel.Options selectedOption);
    }
}
