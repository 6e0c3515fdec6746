/*
 * Runs the one-to-one call flow under Robolectric against the stub server in AppHost.SERVER.
 * Before each test a fresh caller and callee are registered and the callee is left listening for
 * calls. ring() then has the server place a video call and returns the incoming call screen that
 * the app starts. Each test acts on that screen, the floating window or the permission and coin
 * dialogs, and checks both the UI and what the server recorded in SERVER.call and in its socket
 * pushes.
 */
package com.calridex.audiochat.onevone;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calridex.audiochat.R;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.calridex.audiochat.onevone.view.VoiceFloatingView;
import com.zenlemex.chatapp.AppHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallJobsTest {
    /**
     * Counts set-ups across the tests of this class so that each test gets unused mobiles; it is
     * static because JUnit makes a new instance for each test.
     */
    private static int users;

    @Rule
    public final AppHost.Process process = new AppHost.Process();

    private final Application app = RuntimeEnvironment.getApplication();
    private String caller;
    private String callee;

    /** The caller and the callee registered, the callee logged in and hearing calls as the main screen makes it. */
    @Before
    public void callee() throws Exception {
        // A front camera is registered with the shadow so that the camera preview awaited in
        // ring() has a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        // Both numbers use the same counter value, and only the second line bumps it: with users
        // at 0 they are 13814001000 and 13814001001, and the next test gets 13814001002 and
        // 13814001003.
        String mobile = "1381400" + (1000 + 2 * users);
        String calleeMobile = "1381400" + (1001 + 2 * users++);
        AppHost.logIn(mobile, calleeMobile);
        caller = SERVER.account.userByMobile(mobile).uid;
        callee = SERVER.account.userByMobile(calleeMobile).uid;
        ChatCallManager.getInstance().init();
        // The call is later pushed over this socket, so set-up waits until the server sees the
        // callee connected.
        AppHost.waitFor(() -> SERVER.socket.isOnline(callee));
    }

    @Test
    public void anIncomingVideoCallShowsTheCallerAndIsPickedUpWithTheCamera() throws Exception {
        FragmentActivity screen = ring(true);
        // The caller's nickname fills in later, so the test waits until the screen shows the name
        // the server holds for the caller.
        AppHost.waitFor(() -> SERVER.account.userById(caller).nickname.equals(text(screen, R.id.tvNickname)));
        AppHost.click(screen.findViewById(R.id.ivPickUp));
        AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.flCallContainer) instanceof VideoCallRunningFragment);
        // Picking up with the main button reports the call as accepted with the camera on, and the
        // caller then gets an onAcceptCall push.
        assertEquals("accepted", SERVER.call.calls.get(callee).state);
        assertTrue(SERVER.call.calls.get(callee).camera);
        AppHost.waitFor(() -> SERVER.socket.pushed(caller).contains("onAcceptCall"));
        assertTrue(ChatCallManager.getInstance().isInCall());
    }

    @Test
    public void aCallPickedUpWithoutTheCameraGoesOnInTheFloatingWindow() throws Exception {
        // Overlay permission lets the app add the floating window once the call screen is left.
        ShadowSettings.setCanDrawOverlays(true);
        FragmentActivity screen = ring(true);
        AppHost.click(screen.findViewById(R.id.layoutAudioPickUp));
        AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.flCallContainer) instanceof VideoCallRunningFragment);
        assertFalse(SERVER.call.calls.get(callee).camera);

        // Going back moves the audio call into the floating window, which starts at x = 320 - 93 =
        // 227.
        screen.onBackPressed();
        VoiceFloatingView window = floatingWindow();
        assertEquals(View.VISIBLE, window.findViewById(R.id.viewAudio).getVisibility());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(320 - 93, params.x);
        // After a drag from (250, 200) to (100, 300) and a release, the window settles at the left
        // edge, x 0, with y 280.
        touch(window, MotionEvent.ACTION_DOWN, 250, 200);
        touch(window, MotionEvent.ACTION_MOVE, 100, 300);
        touch(window, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(0, params.x);
        assertEquals(280, params.y);

        // A press and release at one spot with no move acts as a tap. It starts the call screen
        // again, which Robolectric only records, so the test starts it by hand. The tap also
        // removes the floating window.
        touch(window, MotionEvent.ACTION_DOWN, 40, 300);
        touch(window, MotionEvent.ACTION_UP, 40, 300);
        FragmentActivity back = (FragmentActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        assertTrue(back.getSupportFragmentManager().findFragmentById(R.id.flCallContainer) instanceof VideoCallRunningFragment);
        assertNull(floatingWindow());
    }

    @Test
    public void hangingUpRefusesTheCallAndAnUnansweredCallTimesOut() throws Exception {
        FragmentActivity screen = ring(true);
        // Hanging up closes the screen at once and reports a refusal, which the server passes on
        // to the caller as onRefuseCall.
        AppHost.click(screen.findViewById(R.id.ivHandUp));
        assertTrue(screen.isFinishing());
        AppHost.waitFor(() -> SERVER.socket.pushed(caller).contains("onRefuseCall"));
        assertEquals("refused", SERVER.call.calls.get(callee).state);

        FragmentActivity next = ring(true);
        // The unanswered call times out on the main looper: idling 59 s leaves the screen open and
        // one more second closes it, so the limit falls after 59 s and by 60 s. The stub still
        // records that call as ringing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(next.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(next.isFinishing());
        assertEquals("ringing", SERVER.call.calls.get(callee).state);
    }

    @Test
    public void deniedPermissionsOfferTheSettingsAndCancellingHangsUp() throws Exception {
        // Without permissions the call screen starts a separate activity that requests them; the
        // test starts that activity itself and answers its request.
        FragmentActivity screen = ring(false);
        AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity bridge = AppHost.start(shadowOf(screen).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // Both results are denied, which leads to a dialog whose right button offers the settings.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("去设置", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.gj.basemodule.R.id.tvDialogRight)).getText().toString());

        // The left button cancels: the call screen finishes and the server's call turns to
        // refused, which may arrive later, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(com.gj.basemodule.R.id.tvDialogLeft).performClick();
        assertTrue(screen.isFinishing());
        AppHost.waitFor(() -> "refused".equals(SERVER.call.calls.get(callee).state));
    }

    @Test
    public void aPaidCallWithoutEnoughCoinsOpensRechargeInsteadOfPickingUp() throws Exception {
        // A price of 50 coins per minute for this caller shows on the ringing screen. Picking up
        // without enough coins shows the top-up dialog instead, and the call stays ringing.
        SERVER.call.prices.put(caller, 50L);
        FragmentActivity screen = ring(true);
        assertEquals("接听后每分钟50金币", text(screen, R.id.tvPrice));
        AppHost.click(screen.findViewById(R.id.ivPickUp));
        assertEquals("余额不足，请先充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.gj.basemodule.R.id.tvDialogMessage)).getText().toString());
        assertEquals("ringing", SERVER.call.calls.get(callee).state);
    }

    /** The caller calls: the incoming call screen that the app starts, its permissions given or not. */
    private FragmentActivity ring(boolean permitted) throws ClassNotFoundException {
        // Permissions are granted before the call, so the screen finds them already held.
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        // getNextStartedActivity removes one recorded start per call, so this empty loop drains
        // the starts left from logging in and from earlier calls; the wait below then sees only
        // the call screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before this call
        }
        SERVER.call.call(caller, callee, ChatCallManager.CALL_TYPE_VIDEO);
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        FragmentActivity screen = (FragmentActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        // The manager is already ringing when the screen comes up, before any button is pressed.
        assertTrue(ChatCallManager.getInstance().isRinging());
        if (permitted) {
            // the camera's preview shows once the permissions are seen to be granted
            AppHost.waitFor(() -> screen.findViewById(R.id.vCameraViewHost) != null
                    && ((ViewGroup) screen.findViewById(R.id.vCameraViewHost)).getChildCount() > 0);
        }
        return screen;
    }

    /**
     * Searches the views added through the window manager shadow and returns null when no floating
     * window is attached, as after a tap brings the call screen back.
     */
    private VoiceFloatingView floatingWindow() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View view : views) {
            if (view instanceof VoiceFloatingView) {
                return (VoiceFloatingView) view;
            }
        }
        return null;
    }

    /**
     * Sends a single-pointer touch at (x, y) in the view's own coordinates, with the down time and
     * the event time both set to now.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Reads a TextView's text; an id missing from the screen makes this throw
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
