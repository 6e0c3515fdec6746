/*
 * A base for pickers that are shown as a dialog or placed in a screen. newInstance stores the
 * request code both in a field and in the arguments, and onCreate restores it from the arguments.
 * A listener given to newInstance does not survive recreation, so onCreate then looks for one in
 * the parent fragment or the activity.
 */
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

    private static final String ARG_REQUEST_CODE = "base_dialog_request_code";

    private int requestCode;
    private ActionListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments outlive recreation while the field does not; the field's value is only the
            // fallback when no code was stored.
            requestCode = getArguments().getInt(ARG_REQUEST_CODE, requestCode);
        }
        if (listener == null) {
            listener = findListener();
        }
    }

    @Nullable
    private ActionListener findListener() {
        // The parent fragment is tried before the activity, so a picker opened from a fragment
        // answers that fragment when both listen.
        if (getParentFragment() instanceof ActionListener) {
            return (ActionListener) getParentFragment();
        }
        if (getActivity() instanceof ActionListener) {
            return (ActionListener) getActivity();
        }
        return null;
    }

    public static <T extends BaseDialogFragment> T newInstance(Class<T> cls, int requestCode, ActionListener listener) {
        T fragment;
        try {
            // Needs a public no-argument constructor; a reflective failure is rethrown as
            // IllegalArgumentException.
            fragment = cls.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        ((BaseDialogFragment) fragment).requestCode = requestCode;
        ((BaseDialogFragment) fragment).listener = listener;
        // Keeps any arguments a subclass constructor may have set, adding the request code to
        // them.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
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
            // Allowing state loss lets the picker close even after the host saved its state.
            // Cancel closes without telling the listener.
            dismissAllowingStateLoss();
        });
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
