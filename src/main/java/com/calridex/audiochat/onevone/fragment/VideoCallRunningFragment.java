package com.calridex.audiochat.onevone.fragment;

import androidx.fragment.app.Fragment;

/** The screen of a video call that is going on. */
public class VideoCallRunningFragment extends Fragment {
    /** The other side of the call going on, "" when none is. */
    public static String currentPeerUid = "";
}
