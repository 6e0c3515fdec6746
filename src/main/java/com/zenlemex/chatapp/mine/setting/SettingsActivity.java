package com.zenlemex.chatapp.mine.setting;

import android.app.Activity;

/**
 * The settings.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class SettingsActivity extends Activity {
}
