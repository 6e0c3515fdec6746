package syvavan.senseme.com.effects.display;

/** The camera preview's image size was set (width and height of the image as shown). */
public interface ChangePreviewSizeListener {
    void onChangePreviewSize(int width, int height);
}
