package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * My tags' editor.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class EditUserTagsActivity extends Activity {
    /** Opens the editor for a result; isOther and tagType are the editor's: whose tags, which kind. */
    public static void startForResult(Activity activity, boolean isOther, int tagType, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditUserTagsActivity.class), requestCode);
    }
}
