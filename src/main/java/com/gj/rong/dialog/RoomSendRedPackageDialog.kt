/*
 * Collects a red package's coin amount, count, title and radio choice. It keeps two separate
 * drafts, lucky and common, so that switching tabs brings back what was typed in each mode.
 * showSendRedPackageDialog inflates the layout and reads its limits from MFConfig according to
 * isVR. It then wires the tab clicks, the radio listener and two text watchers, which all write
 * into the draft named by type. On send, it builds a SendRedPackageRequest and hands it, with the
 * dialog, to the caller's block. The drafts and type are properties, so they carry over between
 * calls on the same instance.
 */
package com.gj.rong.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lormedex.calridex.common.onClick
import com.gj.basemodule.ui.dialog.NormalDialog
import com.gj.rong.model.SendRedPackageRequest
import com.zenlemex.login.model.MFConfig
import com.yidui.jiaoyouba.R
import tv.zenlemex.core.keyboard.KeyboardUtils
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.UiUtils

class RoomSendRedPackageDialog {
    private val TAG = "RoomSendRedPackageDialog"

    /**
     * Besides choosing which draft the listeners write to, type also sets the request type sent: 2
     * when true, 1 when false.
     */
    var type = false //如果是true普通 false拼手气


    /**
     * Lucky-mode draft; luckCheck stores the checked radio button id, not an index, and starts at
     * rb1.
     */
    var luckNum: String = ""
    var luckCoin: String = ""
    var luckCheck = R.id.rb1
    var luckTitle: String = ""

    /**
     * Common-mode draft, with the same layout as the lucky draft.
     */
    var commonNum: String = ""
    var commonCoin: String = ""
    var commonCheck = R.id.rb1
    var commonTitle: String = ""

    /**
     * The dialog is shown here but never dismissed by this method; block gets the dialog so the
     * caller can close it after handling the request.
     */
    fun showSendRedPackageDialog(
            isVR: Boolean = false,
            context: Context,
            block: (NormalDialog, SendRedPackageRequest) -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_send_redpackage, null)
        val edtCoin: EditText = view.findViewById(R.id.edtCoin)
        val edtTitle: EditText = view.findViewById(R.id.edtTitle)
        val edtRedPackageNum: EditText = view.findViewById(R.id.edtRedPackageNum)
        val tvSend: TextView = view.findViewById(R.id.tvSend)
        val tvLuck: TextView = view.findViewById(R.id.tvLuck)
        val vLuck: View = view.findViewById(R.id.vLuck)
        val tvCommon: TextView = view.findViewById(R.id.tvCommon)
        val vCommon: View = view.findViewById(R.id.vCommon)
        val tvCommonTotal: TextView = view.findViewById(R.id.tvCommonTotal)
        val tvRedPackageTips: TextView = view.findViewById(R.id.tvRedPackageTips)
        val tvCoinTitle: TextView = view.findViewById(R.id.tvCoinTitle)
        val radioGroup: RadioGroup = view.findViewById(R.id.radioGroup)
        val rb1: RadioButton = view.findViewById(R.id.rb1)
        val rb2: RadioButton = view.findViewById(R.id.rb2)

        // isVR swaps all three limits for their VR config values; rpCoin fills the coin hint, and
        // rpMin and rpMax fill the count hint.
        val rpCoin = if (isVR) {
            MFConfig.getInstance().vrRpCoin
        } else {
            MFConfig.getInstance().rpCoin
        }
        val rpMin = if (isVR) {
            MFConfig.getInstance().vrRpMin
        } else {
            MFConfig.getInstance().rpMin
        }
        val rpMax = if (isVR) {
            MFConfig.getInstance().vrRpMax
        } else {
            MFConfig.getInstance().rpMax
        }


        // The opening hints are the lucky-mode ones, matching what the lucky tab handler sets.
        edtCoin.hint = UiUtils.getString(R.string.redpackage_money, rpCoin)
        edtRedPackageNum.hint = UiUtils.getString(R.string.redpackage_num, rpMin, rpMax)

