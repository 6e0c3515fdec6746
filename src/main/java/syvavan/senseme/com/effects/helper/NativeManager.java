/*
 * Holds the native face-analysis handles (face verification, face attribute, object tracking,
 * human action), loads their models from app asset files, and uses them to label the gender of a
 * face in an image. One of the two init methods must run before detect, because detect uses the
 * human-action handle that only they store; each init loads the human-action model, notifies the
 * listener and then creates the verify handle. Failed model loads are logged and appended to a
 * shared text buffer that each init clears first. Both detect methods read only the first face's
 * attributes from the attribute handle, which gets its model only in createFaceAttributeHandle.
 */
package syvavan.senseme.com.effects.helper;

import android.content.res.AssetManager;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.syvavan.stmobile.STMobileFaceAttributeNative;
import com.syvavan.stmobile.STMobileFaceVerifyNative;
import com.syvavan.stmobile.STMobileHumanActionNative;
import com.syvavan.stmobile.STMobileObjectTrackNative;
import com.syvavan.stmobile.model.STFaceAttribute;
import com.syvavan.stmobile.model.STFaceMeshList;
import com.syvavan.stmobile.model.STHumanAction;
import com.syvavan.stmobile.model.STImage;
import com.syvavan.stmobile.model.STMobile106;

import syvavan.senseme.com.effects.entity.GenderEnum;
import syvavan.senseme.com.effects.utils.ContextHolder;

public class NativeManager implements NativeManagerI {

    private static final boolean TOAST_ERROR = false;

    /**
     * Only initHumanActionForFile sends SUCCEED or FAILED, chosen by whether the load returned 0;
     * both init methods send DONE after the load attempt whatever its result.
     */
    public static final int STATUS_ADD_MESH_SUCCEED = 1;
    public static final int STATUS_ADD_MESH_FAILED = -1;
    public static final int STATUS_ADD_MESH_DONE = 0;//done

    /**
     * Set true once createVerifyHandle passes the license check, independent of the load's error
     * code, and cleared by destroyVerifyHandle.
     */
    public boolean verifyHandleSuccess = false;

    public interface Listener {
        void onStatusChanged(int statusCode);
    }

    private Listener mListener;


    private STFaceMeshList faceMeshList;

    private final STMobileFaceVerifyNative stMobileFaceVerifyNative = new STMobileFaceVerifyNative();

    /**
     * Stays null until an init method stores the caller's handle, so detect before init
     * dereferences null.
     */
    private STMobileHumanActionNative mHumanActionNative;

    private final STMobileFaceAttributeNative mSTFaceAttributeNative = new STMobileFaceAttributeNative();  //人脸属性句柄

    private final STMobileObjectTrackNative mSTMobileObjectTrackNative = new STMobileObjectTrackNative(); //物体追踪句柄

    private boolean hasSkinCapability = false;

    /**
     * Set by either init method after the human-action load attempt, whether or not the load
     * returned 0.
     */
    public boolean addAllSubModelFinish = false;

    /**
     * Collects one line per failed model load, e.g. "models:<path>, ret:-5\n"; each init clears
     * it, so it then holds failures from that init, its verify handle and any loads made after it.
     */
    private final StringBuilder stringBuilder = new StringBuilder();

    /**
     * Taken once at construction; the init methods read assets through ContextHolder instead.
     */
    private final AssetManager mAsset;

    public NativeManager() {

        mAsset = Utils.getApp().getAssets();
    }

    @Override
    public void createVerifyHandle() {
        // Without a passed license check no verify instance is created and verifyHandleSuccess
        // keeps its previous value.
        if (ContextHolder.isCheckLicenseSuccess()) {
            String verifyModelPath = "models/M_SenseME_Verify_p_3.118.0.1.model";
            int errorCode = stMobileFaceVerifyNative.createInstanceFromAssetFile(verifyModelPath, mAsset);
            checkAddModelRet(verifyModelPath, errorCode);

            verifyHandleSuccess = true;
        }
    }

    @Override
    public void destroyVerifyHandle() {
        stMobileFaceVerifyNative.destroyInstance();
        LogUtils.d("destroyVerifyHandle() called");
        verifyHandleSuccess = false;
    }


    /*
     * 创建物体追踪句柄
     */
    @Override
    public void createObjectTrackHandle() {
        mSTMobileObjectTrackNative.createInstance();
        LogUtils.d("createObjectTrackHandle() called");
    }


    /*
     * 销毁物体追踪句柄
     */
    @Override
    public void destroyObjectTrackHandle() {
        mSTMobileObjectTrackNative.destroyInstance();
        LogUtils.d("destroyObjectTrackHandle() called");
    }


