/*
 * Drives the matching-in-progress screen that a female user sees for video speed dating, keeping a
 * camera preview running behind a black cover while the server match is active. Lifecycle
 * callbacks start the match, request camera and microphone permission and attach the beauty camera
 * view, while call messages from the message helper and status events from RxBus stop the preview
 * or close the host activity. All match requests share one VideoSpeedDatingBean, whose start or
 * stop state picks the button behaviour, the back handling and what happens after each server
 * reply. The preview is detached whenever a call takes the camera and is re-created lazily through
 * resumeCameraView.
 */
package com.zenlemex.chatapp.match.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.calridex.audiochat.onevone.beauty.BeautyCameraView
import com.calridex.audiochat.onevone.beauty.BeautyCameraViewImpl
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.models.AcceptCallResult
import com.calridex.audiochat.onevone.viewmodel.CallViewModel
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.config.AppLocalConfig
import com.gj.basemodule.model.OnVideoSpeedStatusEvent
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.basemodule.ui.dialog.AngelDialog
import com.gj.basemodule.utils.StorageUtils
import com.zenlemex.chatapp.event.ChatMainEvent
import com.zenlemex.chatapp.match.model.VideoSpeedDatingBean
import com.zenlemex.chatapp.match.repository.MatchRepository
import com.zenlemex.chatapp.match.widget.SpeedDatingDescDialog
import com.zenlemex.chatapp.utils.ServerCodeUtils
import com.gyf.immersionbar.ImmersionBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yidui.jiaoyouba.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_video_speed_dating_female.*
import org.greenrobot.eventbus.EventBus
import syvavan.senseme.com.effects.STLicenseUtils
import tv.zenlemex.core.message.IMessageHelper
import tv.zenlemex.core.message.MessageHelper
import tv.zenlemex.core.message.MessageInfo
import tv.zenlemex.core.message.MessageListener
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.UiUtils

/**
 * 视频速配模块, 女生进入的匹配中页
 */
class VideoSpeedDatingFemaleFragment : BaseKotlinFragment() {

    companion object {

        private const val TAG = "VideoSpeedDatingFemale"

        @JvmStatic
        fun newInstance(): VideoSpeedDatingFemaleFragment{
            return VideoSpeedDatingFemaleFragment()
        }
    }


    /**
     * Created lazily by resumeCameraView and kept across stopPreview, which only detaches it, so a
     * later resume can add the same view back; it is released in onDestroyView.
     */
    private var cameraView:BeautyCameraView? = null

    // 预览是否成功
    private var previewSuccess = false

    /**
     * 请求开始视频速配 的网络请求体
     */
    private val videoSpeedDatingBean: VideoSpeedDatingBean

    // 预览状态, 再次显示时的提示
    private var showPreviewDisableTipsFlag = true

    /**
     * The listeners added in setEventsListeners are registered against this fragment, and
     * onDestroyView unregisters it.
     */
    private val messageHelper: IMessageHelper = MessageHelper.getInstance()

    private val repository:MatchRepository = MatchRepository.getInstance()

    /**
     * The initial action comes from local config, so a match already running is not requested
     * again: speedDatingState 1 gives "start", and any other value, for example 0 or 2, gives
     * "stop", which makes initWidgets send a fresh start request.
     */
    init {
        val instance = AppLocalConfig.getInstance()
        val action: String = if (instance.speedDatingState == 1) "start" else "stop"
        videoSpeedDatingBean = VideoSpeedDatingBean(null, action)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_video_speed_dating_female
    }

    fun initImmersion() {
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .titleBar(R.id.topView, false)
            .transparentStatusBar()
            .init()
    }

