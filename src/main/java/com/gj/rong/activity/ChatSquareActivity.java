package com.gj.rong.activity;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** The chat square: the list of open chat rooms. */
public class ChatSquareActivity extends BaseMFragmentActivity {
}
