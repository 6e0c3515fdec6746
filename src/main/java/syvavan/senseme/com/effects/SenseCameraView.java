/*
 * Hosts a camera preview with beauty effects: it inflates a layout holding a GLSurfaceView, builds
 * a CameraDisplayTexture around that surface and a NativeManager, and forwards rotation-vector
 * sensor events to it. Construction does all setup in order: layout, the native verify handle, the
 * display, beautify, then the sensor manager and rotation sensor. The host must forward lifecycle
 * calls. onResume starts the accelerometer and sensor listener, onPause stops them, and onDestroy
 * releases the display and pending handler work. Live-push and TRTC objects are handed to the
 * display through setters.
 */
package syvavan.senseme.com.effects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tencent.live2.V2TXLivePusher;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.trtc.TRTCCloud;

import java.util.Map;
import java.util.Set;

import syvavan.senseme.com.effects.activity.CameraContants;
import syvavan.senseme.com.effects.display.CameraDisplayTexture;
import syvavan.senseme.com.effects.display.ChangePreviewSizeListener;
import syvavan.senseme.com.effects.helper.NativeManager;
import syvavan.senseme.com.effects.listener.CameraTextureListener;
import syvavan.senseme.com.effects.utils.Accelerometer;
import syvavan.senseme.com.effects.utils.EffectInfoDataHelper;

import tv.zenlemex.core.log.Logger;

public class SenseCameraView extends FrameLayout implements SensorEventListener, View.OnClickListener {

    private static final String TAG = "CameraActivity";
    /**
     * Copied once when this class initializes, so later changes to CameraContants.DEBUG are not
     * seen here.
     */
    public static final boolean DEBUG = CameraContants.DEBUG;
    public static final String GROUP_3D = "4e869010f6c211e888ea020d88863a42";
    public static final String GROUP_AVATAR = "46028a20f6c211e888ea020d88863a42";
    public static final String GROUP_2D = "3cd2dae0f6c211e8877702f2beb67403";
    public static final String GROUP_BG = "65365cf0f6c211e8877702f2beb67403";
    public static final String GROUP_PARTICLE = "7c6089f0f6c211e8877702f2beb67403";
    public static final String GROUP_BEAUTY = "73bffb50f6c211e899f602f2be7c2171";
    public static final String GROUP_FACE = "6d036ef0f6c211e899f602f2be7c2171";
    public static final String GROUP_HAND = "5aea6840f6c211e899f602f2be7c2171";



    public static final String APPID = "YOUR_APP_ID"; //需要替换
    public static final String APPKEY = "YOUR_APP_KEY";//需要替换


    private View mRootView;

    public CameraDisplayTexture mCameraDisplay;
    private GLSurfaceView mGlSurfaceView;

    private FrameLayout mPreviewFrameLayout;
    private ImageView mMeteringArea;
    private Paint mPaint = new Paint();
    private SensorManager mSensorManager;
    private Sensor mRotation;
    // 屏幕旋转系数
    private Accelerometer mAccelerometer = null;
    protected NativeManager mNativeManager = new NativeManager();


    private Context mContext;
    SenseBeautyDialog mBeautyDialog;
    /**
     * Message code handled by mHandler; it follows the 100–105 codes defined in CameraContants.
     */
    public static final int MSG_NEED_REPLACE_STICKER_MAP = 106;


    private static final int PERMISSION_REQUEST_WRITE_PERMISSION = 1001;

    private boolean mPermissionDialogShowing = false;


    private Map<Integer, Integer> mStickerPackageMap;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view. Messages
     * and posted runnables therefore run on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEED_REPLACE_STICKER_MAP:
                    // Rewrites every map entry whose value equals arg1 to arg2. For example, {1→5,
                    // 2→5, 3→7} with arg1=5 and arg2=9 becomes {1→9, 2→9, 3→7}. Only values of
                    // existing keys change, so iterating the key set stays valid.
                    int keyToReplace = msg.arg1;
                    int valueToReplace = msg.arg2;
                    Set<Integer> tempKeys = mStickerPackageMap.keySet();
                    for (Integer key : tempKeys) {
                        if (mStickerPackageMap.get(key).intValue() == keyToReplace) {
                            mStickerPackageMap.put(key, valueToReplace);
                        }
                    }

