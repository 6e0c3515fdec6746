package cn.lormedex.calridex.ui.dialog;

/** The two buttons of a confirmation. */
public interface OnDialogClickListener {
    void onCancel();

    void onConfirm();
}
