/*
 * Part of the stand-in backend (see StubServer): the chat rooms of the families (a room's id is its
 * family's fid, and so is the id of its IM group). Who is in a room now, its voice notice, the
 * day's sign-ins and the red packages (the voice rooms' too) live in memory; the coins of red
 * packages and the sign-in rewards go through GiftApi's balances and bags. The server sends the
 * room's notices to the IM group as the system user "admin". Also the relation cards of voice
 * rooms and the family's living voice rooms.
 */
package stubserver;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

public class RoomApi {
    /** Red package rules, as the configuration tells the app: coins at least, count between. */
    public static final int RP_COIN = 10;
    public static final int RP_MIN = 1;
    public static final int RP_MAX = 20;
    /** The day's sign-in reward: this gift of the catalogue into the bag, and these coins. */
    private static final String SIGN_GIFT = "1";
    private static final long SIGN_COINS = 10;

    public static class Room {
        public final Set<String> online = new LinkedHashSet<>();
        /** The day each user last signed in. */
        public final Map<String, String> signed = new HashMap<>();
        public String voiceNotice = "";
    }

    public static class RedPackage {
        public long id;
        public String title;
        public int type;
        public String roomId;
        public boolean membersOnly;
        public long coinLeft;
        public long numLeft;
        public String sender;
        /** Who has opened it, with each one's share. */
        public final Map<String, Long> openedBy = new LinkedHashMap<>();
    }

    private final StubServer server;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<Long, RedPackage> redPackages = new HashMap<>();
    /** The token gifts sent, as "from>to:type". */
    public final List<String> relationRequests = new ArrayList<>();
    private long nextPackageId = 1;
    private final Random random = new Random();
    private int daysOn;

    RoomApi(StubServer server) {
        this.server = server;
        server.route("/mf/chatRoom/check", r -> sync(() -> check(r)));
        server.route("/mf/chatRoom/info", r -> sync(() -> roomData(r, family(r.param("roomId")))));
        server.route("/mf/chatRoom/joinOrQuit", r -> sync(() -> joinOrQuit(r)));
        server.route("/mf/chatRoom/members", r -> sync(() -> members(r)));
        server.route("/mf/chatRoom/sendGift", r -> sync(() -> sendGift(r)));
        server.route("/mf/chatRoom/sendMsg", r -> sync(() -> sendMsg(r)));
        server.route("/mf/chatRoom/sendRedPackage", r -> sync(() -> sendRedPackage(r)));
        server.route("/mf/chatRoom/openRedPackage", r -> sync(() -> openRedPackage(r)));
        server.route("/mf/family/editVoiceNotice", r -> sync(() -> editVoiceNotice(r)));
        server.route("/mf/family/sign", r -> sync(() -> sign(r)));
        server.route("/vocalRoom/livingVocalRoom", r -> sync(() -> livingRooms(r)));
        server.route("/vocalRoom/getRelationCard", r -> sync(() -> relationCard(r)));
        server.route("/vocalRoom/addFriend", r -> sync(() -> {
            String uid = server.account.user(r).uid;
            if (uid.equals(r.param("toUid")) || server.account.userById(r.param("toUid")) == null) {
                throw new StubServer.ApiError(60013, "不能和该用户成为玩伴");
            }
            relationRequests.add(uid + ">" + r.param("toUid") + ":" + r.param("type"));
            return null;
        }));
    }

    /** Moves the stand-in's clock on by a day (the sign-ins are once a day). */
    public synchronized void nextDay() {
        daysOn++;
    }

    private String today() {
        return LocalDate.now().plusDays(daysOn).toString();
    }

    private interface Body {
        Object run() throws StubServer.ApiError;
    }

    private synchronized Object sync(Body body) throws StubServer.ApiError {
        return body.run();
    }

    public synchronized Room room(String roomId) {
        return rooms.computeIfAbsent(roomId, id -> new Room());
    }

