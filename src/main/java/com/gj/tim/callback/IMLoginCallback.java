package com.gj.tim.callback;

import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMCallback;

/** The result of an IM login; a failure is ignored unless onError is overridden. */
public abstract class IMLoginCallback implements V2TIMCallback {
    @Override
    public void onError(int code, @Nullable String msg) {
    }
}
