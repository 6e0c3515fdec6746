/*
 * Handles a delete key press in text with MentionSpan mentions by selecting a whole mention that
 * ends at the caret.
 */
package com.gj.rong.room.keydelete

import android.text.Selection
import android.text.Spannable
import com.gj.rong.room.keydelete.span.MentionSpan
import tv.zenlemex.core.log.Logger

object KeyDeleteHelper {
    fun onDelDown(text: Spannable): Boolean{
        val selectionStart: Int = Selection.getSelectionStart(text)
        val selectionEnd: Int = Selection.getSelectionEnd(text)
        val temSpans: Array<MentionSpan> = text.getSpans<MentionSpan>(selectionStart, selectionEnd, MentionSpan::class.java)
        var deleteSpan: MentionSpan? = null
        for (span in temSpans) {
            if (text.getSpanEnd(span) == selectionStart) {
                deleteSpan = span
                break
            }
        }
        if (deleteSpan != null) {
            // A selected range is not a plain delete; the span is still selected but false is returned
            val isDelete: Boolean = selectionStart == selectionEnd
            val spanStart: Int = text.getSpanStart(deleteSpan)
            val selectionE: Int = text.getSpanEnd(deleteSpan)
            val deleteS: String = text.subSequence(spanStart, selectionE).toString()
            Logger.debug("DirtySpanWatcher", "删除了$deleteS" + "消息")
            Selection.setSelection(text, spanStart, selectionE)
            return isDelete
        }
        return false
    }
}
