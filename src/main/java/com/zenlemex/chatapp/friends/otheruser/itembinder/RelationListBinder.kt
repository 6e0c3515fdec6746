/*
 * Shows a list of relation entries, one CpUserInfoBean per row, through the multitype
 * ItemViewBinder. The binder inflates item_relation_list into a RelationHolder and passes each
 * item, its fixed `type` and the optional click callback to bind. bind fills the avatars, names
 * and relation text and sets the click handlers. Type 0 pairs the signed-in user with the other
 * user, and types 1 and 2 show only the other user with a status line and a gender and age badge.
 */
package com.zenlemex.chatapp.friends.otheruser.itembinder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.common.click
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.voiceroom.bean.CpUserInfoBean
import com.yidui.jiaoyouba.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_relation_list.*
import me.drakeet.multitype.ItemViewBinder

/**
 * `type` is the same for every row this binder creates, and onItemClick is only wired to tvRight
 * in type 0.
 */
class RelationListBinder(private  val type:Int,private val onItemClick: ((CpUserInfoBean) -> Unit)? = null): ItemViewBinder<CpUserInfoBean, RelationListBinder.RelationHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RelationHolder {
        return RelationHolder(inflater.inflate(R.layout.item_relation_list, parent, false))
    }

    override fun onBindViewHolder(holder: RelationHolder, item: CpUserInfoBean) {
        holder.bind(item,type,onItemClick)
    }

    class RelationHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var context: Context = containerView.context
        /**
         * The tvRight listener reads this field when clicked, so it always passes the bean bound
         * most recently.
         */
        private lateinit var data: CpUserInfoBean
        @SuppressLint("SetTextI18n")
        fun bind(bean: CpUserInfoBean,type: Int,onRightClick: ((CpUserInfoBean) -> Unit)? = null){
            data = bean
            // The left avatar always loads the signed-in user's picture, even in types 1 and 2,
            // where it is hidden.
            ImageLoader.getInstance().display(
                context,
                ivAvatarLeft,
                UserInfoConfig.getInstance().headPic,
                R.drawable.bg_head_default,
                R.drawable.bg_head_default
            )
            ImageLoader.getInstance().display(
                context,
                ivAvatar,
                bean.headPic,
                R.drawable.bg_head_default,
                R.drawable.bg_head_default
            )
            // Type 0 shows both names, each cut to four characters
            var leftName = ""
            // In type 0, a nickname longer than four characters is cut, so "Alexander" becomes
            // "Alex...".
            if(type==0){
                 leftName = UserInfoConfig.getInstance().nickname
                if(leftName.length>4){
                    leftName = leftName.take(4)+"..."
                }
            }
            var rightName: String
            if(type==0){
                rightName= bean.nickname
                if(rightName.length>4){
                    rightName = rightName.take(4)+"..."
                }
            }else{
                rightName = bean.nickname
            }

            // Type 0 gives "Alex...&Bob", and other types show the full nickname.
            tvNickname.text ="${if(type==0) "$leftName&$rightName" else  rightName}"
            val action = if(type==0) "成为" else "邀请成为"
            tvRelation.text = "${bean.relationTime} $action${bean.relationName}"
            // Only types 0, 1 and 2 change any visibility here.
            when(type){
                0 ->{
                    ivAvatarLeft.visibility = View.VISIBLE
                    tvRight.click {
                        onRightClick?.invoke(data)
                    }
                    ivAvatarLeft.click {
                        OtherInfoActivity.start(context,UserInfoConfig.getInstance().id)
                    }
                }
                1,2 -> {
                    ivAvatarLeft.visibility = View.GONE
                    tvStatus.text = bean.status
                    tvStatus.visibility = View.VISIBLE
                    tvRight.visibility = View.GONE
                    tvGender.visibility = View.VISIBLE
                    // A gender of 1 picks the male icon and background, and any other value picks
                    // the female ones.
                    val sex = if(bean.gender==1) R.drawable.icon_boy_social else R.drawable.icon_girl_social
                    tvGender.setCompoundDrawablesWithIntrinsicBounds(sex,0,0,0)
                    val sexBg = if(bean.gender==1) R.drawable.bg_user_male else R.drawable.bg_user_female
                    tvGender.setBackgroundResource(sexBg)
                    tvGender.text = bean.age.toString()
                }
            }
            // This is set again on each bind, so a recycled row opens the current bean's uid.
            ivAvatar.click {
                OtherInfoActivity.start(context,bean.uid)
            }

        }

    }
}
