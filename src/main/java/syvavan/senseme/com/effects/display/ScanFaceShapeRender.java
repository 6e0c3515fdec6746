/*
 * Shows a front-camera preview with a face-guidance sticker and reports face position, pose, shape
 * and gender. Camera frames reach an external texture, and onDrawFrame copies each one into an
 * RGBA byte buffer that drives human-action detection. The same frame then goes through the effect
 * handle before it is drawn. At most every 200 ms it posts the pose result and, once per resume
 * when the pose is acceptable, loads the sticker and reads the face shape. onResume and onPause
 * reset per-session flags and free GL and camera resources. onDestroy frees the native detection
 * handles, which a background thread created under a shared lock.
 */
package syvavan.senseme.com.effects.display;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.syvavan.stmobile.STMobileEffectNative;
import com.syvavan.stmobile.STMobileFaceAttributeNative;
import com.syvavan.stmobile.STMobileHumanActionNative;
import com.syvavan.stmobile.model.STEffectRenderInParam;
import com.syvavan.stmobile.model.STEffectRenderOutParam;
import com.syvavan.stmobile.model.STEffectTexture;
import com.syvavan.stmobile.model.STFaceAttribute;
import com.syvavan.stmobile.model.STHumanAction;
import com.syvavan.stmobile.model.STMobile106;
import com.syvavan.stmobile.model.STMobileFaceInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import syvavan.senseme.com.effects.camera.CameraProxy;
import syvavan.senseme.com.effects.display.glutils.GlUtil;
import syvavan.senseme.com.effects.display.glutils.OpenGLUtils;
import syvavan.senseme.com.effects.display.glutils.STGLRender;
import syvavan.senseme.com.effects.helper.NativeManager;

/**
 * GLSurfaceView renderer whose draw callbacks run on the GL thread, while onResume, onPause,
 * onDestroy and setHandler are called from outside it.
 */
public class ScanFaceShapeRender implements GLSurfaceView.Renderer{
    private String TAG = ScanFaceShapeRender.class.getSimpleName();

    // SurfaceTexture
    protected int mTextureId = -1;

    /**
     * The frame size used for the RGBA buffer, the offscreen textures and detection; both values
     * are fixed, so buffers sized from them never need reallocating.
     */
    private int mImageWidth = 480; // 指定预览的尺寸
    private int mImageHeight = 640;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private CameraProxy mCameraProxy;
    private int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private GLSurfaceView mGLSurfaceView;

    private SurfaceTexture mSurfaceTexture;

    /**
     * Volatile because the GL thread reads it while onPause and onResume write it from the
     * caller's thread.
     */
    private volatile boolean mIsPaused = false;

    // 缓冲从 native 层传输过来的图像数据
    private ByteBuffer mRGBABuffer;

    // 用于渲染预览视频
    private STGLRender mGLRender;

    /**
     * Held by the model-loading thread for the whole of handle creation, so onDestroy cannot
     * destroy a handle that is still being built.
     */
    private Object mHumanActionHandleLock = new Object();//解决释放资源的时候，还在GLThread中绘制
    /**
     * Until this is true, onDrawFrame draws the plain preview and skips detection, pose checks and
     * effects.
     */
    private boolean mIsCreateHumanActionHandleSucceeded = false; // 标记算法初始化是否成功
    private long mHumanActionDetectConfig = 1L; // 算法配置信息

    private STMobileHumanActionNative mSTMobileHumanActionNative = new STMobileHumanActionNative(); // 算法能力检测的接口
    private STMobileEffectNative mSTMobileEffectNative = new STMobileEffectNative(); // 特效接口

    private Context mContext;

    private long mLastTipTime = 0;
    private Handler mHandler;

    protected int[] mEffectTextureId;
    private final NativeManager mNativeManager = new NativeManager();
    private boolean mIsAddedSticker = false;

    private static final String mStickerPath = "sticker_face_shape/lianxingface.zip";

    private boolean mSetPreViewSizeSucceed = false;