    /** Sends a custom message of the kind tag to the room's group, as from. */
    public static void sendToGroup(String from, String roomId, String tag, String json) {
        ImCloud.send(from, null, roomId, V2TIMManager.getMessageManager().createCustomMessage(
                json.getBytes(StandardCharsets.UTF_8), "", tag.getBytes(StandardCharsets.UTF_8)));
    }

    private FamilyApi.Family family(String roomId) throws StubServer.ApiError {
        FamilyApi.Family family = roomId == null ? null : server.family.family(roomId);
        if (family == null) {
            throw new StubServer.ApiError(50209, "房间不存在或已解散");
        }
        return family;
    }

    /** The user's role in the family: 1 patriarch, 4 deputy, 5 elder, 3 member, 6 a guest. */
    private static int identity(FamilyApi.Family family, String uid) {
        FamilyApi.Member member = family.member(uid);
        return member == null ? 6 : member.identity;
    }

    private Object check(StubServer.Request r) throws StubServer.ApiError {
        Map<String, Object> data = new LinkedHashMap<>();
        FamilyApi.Family family = server.family.family(r.param("roomId"));
        data.put("canEnter", family != null);
        data.put("message", family == null ? "家族已解散" : "");
        data.put("roomData", family == null ? null : roomData(r, family));
        return data;
    }

    /** The room as the viewer enters it; its IM group is made on first use. */
    private Map<String, Object> roomData(StubServer.Request r, FamilyApi.Family family) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        ImCloud.createGroup(family.fid, "Public");
        Room room = room(family.fid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomId", family.fid);
        data.put("name", family.name);
        data.put("icon", family.logo);
        data.put("familyName", family.name);
        data.put("isOwner", identity(family, uid) == 1);
        data.put("identity", identity(family, uid));
        data.put("isSign", today().equals(room.signed.get(uid)));
        data.put("voiceNotice", room.voiceNotice);
        data.put("canVoiceChat", true);
        data.put("honorData", new HashMap<>());
        return data;
    }

    /** type 1: the user enters (the room's members hear of it); 2: leaves. */
    private Object joinOrQuit(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        FamilyApi.Family family = family(r.param("roomId"));
        Room room = room(family.fid);
        if ("1".equals(r.param("type"))) {
            room.online.add(user.uid);
            sendToGroup("admin", family.fid, "GJ:Room:Hide", server.gson.toJson(Map.of("extra", Map.of(
                    "action", "enterRoom", "uid", user.uid, "nickname", user.nickname, "headPic", user.headPic))));
        } else {
            room.online.remove(user.uid);
        }
        return null;
    }

