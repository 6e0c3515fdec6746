package com.lormedex.calridex.imagebrowser;

import android.app.Activity;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;

import java.util.ArrayList;

/**
 * Browses pictures: the URLs of "image_url" from "init_show_position" on. The browser's own work
 * is not part of this build; the screen keeps what it was opened with.
 */
public class ImageBrowserActivity extends BaseMFragmentActivity {
    /** Whether the browser offers its actions on a picture (saving, deleting). */
    public static final String IS_SHOW = "is_show";
    /** The pictures are a head picture. */
    public static final String IS_HEAD_IMAGE = "is_head_image";

    public static void start(Activity activity, ArrayList<String> urls, int position, boolean isShow) {
        activity.startActivity(new Intent(activity, ImageBrowserActivity.class)
                .putExtra("image_url", urls)
                .putExtra("init_show_position", position)
                .putExtra(IS_SHOW, isShow));
    }
}
