/*
 * Runs the mine tab's page and the app's navigation routes under Robolectric against SERVER. The
 * first test logs in, seeds coins and follow counts for that user, puts UserFragment into a bare
 * AppCompatActivity and checks the figures it shows, the balance after the page stops and starts
 * again, and the activities its edit row and last menu cell start. The second test builds ARouter
 * paths and checks the activity each one starts, including a web page that must load the URL
 * passed in extra_url.
 */
package com.zenlemex.chatapp.mine;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.common.WebConstants;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditAlbumActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyActivity;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.AccountApi;

/**
 * My page, the main screen's "mine" tab. The main screen is not built yet, so the page is put in
 * a plain activity by a fragment transaction, as the main screen puts its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void myPageShowsMyInfoAndBalanceFromTheServerAndOpensItsEntries() throws Exception {
        String mobile = "13800138401";
        AppHost.logIn(mobile);
        AccountApi.User user = SERVER.account.userByMobile(mobile);
        // Seeded before the fragment is added, so its first load of my info already carries 520
        // coins, 3 fans and 7 followed users.
        SERVER.gift.addCoins(user.uid, 520);
        user.fansNum = 3;
        user.attentionNum = 7;
        // setup() takes the bare activity to resumed, so commitNow attaches the fragment to a live
        // content view at once.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Activity host = controller.get();
        ((AppCompatActivity) host).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserFragment.createInstance()).commitNow();

        // The page loads asynchronously; once the balance reads 520, the other fields are asserted
        // without a further wait.
        AppHost.waitFor(() -> "520".equals(EditProfileJobsTest.text(host, R.id.tv_balance)));
        // The expected nickname ends with the mobile's last four digits, 8401.
        assertEquals("用户8401", EditProfileJobsTest.text(host, R.id.tv_nickname));
        assertEquals("ID：" + user.uid, EditProfileJobsTest.text(host, R.id.tv_user_id));
        assertEquals("3", EditProfileJobsTest.text(host, R.id.tv_followers_count));
        assertEquals("7", EditProfileJobsTest.text(host, R.id.tv_following_count));
        // coins received meanwhile (a red package's share, the greeting's envelope) show when the
        // page starts again over 6 s after its last reading of my info, which it reads again then
        SERVER.gift.addCoins(user.uid, 10);
        controller.pause().stop();
        Thread.sleep(6100);
        controller.restart().resume();
        // The 520 seeded plus the 10 added gives the 530 waited for.
        AppHost.waitFor(() -> "530".equals(EditProfileJobsTest.text(host, R.id.tv_balance)));

        AppHost.click(host.findViewById(R.id.rlEdit));
        // getNextStartedActivity removes the start it returns, so the settings check below sees
        // the menu's start and not this one.
        assertEquals(EditUserInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        GridView menu = host.findViewById(R.id.gridViewMenuChat);
        // Lays the grid out so its cells exist as children; without it, getChildAt would give
        // null.
        AppHost.layout(menu);
        // The settings entry is taken to be the last cell: with n cells it is position n - 1,
        // which is also passed as the row id.
        int last = menu.getAdapter().getCount() - 1;
        menu.performItemClick(menu.getChildAt(last), last, last);
        assertEquals(SettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routesThatTheScreensNavigateToOpenTheirScreens() throws Exception {
        AppHost.launch();
        // Each row pairs a route path with the class name of the activity it must start; both
        // real-person paths lead to RealVerifyActivity.
        String[][] routes = {{"/chat/EditAlbumActivity", EditAlbumActivity.class.getName()},
                {"/app/RealPersonApplyActivity", RealVerifyActivity.class.getName()},
                {"/app/RealPersonAuthLoadingActivity", RealVerifyActivity.class.getName()}};
        for (String[] route : routes) {
            ARouter.getInstance().build(route[0]).navigation();
            // The path is the assertion message, so a failure names the route that went wrong.
            assertEquals(route[0], route[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        String luckyBox = WebConstants.getFullWebMDomain(WebConstants.WEB_LUCKY_BOX_DETAIL);
        ARouter.getInstance().build("/chat/UrlActivity").withString("extra_url", luckyBox).navigation();
        // Starting the recorded intent creates the page, so its WebView exists and has been told
        // what to load.
        Activity page = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(page instanceof UrlActivity);
        // The WebView is expected as the first child of the page's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(luckyBox, shadowOf(web).getLastLoadedUrl());
    }
}
