package tv.zenlemex.core.network.response;

import okhttp3.ResponseBody;

/** A download's answer: its body, and whether the server answered it in full (2xx). */
public class DownloadResponse {
    public final boolean complete;
    public final ResponseBody body;

    public DownloadResponse(boolean complete, ResponseBody body) {
        this.complete = complete;
        this.body = body;
    }
}
