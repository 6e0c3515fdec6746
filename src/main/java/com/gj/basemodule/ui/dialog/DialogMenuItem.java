package com.gj.basemodule.ui.dialog;

/** An entry of a {@link MenuDialog}: its text, whether it can be chosen, and what it does. */
public class DialogMenuItem {
    public final String text;
    public final boolean enabled;
    public final int type;
    /** A flag that the entry's action reads (e.g. whether the user is logged in). */
    public final boolean extra;

    public DialogMenuItem(String text, boolean enabled, int type) {
        this(text, enabled, type, false);
    }

    public DialogMenuItem(String text, boolean enabled, int type, boolean extra) {
        this.text = text;
        this.enabled = enabled;
        this.type = type;
        this.extra = extra;
    }
}
