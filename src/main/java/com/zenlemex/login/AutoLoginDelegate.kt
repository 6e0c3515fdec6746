/*
 * Runs a one-tap phone-number login, or phone binding, through JVerificationInterface. It falls
 * back to the caller's normal login whenever a check or SDK step fails. start either calls
 * loginAuth directly or runs preLoginAgain first, which reaches loginAuth only on a good pre-login
 * result. loginAuth builds the authorization page with initCustomView and passes the resulting
 * token to the callback through jiguangLogin. The Activity is held weakly, so each step rechecks
 * it, while agreementUnChecked is shared state that start resets, page events update and every
 * custom click handler reads.
 */
package com.zenlemex.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jiguang.verifysdk.api.VerifyListener
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.utils.AppInfoUtils
import com.gj.basemodule.utils.StorageUtils
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.util.DensityUtil
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.UiUtils
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONObject

/**
 * 一键登录的处理入口
 */
class AutoLoginDelegate(activity: Activity, callback: AutoLoginCallback) {
    private val TAG = "AutoLoginDelegate"
    /**
     * Passed as the timeout argument of JVerificationInterface.preLogin in preLoginAgain.
     */
    val TIMEOUT = 5000
    /**
     * Held weakly so the delegate does not keep the Activity alive; every entry point checks get()
     * for null and falls back to onNormalLogin when it is gone.
     */
    private val context: WeakReference<Activity>
    private val callback: AutoLoginCallback
    /**
     * Read by initCustomView and loginAuth, so it must be set before loginAuth runs; it picks the
     * bind or login layout and button text, and its negation is the second loginAuth argument.
     */
    var isBindPhone = false
    /**
     * True when agreementType is 1; it sets the page checkbox's initial state (unchecked when
     * true), and while true every custom click handler shows the hint toast instead of proceeding.
     */
    var agreementUnChecked = AppConfig.getInstance().agreementType == 1
    /**
     * Once true, start and a pending preLogin result both route to onNormalLogin instead of
     * opening the page; the setter logs every assignment.
     */
    var cancel = false
        set(res) {
            Logger.d("取消极光一键登录的认证了$res")
            field = res
        }
    /**
     * Assigned only in the bind-mode branch of initCustomView, so in login mode it stays null and
     * showTips does nothing.
     */
    var tipsTextView: TextView? = null
    /**
     * Reveals the bind-mode tip text, which initCustomView creates as GONE.
     */
    fun showTips() {
        if (tipsTextView != null) {
            tipsTextView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the whole page config and installs it with setCustomUIWithConfig; loginAuth calls it
     * each time, so the isBindPhone and agreementUnChecked values at that moment are baked in. It
     * returns without installing anything when the Activity is gone.
     */
    private fun initCustomView() {
        val host = context.get() ?: return
        val appContext = host.applicationContext
        // Two agreement entries; the third PrivacyBean argument is the joining text placed before
        // each name.
        val nameAndUrlBeans: MutableList<PrivacyBean> = ArrayList<PrivacyBean>()
        val name1: String = UiUtils.getString(R.string.register_protocol_click_jg)
        val name2: String = UiUtils.getString(R.string.register_private_click_jg)
        // url1 is only a query string starting with "?", e.g.
        // "?packageId=<id>&version=<name>&channelId=<channel>&platform=android", appended to both
        // agreement page addresses.
        val url1 = String.format(
            Locale.US, "?packageId=%s&version=%s&channelId=%s&platform=android",
            Constants.PACKAGE_ID,
            AppInfoUtils.getVersionName(),
            com.gj.basemodule.utils.ChannelUtils.getChannelId(host)
        )
        val url2 = WebConstants.getFullWebMDomain(WebConstants.REGISTER_PROTOCOL) + url1
        val url3 = WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE) + url1
        nameAndUrlBeans.add(PrivacyBean(name1, url2, "、"))
        nameAndUrlBeans.add(PrivacyBean(name2, url3, "和"))
        // With agreementType 0 and not in check mode, the text reads "登录即同意" and the checkbox is
        // hidden; in every other case it reads "同意" and the checkbox shows.
        var previewForLoginStr = AppConfig.getInstance().agreementType == 0
        val appConfig = AppConfig.getInstance()
        // 如果是审核模式，则不显示「登录即同意」
        if (appConfig.isCheckMode) {
            previewForLoginStr = false
        }
        // Fixed page layout: logo, number, slogan and login button are placed by bottom offsets of
        // 487, 430, 400 and 330, and setPrivacyState starts the checkbox checked only when
        // agreementUnChecked is false.
        val uiConfig = JVerifyUIConfig.Builder()
            .setLogoHeight(110)
            .setLogoWidth(81)
            .setLogoOffsetBottomY(487)
            .setLogoImgPath("icon_login_jg")
            .setPrivacyNameAndUrlBeanList(nameAndUrlBeans)
            .setPrivacyOffsetY(20)
            .setNavColor(0)
            .setNavReturnImgPath("btn_back_1")
            .setNumberColor(0xFF7166F9.toInt())
            .setNumberSize(23)
            .setNumberFieldOffsetBottomY(430)
            .setSloganOffsetY(-1)
            .setSloganBottomOffsetY(400)
            .setSloganTextColor(0xFF999999.toInt())
            .setSloganTextSize(15)
            .setLogBtnOffsetY(-1)
            .setLogBtnBottomOffsetY(330)
            .setPrivacyText(
                if (previewForLoginStr) "登录即同意" else "同意", "并使用本机号码登录"
            )
            .setPrivacyMarginL(28)
            .setPrivacyMarginR(28)
            .setLogBtnImgPath("jg_login_bg")
            .setLogBtnHeight(48)
            .setLogBtnTextSize(16)
            .setLogBtnText(
                if (isBindPhone) "本机号码一键绑定" else "本机号码一键登录"
            )
            .setNavHidden(true)
            .setPrivacyState(!agreementUnChecked)
            .setAppPrivacyColor(0xFFCCCCCC.toInt(), 0xFF4FAAFF.toInt())
            .setPrivacyTextSize(12)
            .setCheckedImgPath("bth_login_protocol_pre")
            .setUncheckedImgPath("bth_login_protocol_nor")
            .setPrivacyCheckboxInCenter(false)
            .setPrivacyCheckboxSize(13)
            .setPrivacyCheckboxMargin(0, 2, 0, 0)
            .setNavReturnBtnHidden(true)
            .setPrivacyCheckboxHidden(previewForLoginStr)
            .setPrivacyWithBookTitleMark(true)
            .setNeedStartAnim(false)
            .setNeedCloseAnim(false)
            .enableHintToast(true, Toast.makeText(appContext, R.string.login_protocol_hint, Toast.LENGTH_SHORT))
            .setPrivacyTextCenterGravity(true)
            .setStatusBarColorWithNav(true)
        // Login mode adds a WeChat icon, a "more login options" title between two lines, an
        // optional QQ icon and a phone-login link; bind mode adds explanatory text, a back icon, a
        // hidden tip and an "other phone" link.
        if (!isBindPhone) {
            val weiXinRegisterView = ImageView(appContext)
            weiXinRegisterView.setImageResource(R.drawable.login_weixin_login_selector_row)
            val lps1 = RelativeLayout.LayoutParams(
                DensityUtil.dp2px(45f),
                DensityUtil.dp2px(45f)
            )
            // When QQ is hidden the WeChat icon is centered alone; otherwise it sits 110dp from
            // the left, mirroring the QQ icon 110dp from the right, both 80dp above the bottom.
            if (StorageUtils.isHideQqLogin()) {
                lps1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            } else {
                lps1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            }
            lps1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps1.setMargins(DensityUtil.dp2px(110f), DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(80f))
            weiXinRegisterView.layoutParams = lps1
            // The false argument keeps the page open on click, unlike the bind-mode back icon,
            // which passes true.
            uiConfig.addCustomView(weiXinRegisterView, false,
                object : JVerifyUIClickCallback {
                    override fun onClicked(alertActivity: Context, v: View) {
                        // The handler itself checks agreementUnChecked, which mirrors the checkbox
                        // through events 6 and 7, and shows the hint toast rather than starting
                        // WeChat login.
                        if (agreementUnChecked) {
                            UiUtils.showToast(R.string.login_protocol_hint)
                        } else {
                            callback.onWeChatLogin()
                        }
                    }
                }
            )
            // The title sits 173dp above the bottom, and the two 63dp by 1dp lines sit 181dp up,
            // 60dp in from each edge, so together they form a divider around the title.
            val titleTextView = TextView(appContext)
            titleTextView.text = "更多登录方式"
            titleTextView.setTextColor(Color.parseColor("#CCCCCC"))
            titleTextView.textSize = 15f
            val lps2 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lps2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps2.setMargins(0, DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(173f))
            titleTextView.layoutParams = lps2
            // Purely visual view; the empty callback makes clicks do nothing.
            uiConfig.addCustomView(titleTextView, false, JVerifyUIClickCallback { _, _ -> })
            val lineTitle = View(appContext)
            lineTitle.setBackgroundColor(Color.parseColor("#CCCCCC"))
            val lps3 = RelativeLayout.LayoutParams(DensityUtil.dp2px(63f), DensityUtil.dp2px(1f))
            lps3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            lps3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps3.setMargins(DensityUtil.dp2px(60f), DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(181f))
            lineTitle.layoutParams = lps3
            uiConfig.addCustomView(lineTitle, false, JVerifyUIClickCallback { _, _ -> })
            val lineTitle1 = View(appContext)
            lineTitle1.setBackgroundColor(Color.parseColor("#CCCCCC"))
            val lps4 = RelativeLayout.LayoutParams(DensityUtil.dp2px(63f), DensityUtil.dp2px(1f))
            lps4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            lps4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps4.setMargins(DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(60f), DensityUtil.dp2px(181f))
            lineTitle1.layoutParams = lps4
            uiConfig.addCustomView(lineTitle1, false, JVerifyUIClickCallback { _, _ -> })
            // Added only when QQ login is not hidden, which matches the WeChat icon's placement
            // choice above.
            if (!StorageUtils.isHideQqLogin()) {
                val qqRegisterView = ImageView(appContext)
                qqRegisterView.setImageResource(R.drawable.login_qq_login_selector)
                val lps1q = RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(45f),
                    DensityUtil.dp2px(45f)
                )
                // Right-aligned with the same 110dp side margin and 80dp bottom margin as the
                // WeChat icon, so the two sit symmetrically.
                lps1q.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                lps1q.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                lps1q.setMargins(DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(110f), DensityUtil.dp2px(80f))
                qqRegisterView.layoutParams = lps1q
                uiConfig.addCustomView(qqRegisterView, false,
                    object : JVerifyUIClickCallback {
                        override fun onClicked(context: Context, view: View) {
                            if (agreementUnChecked) {
                                UiUtils.showToast(R.string.login_protocol_hint)
                            } else {
                                callback.onQQLogin()
                            }
                        }
                    }
                )
            }
            // Phone-login link 270dp above the bottom; isFastDoubleClick drops rapid repeat taps
            // so onNormalLogin is not fired twice.
            val phoneLoginTextView = TextView(appContext)
            phoneLoginTextView.text = "使用手机号登录"
            phoneLoginTextView.setTextColor(Color.parseColor("#888888"))
            phoneLoginTextView.textSize = 15f
            val lps5 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lps5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps5.setMargins(0, DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(270f))
            phoneLoginTextView.layoutParams = lps5
            uiConfig.addCustomView(phoneLoginTextView, false,
                object : JVerifyUIClickCallback {
                    override fun onClicked(context: Context, view: View) {
                        if (agreementUnChecked) {
                            UiUtils.showToast(R.string.login_protocol_hint)
                        } else if (!UiUtils.isFastDoubleClick()) {
                            callback.onNormalLogin()
                        }
                    }
                }
            )
        } else {
            // Bind mode: the legal notice sits 80dp up with 33dp side margins, and the "bind to
            // log in" tip sits 308dp up.
            val titleTextView = TextView(appContext)
            titleTextView.text = "根据国家法律法规要求，您需要绑定手机号后才能 进行发帖，私信，评论等互动操作"
            titleTextView.setTextColor(Color.parseColor("#888888"))
            titleTextView.textSize = 13f
            titleTextView.gravity = Gravity.CENTER_HORIZONTAL
            val lps2 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lps2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps2.setMargins(DensityUtil.dp2px(33f), DensityUtil.dp2px(0f), DensityUtil.dp2px(33f), DensityUtil.dp2px(80f))
            titleTextView.layoutParams = lps2
            uiConfig.addCustomView(titleTextView, false, JVerifyUIClickCallback { _, _ -> })
            val loginTipTextView = TextView(appContext)
            loginTipTextView.text = "绑定手机号成功后可使用手机号登录"
            loginTipTextView.setTextColor(Color.parseColor("#888888"))
            loginTipTextView.textSize = 13f
            loginTipTextView.gravity = Gravity.CENTER_HORIZONTAL
            val lps3 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lps3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps3.setMargins(DensityUtil.dp2px(33f), DensityUtil.dp2px(0f), DensityUtil.dp2px(33f), DensityUtil.dp2px(308f))
            loginTipTextView.layoutParams = lps3
            uiConfig.addCustomView(loginTipTextView, false, JVerifyUIClickCallback { _, _ -> })
            // The only view added with true, so tapping it ends the page; its own callback does
            // nothing.
            val backTextView = ImageView(appContext)
            backTextView.setImageResource(R.drawable.btn_back_1)
            val lps4 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps4.setMargins(
                DensityUtil.dp2px(15f), DensityUtil.dp2px(11f),
                0, 0
            )
            backTextView.layoutParams = lps4
            uiConfig.addCustomView(backTextView, true, JVerifyUIClickCallback { _, _ -> })
            // Kept in the field so showTips can reveal it later; it starts GONE and sits 280dp up,
            // just above the 255dp "other phone" link.
            val tipsTextView = TextView(appContext)
            this.tipsTextView = tipsTextView
            tipsTextView.visibility = View.GONE
            tipsTextView.text = "该手机号码已被绑定，请点击下方"
            tipsTextView.setTextColor(Color.parseColor("#FF506D"))
            tipsTextView.textSize = 13f
            tipsTextView.gravity = Gravity.CENTER_HORIZONTAL
            val lps5 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lps5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps5.setMargins(DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(280f))
            tipsTextView.layoutParams = lps5
            uiConfig.addCustomView(tipsTextView, false, JVerifyUIClickCallback { _, _ -> })
            val bindOtherPhoneTextView = TextView(appContext)
            // Adds the underline flag while keeping the existing paint flags.
            bindOtherPhoneTextView.paintFlags = bindOtherPhoneTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            bindOtherPhoneTextView.setTextColor(Color.parseColor("#7D73FC"))
            bindOtherPhoneTextView.text = "其他手机号绑定"
            bindOtherPhoneTextView.textSize = 15f
            val lps6 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            lps6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            lps6.setMargins(DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(255f))
            bindOtherPhoneTextView.layoutParams = lps6
            // Same gate as the login-mode phone link: the hint toast while unchecked, else a
            // debounced onNormalLogin.
            uiConfig.addCustomView(bindOtherPhoneTextView, false,
                object : JVerifyUIClickCallback {
                    override fun onClicked(context: Context, view: View) {
                        if (agreementUnChecked) {
                            UiUtils.showToast(R.string.login_protocol_hint)
                        } else if (!UiUtils.isFastDoubleClick()) {
                            callback.onNormalLogin()
                        }
                    }
                }
            )
        }
        // Installed before JVerificationInterface.loginAuth, because loginAuth calls
        // initCustomView first.
        JVerificationInterface.setCustomUIWithConfig(uiConfig.build())
    }

