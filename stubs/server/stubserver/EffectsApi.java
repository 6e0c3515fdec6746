/*
 * Part of the stand-in backend (see StubServer): SenseTime's licence for the beauty effects
 * ("/index/senseTime": where the licence file is, and its MD5). The file that it serves is no
 * licence, only a text that says so: the backend has no licence to give, and the SDK stand-in
 * refuses every licence anyway.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class EffectsApi {
    static final String LICENCE_PATH = "/static/sense/SenseME.lic";

    private final StubServer server;
    private final byte[] licence = "This is no SenseTime licence: the stand-in backend has none to give.\n"
            .getBytes(StandardCharsets.UTF_8);
    private volatile boolean licenceAvailable = true;

    EffectsApi(StubServer server) {
        this.server = server;
        server.files.put(LICENCE_PATH, licence);
        server.route("/index/senseTime", r -> senseLicence());
    }

    /** False makes "/index/senseTime" answer with a server error, as when the backend is down. */
    public void setLicenceAvailable(boolean available) {
        licenceAvailable = available;
    }

    private Map<String, Object> senseLicence() throws StubServer.ApiError {
        if (!licenceAvailable) {
            throw new StubServer.ApiError(500, "服务器开小差了");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("url", server.baseUrl + LICENCE_PATH);
        answer.put("md5", md5(licence));
        return answer;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
