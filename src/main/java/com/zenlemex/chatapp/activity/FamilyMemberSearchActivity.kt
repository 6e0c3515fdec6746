/*
 * Lets a family member search the family's members and, from each result row, either hand over the
 * patriarch role or open an action sheet of role, kick and blacklist actions. actionStart stores
 * the family id, sheet mode, caller's role and kick count in the companion object and in the
 * Intent. onCreate restores them from the extras when needed, and registerAdapter hands them to
 * FamilySearchItemBinder. Queries go through obtainItem and loadMoreData to the view model, whose
 * LiveData sends results and role changes back. Sheet items open confirmation dialogs built by
 * generateSheetClickListener, whose confirm buttons call the view model; back press reports
 * RESULT_OK once the view model flags an operation.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormedex.calridex.event.FamilyTransferEvent
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.ActionSheetDialog
import com.gj.basemodule.ui.dialog.ActionSheetDialog.OnSheetItemClickListener
import com.gj.basemodule.ui.dialog.ActionSheetDialog.SheetItem
import com.gj.basemodule.ui.dialog.ActionSheetDialog.SheetItemColor
import com.gj.basemodule.ui.dialog.AngelDialog
import com.gj.basemodule.utils.SpanUtils
import com.gj.rong.activity.ChatSearchActivity
import com.zenlemex.chatapp.family.FamilyMemberSearchViewModel
import com.zenlemex.chatapp.model.response.SearchMemberResponse
import com.zenlemex.chatapp.widgets.item.FamilySearchItemBinder
import com.noober.background.drawable.DrawableCreator
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UiUtils

/**
 * 家族成员搜索
 */

class FamilyMemberSearchActivity : ChatSearchActivity() {


