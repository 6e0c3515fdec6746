package com.lormedex.calridex.common.service;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gj.basemodule.common.WebConstants;
import com.zenlemex.chatapp.activity.UrlActivity;

/** The customer service: its unread messages, and its page. */
public class CustomerService {
    private static final MutableLiveData<Integer> UNREAD = new MutableLiveData<>(0);

    public static LiveData<Integer> getUnreadCountData() {
        return UNREAD;
    }

    public static int getUnreadCount() {
        Integer count = UNREAD.getValue();
        return count == null ? 0 : count;
    }

    /** Opens the help and feedback page, where the customer service answers. */
    public static void open(Activity activity) {
        UrlActivity.start(activity, WebConstants.getFullWebMDomain(WebConstants.HELP_AND_FEEDBACK));
    }
}
