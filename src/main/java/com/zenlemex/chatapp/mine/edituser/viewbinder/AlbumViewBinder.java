package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.app.Activity;

import com.zenlemex.chatapp.friends.model.AlbumBean;

/** A photo of my album on the edit screen. */
public class AlbumViewBinder extends PictureViewBinder<AlbumBean> {

    public AlbumViewBinder(Activity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected String pictureOf(AlbumBean item) {
        return item.getUrl();
    }
}