    // 设置回调
    protected SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        // With RENDERMODE_WHEN_DIRTY set in the constructor, this request is the only thing that
        // makes a new camera frame get drawn.
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mGLSurfaceView.requestRender();
        }
    };

    protected STMobileFaceAttributeNative mSTFaceAttributeNative = new STMobileFaceAttributeNative();

    /**
     * The EGL client version must be set before setRenderer, and model loading starts here on its
     * own thread so it runs in parallel with GL setup.
     */
    public ScanFaceShapeRender(Context context, GLSurfaceView glSurfaceView) {
        mCameraProxy = new CameraProxy(context);
        mContext = context;
        mGLSurfaceView = glSurfaceView;
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(this);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        initHumanAction();
        mGLRender = new STGLRender();
    }

    private void initEffects() {
        mSTMobileEffectNative.createInstance(mContext,0);
    }

    /**
     * The effect instance is created here rather than in the constructor because onPause destroys
     * it on the GL thread, so every new surface needs a fresh one.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {


        if(mIsPaused){
            return;
        }

        GLES20.glEnable(GL10.GL_DITHER);// 启用抗抖动
        GLES20.glClearColor(0f, 0f, 0f, 0f); //设置屏幕背景色RGBA
        GLES20.glEnable(GL10.GL_DEPTH_TEST); // 启用深度测试

        initEffects();

        if (mCameraProxy.getCamera() != null) {
            setUpCamera();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        LogUtils.d(new Object[]{TAG, "onSurfaceChanged"});
        if(mIsPaused){
            return;
        }
        // Viewport and vertex geometry depend on both the surface and the image size, and
        // mGLRender.init prepares its framebuffers at image size.
        adjustViewPort(width, height);
        mGLRender.init(mImageWidth, mImageHeight);
    }

    // 调整比例
    private void adjustViewPort(int width, int height) {
        mSurfaceHeight = height;
        mSurfaceWidth = width;

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        // 根据原图像大小，Surface大小 统一调整，否则显示效果会有差异
        mGLRender.calculateVertexBuffer(mSurfaceWidth,mSurfaceHeight,mImageWidth,mImageHeight);
    }

    /**
     * Written on the GL thread by each throttled check; it also reads 0 when no attribute result
     * was found.
     */
    public int gender;//性别:0为女性，1为男性
    @Override
    public void onDrawFrame(GL10 gl) {

        // 防止没有打开相机就进入该方法
        if(mIsPaused || mCameraProxy.getCamera() == null || mSurfaceTexture == null || mIsPaused){
            return;
        }

        // 使用纹理前，更新操作
        mSurfaceTexture.updateTexImage();
        // Starts as the preprocessed preview texture and is replaced by the effect output only
        // when the effect handle returns a texture.
        int dstTextureId;
        // textureBuffer： RGBA
        if(mRGBABuffer == null){
            // Allocated once: 480 × 640 × 4 bytes gives 1,228,800 bytes for one RGBA frame, reused
            // on every later frame.
            mRGBABuffer = ByteBuffer.allocate(mImageWidth * mImageHeight * 4);
        }

        ((Buffer) mRGBABuffer).rewind();

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        //预览图像
        dstTextureId = mGLRender.preProcess(mTextureId, mRGBABuffer);

        // Detection reads the pixel bytes that preProcess filled in mRGBABuffer, and the copied
        // result is what the effect render below receives.
        if(mIsCreateHumanActionHandleSucceeded){
            // 算法处理，像素格式 6 为 RGBA8888
            mSTMobileHumanActionNative.nativeHumanActionDetectPtr(mRGBABuffer.array(), 6, mHumanActionDetectConfig,
                    0, mImageWidth, mImageHeight);
            // 人脸信息拷贝
            mSTMobileHumanActionNative.nativeHumanActionPtrCopy();

            // 判断是否跟踪到人脸，判断人脸姿态角
            if(System.currentTimeMillis() - mLastTipTime > 200){
                // Throttle example: with the last check at 1000 ms, a frame at 1150 ms skips this
                // block and a frame at 1201 ms runs it and moves the mark to 1201.
                int result = checkFaceInfo(mSTMobileHumanActionNative.getNativeHumanAction(),mImageWidth,mImageHeight);
                // 通过跟踪结果，获取年龄，性别等结果
                gender = faceAttributeDetect(mRGBABuffer.array(), mSTMobileHumanActionNative.getNativeHumanAction()); // 0为女性，1为男性
                LogUtils.d(TAG,"onDrawFrame gender: " + gender);

                Message msg = Message.obtain(mHandler);
                msg.what = 1000;
                msg.obj = result;
                msg.sendToTarget();

                mLastTipTime = System.currentTimeMillis();
                // 添加贴纸
                if(result == 0 && !mIsAddedSticker){
                    /** 1 select sticker **/
                    if(mSTMobileEffectNative != null){
                        mSTMobileEffectNative.changePackageFromAssetsFile(mStickerPath, mContext.getAssets());
                    }
                    /** 2 get face shape **/
                    int[] faceShapeValue = new int[1]; // 返回值
                    // Index 0 is valid here because a result of 0 from checkFaceInfo implies at
                    // least one detected face.
                    int ret = mSTMobileHumanActionNative.getFaceShape(mSTMobileHumanActionNative.getNativeHumanAction().getFaceInfos()[0], faceShapeValue);

                    if (ret == 0) {
                        mFaceShape = faceShapeValue[0];
                    }

                    Message msg1 = Message.obtain(mHandler);
                    msg1.what = 1001;
                    msg1.sendToTarget();
                    // Set even when getFaceShape fails, so the sticker and shape lookup happen
                    // only once until onResume clears the flag.
                    mIsAddedSticker = true;
                }
            }

            if(mEffectTextureId == null){
                mEffectTextureId = new int[1];
                GlUtil.initEffectTexture(mImageWidth, mImageHeight, mEffectTextureId, GL10.GL_TEXTURE_2D);
            }

            // The effect reads the preprocessed preview texture and writes into a separate texture
            // of the same size, created lazily above and freed in deleteTextures.
            STEffectTexture inputTexture = new STEffectTexture(dstTextureId, mImageWidth, mImageHeight, 6);
            STEffectTexture outputTexture = new STEffectTexture(mEffectTextureId[0], mImageWidth, mImageHeight, 6);
            STEffectRenderInParam sTEffectRenderInParam = new STEffectRenderInParam(mSTMobileHumanActionNative.getNativeHumanActionPtrCopy(), null, 0,
                    0, false, null, inputTexture, null);
            STEffectRenderOutParam sTEffectRenderOutParam = new STEffectRenderOutParam(outputTexture, null, null);
            mSTMobileEffectNative.render(sTEffectRenderInParam, sTEffectRenderOutParam,false);

            if (sTEffectRenderOutParam.getTexture() != null) {
                dstTextureId = sTEffectRenderOutParam.getTexture().getId();
            }
        }
        // The viewport is set to the surface size again just before the on-screen draw, so the
        // final pass covers the whole surface whatever the earlier image-size passes left in
        // place.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mGLRender.onDrawFrame(dstTextureId);

    }

    /**
     * Returns the last successfully read face shape, 0 before any read; a failed lookup leaves the
     * earlier value in place.
     */
    public int getFaceShape() {
        return mFaceShape;
    }

    private int mFaceShape; // 脸型

    /**
     * Runs on the GL thread from onSurfaceCreated and needs a camera opened beforehand by
     * onResume.
     */
    private void setUpCamera() {
        // SurfaceTexture 方式接收数据
        if (mTextureId == -1) {
            // -1 marks "no texture"; deleteTextures resets it so a new OES texture is made after
            // each pause.
            mTextureId = OpenGLUtils.getExternalOESTextureID(); // 创建了一个 OpenGL es 的纹理id
        }

        mSurfaceTexture = new SurfaceTexture(mTextureId); //通过指定 mTextureId 创建了 SurfaceTexture 对象
        mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener); // 预览的时候会回调

        // 重试直到预览尺寸设置成功
        while(!mSetPreViewSizeSucceed && !mIsPaused){
            // Retries every 10 ms until the size is accepted or a pause is requested, blocking the
            // GL thread meanwhile; a pause ends setup before preview starts.
            try {
                mCameraProxy.setPreviewSize(mImageHeight,mImageWidth);
                mSetPreViewSizeSucceed = true;
            }catch (Exception e){
                mSetPreViewSizeSucceed = false;
            }
            try{
                Thread.sleep(10);
            }catch (Exception e){

            }
        }
        if (!mSetPreViewSizeSucceed) {
            return;
        }

        // 预览数据旋转处理
        // 前置摄像头是否翻转
        boolean flipHorizontal = mCameraProxy.isFlipHorizontal();
        // 前置摄像头是否翻转
        boolean flipVertical = mCameraProxy.isFlipVertical();
        // Texture coordinates follow the camera's orientation and mirroring so the preprocessed
        // frame is upright before detection uses it.
        mGLRender.adjustTextureBuffer(mCameraProxy.getOrientation(), flipVertical, flipHorizontal);//注意宽高
        mCameraProxy.startPreview(mSurfaceTexture, null); // 将摄像头数据绑定纹理
    }

    /**
     * Clears the per-session flags so preview sizing and the one-time sticker step run again, and
     * builds a new STGLRender because onPause destroyed the old one's framebuffers.
     */
    public void onResume() {

        LogUtils.d(new Object[]{TAG, "onResume"});
        mIsPaused = false;
        mSetPreViewSizeSucceed = false;
        mIsAddedSticker = false;
        if (mCameraProxy.getCamera() == null) {
            mCameraProxy.openCamera(mCameraID);
        }
        // Must precede mGLSurfaceView.onResume so the surface callbacks that follow initialize
        // this new instance.
        mGLRender = new STGLRender();
        mGLSurfaceView.onResume();//先调用GLSurfaceView的onResume(), 处理内部event
        mGLSurfaceView.forceLayout();
        mGLSurfaceView.requestRender();
    }

    public void onPause() {

        LogUtils.d(new Object[]{TAG, "onPause"});
        // Set first so a draw or camera setup already running on the GL thread stops at its next
        // check.
        mIsPaused = true;
        mSetPreViewSizeSucceed = false;
        mCameraProxy.releaseCamera();//释放相机和surface资源。
        // GL objects can only be deleted on the thread that owns the context, so this cleanup is
        // queued there instead of running here.
        mGLSurfaceView.queueEvent(new Runnable() { //在GLThread中释放gl资源
            @Override
            public void run() {
                mSTMobileEffectNative.destroyInstance();//销毁特效句柄。
                deleteTextures();//删除textureId
                if(mSurfaceTexture != null){
                    mSurfaceTexture.release();//释放预览的SurfaceTexture
                }
               mGLRender.destroyFrameBuffers();//销毁frameBuffer句柄
            }
        });
        mGLSurfaceView.onPause();
    }

    /**
     * Only the native detection and attribute handles are freed here; GL and camera resources are
     * freed in onPause.
     */
    public void onDestroy() {

        // Waits for the model-loading thread to finish before destroying the handles.
        synchronized (mHumanActionHandleLock) {
            mSTMobileHumanActionNative.destroyInstance();
            mSTFaceAttributeNative.destroyInstance();
        }
    }

    // 删除Camera上贴纸、美颜等效果过的纹理，防止资源溢出。
    protected void deleteTextures() {

        // Resetting to -1 makes setUpCamera create a new OES texture the next time the surface is
        // created.
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        }
        mTextureId = -1;

        // Nulling the array makes onDrawFrame create a new effect output texture on the next
        // frame.
        if(mEffectTextureId != null){
            GLES20.glDeleteTextures(1, mEffectTextureId, 0);
            mEffectTextureId = null;
        }
    }


    /**
     * 设置handler
     * @param mHandler
     */
    public void setHandler(Handler mHandler) {

        // The handler receives message 1000 with the checkFaceInfo code as obj on each throttled
        // check, and message 1001 once the sticker step has run.
        this.mHandler = mHandler;
    }


    /**
     * 在线程中初始化算法
     */
    private void initHumanAction() {

        // Runs off the GL thread so model loading does not stall rendering; the draw loop stays in
        // preview-only mode until the success flag is set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHumanActionHandleLock) {
                    int ret;

                    ret = mSTMobileHumanActionNative.createInstanceFromAssetFile("models/M_SenseME_Face_Video_Template_p_4.0.0.model", 131072, mContext.getAssets());

                    LogUtils.d(new Object[]{TAG,"create human action handle result: %d",ret});

                    // The attribute handle is created even when this fails, though
                    // faceAttributeDetect is only reached when this handle succeeded.
                    if (ret == 0) {
                        mIsCreateHumanActionHandleSucceeded = true;
                    }
                    // faceAttributeDetect needs the attribute handle.
                    mSTFaceAttributeNative.createInstanceFromAssetFile("models/M_SenseME_Attribute_p_1.2.8.1.model", mContext.getAssets());
                }
            }
        }).start();
    }


    /**
     * 通过算法检测结果判断人脸位置、距离和姿态
     */
    private int checkFaceInfo(STHumanAction humanAction, int width, int height) {

        // Result codes: -1 means no face or no rect; 5 means off centre, too small or too large; 1
        // or 2 mean yaw beyond ±10; 3 or 4 mean pitch below 5 or above 15; 0 means all checks
        // passed. Only the first face is examined.
        if (humanAction != null && humanAction.getFaceCount() > 0) {
            STMobileFaceInfo sTMobileFaceInfo = humanAction.getFaceInfos()[0];
            Rect faceRect = sTMobileFaceInfo.getFace().getRect().convertToRect();

            if (faceRect == null)
                return -1;

            // The centre must be within 40 px of (width/2, height/2 + 20) on each axis. Example at
            // 480 × 640: the target is (240, 340), and a rect from 180 to 380 has centre x 280, a
            // gap of exactly 40, so it returns 5.
            int FACE_POS_THREAD = 40;

            // 判断人脸是否在中心
            if (Math.abs((faceRect.left + faceRect.right) / 2 - width / 2) < FACE_POS_THREAD && Math.abs((faceRect.top + faceRect.bottom) / 2 - (height / 2 + 20)) < FACE_POS_THREAD) {
                // 调节人脸距离
                // 人脸距离镜头过远
                if (faceRect.right - faceRect.left <= 100) {
                    // Width must be strictly between 100 and 250 px; for example, a 200 px wide
                    // face passes both size checks.
                    return 5;
                }
                // 人脸距离镜头过近
                if (faceRect.right - faceRect.left >= 250) {
                    return 5;
                }

                // 左右转头
                if (sTMobileFaceInfo.getFace106().getYaw() < -10)
                    return 1;

                // Yaw is tested before pitch, so a face turned both ways reports the yaw code.
                if (sTMobileFaceInfo.getFace106().getYaw() > 10)
                    return 2;

                // 上下转头
                if (sTMobileFaceInfo.getFace106().getPitch() < 5)
                    return 3;
                else if (sTMobileFaceInfo.getFace106().getPitch() > 15)
                    return 4;
            } else
                return 5;
        } else
            return -1;

        // Reached only when the face is centred, correctly sized, and yaw and pitch lie in [-10,
        // 10] and [5, 15].
        return 0;
    }

    /**
     * Returns 1 only when the first face's attribute text contains "男" and no "女"; every other
     * outcome, including no face, a failed detect, no attributes or neither word, returns 0.
     */
    protected int faceAttributeDetect(byte[] imgData, STHumanAction nativeHumanAction) {
        if(nativeHumanAction != null && imgData!=null){

            // Uses the 106-point faces from the same detection result that checkFaceInfo just
            // examined, so both describe the same frame.
            STMobile106[] faces = nativeHumanAction.getMobileFaces();
            if (faces == null || faces.length == 0) {
                mFaceAttribute = null;
                return 0;
            } else {
                // The native call fills this array in place, one entry per face, but only the
                // first entry is read.
                STFaceAttribute[] faces_attribute = new STFaceAttribute[faces.length];
                long AttributeStartTime = System.currentTimeMillis();
                // 像素格式 6 为 RGBA8888
                int result_code =
                        mSTFaceAttributeNative.detect(imgData, 6, mImageWidth, mImageHeight, faces, faces_attribute);
                LogUtils.d(new Object[]{TAG,"attribute cost time: %d", System.currentTimeMillis() - AttributeStartTime});
                if (result_code == 0) {
                    // Relies on a 0 result code having filled element 0; otherwise it would be
                    // null here.
                    int attribute_count = faces_attribute[0].getAttributeCount();
                    if (attribute_count > 0) {
                        // 根据属性结果生成字符串用于展示
                        mFaceAttribute = STFaceAttribute.getFaceAttributeString(faces_attribute[0]);

                        LogUtils.d(TAG, new Object[]{"faceAttributeDetect: " + mFaceAttribute});

                        // "女" is checked first, so text containing both words yields 0.
                        if (mFaceAttribute.contains("女")){
                            return 0;
                        }else if(mFaceAttribute.contains("男")){
                            return 1;
                        }
                    }
                    else
                    {
                        // Here the field holds the text "null", while the no-face branch above
                        // sets it to an actual null.
                        mFaceAttribute = "null";
                    }
                }
            }
        }
        // This shared fallback is why a returned 0 does not by itself confirm that a female face
        // was detected.
        return 0;
    }

    /**
     * Last attribute text from faceAttributeDetect, kept so the gender decision can be read back.
     */
    protected String mFaceAttribute;

}
