package com.zenlemex.chatapp.activity;

import android.app.Activity;

/**
 * The teen protection mode (route "/live/TeenModeExplainActivity").
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class TeenModeExplainActivity extends Activity {
}
