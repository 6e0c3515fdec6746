/*
 * downloadVoices walks a list of voice records and skips any whose local file exists or whose
 * address does not start with http. For each other record it starts a download on the io scheduler
 * and marks the record downloading. It stores the file path on success and clears the downloading
 * flag on both success and failure. Only the first record that is actually downloaded may be
 * played, and its playback is handed to VoicePlayer on the main thread.
 */
package com.gj.rong.message;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.rong.message.voice.VoicePlayer;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.zenlemex.core.util.HashUtils;
import tv.zenlemex.core.util.UiUtils;

/** The voice messages' files on this device. */
public class VoiceManager {

    public static class VoiceMessageSender {
        private static final OkHttpClient CLIENT = new OkHttpClient();

        /**
         * Downloads the voices that have no file yet into the app's "message_audio" folder; with
         * play, plays the first once it is there.
         */
        public static void downloadVoices(List<IMVoiceMsgCompanion> voices, boolean play) {
            // With voices [A already on disk, B, C] and play true, A is skipped, B is played after
            // its download and C is not, because only a started download clears playNext.
            boolean playNext = play;
            for (IMVoiceMsgCompanion voice : voices) {
                if (voice.getLocalPath() != null && !voice.getLocalPath().isEmpty() && new File(voice.getLocalPath()).exists()) {
                    continue;
                }
                String remote = voice.getRemoteUri();
                if (remote == null || !remote.startsWith("http")) {
                    continue;
                }
                voice.setDownloading(true);
                final boolean playThis = playNext;
                playNext = false;
                Completable.fromAction(() -> {
                    File dir = UiUtils.getApplicationContext().getFileStreamPath("message_audio");
                    dir.mkdirs();
                    File file = new File(dir, HashUtils.hash(remote) + ".wav");
                    // A non-success status throws, so the error branch runs and no local path is
                    // stored.
                    try (Response response = CLIENT.newCall(new Request.Builder().url(remote).build()).execute();
                         InputStream in = response.body().byteStream();
                         FileOutputStream out = new FileOutputStream(file)) {
                        if (!response.isSuccessful()) {
                            throw new IOException("Voice download failed: " + response.code());
                        }
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    voice.setLocalPath(file.getAbsolutePath());
                }).subscribeOn(Schedulers.io()).subscribe(() -> {
                    voice.setDownloading(false);
                    if (playThis) {
                        // The completion callback runs on the io thread, so playback is posted to
                        // the main looper.
                        new Handler(Looper.getMainLooper()).post(() ->
                                VoicePlayer.getInstance().play(new IMVoiceMsgCompanion[]{voice}));
                    }
                }, e -> voice.setDownloading(false));
            }
        }
    }
}
