/*
 * Stand-in for the Tencent player SDK's TXCloudVideoView (a native renderer that no registry serves
 * for this host): the view that a player renders into. It renders nothing; it only follows the
 * screen's lifecycle.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
