/*
 * Shows an incoming video call in one of two modes, chosen by the "EXTRA_SOURCE" argument. When it
 * equals "auto", the caller is shown in a second layout over a blurred avatar, or over a muted
 * looping video when the person has a dvUrl, and no local camera preview runs. Otherwise a local
 * beauty-camera preview is drawn through the shared TRTC cloud instance. The isPreviewSuccess flag
 * gates pickup, resume and pause; it is set only once camera and microphone permissions are both
 * granted. Picking up posts a CallPickupEvent and checks the coin balance of non-female users
 * against price, then either starts a call through ChatCallManager (auto mode) or answers.
 */
package com.calridex.audiochat.onevone.fragment

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.calridex.audiochat.R
import com.calridex.audiochat.onevone.beauty.BeautyCameraView
import com.calridex.audiochat.onevone.beauty.BeautyCameraViewImpl
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.event.CallPickupEvent
import com.calridex.audiochat.onevone.models.Person
import com.calridex.audiochat.onevone.viewmodel.TrtcHelper
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.AngelDialog
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.StorageUtils
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.gyf.immersionbar.ImmersionBar
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.yanzhenjie.permission.AndPermission
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

@Suppress("DEPRECATION")
class VideoCallIncomingFragment : IncomingFragment() {
    /**
     * Created by the first startPreview that runs and reused after that, so there is at most one
     * camera view per fragment; it is released in onDestroyView.
     */
    private var senseCameraView: BeautyCameraView? = null
    private lateinit var viewModel: VideoCallViewModel
    /**
     * Set from permission results, not from startPreview's return value. It decides whether pause,
     * resume and pickUp touch the preview or ask for permissions again.
     */
    private var isPreviewSuccess = false
    /**
     * Built on first access. Touching it in onDestroyView therefore creates a player even when no
     * video was ever played.
     */
    private val videoPlayer by lazy {
        TXVodPlayer(requireContext()).apply {
            setAutoPlay(true)
            setMute(true)
            setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
            setLoop(true)
        }
    }

    /**
     * TextUtils.equals treats a null source as unequal, so a missing argument means normal mode.
     */
    private fun isAutoMode(): Boolean {
        return TextUtils.equals("auto", source)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_video_call_incoming683
    }

    override fun setEventsListeners() {
        requireView().findViewById<TextView>(R.id.ivHandUp)
            .setOnClickListener {
                if (isAutoMode()) {
                    refusePhoneResult()
                } else {
                    answerPhoneResult()
                }
            }

        requireView().findViewById<LinearLayout>(R.id.layoutAudioPickUp)
            .setOnClickListener {
                // Picks up with the camera turned off; the ivPickUp button below uses the default
                // camera = true.
                pickUp(false)
            }

        requireView().findViewById<LinearLayout>(R.id.ivPickUp)
            .setOnClickListener { pickUp() }
        viewModel.callState().observe(this, Observer { })
    }

    override fun initMembers() {
        super.initMembers()
        // Scoped to the activity, so other fragments in the same activity get this same instance
        // and its camera flags.
        viewModel = ViewModelProvider(requireActivity()).get(VideoCallViewModel::class.java)
        // 视频通话默认开启摄像头并使用前置摄像头
        viewModel.setCameraEnabled(true)
        viewModel.setFrontCamera(true)
        ChatCallManager.getInstance().onIncomingCall()
        initImmersion()

        // Asked for at once, so the preview can start before the user picks up.
        requestCameraAndAudioPermission()
    }

