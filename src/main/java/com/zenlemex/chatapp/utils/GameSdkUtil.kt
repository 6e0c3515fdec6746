/*
 * Wraps a game SDK for the whole process. `init` configures the SDK and registers this object as
 * its business and lifecycle callback, `setUserInfo` logs the user in, and `startGame` shows one
 * game web view inside a container the caller supplies. The single web view and the public
 * `gameStatus` are shared state. `destroy` tears down in a fixed order: end or quit the game,
 * detach the view, close the SDK window, destroy and clear the view, then reset the status, so the
 * next `startGame` builds a fresh view. Most callback overrides only log; a few answer the SDK
 * with room data or fixed values.
 */
package com.zenlemex.chatapp.utils

import android.app.Application
import android.util.Log
import android.view.ViewGroup
import com.cftech.gamelibrary.CFGameInitSDKModel
import com.cftech.gamelibrary.CFGameSDK
import com.cftech.gamelibrary.view.webview.CFGWebView
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper
import tv.zenlemex.core.log.Logger

object GameSdkUtil : CFGameSDK.ICFBizCallback, CFGameSDK.ICFGameLifecycle {
    private const val TAG = "LUKSDKUtil"
    private const val APP_ID = 1080212
    const val GAME_STATUS_OFF = 0 //游戏关闭
    const val GAME_STATUS_ON = 1 //游戏开启
    const val GAME_STATUS_SHRINK = 2 //游戏已缩小
    /**
     * Holds at most one web view. Non-null means a game is loaded, and the same view is moved
     * between containers until `destroy` clears it.
     */
    private var gameWebView: CFGWebView? = null
    /**
     * Within this object it is only written by `destroy`, which resets it to `GAME_STATUS_OFF`;
     * setting ON or SHRINK is left to callers.
     */
    var gameStatus = GAME_STATUS_OFF

    fun init(application: Application) {
        val config = CFGameInitSDKModel()
        config.also {
            it.application = application
            it.appId = APP_ID
            it.language = "zh_CN"
            it.area = "cn"
            it.isGameSoundPlay = true
            it.isProduct = true
        }
        CFGameSDK.initSDK(config)
        CFGameSDK.setBizCallback(this)
        CFGameSDK.setCFGameLifecycle(this)
        // All four SDK log levels go to `Log.d` under one tag, so warnings and errors show at
        // debug priority.
        CFGameSDK.setLogger(object : CFGameSDK.ICFLogger {
            override fun onDebug(tag: String?, msg: String?) {
                // 打印调试相关日志
                Log.d("CFGameSDK", "onDebug: $tag  $msg")
            }

            override fun onInfo(tag: String?, msg: String?) {
                // 打印SDK正常运行相关日志
                Log.d("CFGameSDK", "onInfo: $tag  $msg")
            }

            override fun onWarn(tag: String?, msg: String?) {
                // 打印警告信息日志
                Log.d("CFGameSDK", "onWarn: $tag  $msg")
            }

            override fun onError(tag: String?, msg: String?) {
                // 打印错误相关日志
                Log.d("CFGameSDK", "onError: $tag  $msg")
            }
        })
    }

    /**
     * `block` gets 0 on login success or the SDK's failure code on failure; a token refresh never
     * calls it.
     */
    fun setUserInfo(uid: String, userCode: String, block: (Int) -> Unit) {
        Log.d(TAG, "setUserInfo: $uid")
        CFGameSDK.setUserInfo(uid, userCode, object : CFGameSDK.ICFLoginCallback {
            override fun onLoginSuccess() {
                Logger.info(TAG, "onLoginSuccess")
                block(0)
            }

            override fun onLoginFail(code: Int, msg: String?) {
                Logger.error(TAG, "onLoginFail code：$code, msg: $msg")
                block(code)
            }

            override fun onRefreshToken(token: String?) {
                Logger.info(TAG, "onRefreshToken $token")
            }
        })
    }

    /**
     * Returns false only for a null container, or when no view exists yet and `gameId`/`gameUrl`
     * are missing or empty. If a view exists, the arguments are ignored and the running game is
     * moved rather than reloaded. For example, a view in container A called with B is removed from
     * A and added to B; called again with A, it moves back.
     */
    fun startGame(container: ViewGroup?, gameId: Int?, gameUrl: String?): Boolean {
        container ?: return false
        Logger.info(TAG, "startGame $gameId $gameUrl")
        if (gameWebView != null) {
            Logger.error(TAG, "游戏已启动")
            // Android throws if a view that still has a parent is added elsewhere, so the old
            // parent must let go first.
            if (gameWebView?.parent == null) {
                // 添加到新的容器中
                container.addView(gameWebView)
            } else if (gameWebView?.parent != container) {
                // 从老的容器中移除
                (gameWebView?.parent as ViewGroup).removeView(gameWebView)
                // 加入新的容器
                container.addView(gameWebView)
            }
        } else {
            // Validated before creating the view, so a bad call leaves `gameWebView` null.
            if (gameId == null || null == gameUrl || gameUrl.isEmpty()) {
                Logger.error(TAG, "游戏数据不对")
                return false
            }
            gameWebView = CFGWebView(container.context)
            gameWebView?.loadGame(gameId, gameUrl)
            container.addView(gameWebView)
        }
        return true
    }