    /**
     * 极光一键登录授权页面
     */
    fun start(isPreLogin: Boolean) {
        // Re-read from config on each start, so checkbox state from an earlier page does not carry
        // over.
        agreementUnChecked = AppConfig.getInstance().agreementType == 1
        if (!AppConfig.getInstance().jiguangLogin) {
            callback.onNormalLogin()
            return
        }
        if (cancel) {
            callback.onNormalLogin()
            return
        }
        if (context.get() == null) {
            if (!isPreLogin) {
                callback.onNormalLogin()
            } else {
                preLoginAgain()
            }
            return
        }
        val activity = context.get()!!
        if (!JVerificationInterface.checkVerifyEnable(activity.applicationContext)) {
            Logger.i("极光一键登录识别失败，当前网络环境不支持认证")
            callback.onNormalLogin()
            return
        }
        if (isPreLogin) {
            loginAuth()
        } else {
            preLoginAgain()
        }
    }

    /**
     * Pre-fetches with the SDK, then opens the page; any exception thrown while starting the
     * request, including a missing Activity, becomes onNormalLogin.
     */
    private fun preLoginAgain() {
        try {
            val activity = context.get()!!
            JVerificationInterface.preLogin(activity.applicationContext, TIMEOUT) { code, content, `object` ->
                Logger.d("极光一键登录 preLogin 结果， code : $code , content: $content ，是否取消：$cancel")
                // cancel is checked inside the result because it can be set while the request is
                // pending; a cancelled flow never opens the page even after success.
                if (cancel) {
                    callback.onNormalLogin()
                } else if (code == 7000) {
                    loginAuth()
                } else {
                    callback.onNormalLogin()
                }
            }
        } catch (e: Exception) {
            callback.onNormalLogin()
        }
    }