    private Object members(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        FamilyApi.Family family = family(r.param("roomId"));
        List<Object> list = new ArrayList<>();
        for (String uid : room(family.fid).online) {
            AccountApi.User user = server.account.userById(uid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("nickname", user.nickname);
            row.put("headPic", user.headPic);
            row.put("sex", user.sex);
            row.put("identity", identity(family, uid));
            list.add(row);
        }
        return Map.of("list", list, "hasMore", false);
    }

    /**
     * A gift to a user in the room, from the sender's bag or balance (GiftApi); the room's group
     * gets its message as the room's rows show a gift (from "admin", naming the sender).
     */
    private Object sendGift(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        FamilyApi.Family family = family(r.param("roomId"));
        if (!room(family.fid).online.contains(r.param("toUid"))) {
            throw new StubServer.ApiError(40003, "收礼的用户不在房间里");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        GiftApi.Gift gift = server.gift.give(user, r, data);
        AccountApi.User to = server.account.userById(r.param("toUid"));
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("user", Map.of("uid", user.uid, "nickname", user.nickname, "headPic", user.headPic, "identity", identity(family, user.uid)));
        extra.put("toUser", Map.of("uid", to.uid, "nickname", to.nickname, "headPic", to.headPic));
        extra.put("msgInfo", Map.of("messageType", 3));
        extra.put("gift", Map.of("name", gift.name, "imgPreview", gift.imgPreview, "giftNum", GiftApi.count(r), "showType", gift.showType));
        sendToGroup("admin", family.fid, "GJ:Room:Custom", server.gson.toJson(Map.of("content", "[礼物]", "extra", extra)));
        return data;
    }

    /** Only the family's members may speak; the answer is what the message shows of them. */
    private Object sendMsg(StubServer.Request r) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        FamilyApi.Family family = family(r.param("roomId"));
        if (identity(family, uid) == 6) {
            throw new StubServer.ApiError(50220, "加入家族后才能发言");
        }
        Map<String, Object> msgInfo = new LinkedHashMap<>();
        msgInfo.put("messageType", "1".equals(r.param("isTop")) ? 2 : 1);
        msgInfo.put("content", r.param("message"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalMfCoin", 0);
        data.put("msgInfo", msgInfo);
        data.put("identity", identity(family, uid));
        return data;
    }

    private Object sendRedPackage(StubServer.Request r) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        return sendRedPackage(uid, family(r.param("roomId")).fid, r::param, RP_COIN, RP_MIN, RP_MAX);
    }

    /**
     * A red package of the sender's in the room (a family's or a voice room's), from the request's
     * coin, num, type, title and check, within the room's limits. The total comes off the sender's
     * balance (50203 when it is too low). The answer is the package as the room shows it.
     */
    synchronized Map<String, Object> sendRedPackage(String uid, String roomId, Function<String, String> param,
            int rpCoin, int rpMin, int rpMax) throws StubServer.ApiError {
        long coin = Long.parseLong(param.apply("coin"));
        long num = Long.parseLong(param.apply("num"));
        int type = Integer.parseInt(param.apply("type"));
        if (num < rpMin || num > rpMax) {
            throw new StubServer.ApiError(50240, "红包个数需在" + rpMin + "-" + rpMax + "个之间");
        }
        long total = type == 2 ? coin * num : coin;
        if (type == 1 && (coin < rpCoin || coin < num)) {
            throw new StubServer.ApiError(50241, "红包金币至少" + Math.max(rpCoin, num) + "个");
        }
        server.gift.pay(uid, total);
        RedPackage rp = new RedPackage();
        rp.id = nextPackageId++;
        rp.title = param.apply("title");
        rp.type = type;
        rp.roomId = roomId;
        rp.sender = uid;
        rp.membersOnly = "1".equals(param.apply("check"));
        rp.coinLeft = total;
        rp.numLeft = num;
        redPackages.put(rp.id, rp);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", rp.id);
        data.put("title", rp.title);
        data.put("type", type);
        data.put("sendTime", System.currentTimeMillis() / 1000);
        data.put("timer", 0);
        return data;
    }

    /** Only the family's members may open a package that says so. */
    private Object openRedPackage(StubServer.Request r) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        RedPackage rp = redPackage(r.param("id"));
        if (rp.membersOnly && identity(family(rp.roomId), uid) == 6) {
            throw new StubServer.ApiError(50245, "仅家族成员可抢");
        }
        long got = open(rp, uid);
        return Map.of("id", rp.id, "type", rp.type, "coin", got);
    }

    synchronized RedPackage redPackage(String id) throws StubServer.ApiError {
        RedPackage rp = redPackages.get(Long.parseLong(id));
        if (rp == null) {
            throw new StubServer.ApiError(50242, "红包不存在");
        }
        return rp;
    }

    /**
     * Each opener once, the share going to the opener's balance: a lucky one's at random, at least
     * 1 and below twice the mean of what is left (so each later opener still gets 1), the last
     * opener taking the rest. Returns the share.
     */
    synchronized long open(RedPackage rp, String uid) throws StubServer.ApiError {
        if (rp.openedBy.containsKey(uid)) {
            throw new StubServer.ApiError(50243, "你已经抢过这个红包了");
        }
        if (rp.numLeft == 0) {
            throw new StubServer.ApiError(50244, "红包已被抢完");
        }
        long got = rp.numLeft == 1 ? rp.coinLeft : rp.type == 2 ? rp.coinLeft / rp.numLeft
                : 1 + random.nextLong(Math.max(1, 2 * rp.coinLeft / rp.numLeft - 1));
        server.gift.addCoins(uid, got);
        rp.coinLeft -= got;
        rp.numLeft--;
        rp.openedBy.put(uid, got);
        return got;
    }

    /** The patriarch and deputies may change the voice notice. */
    private Object editVoiceNotice(StubServer.Request r) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        FamilyApi.Family family = family(r.param("fid"));
        int identity = identity(family, uid);
        if (identity != 1 && identity != 4) {
            throw new StubServer.ApiError(1001, "没有权限");
        }
        room(family.fid).voiceNotice = r.param("voiceNotice");
        return null;
    }

