/*
 * Stand-in for the Tencent IM SDK (a cloud service that is not part of this build). ImCloud keeps
 * every user's conversations and messages in this process, standing for the IM cloud: what one
 * logged-in user sends reaches the other user's conversations, and the logged-in user's listeners
 * hear of it on the main thread.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
    V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }
}