    private var animator: ValueAnimator? = null
    /**
     * Called only from initUser in auto mode. It fills the second caller block and animates the
     * waiting hint.
     */
    private fun initUser2(person: Person) {
        requireView().findViewById<LinearLayout>(R.id.llCallIncomeTips).setVisibility(View.VISIBLE)
        view?.findViewById<TextView>(R.id.tvNickname2)?.let {
            it.text = person.nickname
        }
        view?.findViewById<CornerImageView>(R.id.ivAvatar2)?.let {
            ImageLoader.getInstance().loadImage(context, it, person.headPic)
        }
        val string = UiUtils.getString(R.string.waiting_you_to_pickup2)
        // Values run from 0 to 4 inclusive over 800 ms and repeat until cancelled. At value 3 the
        // hint reads the string followed by "...".
        val creator = ValueAnimator.ofInt(0, 4)
        creator.duration = 800
        creator.repeatCount = ValueAnimator.INFINITE
        creator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            // requireView throws once the view is gone, so onDestroyView must cancel this animator
            // before another update runs.
            requireView().findViewById<TextView>(R.id.tvHintText2)
                .text = "$string${".".repeat(value)}"
        }
        creator.start()
        animator = creator
    }

    override fun onPause() {
        super.onPause()
        // Only stops a preview that may have been started. Errors are logged so that onPause still
        // completes.
        if (isPreviewSuccess) {
            try {
                stopPreview()
            } catch (e: Exception) {
                Logger.e(TAG, "senseCameraView onPause error")
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Only non-female users see a price. With price 0 the free string is shown; with price 30
        // the paid string is formatted with 30.
        if (!UserInfoConfig.getInstance().isFemale()) {
            requireView().findViewById<TextView>(R.id.tvPrice).text =
                if (price > 0) getString(R.string.call_handup_male_new, price) else getString(
                    R.string.call_answer_free
                )
        }
    }

    override fun onResume() {
        super.onResume()
        // In auto mode startPreview returns false at once, so resuming starts no preview there.
        if (isPreviewSuccess) {
            startPreview()
        }
    }

    private fun pickUp(camera: Boolean = true) {
        if (!camera) {
            viewModel.setCameraEnabled(false)
        }
        // Posted before the balance check, so it fires even when the pickup then stops to show the
        // recharge screen.
        EventBus.getDefault().post(CallPickupEvent())

        if (!UserInfoConfig.getInstance().isFemale()) {
            if (price > 0) {
                // A coin value that does not parse, such as "12a", counts as 0, and so does any
                // exception. With price 5 that user goes to recharge.
                val selfCoin = try {
                    UserInfoConfig.getInstance().coin.toLongOrNull() ?: 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }
                // Example: price 50 and coin "20" give 20 < 50, so recharge is shown and nothing
                // is answered. If mActivity is not a BaseMFragmentActivity, nothing is shown but
                // the pickup still stops.
                if (selfCoin < price) {
                    (mActivity as? BaseMFragmentActivity)?.let {
                        RechargeHelper().showRecharge(it, 2)
                    }
                    return
                }
            }
        }

        // Without granted permissions, a tap only asks for permissions again. The user must tap
        // again after granting.
        if (isPreviewSuccess) {
            if (isAutoMode()) {
                ChatCallManager.getInstance().startCall(activity as BaseMFragmentActivity?, uid, 0, true)
            } else {
                answerPhone()
            }
        } else {
            requestCameraAndAudioPermission()
        }
    }

    fun initImmersion() {
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .titleBar(R.id.topView, false)
            .transparentStatusBar()
            .init()
    }

    /**
     * Preview starts only when both permissions are in the granted list. If either is permanently
     * denied, the user gets a toast or a settings dialog, chosen by StorageUtils. Any other denial
     * ends the call through the result method for the current mode.
     */
    private fun requestCameraAndAudioPermission() {
        AndPermission.with(mActivity)
            .runtime()
            .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
            .onGranted { permissions: List<String?>? ->
                if (permissions!!.contains("android.permission.CAMERA")
                    && permissions.contains("android.permission.RECORD_AUDIO")
                ) {
                    isPreviewSuccess = true
                    if (isPreviewSuccess) {
                        startPreview()
                    }
                }
            }.onDenied { permissions: List<String?> ->
                if (AndPermission.hasAlwaysDeniedPermission(mActivity, permissions)) {
                    if (StorageUtils.shouldToastOnDenied()) {
                        UiUtils.showToast(R.string.no_camera_and_audio_permissions)
                    } else {
                        showPermissionDeniedDialog()
                    }
                } else {
                    if (isAutoMode()) {
                        refusePhoneResult()
                    } else {
                        answerPhoneResult()
                    }
                }
            }.rationale { _, _, _ ->
            }
            .start()
    }

    /**
     * Cannot be cancelled, so the user must either open settings or end the call through the
     * negative button.
     */
    private fun showPermissionDeniedDialog() {
        AngelDialog.Builder(mActivity)
            .setCancelable(false)
            .setMessage(R.string.no_camera_and_audio_permissions)
            .setPositiveText(R.string.go_to_settings).setPositiveListener { goToSettingsUI() }
            .setNegativeListener {
                if (isAutoMode()) {
                    refusePhoneResult()
                } else {
                    answerPhoneResult()
                }
            }.create().show()
    }


    private fun switchCamera() {
        // The flag is flipped first, so the camera view and the toast both read the new facing.
        viewModel.setFrontCamera(!viewModel.isFrontCamera())
        senseCameraView?.switchCamera(viewModel.isFrontCamera())
        if (viewModel.isFrontCamera()) {
            UiUtils.showToast(R.string.turn_to_front_camera)
        } else {
            UiUtils.showToast(R.string.turn_to_back_camera)
        }
    }

    /**
     * Keeps the preview and the black cover in step with the flag: the cover shows exactly when
     * the camera is off.
     */
    private fun toggleCamera() {
        viewModel.setCameraEnabled(!viewModel.isCameraEnabled())
        if (viewModel.isCameraEnabled()) {
            startPreview()
        } else {
            stopPreview()
        }
        showBlackCover(!viewModel.isCameraEnabled())
    }

    private fun showBlackCover(show: Boolean) {
        requireView().findViewById<View>(R.id.coverBig)
            .visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns true only if the preview was started. It returns false in auto mode or when an
     * exception is logged.
     */
    private fun startPreview(): Boolean {
        if (isAutoMode()) return false
        try {
            val view = senseCameraView ?: BeautyCameraViewImpl(mActivity).also {
                senseCameraView = it
            }
            // Added only when the view has no parent. Repeated calls, such as from onResume, would
            // otherwise add the same child twice, and addView throws for a child that already has
            // a parent.
            if (view.getView().parent == null) {
                requireView().findViewById<FrameLayout>(R.id.vCameraViewHost)
                    .addView(view.getView())
            }
            val tRTCCloud: TRTCCloud = TrtcHelper.getTrtcCloud()
            // Uses the same TRTC cloud that TrtcHelper provides, with the facing currently stored
            // in the view model.
            view.startPreview(tRTCCloud, viewModel.isFrontCamera())
            return true
        } catch (e: Exception) {
            Logger.e(TAG, "senseCameraView startPreview error: ${e.message}")
        }
        return false
    }

    override fun callTimeout() {
        // Auto mode reports a refusal before closing; both modes then finish the activity.
        if (isAutoMode()) {
            refusePhoneResult()
        }
        mActivity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the camera view, stops the player and cancels the dot animator, which stops
        // updates that would otherwise call requireView on a destroyed view.
        senseCameraView?.release()
        videoPlayer.stopPlay(true)
        animator?.cancel()
    }

    override fun refuseAutoPhoneResult() {
        mActivity.finish()
    }

    private fun stopPreview() {
        senseCameraView?.stopPreview()
    }

    /**
     * In normal mode only the avatar and nickname are filled. Auto mode hides those views and
     * shows the second caller block over a full-screen background.
     */
    override fun initUser(person: Person) {
        view?.findViewById<CornerImageView>(R.id.ivAvatar)
            ?.let { ImageLoader.getInstance().loadImage(context, it, person.headPic) }
        view?.findViewById<TextView>(R.id.tvNickname)
            ?.let { it.text = person.nickname }
        if (isAutoMode()) {
            view?.findViewById<CornerImageView>(R.id.ivAvatar)
                ?.let { it.visibility = View.GONE }
            view?.findViewById<TextView>(R.id.tvNickname)
                ?.let { it.visibility = View.GONE }
            view?.findViewById<TextView>(R.id.tvHintText)
                ?.let { it.visibility = View.GONE }
            view?.findViewById<View>(R.id.userBackground)
                ?.let { it.visibility = View.GONE }
            initUser2(person)
            // Applied in order to the background: center-crop, then blur, then a color filter.
            val multi: Transformation<Bitmap> = MultiTransformation(
                CenterCrop(),
                BlurTransformation(25, 1),
                ColorFilterTransformation(0x33000000)
            )
            val options = RequestOptions.bitmapTransform(multi)
                .placeholder(R.drawable.bg_head_default)
                .error(R.drawable.bg_head_default)
            view?.findViewById<ImageView>(R.id.ivBigHeadBlur)?.let {
                Glide.with(mActivity)
                    .load(person.headPic)
                    .apply(options)
                    .into(it)
            }
            view?.findViewById<ImageView>(R.id.ivBigHead)?.let {
                val options = RequestOptions()
                    .placeholder(R.drawable.bg_head_default)
                    .error(R.drawable.bg_head_default)
                Glide.with(mActivity)
                    .load(person.headPic)
                    .apply(options)
                    .into(it)
            }

            // Both images are loaded either way, but only one background shows. A non-empty dvUrl
            // shows the muted looping video, and otherwise the two avatar images show.
            if (!person.dvUrl.isNullOrEmpty()) {
                videoPlayer.setPlayerView(view?.findViewById<TXCloudVideoView>(R.id.vTXCloudVideoView))
                videoPlayer.startVodPlay(person.dvUrl)
                view?.findViewById<TXCloudVideoView>(R.id.vTXCloudVideoView)?.let {
                    it.visibility = View.VISIBLE
                }
                view?.findViewById<ImageView>(R.id.ivBigHeadBlur)?.let {
                    it.visibility = View.GONE
                }
                view?.findViewById<ImageView>(R.id.ivBigHead)?.let {
                    it.visibility = View.GONE
                }
            } else {
                view?.findViewById<ImageView>(R.id.ivBigHead)?.let {
                    it.visibility = View.VISIBLE
                }
                view?.findViewById<ImageView>(R.id.ivBigHeadBlur)?.let {
                    it.visibility = View.VISIBLE
                }
                view?.findViewById<TXCloudVideoView>(R.id.vTXCloudVideoView)?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only request code 170 is handled. If both permissions are now held, the flag is set and the
     * preview starts; otherwise permissions are asked for again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 重新检查相机和录音权限
        if (requestCode == 170) {
            if (AndPermission.hasPermissions(mActivity, *arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"))) {
                isPreviewSuccess = true
                startPreview()
            } else {
                requestCameraAndAudioPermission()
            }
        }
    }

    override fun isVideoCall(): Boolean {
        return true
    }

    /**
     * Read from the arguments on first use; it stays null when the key is missing or when
     * newInstance was given null.
     */
    private val source by lazy {
        arguments?.getString("EXTRA_SOURCE")
    }

    companion object {
        /**
         * uid and price go under EXTRA_UID and EXTRA_PRICE. source goes under the literal
         * "EXTRA_SOURCE" key that the source property reads, and passing "auto" selects auto mode.
         */
        fun newInstance(uid: String, price: Long, source: String?): VideoCallIncomingFragment {
            val fragment = VideoCallIncomingFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_UID, uid)
            bundle.putLong(EXTRA_PRICE, price)
            bundle.putString("EXTRA_SOURCE", source)
            fragment.arguments = bundle
            return fragment
        }
    }
}
