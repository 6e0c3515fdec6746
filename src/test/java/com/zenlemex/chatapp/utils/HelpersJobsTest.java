/*
 * Tests helpers against SERVER and on the main looper. UserActionReporter sends stat and
 * performance reports only while AnalyticsConfig is enabled, signs them, and uploads a log file
 * with its fields. PopupDataHelp keeps per-user records of the popups it has shown. TaskUtilHelp
 * passes only JumpInfo to ClickEventDispatcher, and MarqueeTextView scrolls long text before
 * calling its block.
 */
package com.zenlemex.chatapp.utils;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gj.basemodule.api.UserActionReporter;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.model.UserAction;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.MarqueeTextView;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.utils.ClickEventDispatcher;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.login.model.PopupDataModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import tv.zenlemex.core.util.HashUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void userActionsReachTheStatServerSignedAndNotWhileDisabled() throws Exception {
        AppHost.logIn("13700000201");
        // Analytics is off while the stat report is made and on again for the performance report,
        // so only the latter is expected on SERVER.
        AnalyticsConfig.getInstance().enabled = false;
        UserActionReporter.reportStat(new UserAction());
        AnalyticsConfig.getInstance().enabled = true;
        UserActionReporter.reportPfm(new UserAction());
        AppHost.waitFor(() -> !SERVER.stat.reports.isEmpty());
        Map<String, String> report = SERVER.stat.reports.get(0);
        // The expected sign is HashUtils.hash of the body {"type":"pfm"} followed by the report's
        // own timestamp field.
        assertEquals(HashUtils.hash("{\"type\":\"pfm\"}" + report.get("timestamp")), report.get("sign"));

        File log = File.createTempFile("report", ".log");
        // Twelve bytes, so the upload's file entry is expected to read 12.
        Files.write(log.toPath(), new byte[12]);
        UserActionReporter.uploadUserInfo("卡顿", log.getPath(), 2).subscribe();
        AppHost.waitFor(() -> !SERVER.stat.uploads.isEmpty());
        Map<String, String> upload = SERVER.stat.uploads.get(0);
        assertEquals("卡顿", upload.get("description"));
        assertEquals("2", upload.get("type"));
        assertEquals(UserInfoConfig.getInstance().id, upload.get("userId"));
        assertEquals("12", upload.get("file"));
        // Checked last, after an upload round trip, so a stat report that had slipped through
        // would have had time to arrive.
        assertEquals(1, SERVER.stat.reports.size());
    }

    @Test
    public void popupsShowOncePerFrequencyAndTasksDispatchOnlyJumps() throws Exception {
        AppHost.logIn("13700000211");
        // Popup a appears twice with frequency 1; then b, c and d with frequencies 2, 3 and 9.
        List<PopupDataModel> popups = List.of(popup("a", 1), popup("a", 1), popup("b", 2), popup("c", 3), popup("d", 9));
        // On the first call, the duplicate a is dropped and each id shows once.
        assertEquals(List.of("a", "b", "c", "d"), ids(PopupDataHelp.INSTANCE.showPopup(popups)));
        // For the same user, only d, with frequency 9, shows again.
        assertEquals(List.of("d"), ids(PopupDataHelp.INSTANCE.showPopup(popups)));
        // Another user id switches to that user's record: a and b show again for this user, c does
        // not, and d still shows.
        UserInfoConfig.getInstance().id = "another";
        assertEquals(List.of("a", "b", "d"), ids(PopupDataHelp.INSTANCE.showPopup(popups)));

        List<JumpInfo> jumps = new ArrayList<>();
        // Subscribed before the tasks run, so any dispatch is caught in jumps.
        ClickEventDispatcher.getInstance().toObservable().subscribe(jumps::add);
        TaskUtilHelp.INSTANCE.taskProcessing("not a jump");
        TaskUtilHelp.INSTANCE.taskProcessing(new JumpInfo("url"));
        // The string is ignored, and only the JumpInfo reaches the dispatcher.
        assertEquals(1, jumps.size());
        assertEquals("url", jumps.get(0).key);
    }

    @Test
    public void aMarqueeScrollsTextWiderThanItselfThenRunsItsBlock() {
        MarqueeTextView marquee = new MarqueeTextView(RuntimeEnvironment.getApplication());
        // A 100 px wide view; the short text fits in it, and the long one does not.
        marquee.layout(0, 0, 100, 40);
        boolean[] done = {false};
        marquee.setText("短");
        marquee.startMarquee(() -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Text that fits does not scroll, so the block has run by the time startMarquee returns.
        assertTrue(done[0]);

        done[0] = false;
        marquee.setText("一段比这个跑马灯宽很多很多很多很多很多的文字");
        marquee.startMarquee(() -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Long text scrolls first, so the block has not run yet.
        assertFalse(done[0]);
        // Advancing the main looper's clock 30 seconds lets the scroll finish and call the block.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(done[0]);
        assertTrue(marquee.getOffset() > 0);
    }

    /**
     * Builds a popup with only its id and frequency set.
     */
    private static PopupDataModel popup(String id, int frequency) {
        PopupDataModel model = new PopupDataModel();
        model.popupId = id;
        model.frequency = frequency;
        return model;
    }

    /**
     * Maps popups to their ids in order, so lists can be compared directly.
     */
    private static List<String> ids(List<PopupDataModel> popups) {
        return popups.stream().map(p -> p.popupId).collect(Collectors.toList());
    }
}
