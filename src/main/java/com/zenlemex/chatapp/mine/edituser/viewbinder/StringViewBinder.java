package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.app.Activity;

/** A picture (its address) of my moments on the edit screen. */
public class StringViewBinder extends PictureViewBinder<String> {

    public StringViewBinder(Activity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected String pictureOf(String item) {
        return item;
    }
}