    /**
     * 更新UI
     */
    private fun updateUI() {
        // Called after every match state change, so every view here is set again on each call
        // instead of being toggled.
        tvConfirm?.text = UiUtils.getString(R.string.background_video_speed_dating_match)
        tvVideoSpeedDatingTips?.text = if (UserInfoConfig.getInstance().isFemale) {
            UiUtils.getString(R.string.video_speed_dating_match_tips_matching1)
        } else {
            UiUtils.getString(R.string.video_speed_dating_match_tips_matching)
        }
        ivLeftImage?.setImageResource(R.drawable.close_white)
        ivShowVideoSpeedDatingDesc?.visibility = View.VISIBLE
        // Without sense beauty the beauty button is hidden and the confirm button gets a 35dp left
        // margin.
        if (AppConfig.getInstance().useSenseBeauty) {
            vBeautySettings?.visibility = View.VISIBLE
        } else {
            vBeautySettings?.visibility = View.GONE
            val layoutParams = vConfirm.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = UiUtils.dpToPx(35f)
        }
    }

    /**
     * 控制黑色封面是否显示
     */
    private fun switchBlackCoverVisibility(visible: Boolean) {
        coverBig?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 开始匹配请求
     */
    private fun startMatch(action:String) {
        // Reuses the current session id but takes the action from the argument, so isStart in both
        // callbacks describes this request and not the shared bean.
        val request = VideoSpeedDatingBean(videoSpeedDatingBean.sessionId, action)
        repository.startVideoSpeedDating(request)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : NetworkErrorObserver<VideoSpeedDatingBean>() {
                // Success of a start request resets the shared bean and redraws the UI; success of
                // a stop request cancels the bean through stopMatching.
                override fun onNext(t: VideoSpeedDatingBean) {
                    if (request.isStart) { // 开始匹配成功, 更新UI
                        videoSpeedDatingBean.reset()
                        updateUI()
                    } else { // 取消匹配成功, UI切换为非匹配状态
                        stopMatching()
                    }
                }

                // On failure the return value decides whether the base observer handles the error;
                // the early false return skips both the finish and that base handling.
                override fun onApiFailed(e: ApiException?): Boolean {
                    if (request.isStart) { // 开始匹配失败, 重置数据
                        dealWithCode(e?.code)
                        stopMatching()
                        // A failed start with code 50203 returns here and the page stays open in
                        // the stopped state, while another code such as 40001 falls through and
                        // finishes the activity.
                        val code = e?.code
                        // 不finish当前页面, 的异常码
                        if (code == 50203 ||
                            code == 60003 ||
                            code == 50202 ||
                            code == 50215 ||
                            code == 50214 ||
                            code == 50213
                        ) {
                            return false
                        }
                    } else { // 取消匹配失败, 重置状态并更新UI
                        // A failed stop still resets the bean and redraws, and the activity is
                        // then finished below.
                        videoSpeedDatingBean.reset()
                        updateUI()
                    }
                    mActivity.finish()
                    return super.onApiFailed(e)
                }

            })
    }

    /**
     * Gives the failed start's error code, which may be null, to ServerCodeUtils together with the
     * host activity.
     */
    private fun dealWithCode(code: Int?) {
        ServerCodeUtils.dealWithCode(code, mActivity)
    }

    /**
     * 停止匹配, UI切换成非匹配状态
     */
    private fun stopMatching() {
        // Cancels the shared bean before redrawing, so updateUI and the click handlers read the
        // stopped state.
        videoSpeedDatingBean.cancel()
        updateUI()
    }

    /**
     * Registers this fragment with the message helper before adding listeners keyed by message
     * name, then wires the buttons.
     */
    override fun setEventsListeners() {
        // 注册消息监听
        messageHelper.register(this)

        // 接通通话: 停止预览并显示黑色封面
        messageHelper.addListener(object : MessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            // Accepting a call takes the camera, so the preview is stopped and detached and the
            // black cover hides the empty host.
            override fun onReceive(
                info: MessageInfo,
                acceptCallResult: AcceptCallResult
            ) {
                stopPreview()
                switchBlackCoverVisibility(true)
            }
        }, "onAcceptCall", this)

