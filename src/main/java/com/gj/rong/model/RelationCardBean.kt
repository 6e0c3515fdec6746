/*
 * Gson-mapped relation card: two users, the relation's name and a gift, with each user and the
 * gift in its own nested class. Only displayName holds logic.
 */
package com.gj.rong.model

import com.google.gson.annotations.SerializedName

/** Two users and their relation (or the token gift that would start one). */
class RelationCardBean {
    @SerializedName("leftUser")
    var leftUser: CardUser? = null
    @SerializedName("rightUser")
    var rightUser: CardUser? = null
    @SerializedName("relationName")
    var relationName: String? = null
    @SerializedName("gift")
    var gift: CardGift? = null

    class CardUser {
        @SerializedName("uid")
        var uid: String? = null
        @SerializedName("nickname")
        var nickname: String? = null
        @SerializedName("avatar")
        var avatar: String? = null

        /**
         * Falls back from nickname to uid, then to an empty string, so the result is never null;
         * e.g. a null nickname with uid "42" gives "42".
         */
        fun displayName(): String = nickname ?: uid ?: ""
    }

    class CardGift {
        @SerializedName("icon")
        var icon: String? = null
        @SerializedName("name")
        var name: String? = null
        @SerializedName("price")
        var price: Long = 0
    }
}
