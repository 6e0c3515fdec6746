/*
 * Checks real-person verification, the avatar upload guide, the update dialog's permission step
 * and CustomizedProgressBar under Robolectric. The verification tests set hasPic or isTPAuth on
 * the user in SERVER and call EditProfileJobsTest.refreshMyInfo, so the next RealVerifyActivity
 * starts from that state. Photos go through the bottom sheet: sheetItem finds a choice, pickPhoto
 * answers the gallery pick with a PNG of the given size, and the crop activity's result is handed
 * back to the caller. confirmPage chains these steps from the verify page to the page that
 * confirms the photo. Storage permissions are granted before each sheet is opened.
 */
package com.zenlemex.chatapp.mine;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.model.UserInfoConfig;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyConfirmActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyOverFragment;
import com.zenlemex.chatapp.update.CommonDialog;
import com.zenlemex.chatapp.widgets.CustomizedProgressBar;
import com.zenlemex.login.activitys.UploadAvatarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyAndAvatarJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void realPersonVerificationAsksForAnAvatarThenUploadsTheConfirmedPhoto() throws Exception {
        String mobile = "13800138301";
        Activity edit = EditProfileJobsTest.openEditScreen(mobile);
        AppHost.click(edit.findViewById(R.id.rl_real));
        Activity verify = AppHost.startNext(edit);
        assertTrue(verify instanceof RealVerifyActivity);

        // The user from openEditScreen has no avatar on SERVER yet, so tapping verify brings up
        // the dialog instead of the sheet.
        AppHost.click(verify.findViewById(R.id.btnVerify));
        Dialog needAvatar = ShadowDialog.getLatestDialog();
        assertEquals("真人认证前请先上传头像", ((TextView) needAvatar.findViewById(R.id.tvDialogMessage)).getText().toString());
        AppHost.click(needAvatar.findViewById(R.id.tvDialogRight));
        // The dialog's right button is expected only to close the verify page; nothing else it may
        // start is checked.
        assertTrue(verify.isFinishing());

        SERVER.account.userByMobile(mobile).hasPic = true;
        // Only SERVER was changed, so the app's copy of my info is reloaded before the verify page
        // is started again.
        EditProfileJobsTest.refreshMyInfo();
        verify = AppHost.start(new Intent(edit, RealVerifyActivity.class));
        Activity confirm = confirmPage(verify);
        assertTrue(confirm instanceof RealVerifyConfirmActivity);
        // Moving on to the confirm page finishes the verify page it came from.
        assertTrue(verify.isFinishing());
        AppHost.click(confirm.findViewById(R.id.tvConfirm));
        // The upload runs asynchronously, and the confirm page finishes once it is done.
        AppHost.waitFor(confirm::isFinishing);
        AccountApi.User user = SERVER.account.userByMobile(mobile);
        // After the upload, SERVER is expected to hold isTPAuth 2, the same value the later test
        // uses for a verified user.
        assertEquals(2, user.isTPAuth);
        // Fetches the file from the URL SERVER stored in authPic and compares it byte for byte
        // with the cropped file whose path the confirm page received as pic_path.
        try (InputStream uploaded = new URL(user.authPic).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(confirm.getIntent().getStringExtra("pic_path"))), uploaded.readAllBytes());
        }
        Activity done = AppHost.start(new Intent(edit, RealVerifyActivity.class));
        // With isTPAuth at 2, the verify page's container holds RealVerifyOverFragment.
        assertTrue(((FragmentActivity) done).getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof RealVerifyOverFragment);
    }

    @Test
    public void theMessageTabAsksForVerificationUntilTheUserIsVerified() throws Exception {
        String mobile = "13800138304";
        AppHost.logIn(mobile);
        // hasPic is set before the main screen opens, so the verify page later goes straight to
        // the photo sheet.
        SERVER.account.userByMobile(mobile).hasPic = true;
        ActivityController<ChatMainActivity> controller = AppHost.openMain(new Intent());
        ChatMainActivity main = controller.get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        AppHost.click(tabs.getChildAt(ChatMainActivity.TAB_MESSAGE));
        // The message list is not there right after the tab click, so it is looked up only once it
        // exists.
        AppHost.waitFor(() -> main.findViewById(R.id.recycleView) != null);
        RecyclerView list = main.findViewById(R.id.recycleView);
        AppHost.waitFor(() -> bannerShows(list));

        // mine tab → 编辑资料 → 真人认证, a photo, 确认上传; back on the main screen, the message tab
        AppHost.click(tabs.getChildAt(ChatMainActivity.TAB_ME));
        AppHost.waitFor(() -> main.findViewById(R.id.rlEdit) != null);
        AppHost.click(main.findViewById(R.id.rlEdit));
        // Stops the main activity as a screen on top of it would, so that restart().resume() below
        // brings it back through its lifecycle.
        controller.pause().stop();
        // startNext starts the activity that the main screen recorded for the edit row.
        Activity edit = AppHost.startNext(main);
        AppHost.click(edit.findViewById(R.id.rl_real));
        Activity confirm = confirmPage(AppHost.startNext(edit));
        AppHost.click(confirm.findViewById(R.id.tvConfirm));
        AppHost.waitFor(confirm::isFinishing);

        controller.restart().resume();
        AppHost.click(tabs.getChildAt(ChatMainActivity.TAB_MESSAGE));
        // Tapping the message tab again lets the list refresh; the wait ends when position 0 is no
        // longer the banner.
        AppHost.waitFor(() -> !bannerShows(list));
    }

    /** Starts verifying with a photo picked from the gallery and cropped; the page that confirms the photo. */
    private static Activity confirmPage(Activity verify) throws Exception {
        // Granted before the verify button, so the sheet and the gallery pick do not stop at a
        // permission request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.click(verify.findViewById(R.id.btnVerify));
        // A 400 px square photo; the avatar guide test shows that a 100 px one is refused there.
        pickPhoto(verify, 400);
        // The picked photo leads the verify page to start the crop activity; returning the crop's
        // result makes it start the confirm page.
        Activity crop = AppHost.startNext(verify);
        AppHost.returnResult(verify, crop);
        return AppHost.startNext(verify);
    }

    /** Whether the message tab's list starts with the banner that asks for real-person verification. */
    private static boolean bannerShows(RecyclerView list) {
        // Lays the list out so position 0 has a bound holder; an unlaid list gives null, which
        // reads as no banner, as does a hidden or non-text first row.
        AppHost.layout(list);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first != null && first.itemView.getVisibility() == View.VISIBLE && first.itemView instanceof TextView
                && "完成真人认证，收获更多好感".equals(((TextView) first.itemView).getText().toString());
    }

    @Test
    public void verificationUnderReviewWaitsAndAVerifiedUserSeesTheDonePage() throws Exception {
        String mobile = "13800138302";
        Activity login = AppHost.logIn(mobile);
        AccountApi.User user = SERVER.account.userByMobile(mobile);
        user.isTPAuth = 1;
        EditProfileJobsTest.refreshMyInfo();
        Activity verify = AppHost.start(new Intent(login, RealVerifyActivity.class));
        assertFalse(verify.findViewById(R.id.btnVerify).isEnabled());
        assertEquals("审核中", ((TextView) verify.findViewById(R.id.tvAuthing)).getText().toString());

        user.isTPAuth = 2;
        EditProfileJobsTest.refreshMyInfo();
        Activity done = AppHost.start(new Intent(login, RealVerifyActivity.class));
        assertTrue(((FragmentActivity) done).getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof RealVerifyOverFragment);
    }

    @Test
    public void avatarGuidePicksCropsAndUploadsAnAvatarThatGoesUnderReview() throws Exception {
        String mobile = "13800138303";
        Activity login = AppHost.logIn(mobile);
        UploadAvatarActivity.start(login);
        Activity guide = AppHost.startNext(login);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(guide);
        AppHost.click(guide.findViewById(R.id.btn_commit));
        pickPhoto(guide, 100);
        assertEquals("图片尺寸太小，请选择更大的图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // peek leaves the recorded starts in place; null means the small photo started no activity
        // for result after the pick was taken.
        assertTrue(shadow.peekNextStartedActivityForResult() == null);

        AppHost.click(guide.findViewById(R.id.btn_commit));
        // Index 0 of the sheet is the camera choice; pickPhoto uses index 1, the gallery.
        AppHost.click(sheetItem(0));
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // Nothing writes the camera's output here, so the test writes a 400 px photo into
        // cacheDir/camera, under the last path segment of the intent's EXTRA_OUTPUT URI, for the
        // guide to read.
        write(new File(guide.getCacheDir(), "camera/" + ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()), 400);
        // The result carries no data, because the photo is read from the output file named in the
        // request.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Activity crop = AppHost.startNext(guide);
        AppHost.returnResult(guide, crop);
        AppHost.waitFor(guide::isFinishing);

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("extra_upload_success", false));
        AccountApi.User user = SERVER.account.userByMobile(mobile);
        assertTrue(user.hasPic && user.headPicAuditing);
        assertTrue(UserInfoConfig.getInstance().isAvatarUnderReview());
    }

    @Test
    public void updateDialogAsksForStorageBeforeItsPositiveButtonActs() throws Exception {
        Activity activity = AppHost.launch();
        // An array so the listener lambda can record which button it was called for.
        int[] clicked = {0};
        Dialog dialog = new CommonDialog(activity).setMessage("发现新版本")
                .setPositiveButton(R.string.confirm, (d, which) -> clicked[0] = which)
                .setNegativeButton(R.string.cancel, null)
                .show();
        View positive = dialog.findViewById(R.id.positive);
        assertEquals(View.VISIBLE, positive.getVisibility());
        // WRITE_EXTERNAL_STORAGE is granted first, so the positive button's permission check
        // passes and the listener runs.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.click(positive);
        // Waited for, because the listener is called only after the permission step, which may run
        // later.
        AppHost.waitFor(() -> clicked[0] == DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressBarIsCappedAtItsMaximumAndFillsItsShare() {
        CustomizedProgressBar bar = new CustomizedProgressBar(RuntimeEnvironment.getApplication());
        bar.setMaxCount(10);
        bar.setCurrentCount(15);
        assertEquals(10f, bar.getCurrentCount(), 0f);
        bar.setCurrentCount(5);
        // The AT_MOST height of 1000 leaves the bar free to pick its own height, which is expected
        // to be 18 dp rounded to pixels.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        int height = bar.getMeasuredHeight();
        assertEquals(Math.round(18 * bar.getResources().getDisplayMetrics().density), height);
        bar.layout(0, 0, 400, height);
        Bitmap bitmap = Bitmap.createBitmap(400, height, Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(bitmap));
        // 5 of 10 fills half of 400 px, so x = 100 lies in the filled part, expected to be opaque
        // white.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(100, height / 2));
        // x = 300 lies in the unfilled half; >>> 24 takes the alpha byte without sign, expected to
        // be 0x66.
        assertEquals(0x66, bitmap.getPixel(300, height / 2) >>> 24);
    }

    /** The open sheet's gallery choice, and a photo of that size picked there. */
    private static void pickPhoto(Activity activity, int size) throws Exception {
        AppHost.click(sheetItem(1));
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric lists every start, the newest first (older ones may still be there): the pick
        AppHost.waitFor(() -> shadow.peekNextStartedActivityForResult() != null
                && Intent.ACTION_PICK.equals(shadow.peekNextStartedActivityForResult().intent.getAction()));
        // getNext removes the pick it returns, so a later wait in the same activity does not find
        // it again.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        write(photo, size);
        // Answers the pick with RESULT_OK and a file URI for the temp PNG as the data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static void grant(String... permissions) {
        // Grants the permissions to the whole application through Robolectric's shadow, so any
        // later check in any activity passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The choice of the sheet at the bottom of the screen, from its top. */
    private static View sheetItem(int index) {
        // Takes the latest dialog to be the sheet; its choices are the children of the content
        // view's first child's first child, counted from the top.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    private static void write(File file, int size) throws Exception {
        // Creates the parent folder first, which the camera/ subfolder under the cache directory
        // needs; the PNG is size by size pixels, and PNG ignores the quality 100.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
