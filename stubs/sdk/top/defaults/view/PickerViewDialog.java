/*
 * Stand-in for PickerViewDialog of the picker library top.defaults.view (not served by the
 * registry): a dialog at the bottom of the screen, as wide as the screen, that holds a picker.
 */
package top.defaults.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class PickerViewDialog extends Dialog {

    public PickerViewDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
