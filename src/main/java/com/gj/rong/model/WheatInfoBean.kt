/*
 * Gson-mapped data for one mic position. It holds user profile, family, charm, mic status and
 * active score fields, plus display state: nickname colour, frame, interaction list, play and
 * select flags, and a sound effect. The relationship uid lists start null and are created on first
 * use by the add helpers.
 */
package com.gj.rong.model

import com.gj.basemodule.model.UniteEffectData
import com.gj.rong.room.message.InteractBean
import com.google.gson.annotations.SerializedName

class WheatInfoBean @JvmOverloads constructor(@SerializedName("position") var position: Int = 0) {
    @SerializedName("uid")
    var uid: String = ""

    @SerializedName("headPic")
    var headPic: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("familyFrame")
    var familyFrame: String? = null

    @SerializedName("familyMedal")
    var familyMedal: String? = null

    @SerializedName("familyRole")
    var familyRole: Int = 0

    @SerializedName("age")
    var age: Int = 0

    @SerializedName("sex")
    var sex: Int = 0

    @SerializedName("charm")
    var charm: Int = 0

    /**
     * 麦位状态
     */
    @SerializedName("micStatus")
    var micStatus: Int = 0

    /**
     * 活跃值
     */
    @SerializedName("activeScore")
    var activeScore: Int = 0


    /**
     * 昵称颜色
     */
    var nicknameColor: String? = null

    /**
     * 麦位框
     */
    var effectFrame: String? = null

    /**
     * 互动表情
     */
    val interacts: MutableList<InteractBean> = mutableListOf()

    /**
     * 是否互动表情
     */
    var isInteractPlay: Boolean = false

    var isPlay: Boolean = false

    var isSelect: Boolean = false

    /**-----------------------------声音表情包-------------------------------*/
    /**
     * 声音表情包
     */
    var soundEffect: UniteEffectData? = null


    /**-----------------------------情侣相关-------------------------------*/

    /**
     * 夫妻唯一id
     */
    @SerializedName("mateUids")
    var mateUids: MutableList<String>? = null


    /**
     * cp对应的uid
     */
    @SerializedName("cpUid")
    var cpUid: String? = null

    @SerializedName("bestieUids")
    var bestieUids: MutableList<String>? = null

    /**
     * A null uid is skipped. Otherwise the list is created on first use and the uid is appended,
     * so repeated calls can store duplicates.
     */
    fun addMateUids(uid: String?) {
        uid?.let {
            if (mateUids == null) {
                mateUids = mutableListOf()
            }
            mateUids?.add(it)
        }

    }

    /**
     * Works the same way as addMateUids: a null uid leaves bestieUids unchanged, even while it is
     * still null.
     */
    fun addBestieUids(uid: String?) {
        uid?.let {
            if (bestieUids == null) {
                bestieUids = mutableListOf()
            }
            bestieUids?.add(it)
        }
    }


}
