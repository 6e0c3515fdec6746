/*
 * Lists my base info items as rows, lets one be changed through a picker, and saves the whole list
 * to the server after each choice. pick opens the region picker or a single-choice list, and both
 * paths end in choose, which sets the choice, sends every item, and on success redraws the rows
 * and sets the result to the updated list. A failed save puts the earlier choice back.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.callback.DivisionCallback;
import com.zenlemex.chatapp.fragments.DivisionPickerDialog;
import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.chatapp.model.DivisionModel;
import com.zenlemex.chatapp.repository.MineRepository;

import java.util.ArrayList;

import top.defaults.view.Division;

/**
 * My base info's editor: a row per item; an item is chosen on a {@link SinglePickerDialog}, the
 * region on a {@link DivisionPickerDialog}. Each choice is saved to the server; the result (OK)
 * carries the items in "EDIT_BASE_INFO_INFO_KEY".
 */
public class EditBaseInfoTagsActivity extends BaseMFragmentActivity implements DivisionCallback {
    /**
     * One key serves both the list the screen is opened with and the list it returns.
     */
    public static final String EXTRA_BASE_INFO = "EDIT_BASE_INFO_INFO_KEY";

    private ArrayList<BaseInfoModel.BaseInfo> items;
    private LinearLayout rows;
    /** The item whose region is being picked. */
    private BaseInfoModel.BaseInfo divisionItem;

    public static void startForResult(Activity activity, int requestCode, ArrayList<BaseInfoModel.BaseInfo> items) {
        activity.startActivityForResult(new Intent(activity, EditBaseInfoTagsActivity.class)
                .putParcelableArrayListExtra(EXTRA_BASE_INFO, items), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_base_info;
    }

    @Override
    protected void initWidgets() {
        items = getIntent().getParcelableArrayListExtra(EXTRA_BASE_INFO);
        if (items == null) {
            items = new ArrayList<>();
        }
        rows = findViewById(R.id.llBaseInfo);
        showRows();
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
    }

    private void showRows() {
        // Rebuilds every row from items, so it is the only redraw needed after a save; an item
        // with no choice shows the not-set text.
        rows.removeAllViews();
        for (BaseInfoModel.BaseInfo item : items) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_base_info_row, rows, false);
            ((TextView) row.findViewById(R.id.tvBaseInfoTitle)).setText(item.title);
            ((TextView) row.findViewById(R.id.tvBaseInfoValue)).setText(item.selectOptions == null
                    ? getString(R.string.me_un_setting) : item.selectOptions.option);
            row.setOnClickListener(v -> pick(item));
            rows.addView(row);
        }
    }

    private void pick(BaseInfoModel.BaseInfo item) {
        if (item.type == BaseInfoModel.TYPE_DIVISION) {
            divisionItem = item;
            // A saved region value is "provinceId,cityId", as onDivisionSelected builds it;
            // "12,345" presets the picker to 12 and 345, and with no choice both stay 0.
            int[] ids = {0, 0};
            if (item.selectOptions != null) {
                String[] parts = item.selectOptions.value.split(",");
                for (int i = 0; i < parts.length && i < 2; i++) {
                    ids[i] = Integer.parseInt(parts[i]);
                }
            }
            DivisionPickerDialog.newInstanceWithPreset(0, this, ids[0], ids[1])
                    .show(getSupportFragmentManager(), "division");
            return;
        }
        if (item.options == null || item.options.isEmpty()) {
            return;
        }
        // Presets the list to the option whose value matches the current choice; with no choice or
        // no match it starts at the first, and with two matches the later wins.
        int selected = 0;
        for (int i = 0; item.selectOptions != null && i < item.options.size(); i++) {
            if (item.options.get(i).value.equals(item.selectOptions.value)) {
                selected = i;
            }
        }
        new SinglePickerDialog(this, item.options, selected).show(option -> choose(item, option));
    }

    @Override
    public void onDivisionSelected(int requestCode, Division division) {
        // A recreated screen has lost the row that opened the picker; it is the division row.
        for (int i = 0; divisionItem == null && i < items.size(); i++) {
            if (items.get(i).type == BaseInfoModel.TYPE_DIVISION) {
                divisionItem = items.get(i);
            }
        }
        // Only a pick that is a DivisionModel with a DivisionModel parent becomes a choice;
        // anything else, or no region row, is ignored, as is requestCode.
        if (divisionItem == null || !(division instanceof DivisionModel) || !(division.getParent() instanceof DivisionModel)) {
            return;
        }
        DivisionModel city = (DivisionModel) division;
        DivisionModel province = (DivisionModel) division.getParent();
        // The option's value is the two ids joined by a comma and its label the two names joined
        // by a space, e.g. ids 12 and 345 give "12,345".
        choose(divisionItem, new BaseInfoModel.Options(province.id + "," + city.id, province.name + " " + city.name));
    }

    private void choose(BaseInfoModel.BaseInfo item, BaseInfoModel.Options option) {
        BaseInfoModel.Options previous = item.selectOptions;
        // The choice is set before the request because saveBaseInfo sends the whole items list,
        // which must already hold it.
        item.selectOptions = option;
        MineRepository.getInstance().saveBaseInfo(items)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig info) {
                        showRows();
                        // Each successful save replaces the result, so the caller gets the list as
                        // last saved.
                        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_BASE_INFO, items));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The rows were never redrawn with the failed choice, so restoring the
                        // item is enough to match the screen again.
                        item.selectOptions = previous;
                    }
                });
    }
}
