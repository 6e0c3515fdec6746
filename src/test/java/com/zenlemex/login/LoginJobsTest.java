/*
 * Drives the login screens of the running app against the stub server and checks what each step
 * leaves on the server and in the local session and profile. Most tests start from AppHost.launch,
 * click real views, read codes the stub server issued, and wait on AppHost.waitFor because replies
 * arrive asynchronously. requestCode and enterCodeAndLogIn share the phone screen's two-step
 * order: fill the number and ask for a code, then fill the code and submit it. The last test
 * builds package-manager and accessibility state directly and calls the utility methods without
 * any screen.
 */
package com.zenlemex.login;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.basemodule.session.SessionStore;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.utils.AccessibilityServiceUtils;
import com.zenlemex.login.activitys.InitInfoActivity;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.activitys.PhoneLoginActivity;
import com.zenlemex.login.fragment.InitInfoStepThreeFragment;
import com.zenlemex.login.http.LoginRepository;
import com.yanzhenjie.album.AlbumFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stubserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {
    /**
     * The JUnit rule wraps each test method, so every test starts under the same AppHost process
     * setup.
     */
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void launcherShowsLoginScreenAndOneClickFallsBackToPhoneLogin() throws Exception {
        Activity login = AppHost.launch();
        assertTrue(login instanceof LoginActivity);
        // The button reads "one-click login with this phone's number".
        assertEquals("本机号码一键登录", ((TextView) login.findViewById(R.id.btnAutoLogin)).getText().toString());

        login.findViewById(R.id.btnAutoLogin).performClick();

        // Under Robolectric the click only records the intent, so the test reads the started
        // activity instead of showing it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newUserGetsCodeLogsInAndSavesProfile() throws Exception {
        Activity login = AppHost.launch();
        login.findViewById(R.id.btnPhoneLogin).performClick();
        Activity phone = AppHost.startNext(login);

        String mobile = "13800138001";
        requestCode(phone, mobile);
        // The code is read back from the stub server, so the test logs in with exactly what was
        // sent to that number.
        enterCodeAndLogIn(phone, SERVER.account.smsCode(mobile));
        AppHost.waitFor(phone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals(SERVER.account.userByMobile(mobile).uid, SessionStore.getInstance().getString("uid"));
        // the session is the server's: no other host gets it or sets it
        HttpUrl elsewhere = HttpUrl.get("http://images.example.com/a.png");
        assertTrue(SessionStore.getInstance().loadForRequest(elsewhere).isEmpty());
        SessionStore.getInstance().saveFromResponse(elsewhere, List.of(Cookie.parse(elsewhere, "uid=1")));
        assertEquals(SERVER.account.userByMobile(mobile).uid, SessionStore.getInstance().getString("uid"));
        // The profile is not yet complete right after the first login.
        assertFalse(UserInfoConfig.getInstance().updateInfo);

        // Handing the phone screen's result back to the login screen is what makes it start the
        // profile screen.
        AppHost.returnResult(login, phone);
        InitInfoActivity profile = (InitInfoActivity) AppHost.startNext(login);
        InitInfoStepThreeFragment step = (InitInfoStepThreeFragment) profile.getSupportFragmentManager().getFragments().get(0);
        // Feeds a 400x400 photo to the last step, which starts a crop screen; returning the crop's
        // result lets the profile be completed.
        step.selectSuccess(albumPick(400));
        Activity crop = AppHost.startNext(profile);
        AppHost.returnResult(profile, crop);
        profile.findViewById(R.id.btnComplete).performClick();
        AppHost.waitFor(profile::isFinishing);

        AccountApi.User user = SERVER.account.userByMobile(mobile);
        assertTrue(user.updateInfo);
        // The server stores the uploaded picture under a name built from the uid, for example uid
        // 42 gives ".../upload/avatar_42.jpg".
        assertTrue(user.headPic.endsWith("/upload/avatar_" + user.uid + ".jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(UserInfoConfig.getInstance().updateInfo);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity phone = AppHost.start(new Intent(AppHost.launch(), PhoneLoginActivity.class));
        String mobile = "13800138002";
        requestCode(phone, mobile);
        // Picks whichever of two codes differs from the issued one: if the server sent "1111", the
        // test enters "2222"; otherwise it enters "1111".
        String wrong = SERVER.account.smsCode(mobile).equals("1111") ? "2222" : "1111";

        enterCodeAndLogIn(phone, wrong);
        // Waits for the "wrong code" toast; String.valueOf turns a missing toast into the text
        // "null", so the wait keeps going.
        AppHost.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertFalse(phone.isFinishing());
        // A refused code must not create an account for the number.
        assertNull(SERVER.account.userByMobile(mobile));
    }

    @Test
    public void numberAndCodeAreCheckedBeforeSending() throws Exception {
        Activity phone = AppHost.start(new Intent(AppHost.launch(), PhoneLoginActivity.class));
        phone.findViewById(R.id.register1_btn_get_vcode).performClick();
        // An empty field gets "please enter an 11-digit phone number".
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) phone.findViewById(R.id.register1_et_mobile_phone)).setText("2380013800");
        phone.findViewById(R.id.register1_btn_get_vcode).performClick();
        // A ten-digit number starting with 2 gets "please enter a correct phone number".
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) phone.findViewById(R.id.register1_et_mobile_phone)).setText("13800138003");
        ((EditText) phone.findViewById(R.id.register1_et_verify_code)).setText("123");
        // A three-digit code leaves the submit button disabled.
        assertFalse(phone.findViewById(R.id.register1_btn_next_step).isEnabled());
        // performClick still runs the click listener of a disabled view, so the screen's own code
        // check is reached and shows "please enter a correct code".
        phone.findViewById(R.id.register1_btn_next_step).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // The get-code button was never pressed for this number, so the server must hold no code
        // for it.
        assertNull(SERVER.account.smsCode("13800138003"));
    }

    @Test
    public void bindingModeTakesANumberFromAnotherAccountAfterAsking() throws Exception {
        // The bind code is later looked up under the account of 13800138004, while the number
        // being bound is 13800138005.
        Activity login = AppHost.logIn("13800138005", "13800138004");
        Intent bind = new Intent(login, PhoneLoginActivity.class).putExtra("isBindingPhone", true);
        Activity phone = AppHost.start(bind);
        // In binding mode the title reads "bind phone number".
        assertEquals("绑定手机号", ((TextView) phone.findViewById(R.id.tvTitle)).getText().toString());

        ((EditText) phone.findViewById(R.id.register1_et_mobile_phone)).setText("13800138005");
        phone.findViewById(R.id.register1_btn_get_vcode).performClick();
        String uid = SERVER.account.userByMobile("13800138004").uid;
        // In binding mode the code is recorded on the server against the uid rather than the
        // mobile number.
        AppHost.waitFor(() -> SERVER.account.bindCode(uid) != null);
        enterCodeAndLogIn(phone, SERVER.account.bindCode(uid));
        // A progress dialog shows while the request runs, so the wait skips it and stops at the
        // next dialog, which asks before the number is taken.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The right-hand button confirms taking the number over.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRight).performClick();
        AppHost.waitFor(phone::isFinishing);

        // "Rebinding succeeded"; afterwards the number belongs to the logged-in uid, and the local
        // profile shows it as bound.
        assertEquals("换绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, SERVER.account.userByMobile("13800138005").uid);
        assertEquals("13800138005", UserInfoConfig.getInstance().bindedMobile);
    }

    @Test
    public void aRequestWithoutSessionLeadsBackToLogin() throws Exception {
        AppHost.launch();
        // No one is logged in, so the request goes out without a session; the empty onNext leaves
        // the failure to the observer.
        LoginRepository.getInstance().getMyInfo().subscribe(new NetworkErrorObserver<UserInfoConfig>() {
            @Override
            public void onNext(UserInfoConfig info) {
            }
        });
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent in place so that getNextStartedActivity can take it on the next
        // line.
        AppHost.waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The screen change comes with the toast "please log in first".
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessibilityServicesNamedInShortFormAreFoundAndEnabled() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.example.reader";
        service.name = "com.example.reader.ReaderService";
        service.nonLocalizedLabel = "朗读";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        PackageInfo reader = new PackageInfo();
        reader.packageName = service.packageName;
        reader.applicationInfo = service.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(reader);
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        // The setting names the service in short form, package then "/.ReaderService", while the
        // ServiceInfo holds the full class name, so the lookup has to expand the short form to
        // match.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.example.reader/.ReaderService");

        AccessibilityServiceUtils.AppAccessibilityInfo enabled = AccessibilityServiceUtils.getEnabledAccessibilityServices(app).get(0);
        assertTrue(enabled.isEnabled);
        // The label comes from the service's nonLocalizedLabel.
        assertEquals("朗读", enabled.serviceLabel);

        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = service;
        AccessibilityServiceInfo installed = new AccessibilityServiceInfo();
        // The resolve info is set on the private field through reflection, so getResolveInfo on
        // the installed entry returns the service above.
        ReflectionHelpers.setField(installed, "mResolveInfo", resolved);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setInstalledAccessibilityServiceList(List.of(installed));
        // The installed-services list also marks the service enabled, using the same short-form
        // setting.
        assertTrue(AccessibilityServiceUtils.getAllAccessibilityServices(app).get(0).isEnabled);
    }

    private static void requestCode(Activity phone, String mobile) {
        ((EditText) phone.findViewById(R.id.register1_et_mobile_phone)).setText(mobile);
        phone.findViewById(R.id.register1_btn_get_vcode).performClick();
        // The get-code button turns disabled once the request has gone out; after that, the server
        // must hold a code for the number.
        AppHost.waitFor(() -> !phone.findViewById(R.id.register1_btn_get_vcode).isEnabled());
        assertNotNull(SERVER.account.smsCode(mobile));
    }

    private static void enterCodeAndLogIn(Activity phone, String code) {
        ((EditText) phone.findViewById(R.id.register1_et_verify_code)).setText(code);
        // Fails early if the entered code does not enable submit, rather than relying on the
        // disabled-click path.
        assertTrue(phone.findViewById(R.id.register1_btn_next_step).isEnabled());
        phone.findViewById(R.id.register1_btn_next_step).performClick();
    }

    /** What the album gives back for a picked photo of the given size. */
    private static ArrayList<AlbumFile> albumPick(int size) throws Exception {
        // Writes a size-by-size black PNG to a temporary file, for example 400x400. The quality of
        // 100 has no effect because PNG is lossless.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(file.getAbsolutePath());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(albumFile);
        return picked;
    }
}
