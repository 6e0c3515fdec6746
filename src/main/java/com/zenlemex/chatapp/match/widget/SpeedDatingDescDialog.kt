package com.zenlemex.chatapp.match.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.yidui.jiaoyouba.R

/** What video speed dating is and how it goes, with a button that closes it. */
class SpeedDatingDescDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_speed_dating_desc)
        findViewById<View>(R.id.tvSpeedDatingDescOk).setOnClickListener { dismiss() }
    }
}
