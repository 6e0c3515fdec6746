/*
 * Shows the summary of one finished voice room session, chosen by the "logId" extra that
 * startAction puts into the intent. initWidgets assigns the lateinit view model and starts loading
 * the result. initData then observes vrResult, so it needs initWidgets to have run first. When
 * data arrives, six counters, the nickname and the avatar are filled in. setCoinValue formats each
 * counter so the number is bold and dark, and the unit is smaller and grey.
 */
package com.zenlemex.chatapp.voiceroom

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.activity_voice_room_result.*
import tv.zenlemex.core.util.UiUtils
import java.text.NumberFormat

class VRResultActivity : BaseMFragmentActivity() {

    private lateinit var viewModel: VoiceRoomListViewModel
    var logId = ""

    override fun getLayoutRes() = R.layout.activity_voice_room_result

    override fun initWidgets() {

        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes while the activity lives.
        viewModel = ViewModelProvider(this).get(VoiceRoomListViewModel::class.java)
        // A missing extra becomes "", which is still passed to getVRResult.
        logId = intent.getStringExtra("logId") ?: ""
        viewModel.getVRResult(logId)
    }

    override fun setEventsListeners() {
        rlBack.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A null result leaves every view as it was.
        viewModel.vrResult.observe(this, {
            if (it != null) {
                tvTotal.setCoinValue(it.totalCoins)
                // The duration and the people counts go through the same formatter, only with
                // their own unit suffix instead of the coin unit.
                tvLiveDuration.setCoinValue(it.liveDuration, "分钟")
                tvOnMicCoins.setCoinValue(it.onMicCoins)
                tvOffMicCoins.setCoinValue(it.offMicCoins)
                tvGiftUsers.setCoinValue(it.giftUsers, "人")
                tvTotalViewers.setCoinValue(it.totalViewers, "人")

                tvNickname.text = it.nickname
                ImageLoader.getInstance().loadImage(this, ivHead, it.avatar, 0)
            }
        })
    }

    /**
     * The number is formatted with the default locale's grouping, e.g. 12345 becomes "12,345" in
     * an English locale. Span ranges use temp.length, so the split between number and unit still
     * holds when grouping adds separators.
     */
    private fun TextView.setCoinValue(coinCount: Long, unit: String = "金币") {
        val temp = NumberFormat.getNumberInstance().format(coinCount)
        val finalStr = "${temp}$unit"
        val spanText = SpannableString(finalStr)
        spanText.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.color_333333)), 0, temp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(StyleSpan(Typeface.BOLD), 0, temp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_text_color_666666)),
            temp.length,
            finalStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The unit text, from temp.length to the end, is drawn at 70% of the view's text size.
        spanText.setSpan(
            RelativeSizeSpan(0.7f),
            temp.length,
            finalStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spanText
    }

    /**
     * Puts the grouped amount and the unit into the coin_format_full string resource and renders
     * the result as HTML.
     */
    private fun TextView.setupCoinTextView(amount: Long, unit: String = "金币") {
        val amountStr = NumberFormat.getNumberInstance().format(amount)
        text = Html.fromHtml(
            getString(
                R.string.coin_format_full,
                amountStr,
                unit
            )
        )

    }

    companion object {
        @JvmStatic
        fun startAction(context: Context, logId: String) {
            // This is the entry point for opening the screen; the key must match the "logId" extra
            // read in initWidgets.
            val intent = Intent(context, VRResultActivity::class.java)
            intent.putExtra("logId", logId)
            context.startActivity(intent)
        }
    }
}
