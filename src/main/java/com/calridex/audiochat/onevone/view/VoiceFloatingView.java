/*
 * Shows a call's small overlay window above other apps, which the user can drag and which snaps to
 * the left or right screen edge on release. show() adds the view to the WindowManager once and
 * picks audio or video content, and dismiss() or dismissImmediately() remove it again. Dragging
 * moves the window by changing the shared layoutParams x/y and pushing them with updateViewLayout.
 * A release with almost no travel counts as a click for the listener given to setOnClickListener.
 * showFinishing and showPickup switch a finished flag that also freezes call-time updates.
 */
package com.calridex.audiochat.onevone.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calridex.audiochat.R;

import tv.zenlemex.core.util.UiUtils;

public class VoiceFloatingView extends RelativeLayout {
    private final String TAG = VoiceFloatingView.class.getSimpleName();

    /**
     * show() gives every type except TYPE_VIDEO the 93dp size, while refreshShowType() shows the
     * video container for every type except TYPE_AUDIO.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    /**
     * Holds the edge the window was last snapped to, or move while a drag is under way; it stays
     * null until the first snap.
     */
    public enum Direction {
        left,
        right,
        move
    }

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True while the view is added to windowManager; it stops a second addView and a removeView on
     * a detached view.
     */
    private boolean attached;
    /**
     * The orientation at which screenWidth was measured, so a rotation can be noticed and the
     * width measured again.
     */
    private int lastOrientation;
    private Direction direction;
    // 显示的类型
    private int showType;
    private int screenWidth;
    /**
     * Used only to place the window against the right edge the first time it is shown.
     */
    private int viewSize;
    /**
     * Set by showFinishing and cleared by showPickup; while set, setCallTime leaves the hang-up
     * text alone.
     */
    private boolean finished;

    private FrameLayout audioContainer;
    private FrameLayout videoContainer;
    private FrameLayout senseCameraContainer;
    private FrameLayout txCloudContainer;
    private TextureView textureView;
    private TextView tvStatus;
    private ImageView iconView;
    private LinearLayout finishLayout;
    private OnClickListener clickListener;
    /**
     * The raw pointer position of the previous touch event, so each move applies only the change
     * since the last event.
     */
    private int downRawX;
    private int downRawY;

    /**
     * Total absolute travel since ACTION_DOWN on each axis, used to tell a tap from a drag.
     */
    private int moveX;
    private int moveY;

