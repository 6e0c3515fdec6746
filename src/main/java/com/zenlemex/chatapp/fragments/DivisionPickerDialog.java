/*
 * Shows a province and city picker, either as a dialog or as an embedded view, and preselects
 * entries by id. Both creation paths inflate the same layout, load the division list and pass the
 * done and cancel buttons to the base class. Preset ids are kept in the fragment arguments as well
 * as in fields. The province is selected at once, and the city search runs 100 ms later on the
 * picker's message queue. getSelectedDivision reads from the picker, so it works only after one of
 * the creation paths has run.
 */
package com.zenlemex.chatapp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenlemex.chatapp.callback.DivisionCallback;
import com.zenlemex.chatapp.model.DivisionModel;
import com.zenlemex.chatapp.model.Divisions;
import com.yidui.jiaoyouba.R;

import java.util.List;

import top.defaults.view.DivisionPickerView;
import top.defaults.view.Division;
import top.defaults.view.PickerViewDialog;

public class DivisionPickerDialog extends BaseDialogFragment {
    private DivisionPickerView pickerView;
    private int presetProvinceId;
    private int presetCityId;
    private static final String ARG_PRESET_PROVINCE_ID = "presetProvinceId";
    private static final String ARG_PRESET_CITY_ID = "presetCityId";

    public static DivisionPickerDialog newInstance(int requestCode, DivisionCallback callback) {
        return BaseDialogFragment.newInstance(DivisionPickerDialog.class, requestCode, callback);
    }

    public static DivisionPickerDialog newInstanceWithPreset(int requestCode, DivisionCallback callback,
                                                      int presetProvinceId, int presetCityId) {
        DivisionPickerDialog dialog = BaseDialogFragment.newInstance(DivisionPickerDialog.class, requestCode, callback);
        // Presets are stored in fields and arguments and read when the province and city pickers are
        // initialised. An id of 0, or an id that matches no entry, selects index 0.
        dialog.presetProvinceId = presetProvinceId;
        dialog.presetCityId = presetCityId;
        // Putting the presets into the arguments, not only the fields, keeps them when the
        // fragment is recreated, since fields then return to 0.
        Bundle args = dialog.getArguments();
        if (args == null) {
            args = new Bundle();
            dialog.setArguments(args);
        }
        args.putInt(ARG_PRESET_PROVINCE_ID, presetProvinceId);
        args.putInt(ARG_PRESET_CITY_ID, presetCityId);
        return dialog;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_division_picker);

        pickerView = dialog.findViewById(R.id.divisionPicker);
        initProvincePicker();
        setupButtons(dialog.findViewById(R.id.done), dialog.findViewById(R.id.cancel));
        pickerView.setType(1);
        return dialog;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                     Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_division_picker, container, false);
        pickerView = root.findViewById(R.id.divisionPicker);
        initProvincePicker();
        setupButtons(root.findViewById(R.id.done), root.findViewById(R.id.cancel));
        return root;
    }

    public Division getSelectedDivision() {
        return pickerView.getSelectedDivision();
    }

    private void initProvincePicker() {
        Bundle args = getArguments();
        if (args != null) {
            // Arguments take priority over fields; an absent key falls back to the field value.
            presetProvinceId = args.getInt(ARG_PRESET_PROVINCE_ID, presetProvinceId);
            presetCityId = args.getInt(ARG_PRESET_CITY_ID, presetCityId);
        }
        List<DivisionModel> divisionModels = Divisions.get(getActivity());
        pickerView.setDivisions(divisionModels);
        int selectedIndex = 0;
        // Linear search over the province adapter, whose items are cast to DivisionModel; with
        // province ids [11, 12, 13] and preset 12, index 1 is selected, and an unmatched id leaves
        // index 0.
        for (int i = 0; i < pickerView.getProvincePicker().getAdapter().getItemCount(); i++) {
            DivisionModel data = (DivisionModel) pickerView.getProvincePicker().getAdapter().getItem(i);
            if (data.id == presetProvinceId) {
                selectedIndex = i;
                break;
            }
        }
        pickerView.getProvincePicker().setSelectedItemPosition(selectedIndex);
        // The city search is posted 100 ms after the province selection and reads whatever items
        // the city adapter holds at that time.
        pickerView.postDelayed(this::initCityPicker, 100);
    }

    private void initCityPicker() {
        int selectedIndex = 0;
        for (int i = 0; i < pickerView.getCityPicker().getAdapter().getItemCount(); i++) {
            DivisionModel data = (DivisionModel) pickerView.getCityPicker().getAdapter().getItem(i);
            if (data.id == presetCityId) {
                selectedIndex = i;
                break;
            }
        }
        pickerView.getCityPicker().setSelectedItemPosition(selectedIndex);
    }
}
