/*
 * Runs the camera view and its beauty panel with a stubbed effects engine, then checks the values
 * that reach STEffectsEngine.last() and the strengths saved in preferences. The helpers keep one
 * order: cameraView creates a resumed host and view, openPanel shows the panel in that host, and
 * setStrength and click pick rows and move the slider; each helper runs the main looper afterward
 * so that layout and posted work finish. Saved choices are read back by a second camera, and the
 * licence tests follow the check the app starts when it launches, including its fallback when the
 * server cannot supply the licence.
 */
package syvavan.senseme.com.effects;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.PreferenceUtils;
import com.syvavan.stmobile.engine.STEffectsEngine;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import syvavan.senseme.com.effects.utils.ContextHolder;
import syvavan.senseme.com.effects.utils.SenseFilterData;
import syvavan.senseme.com.effects.utils.SenseLicenceChecker;
import syvavan.senseme.com.effects.view.widget.EffectType;
import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.ParamCodec;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class BeautyEffectsTest {
    /**
     * Key under which the engine records the filter's model path and strength, next to the
     * per-item codes from EffectType.
     */
    private static final int FILTER = 501;

    @Rule
    public final AppHost.Process process = new AppHost.Process();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device has a front camera, turned 270 degrees, as phones do. */
    @Before
    public void frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
    }

    @Test
    public void panelSetsAnItemsStrengthAFilterAndResets() {
        // The filter model file is waited for because picking a filter reads it from this path.
        AppHost.waitFor(() -> new File(SenseFilterData.getAbsoluteModelPath("filter_style_ruby_new.model")).isFile());
        SenseBeautyFragment panel = openPanel(cameraView());
        STEffectsEngine engine = STEffectsEngine.last();
        RecyclerView items = panel.getView().findViewById(R.id.rv_beauty_base);
        assertEquals(19, items.getAdapter().getItemCount());

        // The slider runs from 0 to 200, and for this item strength is position over 200: 150
        // gives 0.75, shown as "75" and saved at index 3.
        setStrength(panel, 3, 150);
        assertEquals(0.75f, engine.beautyStrength(EffectType.TYPE_MX_1.getCode()), 0.001f);
        assertEquals("75", progressText(items, 3));
        assertEquals(0.75f, keptStrengths()[3], 0.001f);

        panel.getView().findViewById(R.id.tv_filter).performClick();
        idle();
        click(panel.getView().findViewById(R.id.recyclerView_filter), 4);
        assertEquals(4, UserInfoConfig.getInstance().senseFilter);
        // Filter 4 comes with a value of 22, and the engine gets 0.7 * 22 / 100 = 0.154.
        assertEquals(22, UserInfoConfig.getInstance().senseFilterValue);
        assertEquals(SenseFilterData.getAbsoluteModelPath("filter_style_ruby_new.model"), engine.beautyPath(FILTER));
        assertEquals(0.7f * 22 / 100, engine.beautyStrength(FILTER), 0.001f);

        panel.getView().findViewById(R.id.tv_beauty).performClick();
        idle();
        // The first option asks for confirmation; the positive button resets item 3 to 0.45 in the
        // engine and in preferences, and the menu index is then 3.
        click(panel.getView().findViewById(R.id.rv_beauty_options), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0.45f, engine.beautyStrength(EffectType.TYPE_MX_1.getCode()), 0.001f);
        assertEquals(0.45f, keptStrengths()[3], 0.001f);
        assertEquals(3, UserInfoConfig.getInstance().senseMenuIndex);
    }

    @Test
    public void keptChoicesComeBackOnTheNextCamera() {
        AppHost.waitFor(() -> new File(SenseFilterData.getAbsoluteModelPath("filter_style_ruby_new.model")).isFile());
        SenseCameraView first = cameraView();
        SenseBeautyFragment panel = openPanel(first);
        setStrength(panel, 3, 150);
        panel.getView().findViewById(R.id.tv_filter).performClick();
        idle();
        click(panel.getView().findViewById(R.id.recyclerView_filter), 4);
        // The first camera is paused and destroyed before the second is made, so the second reads
        // only what was saved.
        first.onPause();
        first.onDestroy();

        SenseCameraView next = cameraView();
        STEffectsEngine engine = STEffectsEngine.last();
        assertEquals(0.75f, engine.beautyStrength(EffectType.TYPE_MX_1.getCode()), 0.001f);
        // This item was never touched, so it keeps its 0.5 default.
        assertEquals(0.5f, engine.beautyStrength(EffectType.TYPE_BASIC_1.getCode()), 0.001f);
        assertEquals(SenseFilterData.getAbsoluteModelPath("filter_style_ruby_new.model"), engine.beautyPath(FILTER));
        RecyclerView items = openPanel(next).getView().findViewById(R.id.rv_beauty_base);
        assertEquals("75", progressText(items, 3));
    }

    @Test
    public void microItemsGoToThe3dPackagesParts() throws Exception {
        File sense = new File(app.getFilesDir(), "sense");
        sense.mkdirs();
        // A package with four empty entries named after face parts is enough for the panel to
        // route micro items to parts.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(sense, "3DMicroPlasticDefault.zip")))) {
            for (String part : new String[]{"noseLength", "hairlineHeight", "narrowNose", "chinLength"}) {
                zip.putNextEntry(new ZipEntry(part));
                zip.closeEntry();
            }
        }
        SenseBeautyFragment panel = openPanel(cameraView());
        STEffectsEngine engine = STEffectsEngine.last();

        // Item 9 maps its slider to -1 to 1, so position 40 gives (40 - 100) / 100 = -0.6.
        setStrength(panel, 9, 40);
        AppHost.waitFor(() -> Float.valueOf(-0.6f).equals(engine.partStrength("noseLength")));
        // The value goes to the package part "noseLength", not to the item's own beauty code.
        assertNull(engine.beautyStrength(EffectType.TYPE_WZH_7.getCode()));
        assertEquals(-0.6f, keptStrengths()[9], 0.001f);
    }

    @Test
    public void cameraViewPreviewsTheFrontCameraThroughTheEffects() {
        SenseCameraView view = cameraView();
        List<Integer> frames = new ArrayList<>();
        view.setCameraTextureListener((textureId, width, height) -> frames.add(textureId));
        assertTrue(view.isCameraOpen());

        // What the GL thread calls once the view's surface exists (Robolectric draws no GL).
        view.mCameraDisplay.onSurfaceCreated(null, null);
        view.mCameraDisplay.onSurfaceChanged(null, 1080, 1920);
        view.mCameraDisplay.onDrawFrame(null);
        ShadowCamera camera = shadowOf(view.mCameraDisplay.mCameraProxy.getCamera());
        assertTrue(camera.isPreviewing());
        assertEquals(1280, view.mCameraDisplay.mCameraProxy.getCamera().getParameters().getPreviewSize().width);
        // The single drawn frame reaches the texture listener exactly once.
        assertEquals(1, frames.size());

        view.onPause();
        assertFalse(view.isCameraOpen());
        // Pausing the view closes the camera and releases it.
        assertTrue(camera.isReleased());
    }

    /**
     * The app's start has asked the server for the licence; the answer waits on the main thread's
     * queue, so the beauty type set here (as an accepted licence would) is the check's to change.
     */
    @Test
    public void theStartChecksTheServersLicenceWhichIsRefusedSoTheSpeedDatingPageHasNoBeautyButton() throws Exception {
        // Sets the beauty type as an accepted licence would. The pending refusal must then turn
        // useSenseBeauty off, which shows that the check's answer overrides this setting.
        AppConfig.getInstance().updateBeautyType(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity login = AppHost.logIn("13813009901");
        AppHost.waitFor(() -> !AppConfig.getInstance().useSenseBeauty);
        // The licence file was downloaded but failed the check.
        assertTrue(new File(FileUtils.getFileDir(app, "sense"), "SenseME.lic").isFile());
        assertFalse(ContextHolder.isCheckLicenseSuccess());

        VideoSpeedDatingActivity.start(login, "", 100);
        Activity page = AppHost.startNext(login);
        // Waits until the server sees this uid matching, so the page has finished setting up
        // before its beauty button is checked.
        AppHost.waitFor(() -> SERVER.call.isMatching(AppHost.uid("13813009901")));
        AppHost.waitFor(() -> page.findViewById(com.yidui.jiaoyouba.R.id.vBeautySettings).getVisibility() == View.GONE);
    }

    @Test
    public void licenceServerErrorFallsBackToTheLocalLicence() {
        // the start's check first ends, with the licence file that it downloaded
        AppConfig.getInstance().updateBeautyType(true);
        // Waits for the start's own check to finish first, so it cannot interfere with the second
        // check.
        AppHost.waitFor(() -> !AppConfig.getInstance().useSenseBeauty);
        File licence = new File(FileUtils.getFileDir(app, "sense"), "SenseME.lic");
        assertTrue(licence.delete());
        AppConfig.getInstance().updateBeautyType(true);
        // The stub server now refuses the licence, so the second check finds neither a server
        // licence nor a local file.
        SERVER.effects.setLicenceAvailable(false);
        try {
            SenseLicenceChecker.getInstance().check();
            AppHost.waitFor(() -> !AppConfig.getInstance().useSenseBeauty);
            // The failed download must not leave a licence file behind.
            assertFalse(licence.exists());
        } finally {
            // Restored even if the check or the wait throws, so later code is served the licence
            // again.
            SERVER.effects.setLicenceAvailable(true);
        }
    }

    /** The camera view in an activity, resumed, as the video screens host it. */
    private static SenseCameraView cameraView() {
        // setup() takes the activity through create, start and resume before the view is added.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SenseCameraView view = new SenseCameraView(activity);
        activity.setContentView(view);
        // The view is resumed by hand, as its hosting screens do; this opens the camera.
        view.onResume();
        return view;
    }

    /** The beauty panel that the camera view opens. */
    private static SenseBeautyFragment openPanel(SenseCameraView view) {
        FragmentActivity activity = (FragmentActivity) view.getContext();
        view.openBeauty(activity.getSupportFragmentManager());
        idle();
        // Takes the first fragment, which assumes the beauty dialog is the only fragment in the
        // host.
        SenseBeautyDialog dialog = (SenseBeautyDialog) activity.getSupportFragmentManager().getFragments().get(0);
        return (SenseBeautyFragment) dialog.getChildFragmentManager().findFragmentById(R.id.sense_beauty_container);
    }

    /** Picks the beauty item and drags the slider to the position (0..200). */
    private static void setStrength(SenseBeautyFragment panel, int item, int position) {
        click(panel.getView().findViewById(R.id.rv_beauty_base), item);
        // The slider is the first child of the seek-bar container.
        SeekBar seekBar = (SeekBar) ((android.view.ViewGroup) panel.getView().findViewById(R.id.beauty_seek_bar)).getChildAt(0);
        seekBar.setProgress(position);
        idle();
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the position has
        // to be on screen after the last idle.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static String progressText(RecyclerView items, int position) {
        return ((TextView) items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvBeautyProgress))
                .getText().toString();
    }

    private float[] keptStrengths() {
        // Decodes the saved strengths into an array indexed by item position, as used for indexes
        // 3 and 9 above.
        return ParamCodec.decodeFloatArray(PreferenceUtils.getString(app, "KEY_SENSE_BEAUTY"));
    }

    /** Runs the main thread's queue, layout passes included. */
    private static void idle() {
        // Advances the main looper clock by one second, running delayed tasks due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
