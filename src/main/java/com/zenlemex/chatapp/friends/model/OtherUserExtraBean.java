package com.zenlemex.chatapp.friends.model;

import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

import java.util.List;

/** What another user's page shows besides the user ("/mf/user/extraInfo"). */
public class OtherUserExtraBean {
    /** The pictures of the user's latest moments. */
    public List<String> momentPics;
    public List<FamiliarRankBean> familiarRank;
    public Angel angel;
    /** The user's wealth and charm levels. */
    public DynamicExtraBean traceUser;
    public List<UserVideo> videos;
    /** The user's family, none when the user is in none. */
    public FamilyCreateResponse family;
}
