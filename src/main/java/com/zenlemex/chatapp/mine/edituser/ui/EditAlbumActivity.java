package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;

/**
 * My album's (or my videos') editor.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class EditAlbumActivity extends Activity {
}
