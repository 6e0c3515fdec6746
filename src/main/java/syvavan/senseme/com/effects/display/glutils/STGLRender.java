/*
 * Call init first: it builds both programs once and a frame buffer of the image size, and
 * preProcess returns -1 until then. adjustTextureBuffer and calculateVertexBuffer rewrite buffers
 * that later draws read, so they can change between frames. A frame passes the camera texture to
 * preProcess and its result to onDrawFrame. destroyFrameBuffers frees only the frame buffer and
 * its texture, and the next init makes them again.
 */
package syvavan.senseme.com.effects.display.glutils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera preview: preProcess turns the camera's external texture, rotated and mirrored
 * as adjustTextureBuffer says, into an RGBA texture of the image size (and its pixels, when asked);
 * onDrawFrame draws a texture to the screen, scaled to fill it as calculateVertexBuffer says. Call
 * on the GL thread.
 */
public class STGLRender {
    /**
     * Shared by both programs: passes the position through and hands the texture coordinate's xy
     * to the fragment shader.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    private static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * Corners of the whole clip space in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches CUBE corner for corner, so a texture is drawn unrotated and unmirrored.
     */
    private static final float[] TEXTURE_NO_ROTATION = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** The camera image's texture coordinates for 0, 90, 180 and 270 degrees. */
    private static final float[][] TEXTURE_ROTATIONS = {
            {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f},
            {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f},
            {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f},
            {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f},
    };

    private final FloatBuffer cameraTextureBuffer = floatBuffer(TEXTURE_ROTATIONS[0]);
    private final FloatBuffer fullCubeBuffer = floatBuffer(CUBE);
    /**
     * Read by onDrawFrame; it covers the whole screen until calculateVertexBuffer scales it.
     */
    private final FloatBuffer screenCubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE_NO_ROTATION);

    /**
     * Stays 0 until init builds the programs; init checks it so that both are built only once.
     */
    private int oesProgram;
    private int program;
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private int width;
    private int height;

    /** Prepares the programs and the frame buffer of the image size. */
    public void init(int width, int height) {
        // A new image size drops the old frame buffer so the block below makes one of the new
        // size; the same size keeps it.
        if (frameBuffers != null && (this.width != width || this.height != height)) {
            destroyFrameBuffers();
        }
        this.width = width;
        this.height = height;
        if (oesProgram == 0) {
            oesProgram = GlUtil.createProgram(VERTEX_SHADER, OES_FRAGMENT_SHADER);
            program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        if (frameBuffers == null) {
            frameBuffers = new int[1];
            frameBufferTextures = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffers, 0);
            // One RGBA texture of width by height, attached as colour 0, is what preProcess draws
            // into and returns.
            GlUtil.initEffectTexture(width, height, frameBufferTextures, GLES20.GL_TEXTURE_2D);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[0], 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /** Scales the screen quad so that the image fills the surface, keeping its aspect (cropped). */
    public void calculateVertexBuffer(int surfaceWidth, int surfaceHeight, int imageWidth, int imageHeight) {
        // The larger ratio makes the image cover both axes and spill past the other. For a
        // 1080x1920 surface and a 720x960 image the ratios are 1.5 and 2, so scale is 2, x =
        // 720*2/1080 = 1.33 and y = 1; the quad reaches past the left and right edges, and that
        // part is cropped.
        float scale = Math.max(surfaceWidth / (float) imageWidth, surfaceHeight / (float) imageHeight);
        float x = imageWidth * scale / surfaceWidth;
        float y = imageHeight * scale / surfaceHeight;
        screenCubeBuffer.clear();
        screenCubeBuffer.put(new float[]{-x, -y, x, -y, -x, y, x, y}).position(0);
    }

    /** The camera image's rotation (0, 90, 180, 270) and mirroring. */
    public void adjustTextureBuffer(int orientation, boolean flipVertical, boolean flipHorizontal) {
        // Quarter turns index the table, so 270 gives 3 and 450 gives 1; clone keeps the shared
        // table unchanged by the flips below.
        float[] coordinates = TEXTURE_ROTATIONS[(orientation / 90) % 4].clone();
        // Even slots hold horizontal coordinates and odd slots vertical ones; mirroring maps c to
        // 1 - c.
        for (int i = 0; i < coordinates.length; i += 2) {
            if (flipHorizontal) {
                coordinates[i] = 1f - coordinates[i];
            }
            if (flipVertical) {
                coordinates[i + 1] = 1f - coordinates[i + 1];
            }
        }
        cameraTextureBuffer.clear();
        cameraTextureBuffer.put(coordinates).position(0);
    }

    /**
     * Draws the external texture into the frame buffer and gives its texture; the pixels go to
     * buffer (RGBA, the image size) when it is not null.
     */
    public int preProcess(int oesTextureId, ByteBuffer buffer) {
        // Before init, or after destroyFrameBuffers, nothing is drawn and -1 is returned.
        if (frameBuffers == null) {
            return -1;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        // The viewport stays at the image size afterwards; onDrawFrame sets none, so the caller
        // sets the surface's before drawing.
        GLES20.glViewport(0, 0, width, height);
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId, fullCubeBuffer, cameraTextureBuffer);
        if (buffer != null) {
            // Reads the bound frame buffer, bottom row first; buffer needs width * height * 4
            // bytes.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameBufferTextures[0];
    }

    /** Draws the texture to the screen. */
    public void onDrawFrame(int textureId) {
        // Draws into whatever frame buffer and viewport are current, with the quad that
        // calculateVertexBuffer set.
        draw(program, GLES20.GL_TEXTURE_2D, textureId, screenCubeBuffer, textureBuffer);
    }

    public void destroyFrameBuffers() {
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            GLES20.glDeleteTextures(1, frameBufferTextures, 0);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }

    /**
     * Looks up the attributes on each call, samples through texture unit 0 and draws four vertices
     * as a strip. It then disables the arrays and unbinds the texture, so no state carries into
     * the next draw.
     */
    private static void draw(int program, int target, int textureId, FloatBuffer cube, FloatBuffer texture) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        cube.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(position);
        texture.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, texture);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(target, 0);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Direct and in native byte order so GL can read the floats, four bytes each.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
