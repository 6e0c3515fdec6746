/*
 * Builds a titleless AppCompatDialog that shows the caller's view on a white card with rounded
 * corners. Set the corner radius in dp and the content view on the Builder, then call build, which
 * creates the dialog, applies both and returns it.
 */
package com.gj.basemodule.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import tv.zenlemex.core.util.UiUtils;

/** A plain dialog showing a view of its own on a white card with rounded corners. */
public class NormalDialog extends AppCompatDialog {

    private NormalDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private float cornerRadius;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /** The card's corner radius in dp. */
        public Builder setCornerRadius(float radius) {
            this.cornerRadius = radius;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public NormalDialog build() {
            NormalDialog dialog = new NormalDialog(context);
            // The no-title feature has to be requested before setContentView below, because window
            // features cannot be requested once content is set.
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            // The radius is converted from dp to pixels here; without a setCornerRadius call it
            // stays 0 and the corners are square.
            card.setCornerRadius(UiUtils.dpToPx(cornerRadius));
            dialog.setContentView(contentView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(card);
            }
            return dialog;
        }
    }
}
