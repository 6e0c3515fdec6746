package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.app.Activity;

import com.zenlemex.chatapp.friends.model.AlbumBean;

/** A video of mine on the edit screen, shown by its cover. */
public class UserVideoPreviewViewBinder extends PictureViewBinder<AlbumBean> {

    public UserVideoPreviewViewBinder(Activity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected String pictureOf(AlbumBean item) {
        return item.getUrl();
    }
}
