package com.zenlemex.chatapp.dynamic.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicTabAdapter

/** The page of one tab of the dynamic tab: the tab's id and name are its arguments. */
class DynamicListFragment : Fragment() {
    companion object {
        fun newInstance(id: Int, name: String) = DynamicListFragment().apply {
            arguments = bundleOf(DynamicTabAdapter.ID_KEY to id, "name" to name)
        }
    }
}
