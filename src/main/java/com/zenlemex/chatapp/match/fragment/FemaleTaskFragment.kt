/*
 * Shows a task-progress card for a Guide. fillData gets the guide either from the fragment
 * arguments (via initData) or from an outside caller. It then does one of three things: hides the
 * root view, shows a completion banner once, or shows a progress bar with a task list. The list is
 * backed by the shared tasks list, and the adapter binds only the first two entries until the
 * show-more row is selected. initWidgets must register both binders before fillData assigns
 * adapter items.
 */
package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.gj.basemodule.config.AnalyticsConfig
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.friends.model.Guide
import com.zenlemex.chatapp.friends.model.Task
import com.zenlemex.chatapp.match.TaskItemBinder
import com.zenlemex.chatapp.match.TaskProgressItemBinder
import com.zenlemex.chatapp.utils.TaskNavigator
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.fragment_female_task.*
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

class FemaleTaskFragment : BaseKotlinFragment() {

    private val adapter = MultiTypeAdapter()
    private var guide: Guide? = null
    /**
     * Holds the current guide's tasks. It is cleared and refilled in place on each fillData call.
     */
    val tasks = mutableListOf<Any>()

    override fun initWidgets() {
        super.initWidgets()

        vVideoDateTaskList.isNestedScrollingEnabled = false  //嵌套滑动方式
        adapter.register(
            Task::class.java,
            TaskItemBinder() {
                //点击事件回调
                Logger.log(TAG, "onTaskItemClick() called ${it.type}", true)
                // The safe cast passes null to the navigator when the host activity is not a
                // BaseMFragmentActivity.
                TaskNavigator.navigate(it.type, requireActivity() as? BaseMFragmentActivity)
            })

        adapter.register(TaskProgressItemBinder.ProgressItem::class.java, TaskProgressItemBinder())
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        arguments?.let {
            // The key must match the one written in newInstance. A missing argument leaves guide
            // null, which hides the card.
            guide = it.getParcelable("extra_key_guide")
        }

        fillData(guide)
    }


    /**
     * 外部直接调用 对外接口
     */
    fun fillData(guide: Guide?) {

        this.guide = guide

        if (guide == null) {
            mRootView.visibility = View.GONE  //如果数据有问题 直接影藏
            return
        }

        // Progress of 100 or more counts as all tasks done. The banner is shown only until the
        // shown flag is recorded.
        if (guide.progress >= 100) {
            //完成了所有的任务
            //任务完成信息只显示一次
            if (AnalyticsConfig.getInstance().hasShownTaskCompleted()) {
                mRootView.visibility = View.GONE
                return
            }
            mRootView.visibility = View.VISIBLE

            vCompleted.visibility = View.VISIBLE
            vProgressParent.visibility = View.GONE
            vVideoDateTaskList.visibility = View.GONE
            vShowMoreParent.visibility = View.GONE

            // After 5000 ms the banner is marked as shown and the card is hidden, so later calls
            // with a finished guide hide it at once.
            mHandler.postDelayed({
                AnalyticsConfig.getInstance().markTaskCompletedShown()
                mRootView.visibility = View.GONE
            }, 5000)
            return
        }

        //显示进度任务
        vProgressParent.apply { visibility = View.VISIBLE }
        vSubtitle.text = UiUtils.getString(R.string.task_progress_subtitle, "${guide.progress}%")
        vProgressBar.progress = guide.progress
        vProgress.text = "${guide.progress}%"


        //进度条 设置margin 对应宽度
        vSlop.post {
            vSlop?.run {
                //view需要先测量后才有宽度
                val params = vSlop.layoutParams as FrameLayout.LayoutParams
                // The marker's left margin is the free track width scaled by progress. For
                // example, a 300 px parent, a 40 px marker and progress 25 give (300 - 40) * 0.25
                // = 65 px.
                params.leftMargin =
                    ((vSlopParent.measuredWidth - vSlop.measuredWidth) * (guide.progress * 0.01F)).toInt()
                layoutParams = params
            }
        }

        vTitle.setOnClickListener(TitleClickListener(guide))

        //列表 刷新UI
        tasks.clear()
        guide.taskList?.let {
            tasks.addAll(it)
        }

        mRootView.visibility = View.VISIBLE
        vVideoDateTaskList.visibility = View.VISIBLE
        vProgressParent.visibility = View.VISIBLE
        vCompleted.visibility = View.GONE

        //show more
        val size = guide.taskList?.size ?: 0
        // The show-more row appears only when there are three or more tasks.
        vShowMoreParent.visibility = if (size > 2) {
            View.VISIBLE
        } else {
            View.GONE
        }

        //没有展开 且 有数据时候 只显示两条数据
        adapter.items = if (!vShowMoreParent.isSelected && size >= 2) {
            tasks.subList(0, 2)
        } else {
            tasks
        }

        vVideoDateTaskList.adapter = adapter
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_female_task
    }

    override fun setEventsListeners() {
        super.setEventsListeners()

        //show more
        vShowMoreParent.setOnClickListener {
            // isSelected records the expanded state and is flipped after the branch, so a selected
            // row means the full list is shown and this click collapses it to two items.
            if (it.isSelected) {
                //收回
                adapter.items = tasks.subList(0, 2)
                adapter.notifyDataSetChanged()
                vShowMore.text = UiUtils.getString(R.string.task_unfold_list)
                it.findViewById<View>(R.id.vArrow).rotation = 90f
            } else {
                //全部展示
                adapter.items = tasks
                adapter.notifyDataSetChanged()
                vShowMore.text = UiUtils.getString(R.string.task_fold_list)
                it.findViewById<View>(R.id.vArrow).rotation = -90f
            }
            it.isSelected = !it.isSelected
        }
    }


    private class TitleClickListener(val guide: Guide) : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(guide: Guide?): FemaleTaskFragment {
            val fragment = FemaleTaskFragment()
            val args = Bundle()
            // initData reads this under the same key. A null guide leads fillData to hide the
            // card.
            args.putParcelable("extra_key_guide", guide)
            fragment.arguments = args
            return fragment
        }
    }
}
