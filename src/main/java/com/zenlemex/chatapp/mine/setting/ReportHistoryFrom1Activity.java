package com.zenlemex.chatapp.mine.setting;

import android.app.Activity;

/**
 * My reports.
 * The screen's own work is not part of this build: this is the plainest form that the screens
 * opening it need.
 */
public class ReportHistoryFrom1Activity extends Activity {
}
