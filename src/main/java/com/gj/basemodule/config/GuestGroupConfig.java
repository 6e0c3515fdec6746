package com.gj.basemodule.config;

import com.gj.basemodule.model.UserInfoConfig;

/** The family group that the user visits as a guest (besides the own family, fid). */
public class GuestGroupConfig {

    public static void setGuestFid(String groupId) {
        UserInfoConfig.getInstance().guestFid = groupId;
    }

    public static void clearGuestFid() {
        UserInfoConfig.getInstance().guestFid = "";
    }
}
