/*
 * Registers the effects SDK license on the calling thread, then queues the copy of filter model
 * files onto the shared IO thread pool so init returns before the copy finishes.
 */
package com.lormedex.calridex.live;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;

import syvavan.senseme.com.effects.STLicenseUtils;
import syvavan.senseme.com.effects.utils.LocalDataStore;

public final class SenseMeInitializer {
    public static void init(@NonNull Context context) {

        STLicenseUtils.init(context);

        ThreadUtils.getIoPool().submit(
                () -> copyModelFiles()
        );

    }

    /**
     * 复制模型文件
     */
    private static void copyModelFiles() {
        LocalDataStore.getInstance().copyFilterModelFiles(); // SenseMe SDK相关模型复制
    }
}
