/*
 * Lets the user create a voice chat room by entering a title, choosing a cover image and a room
 * theme, and accepting the agreements. An optional VRCheckBean from the launching intent pre-fills
 * the cover, the title, the theme options and the tip texts. The cover is picked from the album,
 * then cropped, and the crop result comes back through onActivityResult into imageUri.
 * requestCreateVR validates the input locally and then calls VoiceRoomListViewModel.createRoom.
 * The view model's LiveData drives the loading dialog and server-side error dialogs, and one of
 * those dialogs retries creation with a different scene value.
 */
package com.zenlemex.chatapp.voiceroom

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.lormedex.calridex.ui.dialog.DialogUtils
import com.lormedex.calridex.common.AssetUtils
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.calridex.audiochat.onevone.event.CallPickupEvent
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.select_photo.PhotoSelector
import com.gj.basemodule.ui.dialog.AngelDialog
import com.gj.basemodule.utils.BitmapSaver
import com.gj.basemodule.utils.StorageUtils
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.voiceroom.bean.VRCheckBean
import com.zenlemex.login.dp2px
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.Filter
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yidui.jiaoyouba.R

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_create_voice_room.*

import org.greenrobot.eventbus.EventBus

import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.UiUtils

class CreateVoiceRoomActivity : BaseMFragmentActivity() {

    /**
     * Created on the first showLoading call and reused after that, so only one loading dialog
     * exists per activity.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Cover and title received from the bean; after a successful create they are compared with the
     * submitted values to decide whether to show the review notice.
     */
    private var lastCover: String = ""
    private var lastTitle: String = ""
    /**
     * Holds either the cover URL from the bean or a local path from the crop screen; a value
     * starting with "http" means no new file is uploaded.
     */
    private var imageUri = ""
    private var roomTitle = ""

