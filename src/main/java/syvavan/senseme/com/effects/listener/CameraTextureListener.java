package syvavan.senseme.com.effects.listener;

/** Gets each camera frame's texture once the effects are drawn on it, on the GL thread. */
public interface CameraTextureListener {
    void onTextureAvailable(int textureId, int width, int height);
}
