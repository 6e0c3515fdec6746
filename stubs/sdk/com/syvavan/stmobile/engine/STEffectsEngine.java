/*
 * Stand-in for SenseTime's effects engine (native SDK, a device library, and its renderer). It keeps
 * what it is given and renders nothing: beauty strengths, modes and parameters by type code,
 * materials by type (a filter's model file, which must exist: else ST_E_FILE_NOT_FOUND), and the 3D
 * beauty package with its parts (a package is a zip whose entries name its parts). The output of a
 * render is its input texture. last(), beautyStrength(), beautyPath() and partStrength() show its
 * state as a debugger would.
 */
package com.syvavan.stmobile.engine;

import android.content.Context;

import com.syvavan.stmobile.STMobileHumanActionNative;
import com.syvavan.stmobile.model.STEffect3DBeautyPartInfo;
import com.syvavan.stmobile.model.STEffectRenderInParam;
import com.syvavan.stmobile.model.STEffectRenderOutParam;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class STEffectsEngine {
    public static final int ST_E_INVALID_ARG = -1;

    private static volatile STEffectsEngine last;

    private volatile boolean created;
    private final Map<Integer, Float> strengths = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> modes = new ConcurrentHashMap<>();
    private final Map<Integer, String> paths = new ConcurrentHashMap<>();
    private final Map<String, Float> parts = new ConcurrentHashMap<>();
    private volatile List<String> packageParts = new ArrayList<>();

    /** Makes the engine's handle. */
    public int init(Context context) {
        created = true;
        last = this;
        return 0;
    }

    public int setBeautyStrength(int type, float strength) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        strengths.put(type, strength);
        return 0;
    }

    public int setBeautyMode(int type, int mode) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        modes.put(type, mode);
        return 0;
    }

    public int setBeautyParam(int param, float value) {
        return created ? 0 : STMobileHumanActionNative.ST_E_HANDLE;
    }

    /** Sets the material of a type from a file; a null path takes it away. */
    public int setBeautyFromPath(int type, String path) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        if (path == null) {
            paths.remove(type);
            return 0;
        }
        if (!new File(path).isFile()) {
            return STMobileHumanActionNative.ST_E_FILE_NOT_FOUND;
        }
        paths.put(type, path);
        return 0;
    }

    /** Sets a package of a type from its bytes: here the 3D beauty package, a zip of its parts. */
    public int setBeautyFromBuffer(int type, byte[] buffer) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        if (buffer == null || buffer.length == 0) {
            return ST_E_INVALID_ARG;
        }
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(buffer))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        } catch (IOException e) {
            return ST_E_INVALID_ARG;
        }
        if (names.isEmpty()) {
            return ST_E_INVALID_ARG;
        }
        packageParts = names;
        return 0;
    }

    /** The parts of the 3D beauty package, each at strength 0; none without a package. */
    public STEffect3DBeautyPartInfo[] get3DBeautyParts() {
        List<String> names = packageParts;
        STEffect3DBeautyPartInfo[] infos = new STEffect3DBeautyPartInfo[names.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new STEffect3DBeautyPartInfo(names.get(i));
        }
        return infos;
    }

    public int set3dBeautyPartsStrength(STEffect3DBeautyPartInfo[] infos, int count) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        for (int i = 0; i < count; i++) {
            parts.put(new String(infos[i].getName(), StandardCharsets.UTF_8), infos[i].getStrength());
        }
        return 0;
    }

    public int setFaceMeshList() {
        return created ? 0 : STMobileHumanActionNative.ST_E_HANDLE;
    }

    public int render(STEffectRenderInParam in, STEffectRenderOutParam out, boolean needOutputHumanAction) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        out.setTexture(in.getTexture());
        return 0;
    }

    /** Frees the handle and all it holds. */
    public void destroy() {
        created = false;
        strengths.clear();
        modes.clear();
        paths.clear();
        parts.clear();
        packageParts = new ArrayList<>();
    }

    /** The engine whose handle was made last. */
    public static STEffectsEngine last() {
        return last;
    }

    public Float beautyStrength(int type) {
        return strengths.get(type);
    }

    public String beautyPath(int type) {
        return paths.get(type);
    }

    public Float partStrength(String name) {
        return parts.get(name);
    }
}
