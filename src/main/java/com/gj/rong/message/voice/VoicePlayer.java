/*
 * One shared instance keeps the MediaPlayer and the voice it plays. play always calls stop first.
 * stop runs both from that call and when playback completes, and it releases the player and clears
 * the voice's playing flag.
 */
package com.gj.rong.message.voice;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import java.io.IOException;

/** Plays voice messages one at a time: a new one stops the one playing. */
public class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private MediaPlayer player;
    private IMVoiceMsgCompanion current;

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /** Plays the first of the voices, from its downloaded file or else from its address. */
    public void play(IMVoiceMsgCompanion[] voices) {
        // Called before the checks, so an empty array or a voice with no source still ends the
        // current playback.
        stop();
        if (voices.length == 0) {
            return;
        }
        IMVoiceMsgCompanion voice = voices[0];
        String source = TextUtils.isEmpty(voice.getLocalPath()) ? voice.getRemoteUri() : voice.getLocalPath();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnCompletionListener(mp -> stop());
            // prepare blocks until the source is ready; for a remote address this waits on the
            // network.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // On failure nothing is marked playing and the player fields stay empty.
            mediaPlayer.release();
            return;
        }
        player = mediaPlayer;
        current = voice;
        voice.setPlaying(true);
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (current != null) {
            current.setPlaying(false);
            current = null;
        }
    }
}