        tvLuck.onClick {
            // type must change before the setText calls below. Those calls fire the text watchers,
            // which store into whichever mode type names, so the restored lucky values stay in the
            // lucky fields.
            // Titles have no text watcher, so the title of the current mode is saved here,
            // before the lucky title replaces it.
            if (type) commonTitle = edtTitle.text.toString() else luckTitle = edtTitle.text.toString()
            type = false
            tvLuck.setTextColor(UiUtils.getColor(R.color.red_package_light))
            vLuck.visibility = View.VISIBLE
            tvCommon.setTextColor(UiUtils.getColor(R.color.red_package_light_60))
            vCommon.visibility = View.GONE

            tvRedPackageTips.setText(R.string.redpackage_type_tips)
            edtCoin.hint = UiUtils.getString(R.string.redpackage_money, rpCoin)
            edtRedPackageNum.hint = UiUtils.getString(R.string.redpackage_num, rpMin, rpMax)
            tvCoinTitle.setText(R.string.send_redpackage_total_coin)

            edtCoin.setText(luckCoin)
            edtCoin.setSelection(luckCoin.length)
            edtRedPackageNum.setText(luckNum)
            edtRedPackageNum.setSelection(luckNum.length)
            tvCommonTotal.visibility = View.GONE

            // check fires the radio listener, which stores the id back into luckCheck because type
            // is already false.
            radioGroup.check(luckCheck)

            edtTitle.setText(luckTitle)
            edtTitle.setSelection(luckTitle.length)

        }
        tvCommon.onClick {
            // Same ordering as the lucky tab: set type first so the restored text and radio choice
            // are stored under the common fields. The title of the current mode is saved first.
            if (type) commonTitle = edtTitle.text.toString() else luckTitle = edtTitle.text.toString()
            type = true
            tvLuck.setTextColor(UiUtils.getColor(R.color.red_package_light_60))
            vLuck.visibility = View.GONE
            tvCommon.setTextColor(UiUtils.getColor(R.color.red_package_light))
            vCommon.visibility = View.VISIBLE

            tvRedPackageTips.setText(R.string.redpackage_type_common_tips)
            // Common mode uses fixed hints with 1 instead of the config limits, and shows
            // tvCommonTotal, which holds num * coin.
            edtCoin.hint = UiUtils.getString(R.string.redpackage_money, 1)
            edtRedPackageNum.hint = UiUtils.getString(R.string.redpackage_num1, 1)
            tvCoinTitle.setText(R.string.send_redpackage_coin)

            edtCoin.setText(commonCoin)
            edtRedPackageNum.setText(commonNum)
            edtCoin.setSelection(commonCoin.length)
            edtRedPackageNum.setSelection(commonNum.length)
            tvCommonTotal.visibility = View.VISIBLE

            radioGroup.check(commonCheck)

            edtTitle.setText(commonTitle)
            edtTitle.setSelection(commonTitle.length)
        }

        val dialog = NormalDialog.Builder(context)
                .setCornerRadius(19f)
                .setContentView(view)
                .build()
        // post runs the keyboard call after the shown view has been attached, so the EditText can
        // take focus.
        dialog.show()
        edtCoin.post { //延迟弹出键盘
            KeyboardUtils.showKeyboard(edtCoin)
        }

