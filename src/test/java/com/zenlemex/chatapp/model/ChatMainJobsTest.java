/*
 * Tests ChatMainViewModel against SERVER inside a bare AppCompatActivity, along with
 * PageStayTimeReporter and the game view held by GameSdkUtil. logIn signs a user in, builds the
 * host activity and gets the view model scoped to it. Each test then seeds SERVER for that user's
 * uid, calls one model method and waits for what the model publishes: LiveData, a callback, an
 * EventBus event, SERVER state or a singleton's value. The test instance itself subscribes to
 * EventBus for VrEnterEvent and keeps the room id in entered.
 */
package com.zenlemex.chatapp.model;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.gj.basemodule.EnterVoiceRoomCheckEvent;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.event.VrEnterEvent;
import com.zenlemex.chatapp.utils.GameSdkUtil;
import com.zenlemex.chatapp.utils.PageStayTimeReporter;
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.model.MFConfig;
import com.zenlemex.login.model.PopupDataModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import stubserver.VoiceRoomApi;
import tv.zenlemex.core.network.exception.ApiException;

/** The main screen's view model, page-stay reports and the game view, in a plain activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMainJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    /**
     * Set by logIn, or directly by the game view test; it is the lifecycle owner for observers and
     * the context for the reporter and enterVoiceRoom.
     */
    private AppCompatActivity host;
    /**
     * Written by onEvent; null until a VrEnterEvent arrives.
     */
    private String entered;

    private ChatMainViewModel logIn(String mobile) throws ClassNotFoundException {
        AppHost.logIn(mobile);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ViewModelProvider keyed on host gives the model that belongs to this activity, as a
        // screen inside it would get.
        return new ViewModelProvider(host).get(ChatMainViewModel.class);
    }

    @Subscribe
    public void onEvent(VrEnterEvent event) {
        // Only called after the check-room test registers this instance with EventBus.
        entered = event.getVrId();
    }

    @Test
    public void popupsFromTheServerReachTheModelsObservers() throws Exception {
        ChatMainViewModel model = logIn("13900150001");
        SERVER.main.popups.put(AppHost.uid("13900150001"), List.of(Map.of("popupId", "signIn", "frequency", 1)));
        // The config is loaded and waited for before the popups are asked for; enableVocalRoom
        // turning true is the sign that it arrived.
        LoginRepository.getInstance().getConfig().subscribe();
        AppHost.waitFor(() -> MFConfig.getInstance().enableVocalRoom);
        // A one-slot array so the observer lambda can store the list it receives.
        List<PopupDataModel>[] seen = new List[1];
        // Observing with host as the owner delivers values only while the activity is active,
        // which setup() has ensured.
        model.getPopupData().observe(host, list -> seen[0] = list);
        model.getActivityData();
        AppHost.waitFor(() -> seen[0] != null);
        assertEquals("signIn", seen[0].get(0).popupId);
    }

    @Test
    public void theCustomerServicesUnreadCountIsShownAndCleared() throws Exception {
        ChatMainViewModel model = logIn("13900150002");
        String uid = AppHost.uid("13900150002");
        SERVER.main.customerUnread.put(uid, 4);
        model.getServiceUnreadCount();
        // The model publishes the count through CustomServicePresenter's LiveData, so the 4 seeded
        // on SERVER is waited for there.
        AppHost.waitFor(() -> Integer.valueOf(4).equals(CustomServicePresenter.INSTANCE.getChatUnreadCount().getValue()));
        model.clearServiceUnreadCount();
        // Clearing is checked on SERVER: the uid's entry must be removed.
        AppHost.waitFor(() -> !SERVER.main.customerUnread.containsKey(uid));
    }

    @Test
    public void aUserWithAnOpenRoomIsToldSoWhenCreatingOne() throws Exception {
        ChatMainViewModel model = logIn("13900150003");
        // The user already has an open room on SERVER before asking whether one can be created.
        SERVER.voiceRoom.open(AppHost.uid("13900150003"), "我的房间", "2");
        ApiException[] error = new ApiException[1];
        // The callback must report ok as false and hand over the error; the returned null is its
        // unused result.
        model.canCreateRoom((ok, bean, e) -> {
            assertFalse(ok);
            error[0] = e;
            return null;
        });
        AppHost.waitFor(() -> error[0] != null);
        assertEquals(60006, error[0].getCode());
    }

    @Test
    public void aCheckedRoomIsEnteredAndTheGameSeesItsOwner() throws Exception {
        ChatMainViewModel model = logIn("13900150004");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900150004"), "我的房间", "2");
        // Registered before the check, so the VrEnterEvent that the check posts reaches onEvent.
        EventBus.getDefault().register(this);
        model.enterCheckVoiceRoom(new EnterVoiceRoomCheckEvent(room.roomId, 0, 0));
        AppHost.waitFor(() -> entered != null);
        assertEquals(room.roomId, entered);

        // RECORD_AUDIO is granted before entering, so entering the room is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        model.enterVoiceRoom(host, entered, false);
        // Once VoiceRoomHelper holds a current room, GameSdkUtil is expected to report this user
        // as owner and the room's id.
        AppHost.waitFor(() -> VoiceRoomHelper.getCurrentRoom() != null);
        assertTrue(GameSdkUtil.INSTANCE.onIsRoomOwner());
        assertEquals(room.roomId, GameSdkUtil.INSTANCE.onGetCurrentRoomId());
    }

    @Test
    public void aPageStayIsReportedWithTheUserStayedWith() throws Exception {
        logIn("13900150005");
        new PageStayTimeReporter(host).reportStayTime("10086");
        // The page id passed to reportStayTime is what SERVER is expected to record.
        AppHost.waitFor(() -> SERVER.stat.stays.contains("10086"));
    }

    @Test
    public void theGameViewIsMadeFromAGameOnceAndMovesToANewContainer() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout first = new FrameLayout(host);
        FrameLayout second = new FrameLayout(host);
        // A null container or an empty game name makes startGame return false and build nothing.
        assertFalse(GameSdkUtil.INSTANCE.startGame(null, 1, "game"));
        assertFalse(GameSdkUtil.INSTANCE.startGame(first, 1, ""));
        assertTrue(GameSdkUtil.INSTANCE.startGame(first, 1, "game"));
        View game = first.getChildAt(0);
        // Null arguments reuse the view built before: it leaves first and is added to second as
        // the same instance.
        assertTrue(GameSdkUtil.INSTANCE.startGame(second, null, null));
        assertEquals(0, first.getChildCount());
        assertSame(game, second.getChildAt(0));

        GameSdkUtil.INSTANCE.destroy(true);
        assertEquals(0, second.getChildCount());
        // After destroy(true) there is no game view left to move, so null arguments give false.
        assertFalse(GameSdkUtil.INSTANCE.startGame(second, null, null));
    }
}
