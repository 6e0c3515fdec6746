/*
 * Shows a paged diary list for one uid, backed by a CpSpaceVM shared at activity scope.
 * initWidgets binds rvDiary to a MultiTypeAdapter over viewModel.diaryItems and forwards each page
 * reported by the list to viewModel.loadDiary with this uid. setEventsListeners then feeds every
 * diaryLoadState value back into rvDiary as its current page, closing the request and state loop.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.zenlemex.chatapp.voiceroom.CpSpaceDiaryItemBind
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceDiaryBean
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_cp_space_diary.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 亲密值的日记
 */
class CpSpaceDiaryFragment(): BaseKotlinFragment() {

    /** The user is kept in the arguments, so that a fragment rebuilt by the system loads the same. */
    constructor(uid: String?) : this() {
        arguments = Bundle().apply { putString("uid", uid) }
    }

    /**
     * Read from arguments on each access, so it is null when there are no arguments or no "uid"
     * key, and that null is passed to loadDiary.
     */
    val uid: String? get() = arguments?.getString("uid")

    /**
     * Scoped to requireActivity(), so fragments of the same activity share one CpSpaceVM. Lazy
     * delays requireActivity(), which throws before attach, until initWidgets first uses it.
     */
    private val viewModelDelegate = lazy {
        ViewModelProvider(this.requireActivity()).get(CpSpaceVM::class.java)
    }
    private val viewModel by viewModelDelegate

    /**
     * Set once and never reset, so a repeated setEventsListeners call on the same instance adds no
     * second observer.
     */
    private var isObserverAdded: Boolean = false

    override fun initWidgets() {
        super.initWidgets()

        rvDiary.setAdapter(
            LinearLayoutManager(context),
            MultiTypeAdapter(viewModel.diaryItems).also {
                // Only CpSpaceDiaryBean has a binder, so diaryItems is expected to hold only that
                // type.
                it.register(CpSpaceDiaryBean::class.java, CpSpaceDiaryItemBind())
            },
            onPageChanged = {
                viewModel.loadDiary(it, uid)
            }
        )

    }

    override fun setEventsListeners() {
        super.setEventsListeners()

        if (!isObserverAdded) {
            isObserverAdded = true
            // The fragment is the lifecycle owner, so values are delivered only while it is at
            // least STARTED.
            viewModel.diaryLoadState.observe(this, Observer {
                rvDiary.setCurrentPage(it)
            })
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_cp_space_diary
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
