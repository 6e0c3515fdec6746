/*
 * Sets up process-wide services when the app starts: the HTTP client with its session store and
 * cookie interceptor, the router and its route table, and the effects initializer followed by its
 * licence check. The IM SDK is started later, once a user has logged in, through initAfterLogin,
 * which keeps it from starting twice. The router table is built by hand: the router's own cache is
 * primed first, then each group of routes is added by path.
 */
package com.zenlemex.chatapp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.api.CookieInterceptor;
import com.gj.basemodule.session.SessionStore;
import com.gj.tim.TimDelegate;
import com.lormedex.calridex.live.SenseMeInitializer;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.activity.FamilyDetailActivity;
import com.zenlemex.chatapp.activity.FamilySquareActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.voiceroom.VoiceRoomActivity;
import com.zenlemex.chatapp.voiceroom.VoiceRoomListActivity;
import com.zenlemex.chatapp.activity.TeenModeExplainActivity;
import com.zenlemex.chatapp.route.ChatNormalServiceImpl;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditAlbumActivity;
import com.zenlemex.chatapp.mine.edituser.ui.RealVerifyActivity;
import com.zenlemex.login.activitys.LoginActivity;

import java.util.Arrays;
import java.util.HashSet;

import syvavan.senseme.com.effects.utils.SenseLicenceChecker;
import tv.zenlemex.core.network.NetworkClient;

/**
 * The app's Application, named in the manifest: the HTTP client's session and interceptor, and the
 * routes.
 */
public class ChatApp extends BaseApp {
    /** The app's id at the IM service. */
    private static final int TIM_APP_ID = 1400000001;
    /**
     * Static, so it lasts for the whole process; it is never reset, so logging out and in again
     * does not start the IM SDK a second time.
     */
    private static boolean imStarted;

    @Override
    public void onCreate() {
        // BaseApp's own setup runs first, before the client and the router are set up.
        super.onCreate();
        NetworkClient.getInstance().init(SessionStore.getInstance(), new CookieInterceptor());
        initRouter();
        SenseMeInitializer.init(this);
        SenseLicenceChecker.getInstance().check();
    }

    /** Starts what needs a logged-in user: the IM SDK (once per process). */
    public static void initAfterLogin(Activity activity) {
        if (!imStarted) {
            imStarted = true;
            // The application context is passed so the SDK does not hold on to the activity.
            TimDelegate.init(activity.getApplicationContext(), TIM_APP_ID);
        }
    }

    /**
     * ARouter finds its tables by reading the app's dex files, or through a Gradle plugin; this
     * build has neither. Its own tables (its interceptor service) are named in the cache that it
     * reads at start, and the app's routes are added by group.
     */
    private void initRouter() {
        try {
            // Flags 0 are enough, since only the version name and code are read.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // commit writes synchronously, so the cache is stored before ARouter.init reads it.
            // Storing the current version name and code makes the cache count as up to date, so
            // the router reads this set instead of rebuilding it.
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package cannot normally fail; if it does, startup stops
            // here rather than running without routes.
            throw new IllegalStateException(e);
        }
        // This call must come after the cache write and before addRouteGroup, which needs an
        // initialised router.
        ARouter.init(this);
        // Each entry maps a path to its target class, with no parameter types, priority -1 and
        // extra Integer.MIN_VALUE, the defaults for a route declared with nothing more. A path
        // belongs to the group named by its first segment, which is login here.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/login/LoginActivity",
                RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, Integer.MIN_VALUE)));
        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/chat/OtherInfoActivity",
                    RouteMeta.build(RouteType.ACTIVITY, OtherInfoActivity.class, "/chat/otherinfoactivity", "chat", null, -1, Integer.MIN_VALUE));
            atlas.put("/chat/FamilySquareActivity",
                    RouteMeta.build(RouteType.ACTIVITY, FamilySquareActivity.class, "/chat/familysquareactivity", "chat", null, -1, Integer.MIN_VALUE));
            atlas.put("/chat/FamilyDetailActivity",
                    RouteMeta.build(RouteType.ACTIVITY, FamilyDetailActivity.class, "/chat/familydetailactivity", "chat", null, -1, Integer.MIN_VALUE));
            atlas.put("/chat/VoiceRoomListActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceRoomListActivity.class,
                    "/chat/voiceroomlistactivity", "chat", null, -1, Integer.MIN_VALUE));
            atlas.put("/chat/VoiceRoomActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceRoomActivity.class,
                    "/chat/voiceroomactivity", "chat", null, -1, Integer.MIN_VALUE));
            atlas.put("/chat/ChatMainActivity", RouteMeta.build(RouteType.ACTIVITY, ChatMainActivity.class,
                    "/chat/chatmainactivity", "chat", null, -1, Integer.MIN_VALUE));
            // A provider route: navigating to it returns the service object instead of starting a
            // screen.
            atlas.put("/chat/ChatNormalService", RouteMeta.build(RouteType.PROVIDER, ChatNormalServiceImpl.class,
                    "/chat/chatnormalservice", "chat", null, -1, Integer.MIN_VALUE));
            atlas.put("/chat/EditAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, EditAlbumActivity.class,
                    "/chat/editalbumactivity", "chat", null, -1, Integer.MIN_VALUE));
            atlas.put("/chat/UrlActivity", RouteMeta.build(RouteType.ACTIVITY, UrlActivity.class,
                    "/chat/urlactivity", "chat", null, -1, Integer.MIN_VALUE));
        });
        ARouter.getInstance().addRouteGroup(atlas -> {
            // Both real-person paths open the same verification screen.
            atlas.put("/app/RealPersonApplyActivity", RouteMeta.build(RouteType.ACTIVITY, RealVerifyActivity.class,
                    "/app/realpersonapplyactivity", "app", null, -1, Integer.MIN_VALUE));
            atlas.put("/app/RealPersonAuthLoadingActivity", RouteMeta.build(RouteType.ACTIVITY, RealVerifyActivity.class,
                    "/app/realpersonauthloadingactivity", "app", null, -1, Integer.MIN_VALUE));
        });
        // This route is added in a call of its own, though it shares the chat group with the
        // routes above.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/chat/EditUserInfoActivity",
                RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/chat/edituserinfoactivity", "chat", null, -1, Integer.MIN_VALUE)));
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/live/TeenModeExplainActivity",
                RouteMeta.build(RouteType.ACTIVITY, TeenModeExplainActivity.class, "/live/teenmodeexplainactivity", "live", null, -1, Integer.MIN_VALUE)));
    }
}