                    break;
            }
        }
    };

    private final ChangePreviewSizeListener mChangePreviewSizeListener = new ChangePreviewSizeListener() {
        @Override
        public void onChangePreviewSize(int width, int height) {
            // Posted through mHandler so the layout request runs on the handler's thread, not on
            // whichever thread reports the new preview size.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPreviewFrameLayout.requestLayout();
                }
            });
        }
    };

    public SenseCameraView(Context context) {
        this(context, null);
    }

    public SenseCameraView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Kept as the application context, so the accelerometer, display and metering view do not
        // hold on to an activity.
        mContext = context.getApplicationContext();
        initWidgets();
    }

    public SenseCameraView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    private void initView() {

        EffectInfoDataHelper.setType(EffectInfoDataHelper.Type.CAMERA);

        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        mAccelerometer = new Accelerometer(mContext);

        mGlSurfaceView = mRootView.findViewById(R.id.id_gl_sv);
        mPreviewFrameLayout = mRootView.findViewById(R.id.id_preview_layout);

        mMeteringArea = new ImageView(mContext);
        mMeteringArea.setImageResource(R.drawable.choose);

        // The metering marker is a fixed 80×80 pixel view, added hidden on top of the preview.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(80, 80);
        mMeteringArea.setLayoutParams(layoutParams);
        mPreviewFrameLayout.addView(mMeteringArea);
        mMeteringArea.setVisibility(INVISIBLE);

        // The verify handle is created before the display is built, because the display receives
        // this same NativeManager.
        mNativeManager.createVerifyHandle();
        mCameraDisplay = new CameraDisplayTexture(mContext, mChangePreviewSizeListener, mGlSurfaceView, mNativeManager);
        mCameraDisplay.setHandler(mHandler);
        mCameraDisplay.initEffectBeauty();
        // Delegates to the display with true, so it initializes effects when its GL surface is
        // created.
        needOnSurfaceCreatedInitEffect(true);
    }

    public void setTxLivePusher(V2TXLivePusher v2TXLivePusher){
        mCameraDisplay.setTXLivePusher(v2TXLivePusher);
        // Besides giving the pusher to the display, it makes the GL surface the pusher's render
        // view.
        v2TXLivePusher.setRenderView(mGlSurfaceView);
    }

    public void setV1TxLivePusher(TXLivePusher txLivePusher){
        mCameraDisplay.setV1TXLivePusher(txLivePusher);
    }
    public void setTRTCCloud(TRTCCloud trtcCloud){
        mCameraDisplay.setTRTCCloud(trtcCloud);
    }
    public TRTCCloud getTRTCCloud(){
        return mCameraDisplay.getTRTCCloud();
    }

    /**
     * Must run after initView, because mCameraDisplay is created there. It sets up a 10-pixel red
     * outline paint and turns beautification on.
     */
    private void initEvents() {
        mPaint = new Paint();
        int color = Color.rgb(240, 100, 100);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);

        mCameraDisplay.enableBeautify(true);
    }

    public void changeCamera() {
        mCameraDisplay.switchCameraNew();
    }

    public void openBeauty(FragmentManager fragmentManager) {
        mBeautyDialog = new SenseBeautyDialog();
        mBeautyDialog.setCameraDisplay(mCameraDisplay);
        mBeautyDialog.show(fragmentManager, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void onResume() {
        Logger.e(TAG, "onResume");
        /* 监控加速度器 */
        mAccelerometer.start();
        Logger.e(TAG, "onResume mSensorManager是否等于null" + (mSensorManager == null));
        // SENSOR_DELAY_GAME delivers rotation updates quickly enough for per-frame use in the
        // display.
        mSensorManager.registerListener(this, mRotation, SensorManager.SENSOR_DELAY_GAME);
        //若想显示原始人脸，请参考下面的接口，传入一个布尔值，默认为false
        mCameraDisplay.onResume();
       mCameraDisplay.setShowOriginal(false);

    }

    public void onPause() {
        Logger.e(TAG, "onPause");
        // After onDestroy the sensor manager is null, so this becomes a no-op instead of touching
        // released objects.
        if(mSensorManager==null)
            return;
        mSensorManager.unregisterListener(this);
        mAccelerometer.stop();
        mCameraDisplay.onPause();
    }
    public void  unregisterListener(){
        if(mSensorManager==null)
            return;
        mSensorManager.unregisterListener(this, mRotation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the rotation listener is removed here; the accelerometer and display are left to
        // onPause.
        unregisterListener();
        super.onDetachedFromWindow();
    }

    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
        mCameraDisplay.onDestroy();

        if(mStickerPackageMap!=null){
            mStickerPackageMap.clear();
            mStickerPackageMap =null;
        }
        // A null token removes every pending message and runnable, including queued requestLayout
        // posts and sticker-map updates.
        mHandler.removeCallbacksAndMessages(null);

        mSensorManager = null;
    }

    /**
     * Subclasses may supply another layout. It must contain id_gl_sv and id_preview_layout, which
     * initView looks up.
     */
    protected int getLayoutRes() {
        return R.layout.fragment_sense_camera;
    }

    protected void initWidgets() {

        Logger.e(TAG, "initWidgets");

        // initView relies on mContext, which the constructor sets before calling this method.
        initView();
        initEvents();

        // 获取系统服务 SENSOR_SERVICE, 返回一个 SensorManager 对象
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        // 通过 SensorManager 获取所有的传感器的列表
        mSensorManager.getSensorList(Sensor.TYPE_ALL);

        // 通过 SensorManager 获取旋转矢量传感器
        mRotation = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Logger.e(TAG, "initWidgets mSensorManager是否等于null" + (mSensorManager == null));
        Logger.e(TAG, "initWidgets mRotation是否等于null" + (mRotation == null));

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the dialog flag only for this view's write-permission request code; other results
        // are ignored.
        if (requestCode == PERMISSION_REQUEST_WRITE_PERMISSION) {
            mPermissionDialogShowing = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Every rotation event is passed unchanged to the display.
        mCameraDisplay.setSensorEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public boolean isCameraOpen() {
        return mCameraDisplay.mCameraProxy.isCameraOpen();
    }

    public void setCameraID(int cameraID) {
        mCameraDisplay.setCameraID(cameraID);
    }



    public void setCameraTextureListener(CameraTextureListener listener) {
        // Assigns the display's field directly, replacing any earlier listener.
        mCameraDisplay.listener = listener;
    }

    public void needOnSurfaceCreatedInitEffect(boolean need) {
        mCameraDisplay.needOnSurfaceCreatedInitEffect(need);
    }

}
