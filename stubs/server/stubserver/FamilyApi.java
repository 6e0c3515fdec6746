/*
 * Part of the stand-in backend (see StubServer): families, their members and roles, the
 * applications to join them, their black lists, and the square's lists by rank type. Users are
 * AccountApi's; a request acts as the session's user, and the requests without a family id act on
 * that user's family. Roles: 1 patriarch, 4 deputy, 5 elder, 3 member (6: not a member).
 */
package stubserver;

import com.tencent.imsdk.v2.ImCloud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class FamilyApi {
    static final int PAGE_SIZE = 10;
    /** The most deputies and elders a family may have. */
    static final int MAX_DEPUTIES = 1;
    static final int MAX_ELDERS = 2;

    public static class Family {
        public final String fid;
        public String name;
        public String logo = "";
        public int limitNum = 50;
        /** Score on each rank type's list ("2" hot, "3" recommend, "4" week, "5" nova). */
        public final Map<String, Integer> scores = new HashMap<>();
        public final List<Member> members = new ArrayList<>();
        public final List<Application> applications = new ArrayList<>();
        public final Set<String> black = new LinkedHashSet<>();

        Family(String fid) {
            this.fid = fid;
        }

        public Member member(String uid) {
            return members.stream().filter(m -> m.uid.equals(uid)).findFirst().orElse(null);
        }
    }

    public static class Member {
        public final String uid;
        public int identity;
        /** Kicks left to a plain member. */
        public int kickTimes;
        public long contribute;

        Member(String uid, int identity) {
            this.uid = uid;
            this.identity = identity;
        }
    }

    public static class Application {
        public final int id;
        public final String uid;
        public final String msg;
        /** 0 waiting, 1 accepted, 2 ignored or no longer valid. */
        public int status;

        Application(int id, String uid, String msg) {
            this.id = id;
            this.uid = uid;
            this.msg = msg;
        }
    }

    private final AccountApi account;
    private final Map<String, Family> families = new LinkedHashMap<>();
    private int nextFid = 10001;
    private int nextApplyId = 1;

    FamilyApi(StubServer server) {
        this.account = server.account;
        server.route("/mf/family/list", this::square);
        server.route("/mf/family/canApply", r -> sync(() -> checkCanApply(account.user(r).uid, family(r.param("fid")))));
        server.route("/mf/family/apply", this::apply);
        server.route("/mf/family/info", this::info);
        server.route("/mf/family/searchMember", this::search);
        server.route("/mf/family/kickMember", this::kick);
        server.route("/mf/family/updateRole", this::updateRole);
        server.route("/mf/family/changeOwner", this::changeOwner);
        server.route("/mf/family/addBlack", r -> sync(() -> {
            Member me = manager(r);
            Member target = ownFamily(me.uid).member(r.param("uid"));
            if (target != null && rank(target.identity) >= rank(me.identity) && me.identity != 1) {
                throw new StubServer.ApiError(1001, "没有权限");
            }
            ownFamily(me.uid).black.add(r.param("uid"));
            return null;
        }));
        server.route("/mf/family/removeBlack", r -> sync(() -> {
            ownFamily(manager(r).uid).black.remove(r.param("uid"));
            return null;
        }));
        server.route("/mf/family/blackList", r -> sync(() -> {
            Family family = ownFamily(manager(r).uid);
            List<Object> list = page(new ArrayList<>(family.black), r).stream()
                    .map(uid -> user(family, uid)).collect(Collectors.toList());
            return listOf(list);
        }));
        server.route("/mf/family/applyList", r -> sync(() -> {
            Family family = ownFamily(manager(r).uid);
            List<Application> all = new ArrayList<>(family.applications);
            all.sort(Comparator.comparingInt((Application a) -> a.id).reversed());
            List<Object> list = page(all, r).stream().map(a -> {
                Map<String, Object> row = user(family, a.uid);
                row.put("id", a.id);
                row.put("msg", a.msg);
                row.put("status", a.status);
                return row;
            }).collect(Collectors.toList());
            return listOf(list);
        }));
        server.route("/mf/family/procApply", this::procApply);
    }

    /** A family with the user as its patriarch. */
    public synchronized Family create(String ownerUid, String name) {
        Family family = new Family(String.valueOf(nextFid++));
        family.name = name;
        family.members.add(new Member(ownerUid, 1));
        families.put(family.fid, family);
        return family;
    }

    public synchronized Member join(String fid, String uid, int identity) {
        Member member = new Member(uid, identity);
        families.get(fid).members.add(member);
        return member;
    }

    /** The user's application to the family, waiting. */
    public synchronized Application apply(String fid, String uid, String msg) {
        Application application = new Application(nextApplyId++, uid, msg);
        families.get(fid).applications.add(application);
        return application;
    }

    public synchronized Family family(String fid) {
        return families.get(fid);
    }

    /** The family that the user is a member of, or null. */
    public synchronized Family familyOf(String uid) {
        return families.values().stream().filter(f -> f.member(uid) != null).findFirst().orElse(null);
    }

    private interface Body {
        Object run() throws StubServer.ApiError;
    }

    private synchronized Object sync(Body body) throws StubServer.ApiError {
        return body.run();
    }

    private Family existing(String fid) throws StubServer.ApiError {
        Family family = families.get(fid);
        if (family == null) {
            throw new StubServer.ApiError(50209, "家族不存在或已解散");
        }
        return family;
    }

    private Family ownFamily(String uid) throws StubServer.ApiError {
        Family family = familyOf(uid);
        if (family == null) {
            throw new StubServer.ApiError(50209, "你还没有加入家族");
        }
        return family;
    }

    /** The session's member, when a patriarch, deputy or elder. */
    private Member manager(StubServer.Request r) throws StubServer.ApiError {
        String uid = account.user(r).uid;
        Member me = ownFamily(uid).member(uid);
        if (me.identity == 3) {
            throw new StubServer.ApiError(1001, "没有权限");
        }
        return me;
    }

    /** Higher ranks manage lower ones: patriarch, deputy, elder, member. */
    private static int rank(int identity) {
        switch (identity) {
            case 1:
                return 4;
            case 4:
                return 3;
            case 5:
                return 2;
            default:
                return 1;
        }
    }

    private static <T> List<T> page(List<T> all, StubServer.Request r) {
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int from = Math.min(page * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private static Map<String, Object> listOf(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private Map<String, Object> familyRow(Family family, String viewer) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("fid", family.fid);
        row.put("name", family.name);
        row.put("logo", family.logo);
        row.put("pNum", family.members.size());
        row.put("limitNum", family.limitNum);
        row.put("inFamily", family.member(viewer) != null);
        row.put("isFull", family.members.size() >= family.limitNum);
        return row;
    }

    /** A user as the family's lists give one, with the user's role in the family (6: none). */
    private Map<String, Object> user(Family family, String uid) {
        AccountApi.User user = account.userById(uid);
        Member member = family.member(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("nickname", user == null ? uid : user.nickname);
        row.put("headPic", user == null ? "" : user.headPic);
        row.put("sex", user == null ? 0 : user.sex);
        row.put("identity", member == null ? 6 : member.identity);
        row.put("contribute", member == null ? 0 : member.contribute);
        row.put("isBlack", family.black.contains(uid));
        return row;
    }

    private Object square(StubServer.Request r) throws StubServer.ApiError {
        String viewer = account.user(r).uid;
        String type = r.param("rankType");
        boolean onlyRank = "1".equals(r.param("onlyRank"));
        synchronized (this) {
            List<Family> ranked = families.values().stream()
                    .filter(f -> !onlyRank || f.scores.getOrDefault(type, 0) > 0)
                    .sorted(Comparator.comparingInt((Family f) -> f.scores.getOrDefault(type, 0)).reversed())
                    .collect(Collectors.toList());
            return listOf(page(ranked, r).stream().map(f -> familyRow(f, viewer)).collect(Collectors.toList()));
        }
    }

    private Object checkCanApply(String uid, Family family) throws StubServer.ApiError {
        if (family == null) {
            throw new StubServer.ApiError(50209, "家族不存在或已解散");
        }
        if (familyOf(uid) != null) {
            throw new StubServer.ApiError(50214, "你已加入家族");
        }
        if (family.black.contains(uid)) {
            throw new StubServer.ApiError(50216, "你已被该家族拉黑，无法申请");
        }
        if (family.members.size() >= family.limitNum) {
            throw new StubServer.ApiError(50210, "家族人数已满");
        }
        return null;
    }

    private Object apply(StubServer.Request r) throws StubServer.ApiError {
        String uid = account.user(r).uid;
        synchronized (this) {
            Family family = families.get(r.param("fid"));
            checkCanApply(uid, family);
            family.applications.removeIf(a -> a.uid.equals(uid) && a.status == 0);
            family.applications.add(new Application(nextApplyId++, uid, r.param("msg")));
            return null;
        }
    }

    private Object info(StubServer.Request r) throws StubServer.ApiError {
        String viewer = account.user(r).uid;
        synchronized (this) {
            Family family = existing(r.param("fid"));
            Member me = family.member(viewer);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("family", familyRow(family, viewer));
            data.put("identity", me == null ? 0 : me.identity);
            data.put("kickTimes", me == null ? 0 : me.kickTimes);
            data.put("totalNum", family.members.size());
            data.put("limitNum", family.limitNum);
            data.put("applyMaxId", family.applications.stream().mapToInt(a -> a.id).max().orElse(0));
            List<Member> members = new ArrayList<>(family.members);
            members.sort(Comparator.comparingInt((Member m) -> rank(m.identity)).reversed());
            List<Object> list = "1".equals(r.param("withMembers"))
                    ? page(members, r).stream().map(m -> user(family, m.uid)).collect(Collectors.toList())
                    : new ArrayList<>();
            data.put("list", list);
            return data;
        }
    }

    private Object search(StubServer.Request r) throws StubServer.ApiError {
        account.user(r);
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").toLowerCase(Locale.ROOT);
        synchronized (this) {
            Family family = existing(r.param("fid"));
            Predicate<Map<String, Object>> matches = row -> keyword.equals(row.get("uid"))
                    || String.valueOf(row.get("nickname")).toLowerCase(Locale.ROOT).contains(keyword);
            List<Map<String, Object>> found = family.members.stream().map(m -> user(family, m.uid))
                    .filter(matches).collect(Collectors.toList());
            Map<String, Object> data = listOf(page(found, r));
            data.put("hasMore", false);
            return data;
        }
    }

    private Object kick(StubServer.Request r) throws StubServer.ApiError {
        return kick(account.user(r).uid, r.param("uid"));
    }

    /** The user uid takes the member out of the user's family, and so out of its IM group. */
    public Map<String, Object> kick(String uid, String memberUid) throws StubServer.ApiError {
        synchronized (this) {
            Family family = ownFamily(uid);
            Member me = family.member(uid);
            Member target = family.member(memberUid);
            if (target == null) {
                throw new StubServer.ApiError(1002, "对方已不在家族中");
            }
            if (me.identity == 3) {
                if (target.identity != 3 || target == me) {
                    throw new StubServer.ApiError(1001, "没有权限");
                }
                if (me.kickTimes <= 0) {
                    throw new StubServer.ApiError(1003, "踢人次数已用完");
                }
                me.kickTimes--;
            } else if (rank(target.identity) >= rank(me.identity)) {
                throw new StubServer.ApiError(1001, "没有权限");
            }
            family.members.remove(target);
            ImCloud.removeMember(family.fid, target.uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("kickTimes", me.kickTimes);
            return data;
        }
    }

    private Object updateRole(StubServer.Request r) throws StubServer.ApiError {
        String uid = account.user(r).uid;
        int role = Integer.parseInt(r.param("role"));
        boolean set = "1".equals(r.param("type"));
        synchronized (this) {
            Family family = ownFamily(uid);
            Member me = family.member(uid);
            Member target = family.member(r.param("uid"));
            if (target == null) {
                throw new StubServer.ApiError(1002, "对方已不在家族中");
            }
            boolean allowed = (role == 4 || role == 5) && (me.identity == 1 || (me.identity == 4 && role == 5));
            if (!allowed || rank(target.identity) >= rank(me.identity)) {
                throw new StubServer.ApiError(1001, "没有权限");
            }
            if (set) {
                long holders = family.members.stream().filter(m -> m.identity == role).count();
                if (holders >= (role == 4 ? MAX_DEPUTIES : MAX_ELDERS)) {
                    throw new StubServer.ApiError(1802, role == 4 ? "副族长人数已达上限" : "长老人数已达上限");
                }
                target.identity = role;
            } else if (target.identity == role) {
                target.identity = 3;
            }
            return null;
        }
    }

    private Object changeOwner(StubServer.Request r) throws StubServer.ApiError {
        String uid = account.user(r).uid;
        synchronized (this) {
            Family family = ownFamily(uid);
            Member me = family.member(uid);
            Member target = family.member(r.param("uid"));
            if (me.identity != 1) {
                throw new StubServer.ApiError(1001, "没有权限");
            }
            if (target == null || target == me) {
                throw new StubServer.ApiError(1002, "对方已不在家族中");
            }
            target.identity = 1;
            me.identity = 3;
            return null;
        }
    }

    private Object procApply(StubServer.Request r) throws StubServer.ApiError {
        synchronized (this) {
            Member me = manager(r);
            Family family = ownFamily(me.uid);
            if ("2".equals(r.param("type"))) {
                int min = Integer.parseInt(r.param("minId"));
                int max = Integer.parseInt(r.param("maxId"));
                List<Application> waiting = family.applications.stream()
                        .filter(a -> a.status == 0 && a.id >= min && a.id <= max).collect(Collectors.toList());
                if (waiting.isEmpty()) {
                    throw new StubServer.ApiError(50213, "申请已处理");
                }
                waiting.forEach(a -> a.status = 2);
                return null;
            }
            Application application = family.applications.stream()
                    .filter(a -> a.uid.equals(r.param("uid")) && a.status == 0).findFirst().orElse(null);
            if (application == null) {
                throw new StubServer.ApiError(50213, "申请已处理");
            }
            if (familyOf(application.uid) != null) {
                application.status = 2;
                throw new StubServer.ApiError(50211, "对方已加入其他家族");
            }
            if (family.members.size() >= family.limitNum) {
                throw new StubServer.ApiError(50210, "家族人数已满");
            }
            application.status = 1;
            family.members.add(new Member(application.uid, 3));
            r.msg = "已同意加入家族";
            return null;
        }
    }
}