    /**
     * Public and callable without start, so it repeats the Activity and config-flag checks before
     * building and showing the page.
     */
    fun loginAuth() {
        if (context.get() == null) {
            callback.onNormalLogin()
            return
        }
        if (!AppConfig.getInstance().jiguangLogin) {
            callback.onNormalLogin()
            return
        }
        initCustomView()
        val activity = context.get()!!
        JVerificationInterface.loginAuth(
            activity.applicationContext, !isBindPhone,
            object : VerifyListener {
                override fun onResult(code: Int, content: String, operator: String, obj: JSONObject?) {
                    LogUtils.debug(TAG, "极光一键登录 loginAuth 结果，" + " code : " + code + " , content : " + content + " , operator : " + operator)
                    // 6000 hands on the token; any other result code sends the user to normal login.
                    if (code == 6000) {
                        // The pre-login cache is cleared only on the success path; failures leave
                        // it in place.
                        JVerificationInterface.clearPreLoginCache()
                        jiguangLogin(content)
                    } else {
                        callback.onNormalLogin()
                    }
                }
            },
            object : AuthPageEventListener() {
                override fun onEvent(cmd: Int, msg: String?) {
                    LogUtils.debug(TAG, "onEvent: $cmd, $msg")
                    // Event 2 reports the current agreementUnChecked value to the callback; events
                    // 6 and 7 update it first and then forward the raw cmd.
                    if (cmd == 2) {
                        callback.onAgreementState(agreementUnChecked)
                    } else if (cmd == 6 || cmd == 7) {
                        // 7 表示协议未勾选
                        agreementUnChecked = cmd == 7
                        callback.onCheckboxEvent(cmd)
                    }
                }
            })
    }

