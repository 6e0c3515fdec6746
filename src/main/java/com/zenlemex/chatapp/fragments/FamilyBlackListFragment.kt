/*
 * Shows a paged list of blacklisted family members, where each row can remove its member. The list
 * data, start page and paging live in a view model shared with the host activity. The fragment
 * forwards page changes to it and observes the current page and each removed row's position to
 * update the list.
 */
package com.zenlemex.chatapp.fragments

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.zenlemex.chatapp.family.FamilyBlackListViewModel
import com.zenlemex.chatapp.model.FamilyMemberModel
import com.zenlemex.chatapp.widgets.item.FamilyBlackListViewBinder
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_family_black_list.*
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.UiUtils

class FamilyBlackListFragment : BaseKotlinFragment() {


    /**
     * Scoped to the activity, so fragments in the same activity get this same view model instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(FamilyBlackListViewModel::class.java)
    }

    val adapter by lazy {
        // Reads viewModel.pages directly, so a removal shows only once notifyItemRemoved is called
        // for its position.
        MultiTypeAdapter(viewModel.pages).apply {
            register(FamilyMemberModel::class.java, FamilyBlackListViewBinder { member ->
                viewModel.removeFromBlackList(member)
            })
        }
    }


    override fun initWidgets() {
        super.initWidgets()
        emptyRv.setStartPage(viewModel.startPage)
        emptyRv.setAdapter(
            LinearLayoutManager(context),
            adapter
        ) { viewModel.onPageChanged(it) }
        emptyRv.setEmptyTitle(UiUtils.getString(R.string.family_blacklist_no))
        tvTitle.text = UiUtils.getString(R.string.family_blacklist)
    }

    override fun setEventsListeners() {
        super.setEventsListeners()
        UiUtils.setOnClickListener(rlBack, View.OnClickListener {
            mActivity.onBackPressed()
        })
        viewModel.currentPage.observe(this, Observer {
            emptyRv.setCurrentPage(it)
        })
        // Animates just the removed row instead of rebinding the whole list.
        viewModel.removedPosition.observe(this, Observer {
            adapter.notifyItemRemoved(it)
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_family_black_list
    }

}
