/*
 * Stand-in for the CF game SDK (com.cftech.gamelibrary, not served by a registry), a service of
 * mini games played in a web view over a voice room. There is no game service here: the settings,
 * callbacks and logger it is given go unused (no game calls back), a user's sign-in is taken as
 * done, and the game commands (role, quit, terminate, close) change nothing.
 */
package com.cftech.gamelibrary;

public class CFGameSDK {
    public static void initSDK(CFGameInitSDKModel model) {
    }

    public static void setBizCallback(ICFBizCallback callback) {
    }

    public static void setCFGameLifecycle(ICFGameLifecycle callback) {
    }

    public static void setLogger(ICFLogger log) {
    }

    public static void setUserInfo(String uid, String userCode, ICFLoginCallback callback) {
        callback.onLoginSuccess();
    }

    public static void refreshUserInfo() {
    }

    public static void finishGameWindow() {
    }

    public static class GameLifecycleApi {
        public static void setPlayerRole(int role) {
        }

        public static void quitGame() {
        }

        public static void terminateGame() {
        }
    }

    public static class CFRect {
    }

    public interface ICFLogger {
        void onDebug(String tag, String msg);

        void onInfo(String tag, String msg);

        void onWarn(String tag, String msg);

        void onError(String tag, String msg);
    }

    public interface ICFLoginCallback {
        void onLoginSuccess();

        void onLoginFail(int code, String msg);

        void onRefreshToken(String token);
    }

    /** What the game asks of the app. */
    public interface ICFBizCallback {
        boolean onIsRoomOwner();

        String onGetCurrentRoomId();

        CFRect onWindowSafeArea();

        boolean onPreJoinGame(String msg, int code);

        void onOpenChargePage();

        void openPlatformPage(String url, String title);

        int onGameMusicStartPlay(int id, String url, Boolean loop);

        int onGameMusicStopPlay(int id);

        int onGameEffectSoundStartPlay(int id, String url, Boolean loop);

        int onGameEffectSoundStopPlay(int id);

        void onGameScreenShotBaseData(String data, String extra);

        String onGetGameConfig(String gameId);
    }

    /** What the game tells the app of its course. */
    public interface ICFGameLifecycle {
        void onGameLoadFail();

        void onGamePageClose();

        void onGamePrepare(String msg);

        void onCancelPrepare(String msg);

        void onGameOver();

        void onGameDidFinishLoad();

        void onSeatAvatarTouch(String userId, int seat);

        void onGameStateChangeState(String state, String extra);

        void onPlayerStateChangeState(String userId, String state, String extra);

        void onGamePurchaseResult(int code, String msg);
    }
}