    /**
     * Hands the token to the callback only while the Activity still exists; otherwise it falls
     * back to normal login.
     */
    private fun jiguangLogin(token: String) {
        if (context.get() == null) {
            callback.onNormalLogin()
            return
        }
        callback.onTokenGot(token)
    }

    companion object {
        /**
         * Process-wide guard, set before the SDK reports its result. A repeat call returns
         * silently unless isInitSuccess is true, in which case it reports code 8000 with an empty
         * message. A repeat call made while the first is still pending therefore gets no callback.
         */
        private var isInit = false

        @JvmStatic
        fun init(context: Context, callback: RequestCallback<String>?) {
            if (isInit) {
                if (JVerificationInterface.isInitSuccess()) {
                    callback?.onResult(8000, "")
                }
                return
            }
            isInit = true
            // Order here: collection auth is enabled, debug mode turned off, then init is called
            // with the application context, and its result is forwarded unchanged.
            JCollectionAuth.setAuth(context, true)
            JVerificationInterface.setDebugMode(false)
            JVerificationInterface.init(context.applicationContext, RequestCallback<String> { code, msg ->
                callback?.onResult(code, msg)
            })
        }
    }

    /**
     * 极光一键登录之 Delegate
     */
    init {
        // The constructor only stores these; no SDK work happens until start or loginAuth.
        context = WeakReference<Activity>(activity)
        this.callback = callback
    }
}
