package com.zenlemex.chatapp.friends.fragments

import com.zenlemex.chatapp.friends.VideoPlayerManager
import com.zenlemex.chatapp.friends.viewbinder.FriendRecommendAdapter
import com.zenlemex.chatapp.friends.viewbinder.FriendsListBaseAdapter

/** The recommend page of the friends tab when the users' videos show in the list. */
class FriendRecommendFragment(type: Int = 0) : FriendInternalFragment(type) {

    override fun createAdapter(): FriendsListBaseAdapter = FriendRecommendAdapter()

    override fun stopPlay() {
        VideoPlayerManager.instance.stop()
    }
}
