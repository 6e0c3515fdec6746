/*
 * Shows the couple's level progress from the shared CpSpaceVM.cpInfo: a tip text, the current and
 * next level icons, and a progress bar of intimacy toward the next level. Tapping the title opens
 * the rule page. As in the diary fragment, the observer is registered at most once per instance.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormedex.calridex.common.click
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_cp_space.*

class CpSpaceFragment: BaseKotlinFragment() {

    private val viewModelDelegate = lazy {
        ViewModelProvider(this.requireActivity()).get(CpSpaceVM::class.java)
    }
    private val viewModel by viewModelDelegate

    private var isObserverAdded: Boolean = false

    override fun initWidgets() {
        super.initWidgets()

        tvTitle.click(listener = OpenRuleClickListener)
    }

    override fun setEventsListeners() {
        super.setEventsListeners()

        if (!isObserverAdded) {
            isObserverAdded = true

            viewModel.cpInfo.observe(this, Observer {
                // A nextLevel of 0 is treated as the top level. Otherwise, for example,
                // needIntimacy 120 gives "还差120亲密值 可晋升为", followed by the ivUpdateCp icon.
                tvTips.text = if (it.nextLevel == 0)  "已达最高等级" else "还差${it.needIntimacy}亲密值 可晋升为"

                ImageLoader.getInstance().loadImage(ivUpdateCp.context, ivUpdateCp, it.nextLevelIcon)

                ImageLoader.getInstance().loadImage(ivCpLeft.context, ivCpLeft, it.levelIcon)

                // The right icon repeats the next-level icon used by ivUpdateCp, and the left icon
                // is the current level.
                ImageLoader.getInstance().loadImage(ivCpRight.context, ivCpRight, it.nextLevelIcon)

                // Max is set before progress so that progress is clamped against the new max. For
                // example, intimacy 300 of 500 fills 60%.
                pbCp.max = it.nextLevelIntimacy
                pbCp.progress = it.intimacy
            })
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_cp_space
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