    @Override
    public void createFaceAttributeHandle() {

        String faceAttributeModelPath = "models/M_SenseME_Attribute_p_1.2.8.1.model";
        int errorCode = mSTFaceAttributeNative.createInstanceFromAssetFile(faceAttributeModelPath, mAsset);

        checkAddModelRet(faceAttributeModelPath, errorCode);

    }

    @Override
    public void destroyFaceAttributeHandle() {
        LogUtils.d("destroyFaceAttributeHandle() called");
        mSTFaceAttributeNative.destroyInstance();
    }

    @Override
    public STMobileObjectTrackNative getObjectTrackNative() {
        return mSTMobileObjectTrackNative;
    }

    @Override
    public STMobileFaceVerifyNative getFaceVerifyNative() {
        return stMobileFaceVerifyNative;
    }

    @Override
    public STMobileFaceAttributeNative getFaceAttributeNative() {
        return mSTFaceAttributeNative;
    }

    /**
     * Synchronized with the detect methods on this instance, so a handle swap cannot interleave
     * with a running detection; only DONE is reported here, never SUCCEED or FAILED.
     */
    public synchronized void initHumanAction(STMobileHumanActionNative humanActionNative, int config) {
        stringBuilder.setLength(0);
        mHumanActionNative = humanActionNative;

        String modelPath = "models/M_SenseME_Face_Video_Template_p_4.0.0.model";
        int errorCode = humanActionNative.createInstanceFromAssetFile(modelPath, config, ContextHolder.getContext().getAssets());
        checkAddModelRet(modelPath, errorCode);
        addAllSubModelFinish = true;

        if (mListener != null) {
            mListener.onStatusChanged(STATUS_ADD_MESH_DONE);
        }
        // The verify handle is created after the human-action load, so its failure line lands in
        // the buffer that this call just cleared.
        createVerifyHandle();
    }

    /**
     * Same steps as initHumanAction, but the listener first gets SUCCEED or FAILED and then DONE;
     * a load returning 0 yields callbacks 1 then 0.
     */
    public synchronized void initHumanActionForFile(STMobileHumanActionNative humanActionNative, int config) {
        stringBuilder.setLength(0);
        mHumanActionNative = humanActionNative;

        String modelPath = "models/M_SenseME_Face_Video_Template_p_4.0.0.model";
        int errorCode = humanActionNative.createInstanceFromAssetFile(modelPath, config, ContextHolder.getContext().getAssets());
        Log.i("CameraDisplayTexture1", "the result for createInstance for human_action is  " + errorCode);
        if (errorCode == 0) {
            if (mListener != null) {
                mListener.onStatusChanged(STATUS_ADD_MESH_SUCCEED);
            }
        } else {
            if (mListener != null) {
                mListener.onStatusChanged(STATUS_ADD_MESH_FAILED);
            }
        }
        checkAddModelRet(modelPath, errorCode);
        addAllSubModelFinish = true;

        if (mListener != null) {
            mListener.onStatusChanged(STATUS_ADD_MESH_DONE);
        }
        createVerifyHandle();
    }

    /**
     * Any non-zero result counts as a failure; with result -5 it logs an error and appends
     * "models:<modelName>, ret:-5" plus a newline, while 0 only logs at debug level.
     */
    private void checkAddModelRet(String modelName, int result) {
        if (result != 0) {
            LogUtils.e(String.format("model info 加载模型：%1$s ，result：%2$d", modelName, result));

            stringBuilder.append("models:" + modelName + ", ret:" + result + "\n");

        } else {
            LogUtils.d(String.format("model info 加载模型：%1$s ，result：%2$d", modelName, result));
        }
    }

    public STFaceMeshList getFaceMeshList() {
        return faceMeshList;
    }