    public VoiceFloatingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_call_floating_window, this);
        tvStatus = findViewById(R.id.tvStatus);
        iconView = findViewById(R.id.ivIcon);
        audioContainer = findViewById(R.id.viewAudio);

        videoContainer = findViewById(R.id.viewVideo);
        senseCameraContainer = findViewById(R.id.vSenseCameraViewHost);
        txCloudContainer = findViewById(R.id.vTXCloudVideoViewHost);
        textureView = findViewById(R.id.textureViewVideo);

        finishLayout = findViewById(R.id.llCallFinish);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // One LayoutParams instance is built here and reused by every addView and updateViewLayout
        // call.
        layoutParams = new WindowManager.LayoutParams();
        // From API 26, overlay windows above other apps must use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Not focusable, so keys still go to the window below; not touch modal, so touches outside
        // the bubble pass through to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Matches the audio size chosen in show().
        viewSize = UiUtils.dpToPx(93);

        // Needs windowManager, which is assigned above.
        initScreenMetrics();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (windowManager == null) return super.onTouchEvent(event);
        // A rotation changes the screen width, so it is measured again before it is used for
        // snapping.
        if (getResources().getConfiguration().orientation != lastOrientation) {
            initScreenMetrics();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new gesture with no accumulated travel.
                moveX = moveY = 0;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // These locals shadow the fields and hold only the change since the previous
                // event. For example, down at x=100, then moves to 104 and to 101, give steps of 4
                // and -3 and a total of 7, which is over the tap threshold.
                int moveX = rawX - downRawX;
                int moveY = rawY - downRawY;
                this.moveX += Math.abs(moveX);
                this.moveY += Math.abs(moveY);
                downRawX = rawX;
                downRawY = rawY;
                layoutParams.x += moveX;
                layoutParams.y += moveY;

                // Only the top and left are clamped; the right and bottom edges are not limited
                // here.
                if (layoutParams.x < 0) layoutParams.x = 0;
                if (layoutParams.y < 0) layoutParams.y = 0;

                // Redraws once, when the drag starts, rather than on every move.
                if (direction != Direction.move) {
                    direction = Direction.move;
                    invalidate();
                }
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // The side is chosen from the release point. With screenWidth 1080, a release at
                // x=600 is past 540, so the window goes to x = 1080 minus its measured width.
                snapToEdge((int) event.getRawX(), (int) event.getRawY());
                invalidate();
                windowManager.updateViewLayout(this, layoutParams);
                // The release counts as a click only if total travel is at most 3 px on both axes.
                if (this.moveX <= 3 && this.moveY <= 3 &&
                        clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void initScreenMetrics() {
        lastOrientation = getResources().getConfiguration().orientation;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }


    /**
     * Only x decides the edge. The exit animation is set to match that side, so a later removal
     * animates toward that edge.
     */
    private void snapToEdge(int x, int y) {
        if (x > (screenWidth / 2)) {
            direction = Direction.right;
            layoutParams.x = screenWidth - getMeasuredWidth();
            layoutParams.windowAnimations = R.style.TranslucentRightExit;
        } else {
            direction = Direction.left;
            layoutParams.x = 0;
            layoutParams.windowAnimations = R.style.TranslucentLeftExit;
        }
    }

    /**
     * Only the first call while detached adds the window; every call updates the size value and
     * the shown content.
     */
    public void show(int type) {
        if (type == TYPE_VIDEO) {
            viewSize = UiUtils.dpToPx(108);
        } else {
            viewSize = UiUtils.dpToPx(93);
        }
        if (!attached) {
            // x and y both at 0 are taken to mean no position yet, so the window starts at the
            // right edge, 180dp from the top.
            if (layoutParams.x == 0 && layoutParams.y == 0) {
                layoutParams.x = screenWidth - viewSize;
                layoutParams.y = UiUtils.dpToPx(180);
            }
            // A window removed during a drag is snapped to an edge before it is shown again.
            if (direction == Direction.move) {
                snapToEdge(layoutParams.x, layoutParams.y);
            }
            if (direction == Direction.right) {
                layoutParams.windowAnimations = R.style.TranslucentRightExit;
            } else {
                layoutParams.windowAnimations = R.style.TranslucentLeftExit;
            }
            windowManager.addView(this, layoutParams);
            attached = true;
        }

        setShowType(type);
    }

    /**
     * Does nothing while detached; otherwise x is snapped to an edge and y is used exactly as
     * given.
     */
    public void updatePosition(int x, int y) {
        if (!attached) return;
        snapToEdge(x, y);
        invalidate();
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void dismiss() {
        if (attached) {
            windowManager.removeView(this);
            attached = false;
        }
    }

    /**
     * Clears the window animation and applies that change first, so the removal that follows
     * happens without the exit animation.
     */
    public void dismissImmediately() {
        if (attached) {
            layoutParams.windowAnimations = 0;
            windowManager.updateViewLayout(this, layoutParams);
        }
        dismiss();
    }

    public void setShowType(int type) {
        showType = type;
        refreshShowType();
    }

    private void refreshShowType() {
        if (showType == TYPE_AUDIO) {
            audioContainer.setVisibility(VISIBLE);
            videoContainer.setVisibility(GONE);
        } else {
            audioContainer.setVisibility(GONE);
            videoContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Updates are ignored once the call is finished and in video mode.
     */
    public void setCallTime(String time) {
        if (finished) return;
        if (showType == TYPE_AUDIO) {
            tvStatus.setText(time);
        }
    }

    /**
     * Hides both other video hosts so that only the TextureView is visible for rendering.
     */
    public TextureView getVideoPlayView() {
        senseCameraContainer.setVisibility(View.GONE);
        txCloudContainer.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);
        return textureView;
    }

    public FrameLayout getLayoutVideo() {
        // Shows this host without hiding the TextureView or the other host.
        senseCameraContainer.setVisibility(View.VISIBLE);
        return senseCameraContainer;
    }

    /**
     * 获取腾讯云的视频显示
     */
    public FrameLayout getTXCloudVideoView() {
        txCloudContainer.setVisibility(View.VISIBLE);
        // Any child left from earlier use is removed, so the caller can add a new video view.
        txCloudContainer.removeAllViews();
        return txCloudContainer;
    }

    /**
     * Audio mode turns the status text into hang-up text and changes the icon; any other mode
     * shows the finish layout instead.
     */
    public void showFinishing() {
        finished = true;
        if (showType == TYPE_AUDIO) {
            tvStatus.setTextColor(getResources().getColor(R.color.color_f95644));
            tvStatus.setText(R.string.one_v_one_stop_tip);
            iconView.setImageResource(R.drawable.icon_call_narrow_hangup);
        } else {
            finishLayout.setVisibility(VISIBLE);
        }
    }

    public void showPickup() {
        // Clearing finished lets setCallTime update the status text again; refreshShowType puts
        // the container visibility back.
        finished = false;
        refreshShowType();
        tvStatus.setTextColor(getResources().getColor(R.color.color_07c160));
        tvStatus.setText("");
        iconView.setImageResource(R.drawable.icon_call_narrow_pickup);
        finishLayout.setVisibility(GONE);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The listener is kept here and not passed to the parent, so clicks come only from the tap
     * detection in onTouchEvent.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }
}
