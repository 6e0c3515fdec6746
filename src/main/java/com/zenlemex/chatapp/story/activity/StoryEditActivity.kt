package com.zenlemex.chatapp.story.activity

import com.gj.basemodule.base.BaseMFragmentActivity

/** Editing my love story. Its own work is not part of this build: the page only opens. */
class StoryEditActivity : BaseMFragmentActivity() {}
