/*
 * Part of the stand-in backend (see StubServer): the stat server, which keeps the user-action
 * reports, the page-stay reports and the user's uploaded reports that it receives.
 */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatApi {
    /** Each report's parameters, in the order they came. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Each upload's parameters, with "file" holding the file's size when one came. */
    public final List<Map<String, String>> uploads = new CopyOnWriteArrayList<>();

    /** The user each page-stay report names ("toUid"; "" without one), which starts an auto call. */
    public final List<String> stays = new CopyOnWriteArrayList<>();

    StatApi(StubServer server) {
        server.route("/mf/autoCall/start", r -> {
            stays.add(r.params.getOrDefault("toUid", ""));
            return null;
        });
        server.route("/stat/data/index", r -> {
            reports.add(r.params);
            return null;
        });
        server.route("/stat/user/reportUserInfo", r -> {
            Map<String, String> upload = new java.util.HashMap<>(r.params);
            if (r.files.containsKey("file")) {
                upload.put("file", String.valueOf(r.files.get("file").length));
            }
            uploads.add(upload);
            return null;
        });
    }
}
