/*
 * Holds one voice message's fixed identity (id, message id, sender, remote URI, timestamp) in
 * final fields and its changing local state in mutable ones. Callers move that state along through
 * the setters: the downloaded path, the listened status, and the read, playing and downloading
 * flags. copy() takes a snapshot of it.
 */
package com.gj.basemodule.db.model;

/**
 * A voice message's state on this device: where its sound is (remote and downloaded), whether it
 * was listened to (status 1 or read), and whether it is downloading or playing now.
 */
public class IMVoiceMsgCompanion {
    private final long id;
    private final String msgId;
    private final String senderId;
    private final String remoteUri;
    /**
     * Not final, unlike remoteUri, so that a finished download can record where the file was
     * saved.
     */
    private String localPath;
    private int status;
    private final long timestamp;
    /**
     * read, playing and downloading are not constructor arguments, so each new instance starts
     * with all three false.
     */
    private boolean read;
    private boolean playing;
    private boolean downloading;

    public IMVoiceMsgCompanion(long id, String msgId, String senderId, String remoteUri, String localPath, int status, long timestamp) {
        this.id = id;
        this.msgId = msgId;
        this.senderId = senderId;
        this.remoteUri = remoteUri;
        this.localPath = localPath;
        this.status = status;
        this.timestamp = timestamp;
    }

    /**
     * The copy passes on every constructor field and also read, but its playing and downloading
     * start false, so a snapshot never shows playback or a download in progress.
     */
    public IMVoiceMsgCompanion copy() {
        IMVoiceMsgCompanion copy = new IMVoiceMsgCompanion(id, msgId, senderId, remoteUri, localPath, status, timestamp);
        copy.read = read;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** 0 not listened to yet, 1 listened to. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