    /** Once a day for each member: the reward goes to the member's bag and balance. */
    private Object sign(StubServer.Request r) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        FamilyApi.Family family = family(r.param("fid"));
        if (identity(family, uid) == 6) {
            throw new StubServer.ApiError(50250, "加入家族后才能签到");
        }
        if (today().equals(room(family.fid).signed.put(uid, today()))) {
            throw new StubServer.ApiError(50251, "今天已经签到过了");
        }
        GiftApi.Gift gift = server.gift.find(SIGN_GIFT);
        server.gift.addBagGift(uid, SIGN_GIFT, 1);
        server.gift.addCoins(uid, SIGN_COINS);
        return Map.of("text", "签到成功，获得家族礼物", "giftIcon", gift.imgPreview, "giftName", gift.name, "giftCoin", SIGN_COINS + "金币");
    }

    /** The open voice rooms of the family's members. */
    private Object livingRooms(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        FamilyApi.Family family = family(r.param("roomId"));
        List<Object> list = new ArrayList<>();
        for (VoiceRoomApi.Room vr : server.voiceRoom.openRooms()) {
            if (family.member(vr.ownerUid) != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("roomId", vr.roomId);
                row.put("roomName", vr.title);
                row.put("avatar", vr.cover);
                row.put("host", Map.of("uid", vr.ownerUid, "nickname", server.account.userById(vr.ownerUid).nickname));
                row.put("relation", "0");
                list.add(row);
            }
        }
        return Map.of("list", list, "hasMore", false);
    }

    private Map<String, Object> cardUser(String uid) {
        AccountApi.User user = server.account.userById(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("nickname", user == null ? uid : user.nickname);
        row.put("avatar", user == null ? "" : user.headPic);
        return row;
    }

    /** A relation's card (relationId), or the card of the token gift that asks toUid for one. */
    private Object relationCard(StubServer.Request r) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        Map<String, Object> data = new LinkedHashMap<>();
        String relationId = r.param("relationId");
        if (relationId != null) {
            // the relation's id, or the uid of the user on its other side
            String[] pair = server.voiceRoom.relations.get(relationId);
            if (pair == null) {
                pair = server.voiceRoom.relations.values().stream().filter(p -> p[0].equals(uid) && p[1].equals(relationId)
                        || p[1].equals(uid) && p[0].equals(relationId)).findFirst().orElse(null);
            }
            if (pair == null) {
                throw new StubServer.ApiError(60012, "关系不存在");
            }
            data.put("leftUser", cardUser(pair[0]));
            data.put("rightUser", cardUser(pair[1]));
            data.put("relationName", "CP");
        } else {
            if (server.account.userById(r.param("toUid")) == null) {
                throw new StubServer.ApiError(60013, "不能和该用户成为玩伴");
            }
            data.put("leftUser", cardUser(uid));
            data.put("rightUser", cardUser(r.param("toUid")));
            data.put("gift", Map.of("icon", "", "name", "友谊之钥", "price", 52));
        }
        return data;
    }
}