    private val viewModel: VoiceRoomListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            VoiceRoomListViewModel::class.java
        )
    }

    override fun getLayoutRes(): Int = R.layout.activity_create_voice_room

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.isLoading.observe(this, Observer {
            if (it) showLoading() else hideLoading()
        })
        // Only codes 60011 and 60009 get a reaction; any other ApiException code is ignored here.
        viewModel.apiException.observe(this, Observer<ApiException> {
            when (it.code) {
                60011 -> {
                    AngelDialog.Builder(this).setMessage("语音聊天室开播时段，家族聊天室语音模式禁用，已开启的语音模式将自动关闭。")
                        .setMessageGravity(Gravity.CENTER).setRightClickListener(View.OnClickListener {
                            EventBus.getDefault().post(CallPickupEvent())
                            // Confirming this dialog posts CallPickupEvent and then repeats the
                            // create request with scene 1 instead of the button's scene 0.
                            requestCreateVR(1)
                        }).build().show()
                }
                60009 -> {
                    DialogUtils.showTipDialog(activity, it.message)
                }
            }
        })
    }

    override fun initWidgets() {
        // Without a VRCheckBean all of the pre-fill is skipped, and the cover, the title and the
        // theme selection start out empty.
        val data = intent.getSerializableExtra("bean")
        if (data != null && data is VRCheckBean) {
            lastCover = data.cover
            imageUri = data.cover
            if (!TextUtils.isEmpty(imageUri)) {
                ImageLoader.getInstance()
                    .loadImage(this, ivCover, imageUri, 5.dp2px())
            }
            lastTitle = data.title
            edtNickname.setText(data.title)
            tvRoomName.text = "房间名称(" + data.title.length + "/20)"
            // Registered before the radio buttons are set below, so programmatic checks also show
            // or hide the tips for the chat theme.
            rgRoomTheme.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.rbChat && !TextUtils.isEmpty(data.tips)) {
                    tvTips.visibility = View.VISIBLE
                    tvTips.text = data.tips
                } else {
                    tvTips.visibility = View.GONE
                }
            }
            // The CP theme is offered only when cpStatus is 1; otherwise it is hidden and the chat
            // theme is forced on.
            if (data.cpStatus == 1) {
                rbCp.visibility = View.VISIBLE
                rbCp.isChecked = data.roomType == 1
            } else {
                rbCp.visibility = View.GONE
                rbChat.isChecked = true
            }
            if (!TextUtils.isEmpty(data.proportion)) {
                llTips.visibility = View.VISIBLE
                tvProportion.text = data.proportion
            }
            // Covers the case where the chat button ends up checked without the change listener
            // firing, so the tips still appear.
            if (!TextUtils.isEmpty(data.tips) && rbChat.isChecked) {
                tvTips.visibility = View.VISIBLE
                tvTips.text = data.tips
            }
        }
        edtNickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps the counter in step with typing; for example, typing "abc" shows 3/20.
                tvRoomName.text = "房间名称(" + (s?.length ?: 0) + "/20)"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Tapping the agreement row only ever checks the box; it never clears it.
        llAgreement.setOnClickListener(View.OnClickListener { cbAgree.isChecked = true })
        tv1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UrlActivity.start(this@CreateVoiceRoomActivity, WebConstants.getFullWebMDomain(WebConstants.CREATE_VOICE_ROOM_PROTOCOL))
            }
        })
        tv2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UrlActivity.start(this@CreateVoiceRoomActivity, WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE))
            }
        })
    }

    override fun setEventsListeners() {
        rlBack.setOnClickListener {
            onBackPressed()
        }
        ivCover.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showGetPhotoDialog()
            }
        })
        // A normal tap sends scene 0; scene 1 is used only by the retry path in the 60011 dialog.
        btnCreate.setOnClickListener { requestCreateVR(0) }
    }

    /**
     * Runs its checks in a fixed order: active call, already in a room, title, cover, agreement,
     * then cover size. The first failure shows a toast and stops the request before any network
     * call is made.
     */
    private fun requestCreateVR(scene: Int) {
        var chatCallManager = ChatCallManager.getInstance()
        if (chatCallManager.isCalling()) {
            UiUtils.showToast("通话中无法进入语音聊天室")
            return
        }
        if (VoiceRoomHelper.isInRoom()) {
            UiUtils.showToast("当前正在语音房中，需关闭房间后才可创建房间")
            return
        }
        // Stays 0 (chat) if neither theme button is checked.
        var roomType = 0
        when (rgRoomTheme.checkedRadioButtonId) {
            R.id.rbChat -> roomType = 0
            R.id.rbCp -> roomType = 1
        }
        // Trimmed, so a title made only of spaces counts as empty.
        roomTitle = edtNickname.text.toString().trim()
        if (roomTitle.isEmpty()) {
            UiUtils.showToast("请填写房间名称")
            return
        }
        if (TextUtils.isEmpty(imageUri)) {
            UiUtils.showToast("请添加房间封面图")
            return
        }
        if (!cbAgree.isChecked) {
            UiUtils.showToast("请同意《聊天室服务协议》和《用户隐私协议政策》协议")
            return
        }
        // The longer side of the screen, passed to decodeBitmap as the size limit for decoding the
        // cover.
        var c = if (Constants.metrics.heightPixels > Constants.metrics.widthPixels) {
            Constants.metrics.heightPixels
        } else {
            Constants.metrics.widthPixels
        }

        var file: File? = null
        // Only local images are size-checked; a URL that came from the bean is accepted as it is.
        if (!TextUtils.isEmpty(imageUri) && !imageUri.startsWith("http")) {
            // 校验封面图尺寸
            var bmp: Bitmap? =
                BitmapSaver.decodeBitmap(imageUri, c)
            if (bmp == null) {
                UiUtils.showToastRes(R.string.family_crop_image_none)
                return
            }
            var hi = bmp.height
            var wi = bmp.width
            val headSize = AppConfig.getInstance().headPicSize
            // headPicSize is read as "width,height". For example, "600,400" requires width at
            // least 600 and height at least 400, so a 550x450 image is rejected.
            val minWidth = headSize.split(",")[0].toInt()
            if (hi < headSize.split(",")[1].toInt() || wi < minWidth) {
                UiUtils.showToastRes(R.string.vr_cover_no_500)
                return
            }
        }

        var f: File? = null
        // A null file tells createRoom that the cover was not replaced by a new local image.
        if (!imageUri.startsWith("http")) {
            f = File(imageUri)
        }
        // The callback receives a success flag; on failure the activity stays open, and any error
        // reaches the apiException observer.
        viewModel.createRoom(f, roomTitle, scene, roomType.toString()) {
            if (it) {
                var isPass: Boolean =
                    ((!lastCover.isNullOrBlank() && lastCover == imageUri) && (!lastTitle.isNullOrBlank() && lastTitle == roomTitle))
                if (!isPass) {
                    UiUtils.showToast("资料审核中，请耐心等待，通过后展示")
                }
                // Closes the screen only after a successful create.
                finish()
            }
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 封面裁剪结果
        if (requestCode == 4128 && resultCode == Activity.RESULT_OK && data != null) {
            var croppedImagePath = data.getStringExtra("image_path")
            croppedImagePath ?: return
            imageUri = croppedImagePath
            ImageLoader.getInstance().loadImage(
                this,
                ivCover,
                imageUri,
                5.dp2px()
            )
        }
    }

    private fun showGetPhotoDialog() {
        // Opens the album with GIFs filtered out and hidden, one selectable image and the camera
        // enabled. The first chosen file is sent to cropping, whose result arrives in
        // onActivityResult.
        Album.image(this)
            .multipleChoice()
            .filterMimeType(Filter<String> { mimeType -> mimeType.contains("gif") })
            .afterFilterVisibility(false)
            .selectCount(1)
            .columnCount(4)
            .camera(true)
            .widget(Widget.newDarkBuilder(this).title("相册").build())
            .onResult(object : Action<ArrayList<AlbumFile>> {
                override fun onAction(result: ArrayList<AlbumFile>) {
                    if (result.isNotEmpty()) {
                        PhotoSelector.startCrop(activity, result[0].path, true)
                    }
                }
            })
            .start()
    }

    /**
     * 显示加载框
     */
    override fun showLoading() {
        // The first call builds the dialog through AssetUtils; later calls only re-show it if it
        // is hidden.
        if (progressDialog == null) {
            progressDialog = AssetUtils.showLoadingDialog(this)
        } else if (progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    /**
     * 隐藏加载框
     */
    private fun hideLoading() {
        // Safe to call before any dialog exists, because the null check skips the dismiss.
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }


    private fun requestMicPermission() {
        // Asks for RECORD_AUDIO. Both the rationale callback and the denial callback either toast
        // or open the settings dialog, depending on StorageUtils.shouldToastOnly.
        AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO").rationale(object : Rationale<MutableList<String>> {
            override fun showRationale(context: Context?, data: MutableList<String>?, executor: RequestExecutor?) {
                if (StorageUtils.shouldToastOnly()) {
                    UiUtils.showToastRes(R.string.call_no_mic_permission)
                } else {
                    val strNo = UiUtils.getString(R.string.call_no_mic_permission)
                    showNoPermissionDialog(strNo)
                }
            }

        }).onDenied(object : com.yanzhenjie.permission.Action<MutableList<String>> {
            override fun onAction(permissions: MutableList<String>?) {
                if (StorageUtils.shouldToastOnly()) {
                    UiUtils.showToastRes(R.string.call_no_mic_permission)
                } else {
                    val strNo = UiUtils.getString(R.string.call_no_mic_permission)
                    showNoPermissionDialog(strNo)
                }
            }
        })
            .start()
    }

    private fun showNoPermissionDialog(strNo: String) {
        AngelDialog.Builder(this).setMessage(strNo).setMessageGravity(Gravity.CENTER)
            .setRightText(R.string.go_to_settings).setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the app's permission settings page through AndPermission with request
                    // code 0.
                    AndPermission.with(this@CreateVoiceRoomActivity).runtime().setting().start(0)
                }
            }).setLeftClickListener(View.OnClickListener { }).build().show()
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Activity, bean: VRCheckBean?) {
            // The bean is attached under the key "bean" only when it is non-null, matching the
            // read in initWidgets.
            var intent = Intent(context, CreateVoiceRoomActivity::class.java)
            if (bean != null) {
                intent.putExtra("bean", bean as Serializable)
            }
            context.startActivity(intent)
        }
    }
}