    fun refreshUserInfo() {
        // 刷新用户信息
        CFGameSDK.refreshUserInfo()
    }

    fun setPlayerRole(role: Int) {
        CFGameSDK.GameLifecycleApi.setPlayerRole(role)
    }

    fun quitGame() {
        CFGameSDK.GameLifecycleApi.quitGame()
    }

    fun terminateGame() {
        CFGameSDK.GameLifecycleApi.terminateGame()
    }

    /**
     * Only detaches; the view and its game stay alive, so a later `startGame` can reattach it.
     */
    fun removeGameView() {
        gameWebView?.let { web ->
            val parent = web.parent
            if (parent is ViewGroup) {
                parent.removeView(gameWebView)
            }
        }
    }

    fun destroy(isHost: Boolean) {
        // The host ends the game for everyone through `terminateGame`, others only leave through
        // `quitGame`; either runs while the view still exists.
        if (isHost) {
            terminateGame()
        } else {
            quitGame()
        }
        removeGameView()
        CFGameSDK.finishGameWindow()
        gameWebView?.destroy()
        gameWebView = null
        gameStatus = GAME_STATUS_OFF
    }

    override fun onGameLoadFail() {
        Log.d(TAG, "onGameLoadFail: ")
    }

    override fun onIsRoomOwner(): Boolean {
        Logger.info(TAG, "onIsRoomOwner")
        // True if the room manager reports ownership, or if the host seat's uid equals the current
        // user's id.
        return VoiceRoomHelper.RoomManager.isRoomOwner() || VoiceRoomHelper.RoomManager.hostSeat().uid == UserInfoConfig.getInstance().id
    }

    override fun onGamePageClose() {
        Logger.info(TAG, "onGamePageClose")
    }

    override fun onGetCurrentRoomId(): String {
        Logger.info(TAG, "onGetCurrentRoomId")
        // The room manager's session id serves as the room id reported to the game.
        return VoiceRoomHelper.RoomManager.getInstance().sessionId
    }

    override fun onWindowSafeArea(): CFGameSDK.CFRect? {
        Logger.info(TAG, "onWindowSafeArea")
        // Null supplies no safe area to the SDK.
        return null
    }

    override fun onPreJoinGame(msg: String?, code: Int): Boolean {
        Logger.info(TAG, "onPreJoinGame code: $code, msg: $msg")
        // Always allows joining, whatever code or message the SDK reports.
        return true
    }

    override fun onOpenChargePage() {
        Logger.info(TAG, "onOpenChargePage")
    }

    override fun openPlatformPage(url: String?, title: String?) {
        Logger.info(TAG, "openPlatformPage")
    }

    override fun onGamePrepare(msg: String?) {
        Logger.info(TAG, "onGamePrepare $msg")
    }

    override fun onCancelPrepare(msg: String?) {
        Logger.info(TAG, "onCancelPrepare $msg")
    }

    override fun onGameOver() {
        Logger.info(TAG, "onGameOver")
    }

    override fun onGameDidFinishLoad() {
        Logger.info(TAG, "onGameDidFinishLoad")
    }

    override fun onSeatAvatarTouch(userId: String?, seat: Int) {
        Logger.info(TAG, "onSeatAvatarTouch $userId, $seat")
    }

    override fun onGameStateChangeState(state: String?, extra: String?) {
        Logger.info(TAG, "onGameStateChangeState $state, $extra")
    }

    override fun onPlayerStateChangeState(userId: String?, state: String?, extra: String?) {
        Logger.info(TAG, "onPlayerStateChangeState $userId, $state, $extra")
    }

    override fun onGamePurchaseResult(code: Int, msg: String?) {
        Logger.info(TAG, "onGamePurchaseResult code: $code, msg: $msg")
    }

    /**
     * This and the three sound callbacks below play nothing and return 0.
     */
    override fun onGameMusicStartPlay(id: Int, url: String?, loop: Boolean?): Int {
        Logger.info(TAG, "onGameMusicStartPlay $id, $url, $loop")
        return 0
    }

    override fun onGameMusicStopPlay(id: Int): Int {
        Logger.info(TAG, "onGameMusicStopPlay $id")
        return 0
    }

    override fun onGameEffectSoundStartPlay(id: Int, url: String?, loop: Boolean?): Int {
        Logger.info(TAG, "onGameEffectSoundStartPlay $id, $url, $loop")
        return 0
    }

    override fun onGameEffectSoundStopPlay(id: Int): Int {
        Logger.info(TAG, "onGameEffectSoundStopPlay $id")
        return 0
    }

    override fun onGameScreenShotBaseData(data: String?, extra: String?) {
        Logger.info(TAG, "onGameScreenShotBaseData $data, $extra")
    }

    override fun onGetGameConfig(gameId: String?): String {
        // Every game id gets an empty JSON object as its config.
        return "{}"
    }
}