        // 收到通话请求: 停止预览并显示黑色封面
        messageHelper.addListener(object : MessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            // An incoming call request is handled the same way as an accepted call.
            override fun onReceive(
                info: MessageInfo,
                acceptCallResult: AcceptCallResult
            ) {
                stopPreview()
                switchBlackCoverVisibility(true)
            }
        }, "requestCall", this)

        // 通话结束: 恢复相机显示并关闭页面
        messageHelper.addListener(object : MessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            // When the call ends the preview is restored first and the activity is then finished.
            override fun onReceive(
                info: MessageInfo,
                acceptCallResult: AcceptCallResult
            ) {
                resumeCamera()
                mActivity.finish()
            }
        }, "stopCall", this)

        // 通话结束: 恢复相机显示并关闭页面
        messageHelper.addListener(object : MessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            override fun onReceive(
                info: MessageInfo,
                acceptCallResult: AcceptCallResult
            ) {
                resumeCamera()
                mActivity.finish()
            }
        }, "onStopCall", this)

        // 通话被取消: 恢复相机显示
        messageHelper.addListener(object : MessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            // Unlike the cancelCall listener, onCancelCall only restores the preview and leaves
            // the page open.
            override fun onReceive(
                info: MessageInfo,
                acceptCallResult: AcceptCallResult
            ) {
                resumeCamera()
            }
        }, "onCancelCall", this)

        // 通话被取消: 恢复相机显示并关闭页面
        messageHelper.addListener(object : MessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            override fun onReceive(
                info: MessageInfo,
                acceptCallResult: AcceptCallResult
            ) {
                resumeCamera()
                mActivity.finish()
            }
        }, "cancelCall", this)

        // 通话被拒绝: 恢复相机显示并关闭页面
        messageHelper.addListener(object : MessageListener<AcceptCallResult>(AcceptCallResult::class.java) {
            override fun onReceive(
                info: MessageInfo,
                acceptCallResult: AcceptCallResult
            ) {
                resumeCamera()
                mActivity.finish()
            }
        }, "onRefuseCall", this)

        // Both buttons go through the activity's back handling, which reaches this fragment's
        // onBackPressed and can send a stop request.
        ivLeftImage.setOnClickListener {
            activity?.onBackPressed()
        }

        ivUnreadChat.setOnClickListener {
            activity?.onBackPressed()
        }

        ivShowVideoSpeedDatingDesc
            .setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Uses a 500 ms window for the description button, while the other buttons
                    // call isFastDoubleClick with no argument.
                    if (UiUtils.isFastDoubleClick(500)) { // 防止快速点击
                        return
                    }
                    showSpeedDatingDescDialog()
                }

            })

        vConfirm
            .setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (UiUtils.isFastDoubleClick()) { // 防止快速点击
                        return
                    }
                    // While not matching the button starts a match, unless a call is active; while
                    // matching it posts ChatMainEvent and closes this page, and the match is not
                    // stopped.
                    if (!videoSpeedDatingBean.isStart) { // 当前不在匹配过程中, 开始匹配
                        val callManager = ChatCallManager.getInstance()
                        if (callManager.isInCall()) { // 通话中, 不能开始匹配
                            UiUtils.showToast(R.string.calling_please_again_later_speed_dating)
                            return
                        }
                        startMatch("start")
                    } else { // 当前正在匹配过程中, 回到主页面并关闭当前页
                        EventBus.getDefault().post(ChatMainEvent(ChatMainEvent.sourceFlag))
                        activity?.finish()
                    }
                }
            })

        vBeautySettings
            .setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (UiUtils.isFastDoubleClick()) {
                        return
                    }
                    if (isVideoSmallCall()) {
                        UiUtils.showToast(getString(R.string.tips_not_allow_beauty_settings_on_Calling))
                        return
                    }
                    // A view that is not previewing, for example after the permission was denied,
                    // goes through the permission flow with fromBeautySettings set to true.
                    val view = cameraView
                    // When the view is missing or not previewing, permissions are requested first
                    // and the grant callback opens the settings.
                    if (view == null || !view.isPreviewing()) {
                        requestCameraAndAudioPermission(true)
                    } else {
                        cameraView?.showBeautySettings()
                    }
                }
            })
    }

    /**
     * 恢复相机显示
     */
    private fun resumeCamera() {
        resumeCameraView()
        switchBlackCoverVisibility(false)
    }

    /**
     * 重新展示BeautyCameraView相机预览画面 (如果被销毁, 需要再初始化视图)
     */
    private fun resumeCameraView() {
        // Returns without doing anything once the fragment has no context, because the camera view
        // is built from the host activity.
        if (context == null) {
            return
        }
        // Builds a new camera view only the first time and stores it at once, so later calls reuse
        // it.
        val view: BeautyCameraView = cameraView ?: BeautyCameraViewImpl(mActivity)
        cameraView = view
        // stopPreview removes the view from its parent, so a null parent means it must be added to
        // the host again before preview starts.
        if (view.getView().getParent() == null) {
            vSenseCameraViewHost.addView(view.getView())
        }
        // Starts the preview with CallViewModel's default config each time the view is shown or
        // re-attached.
        view.startPreview(CallViewModel.getDefaultConfig(), true)
    }

    override fun initMembers() {
        super.initMembers()
        // 设置沉浸式状态栏
        initImmersion()

        // sense 模型未就绪时给出提示
        if (!STLicenseUtils.mSenseModelReady) {
            UiUtils.showToast(R.string.sense_model_not_ready)
        }
        // While a call holds the camera, no permission request is made here and the black cover
        // stays in place.
        if (!isVideoSmallCall()) { // 未在通话中
            requestCameraAndAudioPermission()
        }

        // 匹配中收到非空闲状态时, 停止匹配并关闭页面
        RxBus.getInstance()
            .toObservable(OnVideoSpeedStatusEvent::class.java)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(
                Consumer { event ->
                    if (videoSpeedDatingBean.isStart && event.status != 1) { // 非"空闲"状态, 直接取消匹配
                        // A status other than 1 while matching cancels the match locally and
                        // closes the page, and no stop request is sent.
                        stopMatching()
                        mActivity.finish()
                    }
                })
    }

    override fun initWidgets() {
        super.initWidgets()
        // The cover starts visible and is lifted only when the permission flow starts a preview
        // successfully.
        switchBlackCoverVisibility(true)
        // If config says a match is already running, only the local state is reset; otherwise a
        // start request is sent.
        if (videoSpeedDatingBean.isStart) {
            videoSpeedDatingBean.reset()
            updateUI()
        } else {
            startMatch("start")
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        val instance = AppLocalConfig.getInstance()
        // Whether the description dialog appears on entry is left to AppLocalConfig.
        if (instance.shouldShowSpeedDatingDesc()) { // 按本地配置决定是否显示速配说明弹窗
            showSpeedDatingDescDialog()
        }
        updateUI()
    }

    private fun showSpeedDatingDescDialog() {
        SpeedDatingDescDialog(requireContext()).show()
    }

    /**
     * Asks for camera and microphone together; fromBeautySettings makes the grant callback open
     * the beauty settings once the preview is running.
     */
    private fun requestCameraAndAudioPermission(fromBeautySettings: Boolean = false) {
        AndPermission.with(mActivity)
            .runtime()
            .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .onGranted(Action<List<String>> { permissions ->
                if (permissions.contains(Manifest.permission.CAMERA)
                    && permissions.contains(Manifest.permission.RECORD_AUDIO)
                ) {
                    // The result is kept in previewSuccess so onResume restarts the preview only
                    // after a first start has worked.
                    previewSuccess = startPreview2()
                    if (previewSuccess) {
                        switchBlackCoverVisibility(false)
                    } else {
                        switchBlackCoverVisibility(true)
                    }
                }
                // This runs even when only part of the permissions was granted, and cameraView may
                // still be null then.
                if (fromBeautySettings) { // 从美颜设置入口发起时, 打开美颜设置
                    cameraView?.showBeautySettings()
                }
            }).onDenied(Action<List<String>> { deniedPermissions ->
                if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                    // Only permissions denied for good lead to a message: StorageUtils decides
                    // between a toast and a dialog that links to the settings screen.
                    if (StorageUtils.shouldToastOnDenied()) {
                        UiUtils.showToast(R.string.no_camera_and_audio_permissions)
                    } else {
                        showPermissionDeniedDialog()
                    }
                }
                // Every denial shows the cover, even when the denial is not permanent.
                switchBlackCoverVisibility(true) // 权限申请失败, 显示黑色封面
            })
            .rationale(Rationale<List<String>> { _, _, executor -> executor.execute() })
            .start()
    }

    /**
     * 相机权限被禁, 显示相机权限禁用Dialog
     */
    private fun showPermissionDeniedDialog() {
        // The dialog cannot be cancelled, and its negative listener is empty, so that button only
        // closes the dialog.
        AngelDialog.Builder(mActivity)
            .setCancelable(false)
            .setMessage(R.string.no_camera_and_audio_permissions)
            .setPositiveText(R.string.go_to_settings)
            .setPositiveListener(View.OnClickListener {
                go2SettingsUI()
            }).setNegativeListener(View.OnClickListener { }).build()
            .show()
    }

    /**
     * 去设置界面
     */
    fun go2SettingsUI() {
        // Request code 170 is the same one that onActivityResult checks on return from the
        // settings screen.
        AndPermission.with(mActivity)
            .runtime()
            .setting()
            .start(170) // 权限设置页的请求码
    }

    /**
     * 开启预览
     */
    private fun startPreview2(): Boolean {
        // Returns false instead of throwing, so a failing camera start just leaves the cover
        // shown.
        return try {
            Log.d("VideoSpeedDatingFemale", "startPreview() called")
            // The early return inside try still gives false to the caller.
            if (isVideoSmallCall()) { // 相机被视频通话占用 → 不开启预览
                return false
            }
            resumeCameraView()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Only stops the preview and keeps the view attached, so onResume can start it again in place.
     */
    override fun onPause() {
        super.onPause()
        cameraView?.stopPreview()
    }

    override fun onResume() {
        super.onResume()

        // While a call is active, the first resume shows the toast once and skips the preview;
        // after that the flag is false and the previewSuccess check below runs.
        if (showPreviewDisableTipsFlag && isVideoSmallCall()) {
            UiUtils.showToast(UiUtils.getString(R.string.video_speed_dating_preview_disable))
            showPreviewDisableTipsFlag = false
            return
        }
        // The result is not stored again, so previewSuccess keeps the value from the permission
        // callback.
        if (previewSuccess) {
            startPreview2()
        }
    }

    /**
     * Unregisters the message listeners and clears pending handler work before the camera view is
     * released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        messageHelper.unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        // During a call the preview was already stopped when the call began, so only release runs.
        if (!isVideoSmallCall()) { // 相机被视频通话占用 → 预览本来就已经被关闭了
            stopPreview()
        }
        cameraView?.release()
    }

    /**
     * 是否正在通话中
     */
    fun isVideoSmallCall(): Boolean {
        // Reports the global call state from ChatCallManager; it is not limited to this page's
        // calls.
        val callManager = ChatCallManager.getInstance()
        return callManager.isInCall()
    }

    private fun stopPreview() {
        val view = cameraView
        if (view != null) {
            view.stopPreview()
            // Detaching lets resumeCameraView tell from the null parent that the view has to be
            // added again.
            val parent = view.getView().getParent()
            if (parent is ViewGroup) {
                parent.removeView(view.getView())
            }
        }
    }

    /**
     * Nothing runs during a call, because the camera is busy and resuming it would take the camera
     * from the call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val callManager = ChatCallManager.getInstance()
        if (callManager.isInCall()) {
            return
        }
        // Back from the settings screen, the camera resumes if both permissions are now granted,
        // or the request is made again.
        if (requestCode == 170) { // 从权限设置页返回
            if (AndPermission.hasPermissions(
                    mActivity,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            ) { // 相机权限允许时打开相机预览
                resumeCamera()
            } else { // 权限仍未授予, 重新申请
                requestCameraAndAudioPermission()
            }
        }
    }

    /**
     * While a match is running, a stop request is sent and false is returned, and after the server
     * replies startMatch's callbacks update or finish the page.
     */
    override fun onBackPressed(): Boolean {
        if (videoSpeedDatingBean.isStart) { // 匹配中, 返回时取消匹配
            startMatch("stop")
            return false
        }
        return super.onBackPressed()
    }
}
