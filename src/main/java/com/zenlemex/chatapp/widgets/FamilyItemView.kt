/*
 * Inflates its row layout into itself once. setData then fills it from one family, so a list can
 * rebind the same view to other families. The button's text and enabled state come from two flags,
 * with inFamily checked before isFull. A click hands the family back to the caller's block.
 */
package com.zenlemex.chatapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import tv.zenlemex.core.util.UiUtils

/**
 * A family on the square: its logo, name and member count, and the button that enters its room
 * (a member) or applies to join it; a full family takes no more applications.
 */
class FamilyItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val ivLogo: ImageView
    private val tvName: TextView
    private val tvMemberCount: TextView
    private val tvJoin: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_family_item, this, true)
        ivLogo = findViewById(R.id.ivFamilyLogo)!!
        tvName = findViewById(R.id.tvFamilyName)!!
        tvMemberCount = findViewById(R.id.tvFamilyMemberCount)!!
        tvJoin = findViewById(R.id.tvFamilyJoin)!!
    }

    fun setData(data: FamilyCreateResponse, block: (FamilyCreateResponse) -> Unit) {
        ImageLoader.getInstance().newBuilder().placeholder(R.drawable.bg_head_default).error(R.drawable.bg_head_default)
            .url(data.logo).into(context, ivLogo)
        tvName.text = data.name
        tvMemberCount.text = UiUtils.getString(R.string.family_member_count, data.pNum)
        tvJoin.setText(
            when {
                data.inFamily -> R.string.family_enter
                data.isFull -> R.string.family_full
                else -> R.string.family_apply_join
            }
        )
        // Enabled for members or while there is room, so with inFamily false and isFull true the
        // button takes no taps.
        tvJoin.isEnabled = data.inFamily || !data.isFull
        tvJoin.setOnClickListener { block(data) }
    }
}
