package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's whole album, under their nickname. The album screen's own work is not part of this
 * build; the screen keeps what it was opened with.
 */
public class GalleryActivity extends BaseMFragmentActivity {
    public static final String EXTRA_GALLERY = "gallery";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_USER_ID = "userId";

    public static void start(Activity activity, List<AlbumBean> gallery, String nickname, String userId) {
        activity.startActivity(new Intent(activity, GalleryActivity.class)
                .putParcelableArrayListExtra(EXTRA_GALLERY, gallery == null ? new ArrayList<>() : new ArrayList<>(gallery))
                .putExtra(EXTRA_NICKNAME, nickname)
                .putExtra(EXTRA_USER_ID, userId));
    }
}
