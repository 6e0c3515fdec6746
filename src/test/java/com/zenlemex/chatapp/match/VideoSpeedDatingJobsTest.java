/*
 * Robolectric tests that drive the video speed dating page against the in-process stub server
 * `SERVER` and check both the page and the server's call and socket state. The `@Before` method
 * gives each test a new pair of accounts, a front camera and granted camera and audio permissions.
 * Each test then opens the page through `open()` and polls with `AppHost.waitFor` until the server
 * or a view reaches the state it expects.
 */
package com.zenlemex.chatapp.match;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.audiochat.onevone.activity.ChatCallActivity;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.activity.RongConversationActivity;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.activity.FamilySquareActivity;
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity;
import com.zenlemex.chatapp.match.widget.SpeedDatingDescDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoSpeedDatingJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    /**
     * Static, so it keeps counting across the fresh instances JUnit makes for each test, and every
     * test gets numbers no earlier test used: the first run uses 13813001000 and 13813001001, the
     * next 13813001002 and 13813001003.
     */
    private static int users;
    private Activity login;
    private String male;
    private String female;

    /** A female user logged in, on a device with a front camera that lets the app use it. */
    @Before
    public void femaleUser() throws Exception {
        // Registering a front-facing camera lets the page's preview find one, and granting the
        // permissions up front keeps a permission request from interrupting the flow.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String mobile = "1381300" + (1000 + 2 * users);
        String femaleMobile = "1381300" + (1001 + 2 * users++);
        // Both numbers go to `logIn`, and the uids of both are read back from the server's account
        // store so tests can address either side.
        login = AppHost.logIn(mobile, femaleMobile);
        male = SERVER.account.userByMobile(mobile).uid;
        female = SERVER.account.userByMobile(femaleMobile).uid;
        // Set after login so the value from the login is overwritten with 2 for the rest of the
        // test.
        UserInfoConfig.getInstance().sex = 2;
    }

    @Test
    public void matchingStartsWithThePreviewAndACallOnTheChannelMovesThePageOn() throws Exception {
        // Initialised only here, since this is the one test in which the server places a call that
        // the app must receive.
        ChatCallManager.getInstance().init();
        Activity page = open();
        // Waits on both matching and the socket being online, so the later call push has a
        // connection to arrive on.
        AppHost.waitFor(() -> SERVER.call.isMatching(female) && SERVER.socket.isOnline(female));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SpeedDatingDescDialog);
        // The big cover going away means the camera preview is showing while matching runs.
        AppHost.waitFor(() -> page.findViewById(R.id.coverBig).getVisibility() == View.GONE);
        assertEquals("正在为你匹配心动的他…", text(page, R.id.tvVideoSpeedDatingTips));

        // The server places a video call from the male uid to the female one; the page covers the
        // preview again and starts `ChatCallActivity`.
        SERVER.call.call(male, female, ChatCallManager.CALL_TYPE_VIDEO);
        AppHost.waitFor(() -> page.findViewById(R.id.coverBig).getVisibility() == View.VISIBLE);
        assertEquals(ChatCallActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A pushed `onStopCall` with no payload is what finishes the page.
        SERVER.socket.push(female, "onStopCall", null);
        AppHost.waitFor(page::isFinishing);
    }

    @Test
    public void matchingGoesOnBehindTheMainPageAndBackStopsItOnTheServer() throws Exception {
        Activity page = open();
        AppHost.waitFor(() -> SERVER.call.isMatching(female));
        // The confirm button sends matching to the background: the page closes but the server
        // keeps matching.
        AppHost.click(page.findViewById(R.id.vConfirm));
        assertTrue(page.isFinishing());
        assertTrue(SERVER.call.isMatching(female));

        Activity again = open();
        // Opened while matching is still running, the confirm button reads as the
        // background-matching label.
        assertEquals("后台匹配", text(again, R.id.tvConfirm));
        again.onBackPressed();
        AppHost.waitFor(() -> !SERVER.call.isMatching(female));
        // The first back only sends the stop; the page stays open until that stop's answer has
        // been handled.
        assertFalse(again.isFinishing());
        // Until the stop's answer is handled, back sends another stop; then it closes the page.
        AppHost.waitFor(() -> {
            again.onBackPressed();
            return again.isFinishing();
        });
    }

    @Test
    public void aStartRefusedWithACodeOfTheListKeepsThePageAndAnyOtherCloses() throws Exception {
        // 50203 is one of the codes for which the page stays open and shows the server's message
        // in a dialog, with the suffix asserted below.
        SERVER.call.failMatch(50203, "余额不足");
        Activity page = open();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        assertEquals("余额不足，请先充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString());
        assertFalse(page.isFinishing());
        assertFalse(SERVER.call.isMatching(female));

        // A code outside that list, on the retry from the confirm button, closes the page and
        // shows the message as a toast.
        SERVER.call.failMatch(10001, "系统繁忙");
        AppHost.click(page.findViewById(R.id.vConfirm));
        AppHost.waitFor(page::isFinishing);
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTasksAndWarningsFromTheServerShowBesideAndLeadOn() throws Exception {
        Activity page = open();
        AppHost.waitFor(() -> page.findViewById(R.id.vVideoDateTaskList) != null && page.findViewById(R.id.vVideoDateWarning) != null);
        RecyclerView tasks = page.findViewById(R.id.vVideoDateTaskList);
        // 40% comes from the server's guide progress, which the completed-card test restores to
        // 40.
        assertEquals("已完成40%", text(page, R.id.vSubtitle));
        // Two tasks show until "show more" expands the list to all three.
        assertEquals(2, tasks.getAdapter().getItemCount());
        AppHost.click(page.findViewById(R.id.vShowMoreParent));
        assertEquals(3, tasks.getAdapter().getItemCount());
        assertEquals("收起", text(page, R.id.vShowMore));
        // A layout pass is needed before `getChildAt(0)` returns a row of the `RecyclerView` to
        // click.
        AppHost.layout(page.getWindow().getDecorView());
        AppHost.click(tasks.getChildAt(0));
        assertEquals(FamilySquareActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ViewGroup warnings = page.findViewById(R.id.vVideoDateWarning);
        assertEquals("请勿引导用户私下交易", ((TextView) warnings.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        AppHost.click(page.findViewById(R.id.vCustomerService));
        assertEquals(RongConversationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allTasksDoneShowTheCompletedCardOnce() throws Exception {
        // Guide progress is shared server state, so the `finally` block puts back the 40 that the
        // other tests expect.
        SERVER.call.guide.put("progress", 100);
        try {
            Activity page = open();
            AppHost.waitFor(() -> page.findViewById(R.id.vCompleted) != null);
            View card = (View) page.findViewById(R.id.vCompleted).getParent();
            assertEquals(View.VISIBLE, page.findViewById(R.id.vCompleted).getVisibility());
            // After five seconds of main-looper time the whole card, the parent of `vCompleted`,
            // is hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.GONE, card.getVisibility());

            Activity again = open();
            AppHost.waitFor(() -> again.findViewById(R.id.vCompleted) != null);
            // On a second open the card stays hidden, so it appears only once.
            assertEquals(View.GONE, ((View) again.findViewById(R.id.vCompleted).getParent()).getVisibility());
        } finally {
            SERVER.call.guide.put("progress", 40);
        }
    }

    /** The speed dating page, as the friends tab opens it. */
    private Activity open() throws ClassNotFoundException {
        // Started from the login activity with an empty string and 100. `startNext` then builds
        // the activity that this call asked to start.
        VideoSpeedDatingActivity.start(login, "", 100);
        return AppHost.startNext(login);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
