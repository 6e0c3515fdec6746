package com.zenlemex.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.zenlemex.login.R;

import java.util.Locale;

/**
 * Picks a birthday ("yyyy-MM-dd") between two dates, starting at the old one. The date is kept
 * only when confirmed; otherwise {@link #getBirthday()} stays empty.
 */
public class BirthdayPickerDialog {
    private final Activity activity;
    private final String oldBirthday;
    private String birthday = "";

    public BirthdayPickerDialog(Activity activity, String oldBirthday) {
        this.activity = activity;
        this.oldBirthday = oldBirthday;
    }

    /** Shows the picker, which allows no date after maxDate or before minDate (ms); returns it. */
    public Dialog show(long maxDate, long minDate) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_birthday_picker, null);
        DatePicker picker = view.findViewById(R.id.datePicker);
        picker.setMinDate(minDate);
        picker.setMaxDate(maxDate);
        String[] parts = oldBirthday == null ? new String[0] : oldBirthday.split("-");
        if (parts.length == 3) {
            try {
                picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                // not a date: the picker starts at the latest one allowed
            }
        }
        Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        view.findViewById(R.id.tvBirthdayConfirm).setOnClickListener(v -> {
            birthday = String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            dialog.dismiss();
        });
        view.findViewById(R.id.tvBirthdayCancel).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /** The confirmed date, or "" when none was. */
    public String getBirthday() {
        return birthday;
    }
}
