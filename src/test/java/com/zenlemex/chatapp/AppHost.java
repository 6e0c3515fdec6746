package com.zenlemex.chatapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.model.UserInfoConfig;
import tv.zenlemex.core.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as Android does under Robolectric: the stand-in server, the launcher activity from
 * the manifest, the activities that the app starts, and the main thread's queue.
 */
public final class AppHost {
    public static final StubServer SERVER = StubServer.start();

    private AppHost() {
    }

    /** The activity of the launcher intent, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the given one started last, for a result or not. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        return start(next.intent);
    }

    /** Hands a finished activity's result back to the activity that started it. */
    public static void returnResult(Activity from, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Ends the app's process after a test, as far as its statics go: Robolectric keeps the classes
     * loaded from one test to the next, so what the app and ARouter hold in statics is reset, and
     * the next test's Application starts them again.
     */
    public static class Process extends ExternalResource {
        @Override
        protected void after() {
            try {
                reset(Class.forName("com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
                reset(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
                java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
                clear.setAccessible(true);
                clear.invoke(null);
                reset(UserInfoConfig.class, "instance", null);
                reset(AnalyticsConfig.class, "instance", null);
                reset(AppConfig.class, "instance", new AppConfig());
                reset(com.zenlemex.login.model.MFConfig.class, "instance", new com.zenlemex.login.model.MFConfig());
                reset(ChatApp.class, "imStarted", false);
                reset(com.gj.basemodule.BaseApp.class, "activityCount", 0);
                reset(com.calridex.audiochat.onevone.common.ChatCallManager.getInstance(), "calling", false);
                reset(tv.zenlemex.core.util.UiUtils.class, "lastClickTime", 0L);
                reset(com.chinapay.mobilepayment.utils.Utils.class, "lastClickTime", 0L);
                reset(com.gj.rong.fragment.RongConversationFragment.class, "currentTargetId", "");
                reset(com.gj.tim.TimDelegate.class, "syncServerFinished", false);
                ((java.util.List<?>) get(com.gj.tim.TimDelegate.class, "imListeners", null)).clear();
                Object im = com.tencent.imsdk.v2.V2TIMManager.getInstance();
                reset(im, "initialized", false);
                reset(im, "loginUser", null);
                ((java.util.List<?>) get(im.getClass(), "groupListeners", im)).clear();
                ((java.util.List<?>) get(im.getClass(), "simpleListeners", im)).clear();
                Object messages = com.tencent.imsdk.v2.V2TIMManager.getMessageManager();
                ((java.util.List<?>) get(messages.getClass(), "listeners", messages)).clear();
                reset(com.tencent.imsdk.v2.V2TIMManager.getConversationManager(), "listener", null);
                com.gj.basemodule.db.AppDatabase.getInstance().release();
                reset(syvavan.senseme.com.effects.utils.ContextHolder.class, "sContext", null);
                reset(syvavan.senseme.com.effects.utils.ContextHolder.class, "sCheckLicenseSuccess", false);
                reset(EventBus.class, "defaultInstance", null);
                reset(com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.class, "currentRoom", null);
                com.gj.basemodule.websocket.service.WebSocketManager.getInstance().close();
                Object channel = tv.zenlemex.core.message.MessageHelper.getInstance();
                ((java.util.Collection<?>) get(channel.getClass(), "owners", channel)).clear();
                ((java.util.Collection<?>) get(channel.getClass(), "entries", channel)).clear();
                Object calls = com.calridex.audiochat.onevone.common.ChatCallManager.getInstance();
                reset(calls, "calling", false);
                reset(calls, "ringing", false);
                reset(calls, "floatingView", null);
                reset(com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment.class, "currentPeerUid", "");
                reset(com.gj.rong.room.RoomCosmeticsHolder.CosmeticsManager.class, "instance", null);
                ((java.util.List<?>) get(com.gj.rong.room.RoomImManager.class, "listeners", com.gj.rong.room.RoomImManager.Holder.get())).clear();
                com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager.clear();
                reset(com.zenlemex.chatapp.utils.GameSdkUtil.class, "gameWebView", null);
                com.zenlemex.chatapp.model.CustomServicePresenter.INSTANCE.getChatUnreadCount().setValue(0);
                reset(com.zenlemex.chatapp.activity.ChatMainActivity.class, "configLoaded", false);
                com.amap.api.location.AMapLocationClient.setDevicePosition(null);
                reset(com.gj.basemodule.utils.TaskUtil.class, "nextBlock", null);
                reset(com.gj.basemodule.utils.TaskUtil.class, "isBusy", false);
                reset(com.gj.basemodule.utils.TaskUtil.class, "resumeNeeded", false);
                ((java.util.List<?>) get(com.gj.basemodule.utils.TaskUtil.class, "taskQueue", null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        private static void reset(Class<?> cls, String field, Object value) throws ReflectiveOperationException {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        }

        private static void reset(Object target, String field, Object value) throws ReflectiveOperationException {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        }

        private static Object get(Class<?> cls, String field, Object target) throws ReflectiveOperationException {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        }
    }

    /** Taps a view as a user would, a second after the last tap (the app throttles quick taps). */
    public static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
    }

    /** Measures and lays out a view at the screen's size, so that lists create their rows. */
    public static void layout(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Logs in with each number in turn through the login screens (a new number registers), as the
     * user would: the launcher's phone login, the code from the SMS, the login button. The last
     * one stays logged in; returns the login screen.
     */
    public static Activity logIn(String... mobiles) throws ClassNotFoundException {
        Activity login = launch();
        for (String mobile : mobiles) {
            logIn(login, mobile);
        }
        return login;
    }

    /** Logs in with the number on the login screen, as another user would on the same device. */
    public static void logIn(Activity login, String mobile) throws ClassNotFoundException {
        login.findViewById(com.yidui.jiaoyouba.R.id.btnPhoneLogin).performClick();
        Activity phone = startNext(login);
        ((android.widget.EditText) phone.findViewById(com.yidui.jiaoyouba.R.id.register1_et_mobile_phone)).setText(mobile);
        phone.findViewById(com.yidui.jiaoyouba.R.id.register1_btn_get_vcode).performClick();
        waitFor(() -> SERVER.account.smsCode(mobile) != null);
        ((android.widget.EditText) phone.findViewById(com.yidui.jiaoyouba.R.id.register1_et_verify_code)).setText(SERVER.account.smsCode(mobile));
        phone.findViewById(com.yidui.jiaoyouba.R.id.register1_btn_next_step).performClick();
        waitFor(phone::isFinishing);
    }

    /** Opens the main screen by its route (with the extras given), as the login does, once its configuration is in. */
    public static ActivityController<com.zenlemex.chatapp.activity.ChatMainActivity> openMain(Intent extras) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/chat/ChatMainActivity").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<com.zenlemex.chatapp.activity.ChatMainActivity> main =
                Robolectric.buildActivity(com.zenlemex.chatapp.activity.ChatMainActivity.class, intent.putExtras(extras)).setup();
        waitFor(() -> com.zenlemex.chatapp.activity.ChatMainActivity.configLoaded);
        return main;
    }

    /** Runs the main thread's queue until the condition holds (network answers arrive on it). */
    public static String uid(String mobile) {
        return SERVER.account.userByMobile(mobile).uid;
    }

    /** Starts IM as the main screen does: the SDK, the configuration, then the IM login. */
    public static void imLogin(Activity activity) {
        ChatApp.initAfterLogin(activity);
        com.zenlemex.login.http.LoginRepository.getInstance().getConfig().subscribe(config -> com.gj.tim.TimDelegate.loginIM(null));
        waitFor(() -> com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser() != null && com.gj.tim.TimDelegate.syncServerFinished);
    }

    /** The logged-in user's chat with the user as the IM SDK answers it: the last 10 messages, newest first. */
    public static java.util.List<com.tencent.imsdk.v2.V2TIMMessage> chat(String userID) {
        java.util.concurrent.atomic.AtomicReference<java.util.List<com.tencent.imsdk.v2.V2TIMMessage>> answer = new java.util.concurrent.atomic.AtomicReference<>();
        com.tencent.imsdk.v2.V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, 10, null, new com.tencent.imsdk.v2.V2TIMValueCallback<java.util.List<com.tencent.imsdk.v2.V2TIMMessage>>() {
            @Override
            public void onSuccess(java.util.List<com.tencent.imsdk.v2.V2TIMMessage> messages) {
                answer.set(messages);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
