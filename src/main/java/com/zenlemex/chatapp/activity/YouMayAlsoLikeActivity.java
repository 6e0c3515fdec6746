package com.zenlemex.chatapp.activity;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** The users of common hobbies ("you may also like"). Its content is not part of this build. */
public class YouMayAlsoLikeActivity extends BaseMFragmentActivity {
}
