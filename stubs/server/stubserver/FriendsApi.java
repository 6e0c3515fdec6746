/*
 * Part of the stand-in backend (see StubServer): the friends tab. Users show on its pages once
 * they have a friends profile (the tests give them one through profile()); the pages list them
 * newest first, the recommend page (id 1) only the recommended ones. Greeting users (pickup) and
 * video speed dating need an avatar; a test can make the server refuse a user's next action with
 * a code of its own (refuse()).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FriendsApi {
    static final int PAGE_SIZE = 10;

    /** What a user shows on the friends pages besides the account's nickname and avatar. */
    public static class Profile {
        public final String uid;
        public int age = 20;
        public String city = "";
        public int status;
        public String signature = "";
        public String hasHouse = "";
        public String hasCar = "";
        public String annualIncome = "";
        public int height;
        public String job = "";
        public String emotionalState = "";
        public String video = "";
        /** On the recommend page. */
        public boolean recommend;

        Profile(String uid) {
            this.uid = uid;
        }
    }

    /** An application for a relation, from one user to another. */
    public static class Application {
        public final String from;
        public final String to;
        public final String relationName;
        public final String day;
        public String status = "待同意";

        Application(String from, String to, String relationName, String day) {
            this.from = from;
            this.to = to;
            this.relationName = relationName;
            this.day = day;
        }
    }

    private final StubServer server;
    private final AccountApi account;
    private final List<Application> applications = new ArrayList<>();
    /** Each user's besties: the bestie's uid, the title and the days together. */
    private final Map<String, List<Object[]>> besties = new ConcurrentHashMap<>();
    private final List<Profile> profiles = new ArrayList<>();
    private final Map<String, Object[]> refusals = new ConcurrentHashMap<>();
    private final Set<String> greetedOnce = ConcurrentHashMap.newKeySet();
    /** The avatars of "you may also like". */
    public final List<String> commonHobbiesAvatars = new ArrayList<>();

    FriendsApi(StubServer server) {
        this.server = server;
        this.account = server.account;
        server.route("/vocalRoom/relationList", r -> relations(account.user(r).uid, r));
        server.route("/vocalRoom/relationRequestList", r -> requests(account.user(r).uid, r));
        server.route("/vocalRoom/bestieList", r -> {
            account.user(r);
            return page(bestieRows(r.param("uid")), r);
        });
        server.route("/mf/business/list", this::list);
        server.route("/mf/business/greetRecommend", r -> {
            String me = account.user(r).uid;
            List<Object> users = new ArrayList<>();
            for (Profile p : snapshot()) {
                if (p.recommend && !p.uid.equals(me) && users.size() < 4) {
                    users.add(row(p));
                }
            }
            return listOf(users);
        });
        server.route("/mf/business/greet", this::greet);
        server.route("/mf/index/getLastGift", r -> {
            account.user(r);
            return new LinkedHashMap<>();
        });
        server.route("/mf/business/getCommonHobbiesAvatar", r -> {
            account.user(r);
            return listOf(new ArrayList<>(commonHobbiesAvatars));
        });
        server.route("/mf/business/autoGreetAuth", r -> {
            account.user(r);
            return null;
        });
        server.route("/mf/videoMatch/checkMatch", r -> {
            needAvatar(account.user(r));
            return null;
        });
        server.route("/mf/autoCall/changeStatus", r -> {
            account.user(r);
            return null;
        });
    }

    /** The user's friends profile, made on first use: the user shows on the friends pages. */
    public synchronized Profile profile(String uid) {
        for (Profile p : profiles) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        Profile p = new Profile(uid);
        profiles.add(0, p);
        return p;
    }

    /** The two users have this relation (VoiceRoomApi keeps it, where it can be unbound), since this day. */
    public void relate(String a, String b, String relationName, String day) {
        server.voiceRoom.relations.put(a + ":" + b, new String[]{a, b, relationName, day});
    }

    /** One user asks another for a relation on this day. */
    public synchronized Application apply(String from, String to, String relationName, String day) {
        Application application = new Application(from, to, relationName, day);
        applications.add(0, application);
        return application;
    }

    /** The user's besties: each one's row with the title and the days together. */
    public List<Object> bestieRows(String uid) {
        List<Object> rows = new ArrayList<>();
        for (Object[] bestie : besties.getOrDefault(uid, new ArrayList<>())) {
            Map<String, Object> row = relationRow((String) bestie[0]);
            row.put("title", bestie[1]);
            row.put("days", bestie[2]);
            rows.add(row);
        }
        return rows;
    }

    /** The two users are besties with the title, for days. */
    public void befriend(String a, String b, String title, int days) {
        besties.computeIfAbsent(a, u -> new ArrayList<>()).add(new Object[]{b, title, days});
        besties.computeIfAbsent(b, u -> new ArrayList<>()).add(new Object[]{a, title, days});
    }

    /** The user's next pickup or speed dating check is refused with this code and message. */
    public void refuse(String uid, int code, String msg) {
        refusals.put(uid, new Object[]{code, msg});
    }

    /** The friends tab's part of the logged-in user's configuration. */
    Map<String, Object> config() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        String[] names = {"推荐", "新人", "活跃", "附近"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("id", i + 1);
            tab.put("name", names[i]);
            tabs.add(tab);
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("businessTabs", tabs);
        config.put("defaultTab", 1);
        config.put("showCommonHobbies", true);
        config.put("showTreasureUser", true);
        return config;
    }

    private synchronized List<Profile> snapshot() {
        return new ArrayList<>(profiles);
    }

    private Map<String, Object> list(StubServer.Request r) throws StubServer.ApiError {
        String me = account.user(r).uid;
        boolean recommendOnly = "1".equals(r.param("type"));
        List<Object> users = new ArrayList<>();
        for (Profile p : snapshot()) {
            if (!p.uid.equals(me) && (p.recommend || !recommendOnly)) {
                users.add(row(p));
            }
        }
        Map<String, Object> data = page(users, r);
        data.put("hasMore", (r.param("page") == null ? 1 : Integer.parseInt(r.param("page")) + 1) * PAGE_SIZE < users.size());
        return data;
    }

    /** The relations of the user (type 0): the other side of each. */
    private Map<String, Object> relations(String me, StubServer.Request r) {
        List<Object> rows = new ArrayList<>();
        for (String[] pair : server.voiceRoom.relations.values()) {
            if (pair[0].equals(me) || pair[1].equals(me)) {
                Map<String, Object> row = relationRow(pair[0].equals(me) ? pair[1] : pair[0]);
                row.put("relationName", pair.length > 2 ? pair[2] : "");
                row.put("relationTime", pair.length > 3 ? pair[3] : "");
                rows.add(row);
            }
        }
        return page(rows, r);
    }

    /** The applications the user received (type 1) or sent (type 2), the newest first. */
    private synchronized Map<String, Object> requests(String me, StubServer.Request r) {
        boolean received = "1".equals(r.param("type"));
        List<Object> rows = new ArrayList<>();
        for (Application a : applications) {
            if (me.equals(received ? a.to : a.from)) {
                Map<String, Object> row = relationRow(received ? a.from : a.to);
                row.put("relationName", a.relationName);
                row.put("relationTime", a.day);
                row.put("status", a.status);
                rows.add(row);
            }
        }
        return page(rows, r);
    }

    private Map<String, Object> relationRow(String uid) {
        AccountApi.User user = account.userById(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("nickname", user.nickname);
        row.put("headPic", user.headPic);
        row.put("avatar", user.headPic);
        row.put("gender", user.sex);
        row.put("age", snapshot().stream().filter(p -> p.uid.equals(uid)).mapToInt(p -> p.age).findFirst().orElse(20));
        return row;
    }

    private static Map<String, Object> page(List<Object> rows, StubServer.Request r) {
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int from = Math.min(page * PAGE_SIZE, rows.size());
        return listOf(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    private Map<String, Object> greet(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User me = account.user(r);
        needAvatar(me);
        List<Object> messages = new ArrayList<>();
        for (String uid : r.param("uids").split(",")) {
            if (account.userById(uid) == null || uid.equals(me.uid)) {
                continue;
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("uid", uid);
            message.put("content", "你好，交个朋友吧");
            messages.add(message);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messages", messages);
        data.put("totalCoin", 10L * messages.size());
        // the first pickup earns the red envelope of the greeting task: its coins wait to be received
        boolean first = greetedOnce.add(me.uid);
        if (first) {
            server.main.rewards.put(me.uid, List.of(Map.of("name", MainApi.COINS, "num", 10)));
        }
        data.put("taskId", first ? "greet" : "");
        return data;
    }

    private void needAvatar(AccountApi.User user) throws StubServer.ApiError {
        Object[] refusal = refusals.remove(user.uid);
        if (refusal != null) {
            throw new StubServer.ApiError((Integer) refusal[0], (String) refusal[1]);
        }
        if (user.headPic == null || user.headPic.isEmpty()) {
            throw new StubServer.ApiError(50202, "请先上传头像");
        }
    }

    private Map<String, Object> row(Profile p) {
        AccountApi.User user = account.userById(p.uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", p.uid);
        row.put("nickname", user.nickname);
        row.put("headPic", user.headPic);
        row.put("sex", user.sex);
        row.put("age", p.age);
        row.put("city", p.city);
        row.put("status", p.status);
        row.put("signature", p.signature);
        row.put("hasHouse", p.hasHouse);
        row.put("hasCar", p.hasCar);
        row.put("annualIncome", p.annualIncome);
        row.put("height", p.height);
        row.put("job", p.job);
        row.put("emotionalState", p.emotionalState);
        row.put("video", p.video);
        return row;
    }

    private static Map<String, Object> listOf(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }
}
