/*
 * Holds shared static values for the camera screens: Handler message codes, a debug switch and the
 * current preview selection.
 */
package syvavan.senseme.com.effects.activity;

public class CameraContants {

    /**
     * Not final, so it can be changed at runtime. SenseCameraView copies it only once, when that
     * class initializes.
     */
    public static boolean DEBUG = false;


    public static final int MSG_NEED_UPDATE_STICKER_TIPS = 104;
    public static final int MSG_RESET_HAND_ACTION_INFO = 101;
    public static final int MSG_UPDATE_HAND_ACTION_INFO = 100;
    public static final int MSG_UPDATE_FACE_EXPRESSION_INFO = 103;
    public static final int MSG_SHOW_MASK = 105;


    public static final int MSG_SCAN_FACE_TIPS = 1000;
    public static final int MSG_SCAN_FACE_DONE_TIPS = 1001;


    public static final int MSG_SAVING_IMG = 1;

    public static final int MSG_DRAW_OBJECT_IMAGE_AND_RECT = 3;

    public static final int MSG_DRAW_OBJECT_IMAGE = 4;

    public static final int MSG_CLEAR_OBJECT = 5;

    private final static int MSG_NEED_START_RECORDING = 10;

    private final static int MSG_STOP_RECORDING = 11;

    public static final int MSG_HIDE_VERTICALSEEKBAR = 12;



    /**
     * Mutable static shared by every user of this class; it starts at 2.
     */
    public static int mCurrentPreview = 2;


}
