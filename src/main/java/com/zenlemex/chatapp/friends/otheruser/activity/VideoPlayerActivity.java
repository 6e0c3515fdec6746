package com.zenlemex.chatapp.friends.otheruser.activity;

import com.gj.basemodule.base.BaseMFragmentActivity;

/**
 * Plays the video of the extra "key_video_url" full screen, with sound. The player screen's own
 * work is not part of this build; it keeps what it was opened with.
 */
public class VideoPlayerActivity extends BaseMFragmentActivity {
}
