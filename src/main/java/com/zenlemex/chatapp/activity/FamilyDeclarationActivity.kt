package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import com.gj.basemodule.base.BaseMFragmentActivity

/** A family's announcement (fid in the intent). Its own work is not part of this build: the page only opens. */
class FamilyDeclarationActivity : BaseMFragmentActivity() {
    companion object {
        fun start(context: Context, fid: String?) {
            context.startActivity(Intent(context, FamilyDeclarationActivity::class.java).putExtra("fid", fid))
        }
    }
}
