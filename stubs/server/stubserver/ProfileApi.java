/*
 * Part of the stand-in backend (see StubServer): another user's page (the user, the rest of the
 * page, the gift wall), as a logged-in user or a visitor reads it, and what the viewer does there:
 * following, the chat check, reports, the black list, the prompt to say more.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileApi {
    private final StubServer server;
    /** What a user's page shows besides the account (the tests set it), and the rest of the page. */
    private final Map<String, Map<String, Object>> pages = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> extras = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> gifts = new ConcurrentHashMap<>();
    /** Who follows whom, and who put whom in their black list: "viewer:user". */
    private final Set<String> follows = ConcurrentHashMap.newKeySet();
    private final Set<String> blacks = ConcurrentHashMap.newKeySet();
    /** Users who must buy the membership before they chat. */
    private final Set<String> unpaid = ConcurrentHashMap.newKeySet();
    private final List<String> reports = new ArrayList<>();
    private final List<String> prompts = new ArrayList<>();

    ProfileApi(StubServer server) {
        this.server = server;
        server.route("/mf/user/otherGetInfo", r -> info(r, server.account.user(r)));
        server.route("/mf/visitor/getUserInfo", r -> info(r, null));
        server.route("/mf/user/extraInfo", r -> extra(r, true));
        server.route("/mf/visitor/getUserExtraInfo", r -> extra(r, false));
        server.route("/mf/user/getReceivedGifts", r -> gifts(r, true));
        server.route("/mf/visitor/getReceivedGifts", r -> gifts(r, false));
        server.route("/user/attention", r -> relate(r, follows, true, 20002, "不能关注自己"));
        server.route("/user/removeAttention", r -> relate(r, follows, false, 20002, "不能关注自己"));
        server.route("/mf/user/getChatInfo", this::chatInfo);
        server.route("/App/userReport", r -> note(r, reports, "不能举报自己"));
        server.route("/mf/moment/prompt", r -> {
            note(r, prompts, "不能提醒自己");
            r.msg = "已提醒TA";
            return null;
        });
        server.route("/user/addBlack", r -> relate(r, blacks, true, 20006, "不能拉黑自己"));
        server.route("/user/remBlack", r -> relate(r, blacks, false, 20006, "不能拉黑自己"));
    }

    /** The user's page fields (beside id, nickname, head picture and sex), to set. */
    public Map<String, Object> page(String uid) {
        return pages.computeIfAbsent(uid, u -> new ConcurrentHashMap<>());
    }

    /** The rest of the user's page: momentPics, familiarRank, angel, traceUser, videos, family. */
    public Map<String, Object> extra(String uid) {
        return extras.computeIfAbsent(uid, u -> new ConcurrentHashMap<>());
    }

    /** Adds count of a gift to the user's gift wall. */
    public void receiveGift(String uid, String name, int count) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftId", name);
        gift.put("name", name);
        gift.put("icon", "");
        gift.put("num", count);
        gifts.computeIfAbsent(uid, u -> new ArrayList<>()).add(gift);
    }

    public void requireMembership(String uid) {
        unpaid.add(uid);
    }

    public boolean follows(String viewer, String uid) {
        return follows.contains(viewer + ":" + uid);
    }

    public boolean blacklisted(String viewer, String uid) {
        return blacks.contains(viewer + ":" + uid);
    }

    /** The reports ("viewer:user"), oldest first. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The prompts to say more ("viewer:user:type"), oldest first. */
    public synchronized List<String> prompts() {
        return new ArrayList<>(prompts);
    }

    private AccountApi.User target(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.userById(r.param("uid"));
        if (user == null) {
            throw new StubServer.ApiError(20001, "该用户不存在");
        }
        return user;
    }

    private Map<String, Object> info(StubServer.Request r, AccountApi.User viewer) throws StubServer.ApiError {
        AccountApi.User user = target(r);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.uid);
        info.put("nickname", user.nickname);
        info.put("headPic", user.headPic);
        info.put("sex", String.valueOf(user.sex == 0 ? 1 : user.sex));
        info.putAll(page(user.uid));
        info.put("isAttention", viewer != null && follows(viewer.uid, user.uid));
        if (viewer != null && blacklisted(viewer.uid, user.uid)) {
            info.put("userStatus", 5);
        }
        return info;
    }

    private Map<String, Object> extra(StubServer.Request r, boolean loggedIn) throws StubServer.ApiError {
        if (loggedIn) {
            server.account.user(r);
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        String uid = target(r).uid;
        Map<String, Object> traceUser = new LinkedHashMap<>();
        VoiceRoomApi.Cp cp = server.voiceRoom.cps.get(uid);
        if (cp != null) {
            String other = cp.left.equals(uid) ? cp.right : cp.left;
            AccountApi.User u = server.account.userById(other);
            traceUser.put("cpRelation", Map.of("cpUser", Map.of("uid", other, "nickname", u == null ? "" : u.nickname,
                    "headPic", u == null ? "" : u.headPic), "days", (System.currentTimeMillis() - cp.since) / 86_400_000L + 1));
        }
        traceUser.put("zhiYouList", server.friends.bestieRows(uid));
        extra.put("traceUser", traceUser);
        extra.putAll(extra(target(r).uid));
        return extra;
    }

    private Map<String, Object> gifts(StubServer.Request r, boolean loggedIn) throws StubServer.ApiError {
        if (loggedIn) {
            server.account.user(r);
        }
        Map<String, Object> pager = new LinkedHashMap<>();
        pager.put("list", gifts.getOrDefault(target(r).uid, new ArrayList<>()));
        pager.put("hasMore", false);
        return pager;
    }

    /** Adds the pair "viewer:user" to the set (follows or the black list), or takes it out. */
    private Object relate(StubServer.Request r, Set<String> pairs, boolean add, int selfCode, String selfError) throws StubServer.ApiError {
        AccountApi.User viewer = server.account.user(r);
        AccountApi.User user = target(r);
        if (viewer == user) {
            throw new StubServer.ApiError(selfCode, selfError);
        }
        if (add) {
            pairs.add(viewer.uid + ":" + user.uid);
        } else {
            pairs.remove(viewer.uid + ":" + user.uid);
        }
        return null;
    }

    private Map<String, Object> chatInfo(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User viewer = server.account.user(r);
        AccountApi.User user = target(r);
        if (blacklisted(user.uid, viewer.uid)) {
            throw new StubServer.ApiError(20003, "对方已将你拉黑，无法私聊");
        }
        if (blacklisted(viewer.uid, user.uid)) {
            throw new StubServer.ApiError(20004, "你已将对方拉黑，请先取消拉黑");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isSvip", false);
        info.put("needPay", unpaid.contains(viewer.uid));
        return info;
    }

    private synchronized Object note(StubServer.Request r, List<String> into, String selfError) throws StubServer.ApiError {
        AccountApi.User viewer = server.account.user(r);
        AccountApi.User user = target(r);
        if (viewer == user) {
            throw new StubServer.ApiError(20005, selfError);
        }
        into.add(viewer.uid + ":" + user.uid + (r.param("type") == null ? "" : ":" + r.param("type")));
        return null;
    }

    /** Takes a greeting to each of the users, with the greeting message each one gets. */
}