        // Every radio change is stored in the active mode's draft, including the changes made by
        // the tab handlers' check calls.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (type) {
                commonCheck = checkedId
            } else {
                luckCheck = checkedId
            }
        }

        // Runs on user typing and on the tab handlers' setText calls, so switching tabs also
        // refreshes the send button and total.
        edtRedPackageNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (type) {
                    commonNum = edtRedPackageNum.text.toString()
                } else {
                    luckNum = edtRedPackageNum.text.toString()
                }
                updateSendButton(edtRedPackageNum, edtCoin, tvSend, tvCommonTotal)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })


        // Mirrors the count watcher for the coin field; both must stay in step so updateSendButton
        // sees the current pair.
        edtCoin.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (type) {
                    commonCoin = edtCoin.text.toString()
                } else {
                    luckCoin = edtCoin.text.toString()
                }
                updateSendButton(edtRedPackageNum, edtCoin, tvSend, tvCommonTotal)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        // The button stays clickable even while it is styled as empty; the emptiness check below
        // decides whether a request is sent.
        tvSend.onClick {
            // ignore repeated quick clicks
            if (UiUtils.isFastDoubleClick()) {
                return@onClick
            }
            // Only emptiness is checked here; an empty title is allowed and replaced by the
            // default title string.
            if (edtCoin.text.toString().isNotEmpty() && edtRedPackageNum.text.toString().isNotEmpty()) {

                val sendRedPackageRequest = SendRedPackageRequest()
                sendRedPackageRequest.coin = edtCoin.text.toString().toLong()
                sendRedPackageRequest.num = edtRedPackageNum.text.toString().toLong()
                sendRedPackageRequest.title = if (edtTitle.text.isNotEmpty()) {
                    edtTitle.text.toString()
                } else {
                    UiUtils.getString(R.string.send_redpackage_default_title)
                }
                // Mode and radio choice are sent as numbers: common is 2 and lucky is 1, and rb1
                // checked is 0 while anything else is 1.
                sendRedPackageRequest.type = if (type) 2 else 1
                sendRedPackageRequest.check = if (rb1.isChecked) 0 else 1

                // Logs both drafts, with each check shown as whether it equals rb1, alongside the
                // active mode.
                Logger.d(TAG, "luckNum = $luckNum" +
                        "   luckCoin = $luckCoin" +
                        "  luckCheck = ${luckCheck == R.id.rb1}" +
                        "  luckTitle = $luckTitle " +
                        "commonNum = $commonNum" +
                        "  commonCoin = $commonCoin" +
                        "  commonCheck =${commonCheck == R.id.rb1}" +
                        "  commonTitle =$commonTitle" +
                        "  type = $type", true)

                // The same dialog instance is passed on each send; repeated sends reuse it.
                block.invoke(dialog, sendRedPackageRequest)
            } else {
                UiUtils.showToast(R.string.send_redpackage_parameter_none)
            }

        }
    }

    /**
     * Restyles the send button and recomputes the total from the two fields' current text,
     * whatever the mode. For example, count "3" and coin "50" give a total of 150. An empty field
     * resets the style and shows a total of 0.
     */
    private fun updateSendButton(edtRedPackageNum: EditText, edtCoin: EditText, tvSend: TextView, tvCommonTotal: TextView) {
        if (edtRedPackageNum.text.isNotEmpty() && edtCoin.text.isNotEmpty()) {
            tvSend.setBackgroundResource(R.drawable.shape_send_redpackage_light)
            tvSend.setTextColor(UiUtils.getColor(R.color.red_package_btn_sent_no))

            // Parsing failures, such as non-digit text or a number too large for Long, are caught
            // here and shown as a toast. The total keeps its previous text, while the button keeps
            // its filled style.
            try {
                val num = edtRedPackageNum.text.trim().toString().toLong()
                val coin = edtCoin.text.trim().toString().toLong()
                // The total is also written in lucky mode, where tvCommonTotal is hidden.
                tvCommonTotal.text = UiUtils.getString(R.string.redpackage_total_money, num * coin)
            } catch (e: Exception) {
                //输入异常
                UiUtils.showToast(R.string.input_exception)
            }

        } else {
            tvSend.setBackgroundResource(R.drawable.shape_send_redpackage)
            tvSend.setTextColor(UiUtils.getColor(R.color.red_package_btn_sent))
            tvCommonTotal.text = UiUtils.getString(R.string.redpackage_total_money, 0)
        }
    }


}
