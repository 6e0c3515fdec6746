/*
 * Stand-in for DivisionPickerView of the picker library top.defaults.view (not served by the
 * registry): a province wheel, a city wheel and a district wheel side by side; choosing a province
 * fills the city wheel with its cities, choosing a city the district wheel with its districts.
 */
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.List;

public class DivisionPickerView extends LinearLayout {
    /** Province, city and district. */
    public static final int TYPE_ALL = 0;
    /** Province and city only. */
    public static final int TYPE_PROVINCE_AND_CITY = 1;

    private final PickerView provincePicker;
    private final PickerView cityPicker;
    private final PickerView divisionPicker;
    private int type = TYPE_ALL;

    public DivisionPickerView(Context context) {
        this(context, null);
    }

    public DivisionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        divisionPicker = addPicker(context);
        provincePicker.setOnSelectedItemChangedListener((picker, previous, selected) ->
                fill(cityPicker, childrenOf(picker)));
        cityPicker.setOnSelectedItemChangedListener((picker, previous, selected) ->
                fill(divisionPicker, childrenOf(picker)));
    }

    private PickerView addPicker(Context context) {
        PickerView picker = new PickerView(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setDivisions(List<? extends Division> divisions) {
        fill(provincePicker, divisions);
    }

    /** {@link #TYPE_ALL} or {@link #TYPE_PROVINCE_AND_CITY} (the district wheel is hidden). */
    public void setType(int type) {
        this.type = type;
        divisionPicker.setVisibility(type == TYPE_PROVINCE_AND_CITY ? View.GONE : View.VISIBLE);
    }

    public PickerView getProvincePicker() {
        return provincePicker;
    }

    public PickerView getCityPicker() {
        return cityPicker;
    }

    public PickerView getDivisionPicker() {
        return divisionPicker;
    }

    /** The deepest division chosen on the wheels that show. */
    public Division getSelectedDivision() {
        Division division = null;
        PickerView[] pickers = type == TYPE_PROVINCE_AND_CITY
                ? new PickerView[]{provincePicker, cityPicker}
                : new PickerView[]{provincePicker, cityPicker, divisionPicker};
        for (PickerView picker : pickers) {
            Division selected = picker.getSelectedItem(Division.class);
            if (selected == null) {
                break;
            }
            division = selected;
        }
        return division;
    }

    private static List<? extends Division> childrenOf(PickerView picker) {
        Division selected = picker.getSelectedItem(Division.class);
        return selected == null || selected.getChildren() == null
                ? Collections.<Division>emptyList() : selected.getChildren();
    }

    private static void fill(PickerView picker, List<? extends Division> divisions) {
        picker.setAdapter(new PickerView.Adapter<Division>() {
            @Override
            public int getItemCount() {
                return divisions.size();
            }

            @Override
            public Division getItem(int index) {
                return divisions.get(index);
            }
        });
        picker.setSelectedItemPosition(0);
    }
}
