/*
 * Robolectric tests of the profile edit screen against the stub server. Each test logs in its own
 * mobile number, opens `EditUserInfoActivity` by its route, and drives the child screens, dialogs
 * and pickers. It then checks both the on-screen text and the user record in `SERVER.account`.
 * When a child screen finishes, `AppHost.returnResult` passes its result back to the edit screen
 * so that the edit screen shows the saved values. The static helpers open screens, reload my info,
 * make photo files and build tag maps, and other tests can reuse them.
 */
package com.zenlemex.chatapp.mine;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.zenlemex.login.http.LoginRepository;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import stubserver.AccountApi;
import top.defaults.view.DivisionPickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    /** Logs the user in and opens the edit screen by its route, as the app's notices do. */
    static Activity openEditScreen(String mobile) throws Exception {
        // Logs in first, then defers to the overload that takes the login activity.
        return openEditScreen(AppHost.logIn(mobile));
    }

    static Activity openEditScreen(Activity login) throws Exception {
        // Navigation by route string rather than by class. `startNext` turns the resulting start
        // request into a running activity, and the `instanceof` check confirms that the route
        // resolved to the edit screen.
        ARouter.getInstance().build("/chat/EditUserInfoActivity").navigation(login);
        Activity edit = AppHost.startNext(login);
        assertTrue(edit instanceof EditUserInfoActivity);
        AppHost.waitFor(() -> true);
        return edit;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameAndBirthdayAreSavedAndShownAgain() throws Exception {
        String mobile = "13800138201";
        Activity edit = openEditScreen(mobile);
        // A new account's nickname is shown with the mobile's last four digits, here 8201.
        assertEquals("用户8201", text(edit, R.id.tv_nickname));

        AppHost.click(edit.findViewById(R.id.rl_nickname));
        Activity nickname = AppHost.startNext(edit);
        ((EditText) nickname.findViewById(R.id.etNickname)).setText("小满");
        AppHost.click(nickname.findViewById(R.id.tvSave));
        AppHost.waitFor(nickname::isFinishing);
        // Without handing the result back, the edit screen would keep showing the old nickname.
        AppHost.returnResult(edit, nickname);
        assertEquals("小满", text(edit, R.id.tv_nickname));

        AppHost.click(edit.findViewById(R.id.rl_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1995, 2, 21);
        AppHost.click(picker.findViewById(R.id.tvBirthdayConfirm));
        AccountApi.User user = SERVER.account.userByMobile(mobile);
        AppHost.waitFor(() -> "1995-03-21".equals(text(edit, R.id.tv_birthday)));
        assertEquals("白羊座", text(edit, R.id.tv_constellation));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小满", user.nickname);
        assertEquals("1995-03-21", user.birthday);
        // After a save, the edit screen sets `RESULT_OK` for whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A fresh instance proves the values come back from stored data and not from the old
        // views.
        Activity again = AppHost.start(new android.content.Intent(edit, EditUserInfoActivity.class));
        assertEquals("小满", text(again, R.id.tv_nickname));
        assertEquals("1995-03-21", text(again, R.id.tv_birthday));
    }

    @Test
    public void introductionIsSavedShownAndCountedInTheBannerAndAnEmptyOneClearsIt() throws Exception {
        String mobile = "13800138205";
        Activity edit = openEditScreen(mobile);
        // The completion banner starts at 11%, and a saved introduction raises it and
        // `UserInfoConfig.full` to 22.
        assertEquals("资料完成度11%，完善资料更容易遇到有缘人", text(edit, R.id.tvPlan));

        editBio(edit, "周末喜欢爬山");
        assertEquals("周末喜欢爬山", text(edit, R.id.tv_bio));
        assertEquals("周末喜欢爬山", SERVER.account.userByMobile(mobile).signature);
        assertEquals(22, UserInfoConfig.getInstance().full);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Activity again = AppHost.start(new Intent(edit, EditUserInfoActivity.class));
        assertEquals("资料完成度22%，完善资料更容易遇到有缘人", text(again, R.id.tvPlan));

        // A single space counts as empty: the server signature becomes "" and the unset label
        // replaces the bio text.
        editBio(edit, " ");
        assertEquals("", SERVER.account.userByMobile(mobile).signature);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_unset_bio).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.tv_bio).getVisibility());
    }

    /** Opens 简介 on the edit screen, saves the text typed there and hands the result back. */
    private static void editBio(Activity edit, String typed) throws Exception {
        AppHost.click(edit.findViewById(R.id.rl_bio));
        Activity bio = AppHost.startNext(edit);
        ((EditText) bio.findViewById(R.id.etBio)).setText(typed);
        AppHost.click(bio.findViewById(R.id.tvSave));
        AppHost.waitFor(bio::isFinishing);
        AppHost.returnResult(edit, bio);
    }

    @Test
    public void heightAndRegionAreChosenOnTheirPickersAndSaved() throws Exception {
        String mobile = "13800138202";
        Activity edit = openEditScreen(mobile);
        // A new account has no base-info chips.
        assertEquals(0, ((android.view.ViewGroup) edit.findViewById(R.id.fl_base_data)).getChildCount());

        AppHost.click(edit.findViewById(R.id.rl_base_data));
        Activity baseInfo = AppHost.startNext(edit);
        LinearLayout rows = baseInfo.findViewById(R.id.llBaseInfo);
        // Three rows are asserted; row 0 is height and row 2 is region, as the assertions below
        // show.
        assertEquals(3, rows.getChildCount());

        AppHost.click(rows.getChildAt(0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        NumberPicker wheel = sheet.findViewById(R.id.picker);
        // `setValue` does not notify the listener, so the test calls `onValueChange` itself with
        // old value 0 and new value 4, which the sheet turns into 170cm.
        wheel.setValue(4);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 4);
        AppHost.click(sheet.findViewById(R.id.positive));
        AppHost.waitFor(() -> "170cm".equals(rowValue(rows, 0)));

        AppHost.click(rows.getChildAt(2));
        // Gives the region dialog 200 ms of main-looper time to appear before it is read as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog regions = ShadowDialog.getLatestDialog();
        DivisionPickerView divisions = regions.findViewById(R.id.divisionPicker);
        divisions.getProvincePicker().setSelectedItemPosition(2);
        // Lets the city list reload for the newly chosen province before a city is picked from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        divisions.getCityPicker().setSelectedItemPosition(1);
        AppHost.click(regions.findViewById(R.id.done));
        AppHost.waitFor(() -> "广东 深圳".equals(rowValue(rows, 2)));

        AccountApi.User user = SERVER.account.userByMobile(mobile);
        assertEquals("170", user.baseInfo.get(0).selectOptions.value);
        // The region is stored as the province code and the city code joined by a comma.
        assertEquals("440000,440300", user.baseInfo.get(2).selectOptions.value);
        // Finishing the base-info screen and returning its result makes the edit screen rebuild
        // its chips, read by index below.
        baseInfo.finish();
        AppHost.returnResult(edit, baseInfo);
        assertEquals("身高：170cm", text(edit, R.id.fl_base_data, 0));
        assertEquals("所在地区：广东 深圳", text(edit, R.id.fl_base_data, 1));
    }

    @Test
    public void tagsFromTheServerShowInTheColoursOfTheirKinds() throws Exception {
        String mobile = "13800138203";
        Activity login = AppHost.logIn(mobile);
        AccountApi.User user = SERVER.account.userByMobile(mobile);
        // Tags are written straight into the server record, and `refreshMyInfo` reloads them
        // before the edit screen opens and reads them.
        user.character = Arrays.asList(tag("开朗"));
        user.interestNew = new HashMap<>();
        user.interestNew.put("sport", Arrays.asList(tag("篮球")));
        user.interestNew.put("music", Arrays.asList(tag("民谣")));
        refreshMyInfo();
        Activity edit = openEditScreen(login);

        TextView personality = (TextView) ((ViewGroup) edit.findViewById(R.id.fl_personality_tags)).getChildAt(0);
        assertEquals("开朗", personality.getText().toString());
        assertEquals(edit.getColor(R.color.color_7166F9), personality.getCurrentTextColor());
        ViewGroup interests = edit.findViewById(R.id.fl_interest_tags);
        assertEquals(2, interests.getChildCount());
        TextView sport = (TextView) interests.getChildAt(0);
        TextView music = (TextView) interests.getChildAt(1);
        assertEquals("篮球", sport.getText().toString());
        // Each interest kind has its own text colour and, for sport, its own background drawable;
        // both are checked alongside the personality tag's colour.
        assertEquals(edit.getColor(R.color.color_4d94ff), sport.getCurrentTextColor());
        assertEquals(R.drawable.bg_tag_5, shadowOf(sport.getBackground()).getCreatedFromResId());
        assertEquals("民谣", music.getText().toString());
        assertEquals(edit.getColor(R.color.color_0ccab6), music.getCurrentTextColor());
        assertEquals(View.GONE, edit.findViewById(R.id.tv_unset_interest_tags).getVisibility());
    }

    @Test
    public void valuesTheScreenRefusesAreRefused() throws Exception {
        String mobile = "13800138204";
        Activity edit = openEditScreen(mobile);
        // Gender cannot be edited; tapping it only shows a toast.
        AppHost.click(edit.findViewById(R.id.rl_gender));
        assertEquals("性别注册后不可修改", ShadowToast.getTextOfLatestToast());

        AppHost.click(edit.findViewById(R.id.rl_nickname));
        Activity nickname = AppHost.startNext(edit);
        ((EditText) nickname.findViewById(R.id.etNickname)).setText("一二三四五六七八九十一");
        AppHost.click(nickname.findViewById(R.id.tvSave));
        AppHost.waitFor(() -> "昵称最多10个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nickname.isFinishing());
        assertEquals("用户8204", SERVER.account.userByMobile(mobile).nickname);

        AppHost.click(edit.findViewById(R.id.rl_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(thisYear - 10, 0, 1);
        AppHost.click(picker.findViewById(R.id.tvBirthdayConfirm));
        AppHost.waitFor(() -> !SERVER.account.userByMobile(mobile).birthday.isEmpty());
        assertEquals(thisYear - 18, Integer.parseInt(SERVER.account.userByMobile(mobile).birthday.substring(0, 4)));

        // The result is delivered straight to the fragment in `flFragmentContainer` with request
        // code 4128 and an `image_path` extra, in the form the crop screen would return it.
        Fragment screen = ((FragmentActivity) edit).getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
        screen.onActivityResult(4128, Activity.RESULT_OK, new Intent().putExtra("image_path", photo(100)));
        // A 100-pixel photo is refused with a toast and nothing is uploaded, while a 300-pixel one
        // is accepted and shows as under review.
        assertEquals("图片尺寸太小，请选择更大的图片", ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.account.userByMobile(mobile).hasPic);
        screen.onActivityResult(4128, Activity.RESULT_OK, new Intent().putExtra("image_path", photo(300)));
        AppHost.waitFor(() -> edit.findViewById(R.id.tvAuthing).getVisibility() == View.VISIBLE);
        assertTrue(SERVER.account.userByMobile(mobile).headPicAuditing);
    }

    /** Loads my info again, as a login does. */
    static void refreshMyInfo() {
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals; `waitFor` polls it until `onNext` has run.
        boolean[] loaded = {false};
        LoginRepository.getInstance().getMyInfo().subscribe(new NetworkErrorObserver<UserInfoConfig>() {
            @Override
            public void onNext(UserInfoConfig info) {
                loaded[0] = true;
            }
        });
        AppHost.waitFor(() -> loaded[0]);
    }

    /** A photo of that size, as the crop screen leaves it. */
    static String photo(int size) throws Exception {
        // Writes a square `size` × `size` blank bitmap as a JPEG at quality 90 to a temp file and
        // returns its absolute path.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static Map<String, String> tag(String name) {
        // Each tag is a map with only a `name` entry.
        Map<String, String> tag = new HashMap<>();
        tag.put("name", name);
        return tag;
    }

    private static String rowValue(LinearLayout rows, int index) {
        // Reads the value label inside the base-info row at that index.
        return ((TextView) rows.getChildAt(index).findViewById(R.id.tvBaseInfoValue)).getText().toString();
    }

    private static String text(Activity activity, int groupId, int index) {
        // Reads the child at that index inside the given group; every child read this way must be
        // a `TextView`.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(groupId)).getChildAt(index)).getText().toString();
    }
}
