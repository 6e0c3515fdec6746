/*
 * Shows a user's relation wall: a left user, an optional paired user with images and a day count,
 * and a three-column grid of friends. initWidgets reads the uid from arguments and decides whether
 * the viewer owns this wall, and setEventsListeners wires the clicks. Content arrives only through
 * setData and setLeftUserInfo, because initData is empty. Those two methods touch views and
 * requireContext, so they need an attached fragment with its view created.
 */
package com.zenlemex.chatapp.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lormedex.calridex.common.click
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.dialog.CpDialogHelper
import com.zenlemex.chatapp.activity.UrlActivity
import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.friends.otheruser.activity.RelationListActivity
import com.zenlemex.chatapp.friends.otheruser.activity.ZhiYouListActivity
import com.zenlemex.chatapp.voiceroom.dialog.CpSpaceDialog
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_relation_wall.*

class RelationWallFragment : BaseKotlinFragment() {

    companion object {
        private const val ARG_UID = "userId"

        /**
         * Stores the uid in the arguments bundle, so it survives fragment recreation. initWidgets
         * reads it back.
         */
        fun newInstance(uid: String): RelationWallFragment {
            val fragment = RelationWallFragment()
            val bundle = Bundle()
            bundle.putString(ARG_UID, uid)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val adapter: ZhiYouAdapter = ZhiYouAdapter()
    private var uid: String = ""
    // True only when the uid equals the logged-in user's id. It controls whether the remove and
    // apply buttons are shown and whether their clicks act.
    private var isSelf = false

    override fun getLayoutRes() = R.layout.fragment_relation_wall

    override fun initWidgets() {
        arguments?.let {
            uid = it.getString(ARG_UID, "")
            isSelf = TextUtils.equals(uid, UserInfoConfig.getInstance().id)
        }

        val layoutManager = GridLayoutManager(context, 3)
        rvList.layoutManager = layoutManager
        rvList.adapter = adapter
        if (isSelf) {
            tvRemove.visibility = View.VISIBLE
            tvApply.visibility = View.VISIBLE
        }
    }

    override fun setEventsListeners() {
        adapter.setOnItemClick {
            it?.let {
                CpDialogHelper.showUserInfoDialog(requireActivity(), it.uid)
            }
        }
        tvRemove.click {
            // The owner check is repeated inside the listener, so a click does nothing for other
            // users' walls.
            if (isSelf) {
                // Both buttons open the same activity with the same uid: remove passes 0 and apply
                // passes 1.
                RelationListActivity.startAction(requireContext(), 0, uid)
            }
        }
        tvApply.click {
            if (isSelf) {
                RelationListActivity.startAction(requireContext(), 1, uid)
            }
        }
        ivTopRight.click {
            UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.CP_RULE))
        }
        tvMore.click {
            ZhiYouListActivity.startAction(requireContext(), uid)
        }
        ivCPSpace.click {
            // Using the child fragment manager ties the dialog to this fragment's lifecycle.
            CpSpaceDialog(uid).show(this.childFragmentManager, "CpSpaceDialog")
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    fun setData(data: DynamicExtraBean) {
        val cpRelation = data.cpRelation
        // With a relation, both images load and the space button and day count are shown. The
        // right avatar and name change only when cpUser is non-null, otherwise they keep their
        // earlier content.
        cpRelation?.let {
            val cpUserInfo = it.cpUser
            ImageLoader.getInstance().loadImage(requireContext(), ivTopLeft, it.topLeftImage)
            ImageLoader.getInstance().loadImage(requireContext(), ivMid, it.midImage)
            if (cpUserInfo != null) {
                ImageLoader.getInstance().loadImage(requireContext(), ivAvatarRight, cpUserInfo.headPic)
                tvNameRight.text = cpUserInfo.nickname
            }
            ivCPSpace.visibility = View.VISIBLE
            tvDays.text = "一起${it.days}天"
            tvDays.visibility = View.VISIBLE
        } ?: run {
            tvNameRight.text = "暂无CP"
            ivAvatarRight.setImageResource(R.drawable.ic_cp_wucp)
            ivCPSpace.visibility = View.GONE
            tvDays.visibility = View.GONE
        }

        val lyList = data.zhiYouList
        // A null list and an empty list both reset the adapter, so items from an earlier call
        // never linger.
        if (lyList == null || lyList.isEmpty()) {
            adapter.setItems(emptyList())
        } else {
            adapter.setItems(lyList)
        }
    }

    // Fills only the left side, independently of setData.
    fun setLeftUserInfo(info: OtherUserBean) {
        ImageLoader.getInstance().loadImage(requireContext(), ivAvatarLeft, info.headPic)
        tvNameLeft.text = info.nickname
    }

}