    /**
     * Runs human-action detection on the image itself, then attribute detection on the found
     * faces. Returns UNKNOWN for a null or empty image, no action result, no faces, a non-zero
     * attribute result, or no gender attribute labelled male or female.
     */
    public synchronized GenderEnum detect(final STImage stImage) {


        if (stImage != null && stImage.getImageData() != null && stImage.getImageData().length != 0) {
            mHumanActionNative.nativeHumanActionDetectPtr(stImage.getImageData(),
                    stImage.getPixelFormat(),
                    1,
                    0,
                    stImage.getWidth(),
                    stImage.getHeight());

            mHumanActionNative.nativeHumanActionPtrCopy();
            STHumanAction humanAction = mHumanActionNative.getNativeHumanAction();
            if (humanAction != null) {
                LogUtils.d("face count:" + humanAction.faceCount);
            }
            if (humanAction == null) {
                return GenderEnum.UNKNOWN;
            }
            STMobile106[] mobile106s = humanAction.getMobileFaces();
            if (mobile106s == null || mobile106s.length == 0) {
                return GenderEnum.UNKNOWN;
            }
            // Sized to the face count and filled by the native attribute call; with two faces it
            // has length 2, but only index 0 is read below.
            STFaceAttribute[] mobileSTFaceAttributesTmp = new STFaceAttribute[mobile106s.length];
            long startTime = System.currentTimeMillis();
            int result = mSTFaceAttributeNative.detect(stImage.getImageData(), stImage.getPixelFormat(), stImage.getWidth(), stImage.getHeight(), mobile106s, mobileSTFaceAttributesTmp);
            long stopTime = System.currentTimeMillis();

            LogUtils.d("attribute cost time: " + (stopTime - startTime));
            if (result != 0) {
                return GenderEnum.UNKNOWN;
            }
            if (mobileSTFaceAttributesTmp[0].getAttributeCount() > 0) { //性别识别结果
                STFaceAttribute mobileSTFaceAttributes = mobileSTFaceAttributesTmp[0];
                // The scan returns at the first gender attribute whose label is male or female; a
                // gender entry with any other label is passed over and the scan continues.
                for (int i = 0; i < mobileSTFaceAttributes.arrayAttribute.length; i++) {
                    STFaceAttribute.Attribute attribute = mobileSTFaceAttributes.arrayAttribute[i];
                    if (attribute.getCategory().equals("gender")) {
                        if (attribute.getLabel().equals("male")) {
                            LogUtils.d("gender label: 男");
                            return GenderEnum.MAN;
                        } else if (attribute.getLabel().equals("female")) {
                            LogUtils.d("gender label: 女");
                            return GenderEnum.WOMAN;
                        }
                    }

                }
            }
        }
        return GenderEnum.UNKNOWN;

    }

    /**
     * Same classification as detect, but the caller supplies the human-action result, so no native
     * detection runs and mHumanActionNative is not used. The landmarks in humanAction are passed
     * with stImage to attribute detection.
     */
    public synchronized GenderEnum detect2(final STImage stImage, STHumanAction humanAction) {


        if (stImage != null && stImage.getImageData() != null && stImage.getImageData().length != 0) {

            if (humanAction != null) {
                LogUtils.d("face count:" + humanAction.faceCount);
            }
            if (humanAction == null) {
                return GenderEnum.UNKNOWN;
            }
            STMobile106[] mobile106s = humanAction.getMobileFaces();
            if (mobile106s == null || mobile106s.length == 0) {
                return GenderEnum.UNKNOWN;
            }
            STFaceAttribute[] mobileSTFaceAttributesTmp = new STFaceAttribute[mobile106s.length];
            long startTime = System.currentTimeMillis();
            int result = mSTFaceAttributeNative.detect(stImage.getImageData(), stImage.getPixelFormat(), stImage.getWidth(), stImage.getHeight(), mobile106s, mobileSTFaceAttributesTmp);
            long stopTime = System.currentTimeMillis();

            LogUtils.d("attribute cost time: " + (stopTime - startTime));
            if (result != 0) {
                return GenderEnum.UNKNOWN;
            }
            // As in detect, only the first face's attributes decide the result.
            if (mobileSTFaceAttributesTmp[0].getAttributeCount() > 0) { //性别识别结果
                STFaceAttribute mobileSTFaceAttributes = mobileSTFaceAttributesTmp[0];
                for (int i = 0; i < mobileSTFaceAttributes.arrayAttribute.length; i++) {
                    STFaceAttribute.Attribute attribute = mobileSTFaceAttributes.arrayAttribute[i];
                    if (attribute.getCategory().equals("gender")) {
                        if (attribute.getLabel().equals("male")) {
                            LogUtils.d("gender label: 男");
                            return GenderEnum.MAN;
                        } else if (attribute.getLabel().equals("female")) {
                            LogUtils.d("gender label: 女");
                            return GenderEnum.WOMAN;
                        }
                    }

                }
            }
        }
        return GenderEnum.UNKNOWN;

    }


    /**
     * Plain flag with no effect inside this class; callers set and read it.
     */
    public boolean isHasSkinCapability() {
        return hasSkinCapability;
    }

    public void setHasSkinCapability(boolean hasSkinCapability) {
        this.hasSkinCapability = hasSkinCapability;
    }

    /**
     * One listener at a time, replacing any earlier one; null turns notifications off, since every
     * callback site checks for null.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
