/*
 * Shows a list of tasks plus a gift summary, all driven by the cpInfo LiveData of a CpSpaceVM
 * shared at activity scope. initWidgets attaches a MultiTypeAdapter backed by taskList.
 * setEventsListeners observes cpInfo. On each emission it refills that same list in place,
 * refreshes the adapter, loads the gift image and fills the content and worth texts.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.SpanUtils
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.voiceroom.CpSpaceTaskItemBind
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceInfo
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceTaskBean
import com.yidui.jiaoyouba.R

import me.drakeet.multitype.MultiTypeAdapter

class CpSpaceTaskFragment : BaseKotlinFragment() {

    /**
     * Scoped to the activity, so other fragments of that activity get the same instance and see
     * the same cpInfo.
     */
    private val viewModel: CpSpaceVM by lazy {
        ViewModelProvider(requireActivity())[CpSpaceVM::class.java]
    }
    private var isObserverAdded = false;

    override fun getLayoutRes(): Int {
        return R.layout.fragment_cp_space_task
    }

    override fun initWidgets() {
        super.initWidgets()
        requireView().findViewById<RecyclerView>(ViewIds.id.rvTask)
            .adapter = MultiTypeAdapter(taskList).apply {
            register(CpSpaceTaskBean::class.java, CpSpaceTaskItemBind())
        }
    }


    /**
     * The adapter holds this exact list instance, so the observer clears and refills it; assigning
     * a new list here would leave the adapter showing stale data.
     */
    var taskList = mutableListOf<CpSpaceTaskBean>()

    override fun setEventsListeners() {
        super.setEventsListeners()
        if (!isObserverAdded){
            // Bound to viewLifecycleOwner, so the observer is removed with the view. If cpInfo
            // already holds a value, LiveData delivers it at once.
            viewModel.cpInfo.observe(viewLifecycleOwner, Observer<CpSpaceInfo> {
                taskList.clear()
                taskList.addAll(it.taskList)
                // A full rebind, since the whole list was replaced.
                requireView().findViewById<RecyclerView>(ViewIds.id.rvTask).adapter?.notifyDataSetChanged()

                ImageLoader.getInstance().loadImage(requireView().findViewById<ImageView>(ViewIds.id.ivGift).context,requireView().findViewById<ImageView>(ViewIds.id.ivGift),it.giftImage)

                // Puts the gift name on the first line. The second line is set at size 10 and puts
                // continuousDays in its own color between two fixed texts; for example, 3 days
                // shows the number 3 between them.
                requireView().findViewById<TextView>(ViewIds.id.tvContent).text =
                    SpannableStringBuilder()
                        .append(SpanUtils.createSpan(it.giftName, style = 1))
                        .append("\n")
                        .append(SpanUtils.createSpan("已连续打卡 ", size = 10))
                        .append(SpanUtils.createSpan(it.continuousDays.toString(), color = "#FF44D4", size = 10))
                        .append(SpanUtils.createSpan(" 天", size = 10))
                // giftPrice is concatenated between a fixed prefix and suffix, so 520 gives
                // "价值520金币".
                requireView().findViewById<TextView>(ViewIds.id.tvWorth).text = "价值" + it.giftPrice + "金币"
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
