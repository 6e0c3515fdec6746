/*
 * Shows a family's member list and turns taps on members into confirmed role, kick, blacklist or
 * ownership-transfer requests. `newInstance` stores a family id and a type in the arguments, and
 * `providePresenter` and the item binder read them back. In "transferPatriarch" mode a tap asks to
 * confirm an ownership transfer. Otherwise an action sheet is built from the viewer's
 * `hostIdentity` and the member's `identity`, and each item's confirmation dialog calls the
 * matching presenter method. Between `onCreate` and `onDestroy` the fragment also listens for
 * `FamilyKickEvent` and copies changed kick counts into the presenter.
 */
package com.zenlemex.chatapp.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.event.FamilyKickEvent
import com.calridex.audiochat.onevone.fragment.OVOBaseRefreshFragment
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.ActionSheetDialog
import com.gj.basemodule.ui.dialog.AngelDialog
import com.gj.basemodule.ui.dialog.HintDialog
import com.gj.basemodule.utils.SpanUtils
import com.zenlemex.chatapp.model.FamilyMemberModel
import com.zenlemex.chatapp.presenter.FamilyMemberListPresenter
import com.zenlemex.chatapp.widgets.item.FamilyMemberItemBinder
import com.noober.background.drawable.DrawableCreator
import com.yidui.jiaoyouba.R
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UiUtils

class FamilyMemberListFragment : OVOBaseRefreshFragment<FamilyMemberModel, FamilyMemberListPresenter>() {

