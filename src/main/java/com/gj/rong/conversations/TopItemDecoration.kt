/*
 * Draws a header in space reserved above the list's first item, showing the unread total and an
 * "unread only" switch. Taps that land in that header flip the switch and notify the listener. The
 * owner pushes the count and the clean-up state in through setters. The header's touch handling is
 * attached lazily to the first RecyclerView that asks this decoration for item offsets.
 */
package com.gj.rong.conversations

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.rong.conversations.viewmodel.ConversationListViewModel
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.util.UiUtils

/**
 * The header over the first conversation: the total of unread messages and the "unread only"
 * switch; a tap on the header flips the switch.
 */
class TopItemDecoration(private var checked: Boolean, private val layoutManager: LinearLayoutManager) :
    RecyclerView.ItemDecoration() {

    /**
     * Receives the switch's new state after each header tap.
     */
    interface OnTopClickListener {
        fun onClick(isChecked: Boolean)
    }

    /**
     * The header's height in pixels; the same value is used for the reserved offset and for the
     * drawn area, so they stay aligned.
     */
    private val height = UiUtils.dpToPx(40f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = UiUtils.dpToPx(14f).toFloat() }
    private var listener: OnTopClickListener? = null
    private var count = 0
    private var notActive = false
    private var attached: RecyclerView? = null

    /**
     * Keeps a single listener; a second call replaces the first.
     */
    fun setInterestNotActiveFirstPage(listener: OnTopClickListener) {
        this.listener = listener
    }

    /**
     * Does the same as setCount, but takes the value from the view model's TopData.
     */
    fun setTopData(data: ConversationListViewModel.TopData) {
        count = data.count
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun setNotActive(notActive: Boolean) {
        this.notActive = notActive
    }

    /** The header shows outside the clean-up mode while there is something unread or the switch is on. */
    fun hasHeader(): Boolean = !notActive && (count > 0 || checked)

    /**
     * This is the first callback that provides the RecyclerView, so the tap handling is attached
     * here.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        attach(parent)
        // Only adapter position 0 gets extra top space, and only while a header is shown.
        if (hasHeader() && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = height
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Draws nothing unless item 0 is the first visible item, because the header lives in the
        // gap above that item.
        if (!hasHeader() || layoutManager.findFirstVisibleItemPosition() != 0) return
        val first = parent.getChildAt(0) ?: return
        // The reserved offset is the gap directly above the first child, so the header starts one
        // header height above it.
        val top = (first.top - height).toFloat()
        paint.color = Color.parseColor("#F5F5F5")
        c.drawRect(0f, top, parent.width.toFloat(), top + height, paint)
        paint.color = Color.parseColor("#333333")
        // Centres the text vertically. Ascent is negative, so with a height of 40, ascent -13 and
        // descent 4, the baseline is top + 20 + 4.5 = top + 24.5.
        val baseline = top + height / 2f - (paint.ascent() + paint.descent()) / 2f
        c.drawText(UiUtils.getString(R.string.unread_count_header, count), UiUtils.dpToPx(16f).toFloat(), baseline, paint)
        val switchText = UiUtils.getString(if (checked) R.string.unread_only_on else R.string.unread_only_off)
        paint.color = Color.parseColor(if (checked) "#7166F9" else "#999999")
        // Right-aligned: the text's measured width is subtracted so it ends 16 dp from the right
        // edge.
        c.drawText(switchText, parent.width - UiUtils.dpToPx(16f) - paint.measureText(switchText), baseline, paint)
    }

    private fun attach(parent: RecyclerView) {
        // A check by identity, so the gesture handling is added once per RecyclerView, although
        // getItemOffsets is called for every item.
        if (attached === parent) return
        attached = parent
        val detector = GestureDetector(parent.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val first = parent.getChildAt(0) ?: return false
                // A tap counts only while the header is drawn and its y lies above the first
                // child's top, that is, inside the header.
                if (!hasHeader() || layoutManager.findFirstVisibleItemPosition() != 0 || e.y >= first.top) return false
                checked = !checked
                listener?.onClick(checked)
                // Redraws and also re-measures the offsets, since turning the switch off with no
                // unread messages removes the header and its space.
                parent.invalidateItemDecorations()
                return true
            }
        })
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returns true only for a header tap, so the list's children do not receive that
            // gesture; other touches pass through.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = detector.onTouchEvent(e)
        })
    }
}
