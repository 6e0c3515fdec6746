package com.zenlemex.chatapp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A picker shown as a dialog ({@link #createDialog}) or placed in a screen ({@link #createView}),
 * with a done and a cancel button: done tells the listener, with the request code it was made
 * with, then both close the picker.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface ActionListener {
        void onDone(BaseDialogFragment dialog, int requestCode);
    }

    private int requestCode;
    private ActionListener listener;

    public static <T extends BaseDialogFragment> T newInstance(Class<T> cls, int requestCode, ActionListener listener) {
        T fragment;
        try {
            fragment = cls.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        ((BaseDialogFragment) fragment).requestCode = requestCode;
        ((BaseDialogFragment) fragment).listener = listener;
        return fragment;
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    @Nullable
    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // as a dialog, the dialog holds its own views
        return getShowsDialog() ? null : createView(inflater, container, savedInstanceState);
    }

    protected void setupButtons(View done, View cancel) {
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDone(this, requestCode);
            }
            dismissAllowingStateLoss();
        });
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
