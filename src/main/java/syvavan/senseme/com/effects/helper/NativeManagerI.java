/*
 * Declares create and destroy calls for three handles, each with a getter for its native object;
 * what a getter returns before create or after destroy rests on the implementing class.
 */
package syvavan.senseme.com.effects.helper;

import com.syvavan.stmobile.STMobileFaceAttributeNative;
import com.syvavan.stmobile.STMobileFaceVerifyNative;
import com.syvavan.stmobile.STMobileObjectTrackNative;

/** The SDK handles that NativeManager makes, holds and frees. */
public interface NativeManagerI {
    void createVerifyHandle();

    void destroyVerifyHandle();

    void createObjectTrackHandle();

    void destroyObjectTrackHandle();

    void createFaceAttributeHandle();

    void destroyFaceAttributeHandle();

    STMobileObjectTrackNative getObjectTrackNative();

    STMobileFaceVerifyNative getFaceVerifyNative();

    STMobileFaceAttributeNative getFaceAttributeNative();
}
