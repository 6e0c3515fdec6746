/*
 * Shows the beauty panel in a title-less dialog at the bottom of the screen, full width and
 * without dimming. The camera display given to setCameraDisplay goes to the child panel fragment
 * that the dialog adds.
 */
package syvavan.senseme.com.effects;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import syvavan.senseme.com.effects.display.CameraDisplayTexture;

/**
 * The beauty panel (SenseBeautyFragment) as a dialog at the bottom of the camera view, on the
 * camera display that setCameraDisplay gives.
 */
public class SenseBeautyDialog extends DialogFragment {
    private CameraDisplayTexture mCameraDisplay;

    /**
     * Must be set before the view is created, because onViewCreated hands this value to the new
     * panel fragment.
     */
    public void setCameraDisplay(CameraDisplayTexture cameraDisplay) {
        mCameraDisplay = cameraDisplay;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature has to be dropped before the dialog's content is set, which is why it
        // happens here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_sense_beauty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds the panel only when the container is empty, so a panel the child fragment manager
        // already restored is not added a second time.
        if (getChildFragmentManager().findFragmentById(R.id.sense_beauty_container) == null) {
            SenseBeautyFragment fragment = new SenseBeautyFragment();
            fragment.setCameraDisplay(mCameraDisplay);
            getChildFragmentManager().beginTransaction().add(R.id.sense_beauty_container, fragment).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is sized in onStart, by which point it exists.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No dimming, so the camera preview behind the dialog stays fully visible.
        window.setDimAmount(0f);
    }
}