    /**
     * NewInstanceFactory builds the view model with its no-argument constructor, and lazy defers
     * this until initData or a click first uses it.
     */
    private val viewModel: FamilyMemberSearchViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FamilyMemberSearchViewModel::class.java) }
    override var isAutoSearch: Boolean = false
    /**
     * Zero-based page index: obtainItem resets it and loadMoreData advances it.
     */
    var page = 0
    var familySearchItemBinder: FamilySearchItemBinder? = null
    /**
     * Last query text, kept so loadMoreData asks for further pages of the same search.
     */
    var sInput: String = ""

    /**
     * Returns true unconditionally, turning on the paging that loadMoreData handles.
     */
    override fun isNeedLoadMore(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Each result list from the view model is shown through the base class, with the
        // family-specific empty text.
        viewModel.data.observe(this, Observer {
            showSearchResult(it, R.string.chat_search_empty_msg_family)
        })

        // A role reported by the view model replaces the companion identity that showKickDialog
        // reads, and is pushed to the row binder so the rows use the same role.
        viewModel.identity.observe(this, Observer {
            identity = it
            familySearchItemBinder?.identity = it
        })
    }

    /**
     * A new query is remembered for paging, passed to the binder as its search key, and fetched
     * from page 0.
     */
    override fun obtainItem(input: String) {
        sInput = input
        familySearchItemBinder?.searchKey = input
        page = 0
        viewModel.searchMember(fid, input, page)
    }

    /**
     * Increments before requesting, so the first load-more after a search asks for page 1 with the
     * stored query.
     */
    override fun loadMoreData() {
        page++
        viewModel.searchMember(fid, sInput, page)
    }


    /**
     * The result has to be set before super.onBackPressed finishes the activity, and it is
     * RESULT_OK only if the view model recorded a change.
     */
    override fun onBackPressed() {
        if (viewModel.isOperate) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * Held in the companion so actionStart can pass values to the new screen. The same values
         * also travel as Intent extras. Every instance reads whatever the latest actionStart call
         * stored, and when fid is unset, onCreate restores all four from the extras.
         */
        private lateinit var fid: String /*家族id*/
        private lateinit var type: String /*是弹出那种弹窗*/
        private var identity: Int = 0  /*当前登录用户身份*/
        private var kickTimes: Int = 0  /*踢人次数*/

        @JvmStatic
        fun actionStart(context: Activity, fid: String, type: String, identity: Int, kickTimes: Int) {
            // Repeated taps inside the debounce window are dropped, so only one screen starts.
            if (UiUtils.isFastDoubleClick()) return
            this.fid = fid
            this.type = type
            this.identity = identity
            this.kickTimes = kickTimes
            // Request code 100 lets the caller match the result set in onBackPressed.
            context.startActivityForResult(Intent(context, FamilyMemberSearchActivity::class.java)
                    .putExtra("fid", fid).putExtra("type", type)
                    .putExtra("identity", identity).putExtra("kickTimes", kickTimes), 100)
        }

        /**
         * Fills the fields only while fid is still unset. If the fid extra is missing it returns
         * at once and leaves all four unset; a missing type becomes an empty string and the ints
         * default to 0.
         */
        private fun restoreFrom(intent: Intent) {
            if (!this::fid.isInitialized) {
                fid = intent.getStringExtra("fid") ?: return
                type = intent.getStringExtra("type") ?: ""
                identity = intent.getIntExtra("identity", 0)
                kickTimes = intent.getIntExtra("kickTimes", 0)
            }
        }
    }

    /**
     * Restores the companion values before super.onCreate, so they are in place before any
     * base-class setup reads them; type is lateinit, and reading it while unset throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        restoreFrom(intent)
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the bus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any FamilyTransferEvent on the default bus closes this screen, and it is delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FamilyTransferEvent) {
        finish()
    }

    override fun etHint(): Int = R.string.chat_search_input_hint_family

    override fun registerAdapter(adapter: MultiTypeAdapter) {

        // The binder gets the current mode, role and kick count, and its click callback chooses
        // between patriarch transfer and the action sheet. In transferPatriarch mode, a click on
        // the signed-in user's own row does nothing.
        familySearchItemBinder = FamilySearchItemBinder(type, identity, kickTimes) { data ->
            if (type == "transferPatriarch") {
                if (data.uid != UserInfoConfig.getInstance().id) {
                    val s = data.nickname
                    val msg = UiUtils.getString(R.string.family_host_transfer_patriarch, s)
                    // This confirm dialog cannot be cancelled. The member's nickname is
                    // highlighted inside the message, and only the positive button triggers the
                    // transfer.
                    AngelDialog.Builder(mActivity)
                            .setMessage(generateDialogContent(msg, s))
                            .setCancelable(false)
                            .setPositiveText(R.string.dialog_sure)
                            .setPositiveListener(View.OnClickListener { viewModel.transferPatriarch(data) })
                            .create()
                            .show()
                }
            } else {
                showKickDialog(data)
            }
        }
        // Non-null here because the binder was assigned just above.
        adapter.register(SearchMemberResponse::class.java, familySearchItemBinder!!)
    }

    /**
     * Items are added in a fixed order: role changes, then kick, then blacklist, and the sheet is
     * shown only after all of them are added.
     */
    private fun showKickDialog(model: SearchMemberResponse) {
        val sheet = ActionSheetDialog(mActivity).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)

        if (identity == 1) { // 当前用户身为族长
            var dC1 = 0 //弹窗标题文案
            var desc1 = 0 //弹窗内容文案
            var titleId1 = 0 //sheet标题文案
            var role = 0 //操作的身份
            var type1 = 0 //1-设置; 2-取消

            var dC2 = 0
            var desc2 = 0
            var titleId2 = 0
            var role2 = 0
            var type2 = 0

            // Any other target role leaves every id at 0, so neither role item is added. Example:
            // target identity 4 gives cancel deputy (type 2, role 4), then set elder (type 1, role
            // 5).
            when (model.identity) { //3-成员; 4-副族长; 5-长老
                3 -> { //设置成副族长/设置成长老
                    dC1 = R.string.family_set_deputy_msg
                    desc1 = R.string.family_deputy_desc
                    titleId1 = R.string.family_set_deputy
                    role = 4
                    type1 = 1
                    dC2 = R.string.family_set_elder_msg
                    desc2 = R.string.family_elder_desc
                    titleId2 = R.string.family_set_elder
                    role2 = 5
                    type2 = 1
                }
                4 -> { //取消副族长/设置成长老
                    dC1 = R.string.family_cancel_deputy_msg
                    desc1 = R.string.family_deputy_desc
                    titleId1 = R.string.family_cancel_deputy
                    role = 4
                    type1 = 2
                    titleId2 = R.string.family_set_elder
                    dC2 = R.string.family_set_elder_msg
                    desc2 = R.string.family_elder_desc
                    role2 = 5
                    type2 = 1
                }
                5 -> { //取消长老/设置成副族长
                    dC1 = R.string.family_cancel_elder_msg
                    desc1 = R.string.family_elder_desc
                    titleId1 = R.string.family_cancel_elder
                    role = 5
                    type1 = 2
                    dC2 = R.string.family_set_deputy_msg
                    desc2 = R.string.family_deputy_desc
                    titleId2 = R.string.family_set_deputy
                    role2 = 4
                    type2 = 1
                }
            }

            // A zero title id marks a slot that gets no item.
            if (titleId1 != 0)
                sheet.addSheetItem(UiUtils.getString(titleId1), SheetItemColor.BLACK, generateSheetClickListener(dC1, desc1, R.string.person_sure, model, type1, role))

            if (titleId2 != 0)
                sheet.addSheetItem(UiUtils.getString(titleId2), SheetItemColor.BLACK, generateSheetClickListener(dC2, desc2, R.string.person_sure, model, type2, role2))
        }

        if (identity == 4) { //当前用户身份为副族长
            var titleId = 0
            var msgId = 0
            var descId = 0
            var type1 = 0
            var role = 0
            // From a deputy, only members (3) and elders (5) get a role item.
            when (model.identity) {
                3 -> { //设置成长老
                    titleId = R.string.family_set_elder
                    msgId = R.string.family_set_elder_msg
                    descId = R.string.family_elder_desc
                    type1 = 1
                    role = 5
                }
                5 -> { //取消长老
                    titleId = R.string.family_cancel_elder
                    msgId = R.string.family_cancel_elder_msg
                    descId = R.string.family_elder_desc
                    type1 = 2
                    role = 5
                }
            }
            if (titleId != 0)
                sheet.addSheetItem(UiUtils.getString(titleId), SheetItemColor.BLACK, generateSheetClickListener(msgId, descId, R.string.person_sure, model, type1, role))
        }

        // The kick item is always added. For identity 3 with kicks left, its label carries a
        // rounded tag with the count, e.g. kickTimes 2 shows " 2次 ". Type 0 in the listener
        // selects the kick dialog.
        if (identity == 3 && kickTimes > 0) { // 显示剩余踢人次数
            val builder = SpannableStringBuilder(UiUtils.getString(R.string.family_tick_member))
            builder.append(SpanUtils.createTagSpan(" ${kickTimes}次 ", DrawableCreator.Builder().setCornersRadius(UiUtils.dpToPx(15f).toFloat()).setSolidColor(UiUtils.getColor(R.color.a_bg_color_eaeaea)).build(), 12, 8, 8, marginLeft = 4))
            sheet.addSheetItem(SheetItem(builder, SheetItemColor.BLACK, generateSheetClickListener(R.string.family_tick_member_query, 0, R.string.family_tick_member_confirm, model, 0, 0)))
        } else {
            sheet.addSheetItem(UiUtils.getString(R.string.family_tick_member), SheetItemColor.BLACK, generateSheetClickListener(R.string.family_tick_member_query, 0, R.string.family_tick_member_confirm, model, 0, 0))
        }

        // The blacklist item shows for a patriarch on any target, for a deputy on targets other
        // than 1 or 4, and for an elder on targets other than 1, 4 or 5. An already-blacklisted
        // member gets the other label and a null listener.
        if (identity == 1 || (identity == 4 && model.identity != 1 && model.identity != 4) || (identity == 5 && model.identity != 1 && model.identity != 4 && model.identity != 5)) { //族长/管理的时候才能操作

            sheet.addSheetItem(UiUtils.getString(if (model.isBlack != true) R.string.join_family_blacklist else R.string.hasjoin_family_blacklist)
                    , SheetItemColor.BLACK, if (model.isBlack != true) generateSheetClickListener(R.string.join_family_blacklist_tips, 0, R.string.person_sure, model, 3, 0) else null)
        }
        sheet.show()
    }


    /**
     * type picks the dialog: 1 or 2 confirms a role change, 0 a kick and 3 a blacklist, while any
     * other value opens nothing. msgResId is formatted with the nickname for types 0 to 2 but used
     * as it is for type 3.
     */
    private fun generateSheetClickListener(msgResId: Int, contentResId: Int = 0, posResId: Int, model: SearchMemberResponse, type: Int, role: Int): OnSheetItemClickListener {
        return object : OnSheetItemClickListener {
            override fun onClick(position: Int) {
                when (type) {
                    1, 2 -> { //设置/取消身份
                        AngelDialog.Builder(mActivity)
                                .setTitle(generateDialogContent(UiUtils.getString(msgResId, model.nickname), model.nickname))
                                .setTitleGravity(Gravity.CENTER)
                                .setMessage(contentResId)
                                .setMessageGravity(Gravity.LEFT)
                                .setPositiveText(posResId)
                                .setPositiveListener(View.OnClickListener {
                                    if (type == 0 && role == 0) {
                                        return@OnClickListener
                                    } else {
                                        viewModel.updateRole(model, type, role)
                                    }
                                })
                                .create()
                                .show()
                    }
                    0 -> { //踢人
                        AngelDialog.Builder(mActivity)
                                .setMessage(generateDialogContent(UiUtils.getString(msgResId, model.nickname), model.nickname))
                                .setMessageGravity(Gravity.CENTER)
                                .setPositiveText(posResId)
                                .setPositiveListener(View.OnClickListener {
                                    // The callback receives the remaining kick count. Only a
                                    // changed count updates the companion value, the binder and
                                    // the list, so later sheets show the new number.
                                    viewModel.kick(model.uid, null) { times ->
                                        if (times != kickTimes) {
                                            kickTimes = times
                                            familySearchItemBinder?.kickTimes = kickTimes
                                            refreshList()
                                        }
                                    }
                                })
                                .create()
                                .show()
                    }
                    3 -> { //加入黑名单
                        AngelDialog.Builder(mActivity)
                                .setMessage(msgResId)
                                .setMessageGravity(Gravity.CENTER)
                                .setPositiveText(posResId)
                                .setPositiveListener(View.OnClickListener {
                                    viewModel.joinFamilyBlacklist(model)
                                })
                                .create()
                                .show()
                    }

                }
            }
        }
    }

    /**
     * Colors the first occurrence of username in msg with the accent color and the text on both
     * sides dark gray. Example: msg "Transfer to Ann?" with "Ann" gives start 12 and end 15, so
     * the spans cover [0,12), [12,15) and [15,16).
     */
    private fun generateDialogContent(msg: String, username: String): SpannableStringBuilder {
        val start = msg.indexOf(username)
        val end = start + username.length
        val builder = SpannableStringBuilder(msg)
        builder.setSpan(ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(UiUtils.getColor(R.color.color_FF7166F9)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)), end, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }


}
