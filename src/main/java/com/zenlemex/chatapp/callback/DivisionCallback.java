/*
 * Turns the dialog's generic onDone into onDivisionSelected, carrying the picker's chosen
 * division.
 */
package com.zenlemex.chatapp.callback;

import com.zenlemex.chatapp.fragments.BaseDialogFragment;
import com.zenlemex.chatapp.fragments.DivisionPickerDialog;

import top.defaults.view.Division;

/** Told of the division chosen on a {@link DivisionPickerDialog}. */
public interface DivisionCallback extends BaseDialogFragment.ActionListener {

    void onDivisionSelected(int requestCode, Division division);

    @Override
    default void onDone(BaseDialogFragment dialog, int requestCode) {
        // The cast assumes the dialog is a DivisionPickerDialog; any other dialog would throw
        // here.
        onDivisionSelected(requestCode, ((DivisionPickerDialog) dialog).getSelectedDivision());
    }
}
