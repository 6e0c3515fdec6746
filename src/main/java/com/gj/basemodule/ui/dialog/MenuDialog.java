/*
 * Builds an AlertDialog that lists the text of each DialogMenuItem under a title and passes the
 * tapped row's position, with the dialog itself, to an optional listener. Set the title, items and
 * listener on the Builder in any order, then call build, which copies the item texts into the
 * adapter.
 */
package com.gj.basemodule.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list of entries under a title; a disabled entry cannot be chosen. */
public class MenuDialog {

    public interface OnItemClickListener {
        void onItemClick(Dialog dialog, int position);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private List<DialogMenuItem> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(List<DialogMenuItem> items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            List<String> texts = new ArrayList<>();
            for (DialogMenuItem item : items) {
                texts.add(item.text);
            }
            // The texts are copied here, but isEnabled looks each row up in the builder's items
            // field, so that list must keep the same order and size as at build time; a row whose
            // item is disabled cannot be tapped.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts) {
                @Override
                public boolean isEnabled(int position) {
                    return items.get(position).enabled;
                }
            };
            // A one-slot array lets the click lambda, created before create returns, reach the
            // finished dialog; the slot is filled before any click can arrive.
            AlertDialog[] dialog = new AlertDialog[1];
            dialog[0] = new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, (d, which) -> {
                if (listener != null) {
                    listener.onItemClick(dialog[0], which);
                }
            }).create();
            return dialog[0];
        }
    }
}
