/*
 * Part of the stand-in backend (see StubServer): the main screen's paths: the popups it shows
 * (the tests set them by uid), each user's unread customer service messages (the tests set the
 * count; clearing forgets it) and the recall stats it reports.
 */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainApi {
    public final Map<String, List<Map<String, Object>>> popups = new ConcurrentHashMap<>();
    public final Map<String, Integer> customerUnread = new ConcurrentHashMap<>();
    public final List<String> recalls = new CopyOnWriteArrayList<>();

    MainApi(StubServer server) {
        server.route("/mf/index/getPopupData", r -> Map.of("popupData", popups.getOrDefault(server.account.user(r).uid, List.of())));
        server.route("/customer/unreadCount", r -> Map.of("latestMsgCount", customerUnread.getOrDefault(server.account.user(r).uid, 0)));
        server.route("/customer/clearUnread", r -> {
            customerUnread.remove(server.account.user(r).uid);
            return null;
        });
        server.route("/user/recallStat", r -> {
            recalls.add(r.param("uid"));
            return null;
        });
    }
}
