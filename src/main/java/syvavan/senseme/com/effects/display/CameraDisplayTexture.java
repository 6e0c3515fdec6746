package syvavan.senseme.com.effects.display;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.gj.basemodule.model.UserInfoConfig;
import com.syvavan.stmobile.STMobileHumanActionNative;
import com.syvavan.stmobile.model.STEffectRenderInParam;
import com.syvavan.stmobile.model.STEffectRenderOutParam;
import com.syvavan.stmobile.model.STEffectTexture;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.trtc.TRTCCloud;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import syvavan.senseme.com.effects.camera.CameraProxy;
import syvavan.senseme.com.effects.display.glutils.GlUtil;
import syvavan.senseme.com.effects.display.glutils.OpenGLUtils;
import syvavan.senseme.com.effects.display.glutils.STGLRender;
import syvavan.senseme.com.effects.helper.EffectRecoveryHelper;
import syvavan.senseme.com.effects.helper.NativeManager;
import syvavan.senseme.com.effects.listener.CameraTextureListener;
import syvavan.senseme.com.effects.utils.Accelerometer;
import syvavan.senseme.com.effects.utils.SenseFilterData;
import syvavan.senseme.com.effects.view.FilterItem;

/**
 * The camera preview with the beauty effects, drawn by the GL view's renderer. initEffectBeauty
 * makes the effects engine and gives it back the kept choices (basic strengths through
 * EffectRecoveryHelper, 3D parts through Beauty3dHelper, the filter from UserInfoConfig), and loads
 * face detection in the background (NativeManager). Each frame: the camera texture, face detection
 * once its model is loaded, the effects when beautify or the filter is on and the original is not
 * asked for, then the screen and the texture listener. onPause frees the camera and, on the GL
 * thread, the engine; the next surface makes the engine again when needOnSurfaceCreatedInitEffect.
 */
public class CameraDisplayTexture extends BaseDisplay implements GLSurfaceView.Renderer {
    private static final String TAG = "CameraDisplayTexture";
    /** The engine's type of the filter's material and strength. */
    private static final int FILTER_TYPE = 501;
    /** Face detection only. */
    private static final int HUMAN_ACTION_CONFIG = 1;
    /** The SDK's pixel format RGBA8888. */
    private static final int FORMAT_RGBA = 6;

    public CameraProxy mCameraProxy;
    /** Gets each frame's texture once the effects are drawn. */
    public CameraTextureListener listener;

