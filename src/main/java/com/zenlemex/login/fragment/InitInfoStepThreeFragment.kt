/*
 * Lets the user pick an avatar for the third profile-setup step, check its size, crop it and store
 * the result in a view model shared with the host activity. Tapping the photo area asks for
 * storage permission and opens the album. The album result goes to selectSuccess, which checks the
 * image against a minimum size before cropping. The cropped path comes back through
 * onActivityResult and is shown and handed to the view model. onResume reloads a path already held
 * by the view model, and the path in cameraFile survives recreation through the saved-state
 * bundle.
 */
package com.zenlemex.login.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.text.TextUtils

import androidx.lifecycle.ViewModelProvider

import com.orhanobut.logger.Logger
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.select_photo.PhotoSelector
import com.gj.basemodule.ui.dialog.message.MessageDialog
import com.gj.basemodule.utils.StorageUtils
import com.zenlemex.login.InitInfoViewModel
import com.zenlemex.login.R
import com.zenlemex.login.dpToPx
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.permission.Action as PermissionAction
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.runtime.Permission

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.fragment_init_info_step_three.*

import tv.zenlemex.core.util.UiUtils

class InitInfoStepThreeFragment : BaseKotlinFragment() {

    /**
     * Bundle key under which onSaveInstanceState stores the absolute path of cameraFile and
     * onActivityCreated reads it back.
     */
    private val CAMERA_PATH = "camera_file"

    /**
     * Set from the saved bundle or from the view model's local data in onResume, and reset to null
     * when that file no longer exists on disk.
     */
    private var cameraFile: File? = null
    private lateinit var viewModel: InitInfoViewModel
    private var imageUri: String? = null

    override fun getLayoutRes(): Int = R.layout.fragment_init_info_step_three

    override fun setEventsListeners() {
        super.setEventsListeners()
        // Passes this step's number, 3, so the shared view model can move the flow back.
        rlBack.setOnClickListener { viewModel.backStep(3) }
        flSelectPhoto.setOnClickListener { requestStoragePermission() }
        btnComplete.setOnClickListener {
            viewModel.complete()
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        // Scoped to the activity, so every step fragment of the flow gets the same
        // InitInfoViewModel instance and sees the same data.
        viewModel = ViewModelProvider(requireActivity()).get(InitInfoViewModel::class.java)
        val uploadMsg = AppConfig.getInstance().uploadMsg
        // The configured upload message is parsed as HTML, so its markup shows as styled text
        // rather than raw tags.
        tvAvatarTips.text = Html.fromHtml(uploadMsg)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no file is held, so after a restore the key may be absent and
        // onActivityCreated leaves cameraFile unchanged.
        cameraFile?.let {
            outState.putString(CAMERA_PATH, it.absolutePath)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            val pathStr = savedInstanceState.getString(CAMERA_PATH)
            if (pathStr != null) {
                Logger.i("从内存中恢复的拍照路径")
                cameraFile = File(pathStr)
            }
        }

    }

    /**
     * 请求存储空间权限
     */
    private fun requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(*Permission.Group.STORAGE)
                .onGranted(PermissionAction<List<String>> { _ ->
                    PhotoSelector.openAlbum(mActivity, Action<ArrayList<AlbumFile>> { selectSuccess(it) })
                })
                .onDenied(PermissionAction<List<String>> { _ -> if (!StorageUtils.shouldToastOnDenied()) showNoStoragePermissionDialog() else UiUtils.showToast(R.string.no_storage_permission_for_upload) })
                .rationale(Rationale<List<String>> { _, _, executor -> executor.execute() })
                .start()
    }

    override fun onResume() {
        super.onResume()
        val localData = viewModel.getLocalData()
        // Both a null object and an empty path skip the reload, so cameraFile keeps whatever value
        // it already had.
        if (localData != null && !TextUtils.isEmpty(localData.filePath)) {
            cameraFile = File(localData.filePath)
            if (cameraFile!!.exists()) {
                ImageLoader.getInstance().loadImage(context, ivAvatar, cameraFile!!.absolutePath, dpToPx(5))
                // Puts the complete button in its pressed look once an avatar is shown; its click
                // handler does not depend on this.
                btnComplete.isPressed = true
            } else {
                cameraFile = null
            }
        }
    }

    private fun showNoStoragePermissionDialog() {
        MessageDialog(mActivity).setMessage(R.string.no_storage_permission_for_upload).setCancelable(true).build().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4128 && resultCode == Activity.RESULT_OK) {
            data?.let {
                // A missing extra leaves imageUri null, and that null is passed on unchanged to
                // both the view model and the image loader.
                imageUri = it.getStringExtra("image_path")
                viewModel.updateAvatarPath(imageUri)
                ImageLoader.getInstance().loadImage(context, ivAvatar, imageUri, dpToPx(5))
            }
        }
    }

    fun selectSuccess(result: ArrayList<AlbumFile>) {
        val len = result.size
        // Only the first selected file is used, and an empty selection does nothing.
        if (len > 0) {
            try {
                //获取选中的文件路径
                val albumFile = result[0]
                var checkBitmap: Bitmap?
                checkBitmap = BitmapFactory.decodeFile(albumFile.path)
                // decodeFile returns null for a file it cannot read, in which case no crop is
                // started and no message is shown.
                if (null != checkBitmap) {

                    val headPicSize = AppConfig.getInstance().headPicSize
                    // headPicSize is read as "minWidth,minHeight". For example, with "500,500", a
                    // 400x600 image fails because its width is below 500, so a toast is shown and
                    // no crop starts.
                    val strings = headPicSize.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val minWidth = strings[0].toInt()
                    val minHeight = strings[1].toInt()
                    if (checkBitmap.height < minHeight || checkBitmap.width < minWidth) {
                        UiUtils.showToast(R.string.crop_image_no_500)
                        return
                    }
                    PhotoSelector.startCrop(mActivity, result[0].path, true)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // On an IOException, cropping starts anyway without the size check.
                PhotoSelector.startCrop(mActivity, result[0].path, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
