/*
 * Carries a user's id and whether the viewer now follows them; both are set once in the
 * constructor and read back through the getters.
 */
package com.lormedex.calridex.event;

/** The viewer followed or stopped following a user. */
public class FollowStateEvent {
    private final String userId;
    private final boolean followed;

    public FollowStateEvent(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }
}
