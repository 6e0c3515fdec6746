package com.zenlemex.chatapp.voiceroom;

import static com.zenlemex.chatapp.AppHost.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.AppHost;
import com.zenlemex.chatapp.repository.VoiceRoomRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.VoiceRoomApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class VoiceRoomInsideJobsTest {
    @Rule
    public final AppHost.Process process = new AppHost.Process();

    @Test
    public void enteringShowsTheSeatsTopUsersWelcomeLineAndTheEntryBar() throws Exception {
        Activity login = AppHost.logIn("13900000701", "13900000702");
        VoiceRoomApi.Room room = SERVER.voiceRoom.open(AppHost.uid("13900000701"), "夜谈", "0");
        SERVER.voiceRoom.mounts.put(AppHost.uid("13900000702"), SERVER.baseUrl + "/mount/car.svga");
        Activity screen = enter(login, room);

        RecyclerView messages = screen.findViewById(R.id.rvMessage);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        AppHost.layout(messages);
        assertEquals("用户0702  进入了房间", text(messages.getChildAt(0), R.id.tvName));
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.rvSeat)).getAdapter().getItemCount());
        assertEquals("用户0701", text(screen, R.id.tvHostName));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvTopUsers)).getAdapter().getItemCount());
        assertEquals("2人在线", text(screen, R.id.tvOnline));
        View entryBar = screen.findViewById(R.id.userEnterRoot);
        waitUntil(() -> "用户0702 驾着座驾进入了房间".equals(text(entryBar, R.id.tvContent)));
        assertEquals(View.VISIBLE, entryBar.getVisibility());
    }

    /** Enters the room as the list does, then opens the room screen by its route, with IM logged in. */
    static Activity enter(Activity login, VoiceRoomApi.Room room) throws Exception {
        AppHost.imLogin(login);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // what the login screens started
        }
        AtomicReference<com.zenlemex.chatapp.voiceroom.bean.VRInfo> info = new AtomicReference<>();
        VoiceRoomRepository.INSTANCE.enterVR(room.roomId).subscribe(new NetworkErrorObserver<com.zenlemex.chatapp.voiceroom.bean.VRInfo>() {
            @Override
            public void onNext(com.zenlemex.chatapp.voiceroom.bean.VRInfo t) {
                info.set(t);
            }
        });
        AppHost.waitFor(() -> info.get() != null);
        VoiceRoomHelper.setCurrentRoom(info.get());
        ARouter.getInstance().build("/chat/VoiceRoomActivity").navigation(login);
        return AppHost.startNext(login);
    }

    /** Runs the main thread, its clock going on, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertEquals(true, condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
