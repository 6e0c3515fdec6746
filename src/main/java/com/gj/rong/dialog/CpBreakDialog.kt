/*
 * A confirmation dialog for ending a CP or friend relation between two users, which the user
 * cannot cancel by back press or outside tap. initViews styles the layout for the chosen type and
 * sets the warning text. setEventsListeners wires the cancel and confirm buttons. initData asks
 * the view model for the relation and either fills in the avatars, names and title or dismisses.
 * All child views are fetched through an id-keyed cache that onDestroyView empties.
 */
package com.gj.rong.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.calridex.common.setOnClick
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.rong.utils.BackgroundUtils
import com.zenlemex.chatapp.ViewIds.id as ViewIds
import com.yidui.jiaoyouba.R
import java.util.HashMap

/**
 * type is only compared with the two constants: initViews applies the friend look for TYPE_FRIEND
 * and the CP look for any other value.
 */
class CpBreakDialog(
    private val type: Int = TYPE_CP,
    private val relationId: String = "",
    private val onConfirmClick: (() -> Unit)? = null
) : BaseCpDialogFragment() {
    /**
     * Created on the first getChildView call and emptied in onDestroyView, so entries never
     * outlive the view hierarchy they came from.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        const val TYPE_CP = 1
        const val TYPE_FRIEND = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun initViews(rootView: View) {
        // The friend branch swaps every image and recolors text and button backgrounds. The CP
        // branch changes only the top image, the card shape and the content styling, so the other
        // views keep their layout defaults.
        if (type == TYPE_FRIEND) {
            (getChildView(ViewIds.ivBg) as ImageView).setBackgroundResource(R.drawable.bg_zy_diaog_top)
            getChildView(ViewIds.vBg)!!.setBackgroundResource(R.drawable.shape_radius13dp_white)

            (getChildView(ViewIds.ivLeft) as ImageView).setImageResource(R.drawable.iv_zywing_left)
            (getChildView(ViewIds.ivRight) as ImageView).setImageResource(R.drawable.iv_zywing_right)
            (getChildView(ViewIds.ivHeart) as ImageView).setImageResource(R.drawable.icon_zy_mid)

            (getChildView(ViewIds.tvContent) as TextView).setTextColor(Color.parseColor("#D83CFF"))
            (getChildView(ViewIds.tvCancel) as TextView).setTextColor(Color.parseColor("#D83CFF"))

            BackgroundUtils.updateViewSolidBgWithCreator(
                getChildView(ViewIds.tvContent) as TextView,
                Color.parseColor("#FAE9FF"),
                8f
            )
            BackgroundUtils.updateViewStrokeWithCreator(
                getChildView(ViewIds.tvCancel) as TextView,
                Color.parseColor("#D83CFF"), cornerRadius = 24f
            )
            BackgroundUtils.updateViewBGWithCreator(
                getChildView(ViewIds.tvConfirm) as TextView, Color.parseColor("#F87CFF"), Color.parseColor("#BD2FFF"),
                cornerRadius = 24f
            )

        } else {
            (getChildView(ViewIds.ivBg) as ImageView).setBackgroundResource(R.drawable.bg_cp_top)
            getChildView(ViewIds.vBg)!!.setBackgroundResource(R.drawable.shape_radius13dp_fcefff)
            (getChildView(ViewIds.tvContent) as TextView).setTextColor(Color.parseColor("#FF5CE5"))
            BackgroundUtils.updateViewSolidBgWithCreator(
                getChildView(ViewIds.tvContent) as TextView,
                Color.parseColor("#FFFFFF"),
                8f
            )
        }
        // The name is spliced into the warning, so TYPE_FRIEND yields the 挚友 wording and every
        // other type yields CP.
        val typeName = if (type == TYPE_CP) "CP" else "挚友"
        (getChildView(ViewIds.tvContent) as TextView).text =
            "解除关系后，双方已累计的亲密值将被清空，且${typeName}对应的权益将同时失效。"

    }

    override fun setEventsListeners(rootView: View) {
        (getChildView(ViewIds.tvCancel) as TextView).setOnClick {
            dismissAllowingStateLoss()
        }
        (getChildView(ViewIds.tvConfirm) as TextView).setOnClick {
            // The callback runs before dismissing, while the fragment is still attached. A null
            // callback just closes the dialog.
            onConfirmClick?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {
        // Shows the dialog only once the relation info has loaded; otherwise closes it
        viewModel.loadRelation(
            type, relationId
        ) { can, bean ->
            if (!isAdded || view == null) return@loadRelation
            if (can && bean != null) {
                view?.visibility = View.VISIBLE
                var leftUser= bean.leftUser
                var  rightUser= bean.rightUser
                // A missing user or avatar passes an empty string to the loader. In the names text
                // below, a missing user is rendered as the literal "null".
                ImageLoader.getInstance().loadImage(
                    requireContext(), getChildView(ViewIds.ivAvatarLeft) as CornerImageView?,
                    leftUser?.avatar ?: ""
                )
                ImageLoader.getInstance().loadImage(
                    requireContext(), getChildView(ViewIds.ivAvatarRight) as CornerImageView?,
                    rightUser?.avatar ?: ""
                )
                (getChildView(ViewIds.tvUserNames) as TextView).text =
                    "${leftUser?.displayName()}&${rightUser?.displayName()}"
                (getChildView(ViewIds.tvTitle) as TextView).text = """是否确认解除${bean.relationName}关系？"""
            } else {
                // A refused or empty load closes the dialog without invoking onConfirmClick.
                dismissAllowingStateLoss()
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.dialog_cp_break

    // Looks up child views of the root view once and caches them by id
    override fun getChildView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(viewId)
        // HashMap.get returns null both for an absent key and for a cached null, so an id that
        // findViewById could not resolve is looked up again on every call.
        if (view == null) {
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            val root = getView() ?: return null
            view = root.findViewById<View>(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views here means a recreated view hierarchy is looked up fresh
        // rather than served from old references.
        clearViewCache()
    }

}
