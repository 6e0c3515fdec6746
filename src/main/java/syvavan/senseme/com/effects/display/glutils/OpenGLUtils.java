package syvavan.senseme.com.effects.display.glutils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/** GL objects for the camera preview; call on the GL thread. */
public final class OpenGLUtils {
    private OpenGLUtils() {
    }

    /** A new external (OES) texture, which a SurfaceTexture fills with camera frames. */
    public static int getExternalOESTextureID() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GlUtil.setTextureParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        return texture[0];
    }
}
