package com.zenlemex.chatapp.activity;

import android.app.Activity;

/**
 * The family square.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class FamilySquareActivity extends Activity {
}
