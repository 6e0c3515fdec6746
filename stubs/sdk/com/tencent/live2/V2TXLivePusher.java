/*
 * Stand-in for the Tencent live SDK's pusher (V2 API), which no registry serves: only the member
 * that the app calls. The pusher renders its local preview into the given view.
 */
package com.tencent.live2;

import android.view.SurfaceView;

public interface V2TXLivePusher {
    int setRenderView(SurfaceView view);
}
