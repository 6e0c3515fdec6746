package com.zenlemex.chatapp.mine;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        user.mf_coin = 520;
        user.fansNum = 3;
        user.attentionNum = 7;
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((AppCompatActivity) host).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserFragment.createInstance()).commitNow();

        AppHost.waitFor(() -> "520".equals(EditProfileJobsTest.text(host, R.id.tv_balance)));
        assertEquals("用户8401", EditProfileJobsTest.text(host, R.id.tv_nickname));
        assertEquals("ID：" + user.uid, EditProfileJobsTest.text(host, R.id.tv_user_id));
        assertEquals("3", EditProfileJobsTest.text(host, R.id.tv_followers_count));
        assertEquals("7", EditProfileJobsTest.text(host, R.id.tv_following_count));

        AppHost.click(host.findViewById(R.id.rlEdit));
        assertEquals(EditUserInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        GridView menu = host.findViewById(R.id.gridViewMenuChat);
        AppHost.layout(menu);
        int last = menu.getAdapter().getCount() - 1;
        menu.performItemClick(menu.getChildAt(last), last, last);
        assertEquals(SettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
