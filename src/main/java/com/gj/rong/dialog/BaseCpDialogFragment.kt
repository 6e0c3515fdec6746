/*
 * Base for dialog fragments that inflate getLayoutId() into a title-less window with a transparent
 * background, then call initViews, setEventsListeners and initData in that order. The root stays
 * INVISIBLE after creation, so a subclass has to show it itself once its data is ready.
 */
package com.gj.rong.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.viewmodel.VRCPViewModel

/**
 * A relation dialog of the layout getLayoutId(): hidden until initData has what it shows, its
 * views looked up through getChildView, with the activity's [VRCPViewModel].
 */
abstract class BaseCpDialogFragment : DialogFragment() {

    /**
     * Resolved lazily on first use, because requireActivity() throws before the fragment is
     * attached.
     */
    protected val viewModel: VRCPViewModel by lazy { ViewModelProvider(requireActivity()).get(VRCPViewModel::class.java) }

    abstract fun getLayoutId(): Int

    abstract fun initViews(rootView: View)

    abstract fun setEventsListeners(rootView: View)

    abstract fun initData()

    abstract fun getChildView(viewId: Int): View?

    abstract fun clearViewCache()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both window calls are skipped when dialog is null, as for a fragment not shown as a
        // dialog.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden before the hooks run, so nothing half-filled is drawn while initData loads.
        view.visibility = View.INVISIBLE
        initViews(view)
        setEventsListeners(view)
        initData()
    }
}