    companion object {
        /**
         * Argument keys written by `newInstance` and read back by `registerItemBinders` and
         * `providePresenter`; both sides must use the same keys.
         */
        private var fidKey = "FID"
        private var typeKey = "TYPE"
        /**
         * Either value may be null and is stored as given; `providePresenter` passes both straight
         * to the presenter.
         */
        fun newInstance(fid: String?, type: String?): FamilyMemberListFragment {
            val args = Bundle()
            args.putString(fidKey, fid)
            args.putString(typeKey, type)
            val fragment = FamilyMemberListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun registerItemBinders(adapter: MultiTypeAdapter) {
        // The binder gets an empty string when no type was stored, while the click lambda below
        // reads the raw argument again on each tap.
        val type = arguments?.getString(typeKey) ?: ""
        adapter.register(FamilyMemberModel::class.java, FamilyMemberItemBinder(type) { model ->
            val argType = arguments?.getString(typeKey)
            // Only the exact type "transferPatriarch" opens the transfer confirmation; any other
            // type, including null, opens the member action sheet.
            if ("transferPatriarch" == argType) {
                // In transfer mode, tapping the viewer's own row does nothing.
                if (model.uid != UserInfoConfig.getInstance().id) {//排除自己
                    val name = model.nickname
                    val title = UiUtils.getString(R.string.family_host_transfer_patriarch, *arrayOf(name))
                    // The nickname is first substituted into the string and then highlighted, so
                    // the highlight relies on the formatted text containing the nickname.
                    val span = buildHighlightSpan(title, name)
                    // The dialog cannot be dismissed by cancelling; confirming calls
                    // `transferOwner` through `forwardMessage` with the tapped member's uid.
                    AngelDialog.Builder(mActivity)
                        .setMessage(span)
                        .setCancelable(false)
                        .setPositiveText(R.string.dialog_sure)
                        .setPositiveListener { forwardMessage(model.uid) }
                        .create()
                        .show()
                }
            } else {
                showMemberActions(model)
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in `onDestroy`, so events arrive for the whole fragment
        // lifetime, even while its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the presenter update below runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FamilyKickEvent) {
        // Negative counts are ignored, and so is a count equal to the cached one, which avoids a
        // redundant presenter update.
        if (event.kickTimes < 0) return
        if (presenter?.detail?.kickTimes == event.kickTimes) return
        // The cached detail is updated before the presenter is told, so a repeat of the same event
        // stops at the check above.
        presenter?.detail?.kickTimes = event.kickTimes
        presenter?.updateKickTimes(event.kickTimes)
    }

    private fun forwardMessage(targetId: String?) {
        presenter?.transferOwner(targetId)
    }

    override fun providePresenter(): FamilyMemberListPresenter {
        // Assumes the fragment was created through `newInstance`, because `!!` throws when
        // arguments are missing.
        val fid = arguments!!.getString(fidKey)
        val type = arguments!!.getString(typeKey)
        return FamilyMemberListPresenter(this, fid, type)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        // The anonymous decoration overrides nothing, so it adds no offsets and draws nothing.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
    }

    override fun showData(data: MutableList<FamilyMemberModel>) {
        // Flags only the first member of each identity 1, 4, 5 and 3 before handing the list on.
        // Example: identities [1,4,4,3,3] flag indexes 0, 1 and 3. Flags are only set here, never
        // cleared.
        markIdentityLabel(1, data)
        markIdentityLabel(4, data)
        markIdentityLabel(5, data)
        markIdentityLabel(3, data)
        super.showData(data)
    }

    private fun markIdentityLabel(identity: Int, data: MutableList<FamilyMemberModel>) {
        // `indexOfFirst` returns -1 when no member has the identity, and the check below then
        // skips the list.
        val index = data.indexOfFirst { it.identity == identity }
        if (index >= 0) {
            data[index].isShowLabel = true
        }
    }

    fun reloadData() {
        presenter!!.refresh()
    }

    private fun showMemberActions(model: FamilyMemberModel) {
        val actionSheetDialog = ActionSheetDialog(mActivity)
            .builder()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
        // Viewer with hostIdentity 1 (marked 族长): up to two role items. The first item maps
        // identity 3 to api 1 with type 4, identity 4 to api 2 with type 4, and identity 5 to api
        // 2 with type 5. Any other identity gets a resource of 0 and no item.
        if (model.hostIdentity == 1) {
            // 族长
           var setRes = when (model.identity) {
                3 -> R.string.family_set_deputy
                4 -> R.string.family_cancel_deputy
               5 -> R.string.family_cancel_elder
               else -> 0
            }
            var setApi = when (model.identity) {
                3 -> 1
                4 -> 2
                5 -> 2
                else -> 0
            }
            // For identity 3 the target type is 4; for 4 and 5 the type equals the current
            // identity, which the cancel requests (api 2) send along.
            var setType = if (model.identity == 3) {
                4
            } else {
                model.identity
            }
            var resMsg = when (model.identity) {
                3 -> R.string.family_set_deputy_msg
                4 -> R.string.family_cancel_deputy_msg
                5 -> R.string.family_cancel_elder_msg
                else -> 0
            }
            var languageDesc = when (model.identity) {
                3 -> R.string.family_deputy_desc
                4 -> R.string.family_deputy_desc
                5 -> R.string.family_elder_desc
                else -> 0
            }
           if (setRes != 0) {
               actionSheetDialog.addSheetItem(
                   UiUtils.getString(setRes),
                   ActionSheetDialog.SheetItemColor.BLACK,
                   createActionListener(resMsg, languageDesc, R.string.person_sure, model, setApi, setType)
               )
           }


            // Second item: identities 3 and 4 get "set elder" (api 1, type 5), and identity 5 gets
            // "set deputy" (api 1, type 4). Example: an identity-4 member shows cancel deputy
            // (2,4) and set elder (1,5).
            var setRes2 = when (model.identity) {
                3 -> R.string.family_set_elder
                4 -> R.string.family_set_elder
                5 -> R.string.family_set_deputy
                else -> 0

            }
            var setApiIdeneity = when (model.identity) {
                3 -> 1
                4 -> 1
                5 -> 1
                else -> 0

            }
            var setTypeStr2 = when (model.identity) {
                3 -> 5
                4 -> 5
                5 -> 4
                else -> 0

            }

            var resMsg2 = when (model.identity) {
                3 -> R.string.family_set_elder_msg
                4 -> R.string.family_set_elder_msg
                5 -> R.string.family_set_deputy_msg
                else -> 0

            }
            var languageDesc2 = when (model.identity) {
                3 -> R.string.family_elder_desc
                4 -> R.string.family_elder_desc
                5 -> R.string.family_deputy_desc
                else -> 0

            }
               if (setRes2 != 0) {//设置贤者或副族长
                   actionSheetDialog.addSheetItem(
                           UiUtils.getString(setRes2),
                           ActionSheetDialog.SheetItemColor.BLACK,
                           createActionListener(resMsg2,languageDesc2, R.string.person_sure, model,setApiIdeneity,setTypeStr2)
                   )
               }
        }

        // Viewer with hostIdentity 4 (marked 副族长): identity 3 gets "set elder" (api 1, type 5) and
        // identity 5 gets "cancel elder" (api 2, type 5); other members get no role item.
        if (model.hostIdentity == 4) {
            //副族长

            var setRes = when (model.identity) {
                3 -> R.string.family_set_elder
                5 ->  R.string.family_cancel_elder
                else ->0
            }
            var setApi = when (model.identity) {
                3 ->1
                5 ->2
                else ->0
            }
            var setType = if (model.identity == 3) {
                5
            } else {
                model.identity
            }
            var resMsg = when (model.identity) {
                3 -> R.string.family_set_elder_msg
                5 ->R.string.family_cancel_elder_msg
                else ->0
            }
            var languageDesc = when (model.identity) {
                3 -> R.string.family_elder_desc
                5 ->R.string.family_elder_desc
                else ->0
            }
            if (setRes != 0) {
                actionSheetDialog.addSheetItem(
                        UiUtils.getString(setRes),
                        ActionSheetDialog.SheetItemColor.BLACK,
                        createActionListener(resMsg, languageDesc,R.string.person_sure, model,setApi,setType)
                )
            }
        }

        //踢人
        val kickTimes = model.kickTimes
        // A kick item is added for every viewer. Only when hostIdentity is 3 and `kickTimes` is
        // positive does its label carry a rounded grey tag showing the remaining count, e.g. " 2次
        // ".
        if (model.hostIdentity == 3 && kickTimes != null && kickTimes > 0) {
            val builder = SpannableStringBuilder(UiUtils.getString(R.string.family_tick_member))
            val tabDrawable: Drawable = DrawableCreator.Builder()
                .setCornersRadius(UiUtils.dpToPx(15f).toFloat())
                .setSolidColor(UiUtils.getColor(R.color.a_bg_color_eaeaea))
                .build()
            val res: CharSequence = builder.append(
                SpanUtils.createTagSpan(
                    " ${kickTimes}次 ",
                    tabDrawable,
                    12,
                    8,
                    8,
                    marginLeft = 4
                )
            )
            // setApi 0 sends the tap to the kick branch of `createActionListener`.
            actionSheetDialog.addSheetItem(
                ActionSheetDialog.SheetItem(
                        res,
                    ActionSheetDialog.SheetItemColor.BLACK,
                    createActionListener(R.string.family_tick_member_query, 0,R.string.family_tick_member_confirm, model,0,0)
                )
            )
        } else {
            actionSheetDialog.addSheetItem(
                UiUtils.getString(R.string.family_tick_member),
                    ActionSheetDialog.SheetItemColor.BLACK,
                    createActionListener(R.string.family_tick_member_query,0, R.string.family_tick_member_confirm, model,0,0)
            )
        }
        // 拉黑

        if (model.hostIdentity == 1) {
              // hostIdentity 1 may blacklist any member, 4 anyone except identities 1 and 4, and 5
              // anyone except 1, 4 and 5. An already-blacklisted member shows the "has joined"
              // label with no listener, and a null `isBlack` counts as not blacklisted.
              actionSheetDialog .addSheetItem(
                      UiUtils.getString(if(model.isBlack==true) R.string.hasjoin_family_blacklist else R.string.join_family_blacklist),
                    ActionSheetDialog.SheetItemColor.BLACK,
                      if(model.isBlack==true) null else createActionListener(R.string.join_family_blacklist_tips,0, R.string.person_sure, model,3,0)
            )
        } else if (model.hostIdentity == 4 && model.identity != 1 && model.identity != 4) {
            actionSheetDialog .addSheetItem(
                UiUtils.getString(if(model.isBlack==true) R.string.hasjoin_family_blacklist else R.string.join_family_blacklist),
                    ActionSheetDialog.SheetItemColor.BLACK,
                    if(model.isBlack==true)null else createActionListener(R.string.join_family_blacklist_tips,0, R.string.person_sure, model,3,0)
            )
        } else if (model.hostIdentity == 5 && model.identity != 1 && model.identity != 4 && model.identity != 5) {
            actionSheetDialog .addSheetItem(
                UiUtils.getString(if(model.isBlack==true) R.string.hasjoin_family_blacklist else R.string.join_family_blacklist),
                    ActionSheetDialog.SheetItemColor.BLACK,
                    if(model.isBlack==true)null else createActionListener(R.string.join_family_blacklist_tips,0, R.string.person_sure, model,3,0)
            )
        }

        // Items appear in the order added: role items, then kick, then blacklist.
        actionSheetDialog.show()
    }

    /**
     * `setApi` selects the flow. 1 or 2 opens a titled dialog with a left-aligned description and
     * calls `updateIdentity`. 0 confirms a kick with the nickname highlighted. 3 shows the raw tip
     * text and blacklists. Any other value makes the tap do nothing.
     */
    private fun createActionListener(dialogTextRes: Int, languageDescCode:Int = 0,posBtnRes: Int, model: FamilyMemberModel, setApi :Int,setType:Int): ActionSheetDialog.OnSheetItemClickListener {
        return ActionSheetDialog.OnSheetItemClickListener {
                if (setApi == 1 || setApi == 2) {
                    // `setApi` and `setType` are captured from the sheet construction, so each
                    // item sends the values computed for it.
                    AngelDialog
                            .Builder(mActivity)
                            .setTitle(buildMemberSpan(dialogTextRes, model))
                            .setTitleGravity(Gravity.CENTER)
                            .setMessage(languageDescCode)
                            .setMessageGravity(Gravity.LEFT)
                            .setPositiveText(posBtnRes)
                            .setPositiveListener {
                                if(setApi!=0||setType!=0){
                                    presenter!!.updateIdentity(model.uid, setApi, setType)
                                }
                            }
                            .create()
                            .show()
                } else if(setApi==0){
                    AngelDialog
                            .Builder(mActivity)
                            .setMessage(buildMemberSpan(dialogTextRes, model))
                            .setMessageGravity(Gravity.CENTER)
                            .setPositiveText(posBtnRes)
                            .setPositiveListener {
                                // The kick request is sent with null as its second argument.
                                presenter!!.kickMember(model.uid, null)
                            }
                            .create()
                            .show()
                } else if(setApi==3){
                    AngelDialog
                            .Builder(mActivity)
                            .setMessage(dialogTextRes)
                            .setMessageGravity(Gravity.CENTER)
                            .setPositiveText(posBtnRes)
                            .setPositiveListener {
                                // The whole model is passed, not just the uid.
                                presenter!!.addToBlacklist(model)
                            }
                            .create()
                            .show()
                }
            }
    }

    /**
     * Formats the resource with the nickname and colours the text before it dark, the first
     * occurrence of the nickname in the accent colour, and the rest dark. Example: "Remove ab?"
     * gives spans [0,7), [7,9) and [9,10).
     */
    private fun buildMemberSpan(fmt: Int, model: FamilyMemberModel): SpannableStringBuilder {
        val content = UiUtils.getString(fmt, *arrayOf(model.nickname))
        val startIndex = content.indexOf(model.nickname)
        val len = model.nickname.length
        val span = SpannableStringBuilder(content)
        span.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            0,
            startIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.color_FF7166F9)),
            startIndex,
            startIndex + len,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            startIndex + len,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    fun showHintDialog(message: String?) {
        // Null or empty messages return without a dialog, so the `!!` below only runs on non-null
        // text.
        if (TextUtils.isEmpty(message)) return
        HintDialog.Builder(mActivity)
            .setContent(message!!)
            .setContentGravity(Gravity.CENTER)
            .setPositiveText(R.string.family_i_know)
            .setCancelable(true)
            .build()
            .show()
    }

    /**
     * Same three-range colouring as `buildMemberSpan`, but for an already formatted string, using
     * the first match of `highlight`.
     */
    private fun buildHighlightSpan(content: String, highlight: String): SpannableStringBuilder {
        val startIndex = content.indexOf(highlight)
        val len = highlight.length
        val span = SpannableStringBuilder(content)
        span.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            0,
            startIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.color_FF7166F9)),
            startIndex,
            startIndex + len,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)),
            startIndex + len,
            content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    fun closeActivity() {
        // Finishes the whole host activity, not just this fragment.
        mActivity.finish()
    }

    override fun getEmptyLayoutRes(): Int {
        // Layout that the base refresh fragment uses when the member list is empty.
        return R.layout.fragment_empty_family_list
    }
}