    private final Context mContext;
    private final ChangePreviewSizeListener mChangePreviewSizeListener;
    private final GLSurfaceView mGlSurfaceView;
    private final NativeManager mNativeManager;
    private final STMobileHumanActionNative mHumanActionNative = new STMobileHumanActionNative();
    private final Object mHumanActionLock = new Object();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The host's handler for the display's messages (CameraContants' codes). */
    private Handler mHandler;

    /** The pushers that send this preview: they take it from the GL view. */
    private V2TXLivePusher mTXLivePusher;
    private TXLivePusher mV1TXLivePusher;
    private TRTCCloud mTRTCCloud;

    private final STGLRender mGLRender = new STGLRender();
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId = -1;
    private int[] mEffectTextureId;
    private ByteBuffer mRGBABuffer;
    /** The image as shown (portrait); the camera's preview size is its landscape form. */
    private final int mImageWidth = 720;
    private final int mImageHeight = 1280;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private volatile boolean mIsPaused;
    private volatile boolean mEffectReady;
    private volatile boolean mHumanActionReady;
    private boolean mHumanActionLoading;
    private boolean mNeedInitEffectOnSurfaceCreated;
    private volatile boolean mNeedBeautify;
    private volatile boolean mNeedFilter;
    private volatile boolean mShowOriginal;
    /** The device's latest rotation, for the effects that follow it. */
    private volatile SensorEvent mSensorEvent;

    public CameraDisplayTexture(Context context, ChangePreviewSizeListener changePreviewSizeListener,
                                GLSurfaceView glSurfaceView, NativeManager nativeManager) {
        mContext = context;
        mChangePreviewSizeListener = changePreviewSizeListener;
        mGlSurfaceView = glSurfaceView;
        mNativeManager = nativeManager;
        mCameraProxy = new CameraProxy(context);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void initEffectBeauty() {
        initEffect();
        loadHumanAction();
    }

    public void needOnSurfaceCreatedInitEffect(boolean need) {
        mNeedInitEffectOnSurfaceCreated = need;
    }

    private void initEffect() {
        if (mEffectReady) {
            return;
        }
        int result = mSTEffectsEngine.init(mContext);
        check("init effects", result);
        if (result != 0) {
            return;
        }
        mEffectReady = true;
        EffectRecoveryHelper.recoverBasicEffect(this);
        mBeauty3dHelper.init(mSTEffectsEngine);
        UserInfoConfig config = UserInfoConfig.getInstance();
        if (config.senseFilterModel != null) {
            applyFilter(config.senseFilterModel,
                    SenseFilterData.getFilterFactor(config.senseFilter) * config.senseFilterValue / 100f);
            mNeedFilter = true;
        }
    }

    /** Loads face detection's model on a thread of its own, once. */
    private void loadHumanAction() {
        if (mHumanActionLoading) {
            return;
        }
        mHumanActionLoading = true;
        mNativeManager.setListener(status -> {
            if (status == NativeManager.STATUS_ADD_MESH_SUCCEED) {
                mHumanActionReady = true;
            }
        });
        new Thread(() -> {
            synchronized (mHumanActionLock) {
                mNativeManager.initHumanActionForFile(mHumanActionNative, HUMAN_ACTION_CONFIG);
            }
        }, "sense-human-action").start();
    }

    public void setTXLivePusher(V2TXLivePusher pusher) {
        mTXLivePusher = pusher;
    }

    public void setV1TXLivePusher(TXLivePusher pusher) {
        mV1TXLivePusher = pusher;
    }

    public void setTRTCCloud(TRTCCloud trtcCloud) {
        mTRTCCloud = trtcCloud;
    }

    public TRTCCloud getTRTCCloud() {
        return mTRTCCloud;
    }

    public void enableBeautify(boolean enable) {
        mNeedBeautify = enable;
    }

    /** Turns the filter on or off; off takes its material away. */
    public void enableFilter(boolean enable) {
        mNeedFilter = enable;
        if (!enable) {
            check("remove filter", mSTEffectsEngine.setBeautyFromPath(FILTER_TYPE, null));
        }
    }

    /** The filter's model at the strength (0..1). */
    public void setFilter(FilterItem item, float strength) {
        applyFilter(item.model, strength);
    }

    private void applyFilter(String model, float strength) {
        check("set filter " + model, mSTEffectsEngine.setBeautyFromPath(FILTER_TYPE, model));
        check("set filter strength", mSTEffectsEngine.setBeautyStrength(FILTER_TYPE, strength));
    }

    /** True shows the camera's picture without effects. */
    public void setShowOriginal(boolean showOriginal) {
        mShowOriginal = showOriginal;
    }

    public void setSensorEvent(SensorEvent event) {
        mSensorEvent = event;
    }

    /** Turns to the other camera, front or back. */
    public void switchCameraNew() {
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (mIsPaused) {
            return;
        }
        mCameraProxy.openCamera(mCameraId);
        mGlSurfaceView.queueEvent(this::setUpCamera);
    }

    /** The camera that the next opening takes. */
    public void setCameraID(int cameraID) {
        mCameraId = cameraID;
    }

    public void onResume() {
        mIsPaused = false;
        if (mCameraProxy.getCamera() == null) {
            mCameraProxy.openCamera(mCameraId);
        }
        mGlSurfaceView.onResume();
        mGlSurfaceView.forceLayout();
        mGlSurfaceView.requestRender();
    }

    public void onPause() {
        mIsPaused = true;
        mCameraProxy.releaseCamera();
        // GL objects and the engine go on the GL thread, while its context is current.
        mGlSurfaceView.queueEvent(() -> {
            mSTEffectsEngine.destroy();
            mEffectReady = false;
            deleteTextures();
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            mGLRender.destroyFrameBuffers();
        });
        mGlSurfaceView.onPause();
    }

    public void onDestroy() {
        synchronized (mHumanActionLock) {
            mHumanActionNative.destroyInstance();
        }
        mNativeManager.destroyVerifyHandle();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mIsPaused) {
            return;
        }
        GLES20.glEnable(GL10.GL_DITHER);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        if (mNeedInitEffectOnSurfaceCreated && !mEffectReady) {
            // EffectRecoveryHelper posts with a Handler, so the engine is made on the main thread.
            mMainHandler.post(this::initEffect);
        }
        if (mCameraProxy.getCamera() != null) {
            setUpCamera();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mIsPaused) {
            return;
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        mGLRender.init(mImageWidth, mImageHeight);
        mGLRender.calculateVertexBuffer(width, height, mImageWidth, mImageHeight);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mIsPaused || mCameraProxy.getCamera() == null || mSurfaceTexture == null) {
            return;
        }
        mSurfaceTexture.updateTexImage();
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        boolean detect = mHumanActionReady;
        if (detect && mRGBABuffer == null) {
            mRGBABuffer = ByteBuffer.allocate(mImageWidth * mImageHeight * 4);
        }
        int textureId = mGLRender.preProcess(mTextureId, detect ? mRGBABuffer : null);
        long humanAction = 0L;
        if (detect) {
            mHumanActionNative.nativeHumanActionDetectPtr(mRGBABuffer.array(), FORMAT_RGBA, HUMAN_ACTION_CONFIG,
                    Accelerometer.getDirection(), mImageWidth, mImageHeight);
            mHumanActionNative.nativeHumanActionPtrCopy();
            humanAction = mHumanActionNative.getNativeHumanActionPtrCopy();
        }

        if (mEffectReady && (mNeedBeautify || mNeedFilter) && !mShowOriginal) {
            if (mEffectTextureId == null) {
                mEffectTextureId = new int[1];
                GlUtil.initEffectTexture(mImageWidth, mImageHeight, mEffectTextureId, GLES20.GL_TEXTURE_2D);
            }
            STEffectRenderInParam in = new STEffectRenderInParam(humanAction, null, 0, 0, false, null,
                    new STEffectTexture(textureId, mImageWidth, mImageHeight, FORMAT_RGBA), null);
            STEffectRenderOutParam out = new STEffectRenderOutParam(
                    new STEffectTexture(mEffectTextureId[0], mImageWidth, mImageHeight, FORMAT_RGBA), null, null);
            if (mSTEffectsEngine.render(in, out, false) == 0 && out.getTexture() != null) {
                textureId = out.getTexture().getId();
            }
        }

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mGLRender.onDrawFrame(textureId);
        if (listener != null) {
            listener.onTextureAvailable(textureId, mImageWidth, mImageHeight);
        }
    }

    /** Binds the open camera's preview to the external texture; on the GL thread. */
    private void setUpCamera() {
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
        }
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> mGlSurfaceView.requestRender());
        }
        try {
            mCameraProxy.setPreviewSize(mImageHeight, mImageWidth);
        } catch (RuntimeException e) {
            check("preview size " + mImageHeight + "x" + mImageWidth, -1);
        }
        mGLRender.adjustTextureBuffer(mCameraProxy.getOrientation(), mCameraProxy.isFlipVertical(),
                mCameraProxy.isFlipHorizontal());
        mCameraProxy.startPreview(mSurfaceTexture, null);
        mChangePreviewSizeListener.onChangePreviewSize(mImageWidth, mImageHeight);
    }

    private void deleteTextures() {
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = -1;
        }
        if (mEffectTextureId != null) {
            GLES20.glDeleteTextures(1, mEffectTextureId, 0);
            mEffectTextureId = null;
        }
    }
}
