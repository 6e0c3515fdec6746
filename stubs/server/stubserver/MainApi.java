/*
 * Part of the stand-in backend (see StubServer): the main screen's paths: the popups it shows
 * (the tests set them by uid), each user's unread customer service messages (the tests set the
 * count; clearing forgets it), the recall stats it reports, the latest version of the app (none
 * newer unless a test sets one), each user's rewards waiting (the tests and the first greeting set
 * them; receiving them empties the list and adds their coins to the balance), the locations the
 * users send, and the beauty effects' model (none here).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainApi {
    /** The name of a reward of coins. */
    static final String COINS = "金币";
    public final Map<String, List<Map<String, Object>>> popups = new ConcurrentHashMap<>();
    public final Map<String, Integer> customerUnread = new ConcurrentHashMap<>();
    public final List<String> recalls = new CopyOnWriteArrayList<>();
    public volatile Map<String, Object> latestVersion = Map.of("versionCode", 0, "lastVersion", "", "url", "", "fixLog", "", "forceUpdate", "0");
    public final Map<String, List<Map<String, Object>>> rewards = new ConcurrentHashMap<>();
    public final Map<String, String> receivedRewards = new ConcurrentHashMap<>();
    public final Map<String, double[]> locations = new ConcurrentHashMap<>();
    private final StubServer server;

    MainApi(StubServer server) {
        this.server = server;
        server.route("/mf/index/getPopupData", r -> Map.of("popupData", popups.getOrDefault(server.account.user(r).uid, List.of())));
        server.route("/customer/unreadCount", r -> Map.of("latestMsgCount", customerUnread.getOrDefault(server.account.user(r).uid, 0)));
        server.route("/customer/clearUnread", r -> {
            customerUnread.remove(server.account.user(r).uid);
            return null;
        });
        server.route("/app/getLastestVersion/platform/android", r -> latestVersion);
        server.route("/mf/reward/getRewards", r -> {
            List<Map<String, Object>> list = rewards.getOrDefault(server.account.user(r).uid, List.of());
            return Map.of("taskIds", list.isEmpty() ? "" : "1", "list", list);
        });
        server.route("/mf/reward/goRewards", r -> {
            String uid = server.account.user(r).uid;
            // the coins among the rewards go to the balance
            for (Map<String, Object> reward : rewards.getOrDefault(uid, List.of())) {
                if (COINS.equals(reward.get("name"))) {
                    server.gift.addCoins(uid, ((Number) reward.get("num")).longValue());
                }
            }
            rewards.remove(uid);
            receivedRewards.put(uid, r.param("taskIds"));
            return null;
        });
        server.route("/mf/user/myLocation", r -> {
            locations.put(server.account.user(r).uid, new double[]{Double.parseDouble(r.param("longitude")), Double.parseDouble(r.param("latitude"))});
            return null;
        });
        server.route("/effect/senseTime", r -> Map.of("url", ""));
        server.route("/user/recallStat", r -> {
            recalls.add(r.param("uid"));
            return null;
        });
    }

    /** Offers a newer version whose apk is served at its url; returns the apk's bytes. */
    public byte[] newVersion(int versionCode, String lastVersion, String fixLog) {
        String path = "/static/app/jiaoyouba-" + lastVersion + ".apk";
        byte[] apk = ("This is no app: the stand-in backend's apk of version " + lastVersion + ".\n")
                .getBytes(StandardCharsets.UTF_8);
        server.files.put(path, apk);
        latestVersion = Map.of("versionCode", versionCode, "lastVersion", lastVersion, "url", server.baseUrl + path,
                "fixLog", fixLog, "forceUpdate", "0");
        return apk;
    }
}
