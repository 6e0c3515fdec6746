/*
 * Part of the stand-in backend (see StubServer): voice rooms. The rooms live in memory: the list
 * by scene and page, entering, quitting (the owner's quit closes the room), the can-create check,
 * creating with a cover, the background, a room's seats, users, managers, black list, muted
 * users and applications for a seat, the room's messages (through the room's IM group, as the
 * backend's IM account), invitations, CP spaces, red packages (kept by RoomApi) and the figures of a
 * room's result; and the users' relations that can be unbound. The owner's notice, clearing the
 * screen, and the seats' activity scores (while the score mode is on, a seat's score grows by the
 * coins of the gifts it receives, and goes back to 0 when its user leaves the seat).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceRoomApi {
    /** Rooms and users in one page of a list. */
    static final int PAGE_SIZE = 10;
    /** The backend's IM account, the sender of the rooms' messages. */
    static final String SYSTEM = "admin";
    /** The extension that marks a room message (the app's VocalRoomMessage.TAG). */
    static final String ROOM_MSG = "GJ:VoiceRoom:Msg";
    /** Red package rules of the voice rooms, as the configuration tells the app: coins at least, count between. */
    public static final int RP_COIN = 20;
    public static final int RP_MIN = 1;
    public static final int RP_MAX = 50;

    /** A voice room; type "0" is a chat room (8 seats), "1" a CP room (4 seats). */
    public static class Room {
        public String roomId;
        public String title;
        public String type;
        public String cover = "";
        public String bg = "";
        public String ownerUid;
        public boolean open = true;
        public long createdAt = System.currentTimeMillis();
        public long onMicCoins;
        public long offMicCoins;
        /** Who has sent a gift in the room; who is in the room now, and everyone who has entered it. */
        public final Set<String> givers = ConcurrentHashMap.newKeySet();
        public final Set<String> online = ConcurrentHashMap.newKeySet();
        public final Set<String> viewers = ConcurrentHashMap.newKeySet();
        /** The seats' users (0 the host's, the owner's while in the room) and microphones (1 closed). */
        public final String[] seats = new String[9];
        public final int[] micStatus = new int[9];
        /** 0: a seat is taken at once; 1: an application waits for the owner or a manager. */
        public int enterMicMode;
        public final Set<String> admins = ConcurrentHashMap.newKeySet();
        public final Set<String> black = ConcurrentHashMap.newKeySet();
        public final Set<String> banned = ConcurrentHashMap.newKeySet();
        /** The applications for a seat: the user and the seat applied for. */
        public final Map<String, Integer> applies = new LinkedHashMap<>();
        public String notice = "";
        /** 1: the seats' activity scores count the gifts' coins; the scores by seat. */
        public int scoreMode;
        public final long[] scores = new long[9];

        public String groupId() {
            return "vr_" + roomId;
        }

        int seatCount() {
            return "1".equals(type) ? 4 : 8;
        }

        int seatOf(String uid) {
            for (int i = 0; i <= seatCount(); i++) {
                if (uid.equals(seats[i])) {
                    return i;
                }
            }
            return -1;
        }

        /** The seat's user leaves it, and the seat's score goes back to 0 for the next user. */
        void vacate(int seat) {
            seats[seat] = null;
            scores[seat] = 0;
        }

        int role(String uid) {
            return uid.equals(ownerUid) ? 1 : admins.contains(uid) ? 2 : 3;
        }
    }

    private final StubServer server;
    private final Gson gson = new Gson();
    /** Rooms by id, oldest first. */
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** The room each user is in. */
    private final Map<String, String> userRooms = new ConcurrentHashMap<>();
    /** Relations by id: the two users' uids (then, where given, the relation's name and its day). */
    public final Map<String, String[]> relations = new ConcurrentHashMap<>();
    /** The entry effect (a car's effect file) of a user. */
    public final Map<String, String> mounts = new ConcurrentHashMap<>();
    /** The CP of a user: the other user, the pair's intimacy and their diary. */
    public final Map<String, Cp> cps = new ConcurrentHashMap<>();
    /** The users whose sound went out from a room. */
    public final Set<String> pushing = ConcurrentHashMap.newKeySet();
    private int nextId = 1;

    /** A CP: the two users, since when, their intimacy and the diary's lines. */
    public static class Cp {
        public final String left;
        public final String right;
        public final long since = System.currentTimeMillis();
        public int intimacy;
        public final List<String> diary = new ArrayList<>();

        Cp(String left, String right, int intimacy) {
            this.left = left;
            this.right = right;
            this.intimacy = intimacy;
        }
    }

    VoiceRoomApi(StubServer server) {
        this.server = server;
        server.route("/vocalRoom/list", this::list);
        server.route("/vocalRoom/enter", this::enter);
        server.route("/vocalRoom/canCreate", this::canCreate);
        server.route("/vocalRoom/create", this::create);
        server.route("/vocalRoom/updateBg", this::updateBg);
        for (String path : new String[]{"onlineUsers", "micList", "adminList", "blackList", "applyMicList", "applyMicInfo"}) {
            server.route("/vocalRoom/" + path, r -> users(r, path));
        }
        server.route("/vocalRoom/statistics", this::statistics);
        server.route("/vocalRoom/unbindRelation", r -> {
            String me = server.account.user(r).uid;
            String id = String.valueOf(r.param("relationId"));
            // the relation's id, or the uid of the user on its other side
            if (relations.remove(id) == null && !relations.values().removeIf(pair -> pair[0].equals(me) && pair[1].equals(id) || pair[1].equals(me) && pair[0].equals(id))) {
                throw new StubServer.ApiError(60012, "关系不存在");
            }
            return null;
        });
        server.route("/vocalRoom/quit", this::quit);
        // the check before jumping into a room: refused as entering it is
        server.route("/vocalRoom/jumpCheck", r -> {
            if (openRoom(r.param("logId")).black.contains(server.account.user(r).uid)) {
                throw new StubServer.ApiError(60014, "你已被移出该房间");
            }
            return Map.of();
        });
        // the user's sound goes out from the room
        server.route("/vocalRoom/startPush", r -> {
            pushing.add(server.account.user(r).uid);
            return null;
        });
        server.route("/vocalRoom/enterMic", this::enterMic);
        server.route("/vocalRoom/leaveMic", this::leaveMic);
        server.route("/vocalRoom/cancelApplyMic", this::cancelApplyMic);
        server.route("/vocalRoom/processApplyMic", this::processApplyMic);
        server.route("/vocalRoom/switchEnterMicMode", this::switchEnterMicMode);
        server.route("/vocalRoom/kickMic", this::kickMic);
        server.route("/vocalRoom/muteMic", this::muteMic);
        server.route("/vocalRoom/changeMic", this::changeMic);
        server.route("/vocalRoom/sendMsg", this::sendMsg);
        server.route("/vocalRoom/sendGift", this::sendGift);
        server.route("/vocalRoom/sendRedPackage", this::sendRedPackage);
        server.route("/vocalRoom/openRedPackage", this::openRedPackage);
        server.route("/vocalRoom/addAdmin", r -> admin(r, true));
        server.route("/vocalRoom/removeAdmin", r -> admin(r, false));
        server.route("/vocalRoom/addBlack", r -> remove(r, "addBlack", "被移出房间"));
        server.route("/vocalRoom/kickUser", r -> remove(r, "kickUser", "被踢出房间"));
        server.route("/vocalRoom/removeBlack", this::removeBlack);
        server.route("/vocalRoom/banMsg", this::banMsg);
        server.route("/vocalRoom/unbanMsg", this::unbanMsg);
        server.route("/vocalRoom/userInfo", this::userInfo);
        server.route("/vocalRoom/interact", this::interact);
        server.route("/vocalRoom/invite", this::invite);
        server.route("/vocalRoom/cpSpace", this::cpSpace);
        server.route("/vocalRoom/cpDiary", this::cpDiary);
        server.route("/vocalRoom/updateNotice", this::updateNotice);
        server.route("/vocalRoom/clearScreen", r -> {
            broadcast(ownedRoom(server.account.user(r)), "clearScreen", new LinkedHashMap<>());
            return null;
        });
        server.route("/vocalRoom/getActiveScoreMode", r -> Map.of("mode", currentRoom(server.account.user(r)).scoreMode));
        server.route("/vocalRoom/switchScoreMode", r -> {
            ownedRoom(server.account.user(r)).scoreMode = "1".equals(r.param("type")) ? 1 : 0;
            return null;
        });
        server.route("/vocalRoom/clearActiveScore", this::clearActiveScore);
        // a user joins a room's group after entering the room: the room hears them come in
        ImCloud.setGroupCallback((groupId, uid) -> {
            Room room = roomOf(uid);
            if (room != null && room.groupId().equals(groupId)) {
                broadcast(room, "enterRoom", entryOf(uid));
            }
        });
    }

    /** Opens a room of the owner's, as creating it does; the owner takes the host's seat. */
    public synchronized Room open(String ownerUid, String title, String type) {
        Room room = new Room();
        room.roomId = String.valueOf(nextId++);
        room.title = title;
        room.type = type;
        room.ownerUid = ownerUid;
        room.online.add(ownerUid);
        room.viewers.add(ownerUid);
        room.seats[0] = ownerUid;
        rooms.put(room.roomId, room);
        ImCloud.createGroup(room.groupId(), "AVChatRoom");
        return room;
    }

    public synchronized Room room(String roomId) {
        return rooms.get(roomId);
    }

    /** The open rooms, oldest first. */
    public synchronized List<Room> openRooms() {
        List<Room> open = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.open) {
                open.add(room);
            }
        }
        return open;
    }

    /** Closes every room. */
    public synchronized void closeAll() {
        for (Room room : rooms.values()) {
            room.open = false;
        }
    }

    /** Makes the two users a CP with the intimacy. */
    public void makeCp(String a, String b, int intimacy) {
        Cp cp = new Cp(a, b, intimacy);
        cps.put(a, cp);
        cps.put(b, cp);
    }

    /** The user comes into the room (on another device): in the room and its group. */
    public void join(Room room, String uid) {
        room.online.add(uid);
        room.viewers.add(uid);
        userRooms.put(uid, room.roomId);
        ImCloud.joinGroup(room.groupId(), uid);
    }

    /** The user takes the seat (as approving their application or taking it at once does). */
    public void seat(Room room, String uid, int position) {
        synchronized (room) {
            room.seats[position] = uid;
            room.micStatus[position] = 0;
        }
        broadcast(room, "enterMic", userMsg(uid));
    }

    /** Sends a message to the room's group as the backend: the action with its fields and the seats. */
    public void broadcast(Room room, String action, Map<String, Object> msg) {
        msg.put("action", action);
        msg.put("seats", seats(room));
        msg.put("onlineNum", room.online.size());
        ImCloud.send(SYSTEM, null, room.groupId(), V2TIMManager.getMessageManager().createCustomMessage(
                gson.toJson(msg).getBytes(StandardCharsets.UTF_8), null, ROOM_MSG.getBytes(StandardCharsets.UTF_8)));
    }

    private synchronized Room openRoomOf(String uid) {
        for (Room room : rooms.values()) {
            if (room.open && room.ownerUid.equals(uid)) {
                return room;
            }
        }
        return null;
    }

    private synchronized Room lastRoomOf(String uid) {
        Room last = null;
        for (Room room : rooms.values()) {
            if (room.ownerUid.equals(uid)) {
                last = room;
            }
        }
        return last;
    }

    private Room roomOf(String uid) {
        String roomId = userRooms.get(uid);
        return roomId == null ? null : room(roomId);
    }

    /** The open room the user is in. */
    private Room currentRoom(AccountApi.User user) throws StubServer.ApiError {
        Room room = roomOf(user.uid);
        if (room == null || !room.open || !room.online.contains(user.uid)) {
            throw new StubServer.ApiError(60001, "语音聊天室已关闭");
        }
        return room;
    }

    /** The room of the user, which the user must manage (the owner or a manager). */
    private Room managedRoom(AccountApi.User user) throws StubServer.ApiError {
        Room room = currentRoom(user);
        if (room.role(user.uid) > 2) {
            throw new StubServer.ApiError(60010, "没有权限操作");
        }
        return room;
    }

    private static int page(StubServer.Request r) {
        String page = r.param("page");
        return page == null ? 0 : Integer.parseInt(page);
    }

    /** Scene 1: the CP rooms; 2: the chat rooms; 3: all open rooms; newest first. */
    private Map<String, Object> list(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        String scene = String.valueOf(r.param("scene"));
        List<Room> matching = new ArrayList<>();
        synchronized (this) {
            for (Room room : rooms.values()) {
                if (room.open && (scene.equals("3") || scene.equals("1") && room.type.equals("1")
                        || scene.equals("2") && room.type.equals("0"))) {
                    matching.add(0, room);
                }
            }
        }
        int from = Math.min(page(r) * PAGE_SIZE, matching.size());
        int to = Math.min(from + PAGE_SIZE, matching.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : matching.subList(from, to)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", room.roomId);
            item.put("title", room.title);
            item.put("cover", room.cover);
            item.put("onlineNum", room.online.size());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("hasMore", to < matching.size());
        data.put("showNumType", 2);
        data.put("popupList", new ArrayList<>());
        return data;
    }

    private static Map<String, Object> info(Room room) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("roomId", room.roomId);
        info.put("title", room.title);
        info.put("cover", room.cover);
        info.put("bg", room.bg);
        info.put("ownerUid", room.ownerUid);
        return info;
    }

    private Room openRoom(String roomId) throws StubServer.ApiError {
        Room room = room(String.valueOf(roomId));
        if (room == null || !room.open) {
            throw new StubServer.ApiError(60001, "语音聊天室已关闭");
        }
        return room;
    }

    /** Enters the room: its looks, kind, group, the user's role, its seats and its top users. */
    private Map<String, Object> enter(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = openRoom(r.param("logId"));
        if (room.black.contains(user.uid)) {
            throw new StubServer.ApiError(60014, "你已被移出该房间");
        }
        room.online.add(user.uid);
        room.viewers.add(user.uid);
        userRooms.put(user.uid, room.roomId);
        synchronized (room) {
            if (user.uid.equals(room.ownerUid)) {
                room.seats[0] = user.uid;
            }
        }
        Map<String, Object> info = info(room);
        info.put("type", room.type);
        info.put("groupId", room.groupId());
        info.put("role", room.role(user.uid));
        info.put("enterMicMode", room.enterMicMode);
        info.put("onlineNum", room.online.size());
        info.put("seats", seats(room));
        List<Map<String, Object>> top = new ArrayList<>();
        for (String uid : room.online) {
            if (top.size() < 3) {
                AccountApi.User u = server.account.userById(uid);
                top.add(Map.of("uid", uid, "img", u == null ? "" : u.headPic));
            }
        }
        info.put("topUsers", top);
        info.put("interacts", List.of(
                Map.of("id", "1", "icon", server.baseUrl + "/interact/laugh.png", "giftUrl", server.baseUrl + "/interact/laugh.gif",
                        "defaultUrl", server.baseUrl + "/interact/laugh.png"),
                Map.of("id", "2", "icon", server.baseUrl + "/interact/clap.png", "giftUrl", server.baseUrl + "/interact/clap.gif",
                        "defaultUrl", server.baseUrl + "/interact/clap.png")));
        Cp cp = cps.get(room.ownerUid);
        if (cp != null) {
            info.put("hostCpUid", cp.left.equals(room.ownerUid) ? cp.right : cp.left);
        }
        return info;
    }

    private List<Map<String, Object>> seats(Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (room) {
            for (int i = 0; i <= room.seatCount(); i++) {
                Map<String, Object> seat = new LinkedHashMap<>();
                seat.put("position", i);
                String uid = room.seats[i];
                seat.put("uid", uid == null ? "" : uid);
                if (uid != null) {
                    AccountApi.User u = server.account.userById(uid);
                    seat.put("nickname", u == null ? "" : u.nickname);
                    seat.put("headPic", u == null ? "" : u.headPic);
                    seat.put("sex", u == null ? 0 : u.sex);
                    seat.put("micStatus", room.micStatus[i]);
                    seat.put("activeScore", room.scores[i]);
                }
                list.add(seat);
            }
        }
        return list;
    }

    /** The user a message is about: uid, nickname, avatar and seat. */
    private Map<String, Object> userMsg(String uid) {
        AccountApi.User u = server.account.userById(uid);
        Room room = roomOf(uid);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("uid", uid);
        msg.put("nickname", u == null ? "" : u.nickname);
        msg.put("headPic", u == null ? "" : u.headPic);
        msg.put("sex", u == null ? 0 : u.sex);
        msg.put("micPos", room == null ? 0 : Math.max(room.seatOf(uid), 0));
        return msg;
    }

    private Map<String, Object> content(String uid, String key, String value) {
        AccountApi.User u = server.account.userById(uid);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("uid", uid);
        content.put("nickname", u == null ? "" : u.nickname);
        content.put("headPic", u == null ? "" : u.headPic);
        content.put(key, value);
        return content;
    }

    /** The welcome line of a user who comes in, with the user's car when there is one. */
    private Map<String, Object> entryOf(String uid) {
        Map<String, Object> msg = userMsg(uid);
        Map<String, Object> content = content(uid, "tip", "进入了房间");
        String mount = mounts.get(uid);
        content.put("count", mount == null ? "0" : "1");
        content.put("title", "驾着");
        content.put("subtitle", "座驾");
        content.put("effectUrl", mount);
        msg.put("content", content);
        return msg;
    }

    private Map<String, Object> quit(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = roomOf(user.uid);
        if (room != null) {
            leave(room, user.uid);
            // the room closes when its owner leaves it
            room.open &= !user.uid.equals(room.ownerUid);
            broadcast(room, "leaveRoom", userMsg(user.uid));
        }
        return null;
    }

    private void leave(Room room, String uid) {
        synchronized (room) {
            room.online.remove(uid);
            room.applies.remove(uid);
            int seat = room.seatOf(uid);
            if (seat >= 0) {
                room.vacate(seat);
            }
        }
        userRooms.remove(uid);
        ImCloud.removeMember(room.groupId(), uid);
    }

    private int freeSeat(Room room) throws StubServer.ApiError {
        for (int i = 1; i <= room.seatCount(); i++) {
            if (room.seats[i] == null) {
                return i;
            }
        }
        throw new StubServer.ApiError(60016, "麦位已满");
    }

    /**
     * Takes the seat (any free one without a position): at once in the auto mode or for a manager,
     * else the application waits.
     */
    private Map<String, Object> enterMic(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        int status;
        synchronized (room) {
            String asked = r.param("position");
            int position = asked == null || asked.isEmpty() ? freeSeat(room) : Integer.parseInt(asked);
            if (position < 1 || position > room.seatCount()) {
                throw new StubServer.ApiError(60011, "该麦位不存在");
            }
            if (room.seats[position] != null) {
                throw new StubServer.ApiError(60011, "该麦位已有人");
            }
            if (room.enterMicMode == 1 && room.role(user.uid) == 3) {
                room.applies.put(user.uid, position);
                status = 2;
            } else {
                int old = room.seatOf(user.uid);
                if (old >= 0) {
                    room.vacate(old);
                }
                room.seats[position] = user.uid;
                room.micStatus[position] = 0;
                status = 1;
            }
        }
        if (status == 1) {
            broadcast(room, "enterMic", userMsg(user.uid));
        }
        return Map.of("status", status);
    }

    private Object leaveMic(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        synchronized (room) {
            int seat = room.seatOf(user.uid);
            if (seat < 1) {
                throw new StubServer.ApiError(60012, "你不在麦上");
            }
            room.vacate(seat);
        }
        broadcast(room, "leaveMic", userMsg(user.uid));
        return null;
    }

    private Object cancelApplyMic(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        synchronized (room) {
            if (room.applies.remove(user.uid) == null) {
                throw new StubServer.ApiError(2101, "没有上麦申请");
            }
        }
        return null;
    }

    /** Type 1 seats the applicant (on the seat applied for, else a free one), 2 refuses them. */
    private Object processApplyMic(StubServer.Request r) throws StubServer.ApiError {
        approve(managedRoom(server.account.user(r)), r.param("toUid"), "1".equals(r.param("type")));
        return null;
    }

    /** The owner or a manager answers the user's application for a seat. */
    public void approve(Room room, String applicant, boolean approved) throws StubServer.ApiError {
        synchronized (room) {
            Integer position = room.applies.remove(applicant);
            if (position == null) {
                throw new StubServer.ApiError(2100, "该申请已处理");
            }
            if (approved) {
                int seat = room.seats[position] == null ? position : freeSeat(room);
                room.seats[seat] = applicant;
                room.micStatus[seat] = 0;
            }
        }
        if (approved) {
            broadcast(room, "enterMic", userMsg(applicant));
        } else {
            Map<String, Object> msg = userMsg(applicant);
            msg.put("content", content(applicant, "text", "你的上麦申请未通过"));
            broadcast(room, "applyMicFailed", msg);
        }
    }

    private Object switchEnterMicMode(StubServer.Request r) throws StubServer.ApiError {
        Room room = managedRoom(server.account.user(r));
        room.enterMicMode = "1".equals(r.param("type")) ? 1 : 0;
        broadcast(room, "switchEnterMicMod", new LinkedHashMap<>());
        return null;
    }

    private Object kickMic(StubServer.Request r) throws StubServer.ApiError {
        Room room = managedRoom(server.account.user(r));
        String uid = r.param("uid");
        synchronized (room) {
            int seat = room.seatOf(uid);
            if (seat < 1) {
                throw new StubServer.ApiError(60012, "Ta不在麦上");
            }
            room.vacate(seat);
        }
        broadcast(room, "kickMic", userMsg(uid));
        return null;
    }

    /** Closes the seat's microphone, or opens it again. */
    private Object muteMic(StubServer.Request r) throws StubServer.ApiError {
        Room room = managedRoom(server.account.user(r));
        String uid = r.param("uid");
        boolean muted;
        synchronized (room) {
            int seat = room.seatOf(uid);
            if (seat < 0) {
                throw new StubServer.ApiError(60012, "Ta不在麦上");
            }
            room.micStatus[seat] = room.micStatus[seat] == 0 ? 1 : 0;
            muted = room.micStatus[seat] == 1;
        }
        broadcast(room, muted ? "muteMic" : "unmuteMic", userMsg(uid));
        return null;
    }

    /** The user's own microphone: close true closes it. */
    private Object changeMic(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        boolean close = "true".equals(r.param("close"));
        synchronized (room) {
            int seat = room.seatOf(user.uid);
            if (seat < 0) {
                throw new StubServer.ApiError(60012, "你不在麦上");
            }
            room.micStatus[seat] = close ? 1 : 0;
        }
        broadcast(room, close ? "closeMic" : "openMic", userMsg(user.uid));
        return null;
    }

    /** A message to the room; a muted user may send none. */
    private Object sendMsg(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        String text = text(r, "msg");
        if (room.banned.contains(user.uid)) {
            throw new StubServer.ApiError(60013, "你已被禁言");
        }
        Map<String, Object> msg = userMsg(user.uid);
        msg.put("fromUid", user.uid);
        Map<String, Object> content = content(user.uid, "text", text);
        content.put("role", room.role(user.uid));
        msg.put("content", content);
        broadcast(room, "sendMsg", msg);
        return null;
    }

    /**
     * Sends the gift, num of it to each user on a seat named in toUids, from the sender's coins;
     * the room's group gets the gift message.
     */
    private Object sendGift(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        List<String> toUids = new ArrayList<>();
        for (String uid : String.valueOf(r.param("toUids")).split(",")) {
            if (room.seatOf(uid) < 0 || uid.equals(user.uid)) {
                throw new StubServer.ApiError(40003, "收礼的用户不在麦上");
            }
            toUids.add(uid);
        }
        int num = GiftApi.count(r);
        GiftApi.Gift gift = server.gift.charge(user.uid, r.param("giftId"), num * toUids.size());
        synchronized (room) {
            room.onMicCoins += Long.parseLong(gift.price) * num * toUids.size();
            room.givers.add(user.uid);
            // while the score mode is on, each receiving seat's score grows by the gift's coins
            if (room.scoreMode == 1) {
                for (String uid : toUids) {
                    room.scores[room.seatOf(uid)] += Long.parseLong(gift.price) * num;
                }
            }
        }
        List<Map<String, Object>> toUsers = new ArrayList<>();
        for (String uid : toUids) {
            Map<String, Object> to = userMsg(uid);
            to.put("giftNum", num);
            toUsers.add(to);
        }
        Map<String, Object> giftMsg = new LinkedHashMap<>();
        giftMsg.put("id", gift.id);
        giftMsg.put("name", gift.name);
        giftMsg.put("price", gift.price);
        giftMsg.put("num", String.valueOf(num));
        giftMsg.put("imgPreview", gift.imgPreview);
        giftMsg.put("androidEffect", gift.imgEffect);
        giftMsg.put("showType", gift.showType);
        Map<String, Object> msg = userMsg(user.uid);
        msg.put("fromUid", user.uid);
        msg.put("fromUser", userMsg(user.uid));
        msg.put("toUsers", toUsers);
        msg.put("gift", giftMsg);
        broadcast(room, "sendGift", msg);
        return Map.of("balance", String.valueOf(server.gift.balance(user.uid)));
    }

    /**
     * A red package in the user's room, kept with the family rooms' ones (RoomApi) under the voice
     * rooms' limits; the room's group gets it.
     */
    private Object sendRedPackage(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        JsonObject request = gson.fromJson(r.param("request"), JsonObject.class);
        Map<String, Object> rp = server.room.sendRedPackage(user.uid, room.roomId,
                key -> request.has(key) ? request.get(key).getAsString() : null, RP_COIN, RP_MIN, RP_MAX);
        Map<String, Object> msg = userMsg(user.uid);
        msg.put("fromUid", user.uid);
        msg.put("fromUser", userMsg(user.uid));
        msg.put("redPackage", rp);
        broadcast(room, "sendRedPackage", msg);
        return rp;
    }

    /** Opens a red package: the room hears each share, and the best one once all are opened. */
    private Object openRedPackage(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        RoomApi.RedPackage rp = server.room.redPackage(r.param("id"));
        long got = server.room.open(rp, user.uid);
        broadcast(room, "openRedPackage", share(rp, user.uid, got, null));
        if (rp.numLeft == 0) {
            Map.Entry<String, Long> best = Collections.max(rp.openedBy.entrySet(), Map.Entry.comparingByValue());
            broadcast(room, "bestRedPackage", share(rp, best.getKey(), best.getValue(), server.account.userById(best.getKey()).nickname));
        }
        return Map.of("id", rp.id, "type", rp.type, "coin", got, "hasClicked", true);
    }

    /** The line of the user's share of the package (with bestLuckName, the best one's). */
    private Map<String, Object> share(RoomApi.RedPackage rp, String uid, long coin, String bestLuckName) {
        Map<String, Object> content = content(uid, "coin", String.valueOf(coin));
        content.put("redPackageOwner", server.account.userById(rp.sender).nickname);
        content.put("bestLuckName", bestLuckName);
        Map<String, Object> msg = userMsg(uid);
        msg.put("content", content);
        return msg;
    }

    /** The owner makes a user a manager, or one no longer. */
    private Object admin(StubServer.Request r, boolean add) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = ownedRoom(user);
        String uid = r.param("uid");
        if (add) {
            room.admins.add(uid);
            Map<String, Object> msg = userMsg(uid);
            msg.put("content", content(uid, "tip", "被设为房管"));
            broadcast(room, "setAdmin", msg);
        } else {
            room.admins.remove(uid);
            broadcast(room, "removeAdmin", userMsg(uid));
        }
        return null;
    }

    /** A manager's message about a user: the manager as its sender, the user and the text. */
    private Map<String, Object> managed(AccountApi.User by, String uid, String text) {
        Map<String, Object> msg = userMsg(uid);
        msg.put("fromUid", by.uid);
        msg.put("fromUser", Map.of("uid", by.uid, "nickname", by.nickname, "headPic", by.headPic));
        msg.put("content", content(uid, "text", text));
        return msg;
    }

    /** Puts a user out of the room (on the black list too for addBlack); the owner stays. */
    private Object remove(StubServer.Request r, String action, String text) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = managedRoom(user);
        String uid = r.param("uid");
        if (room.role(uid) <= room.role(user.uid)) {
            throw new StubServer.ApiError(60010, "没有权限操作");
        }
        if (action.equals("addBlack")) {
            room.black.add(uid);
        }
        Map<String, Object> msg = managed(user, uid, text);
        synchronized (room) {
            room.online.remove(uid);
            room.applies.remove(uid);
            int seat = room.seatOf(uid);
            if (seat >= 0) {
                room.vacate(seat);
            }
        }
        broadcast(room, action, msg);
        userRooms.remove(uid, room.roomId);
        ImCloud.removeMember(room.groupId(), uid);
        return action.equals("kickUser") ? new LinkedHashMap<>() : null;
    }

    private Object removeBlack(StubServer.Request r) throws StubServer.ApiError {
        Room room = managedRoom(server.account.user(r));
        room.black.remove(r.param("uid"));
        return null;
    }

    private Object banMsg(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = managedRoom(user);
        String uid = r.param("toUid");
        if (room.role(uid) <= room.role(user.uid)) {
            throw new StubServer.ApiError(60010, "没有权限操作");
        }
        room.banned.add(uid);
        broadcast(room, "banMsg", managed(user, uid, "被禁言"));
        return null;
    }

    private Object unbanMsg(StubServer.Request r) throws StubServer.ApiError {
        Room room = managedRoom(server.account.user(r));
        room.banned.remove(r.param("uid"));
        return null;
    }

    /** A user's card in the room the asking user is in, with the user's CP. */
    private Map<String, Object> userInfo(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User me = server.account.user(r);
        Room room = currentRoom(me);
        Map<String, Object> info = user(room, r.param("uid"));
        Cp cp = cps.get(r.param("uid"));
        if (cp != null) {
            String other = cp.left.equals(r.param("uid")) ? cp.right : cp.left;
            AccountApi.User u = server.account.userById(other);
            info.put("cpInfo", Map.of("userInfo", Map.of("uid", other, "headPic", u == null ? "" : u.headPic),
                    "cpIcon", server.baseUrl + "/cp/level1.png", "cpIconBig", server.baseUrl + "/cp/link.png"));
        }
        return info;
    }

    private Map<String, Object> user(Room room, String uid) {
        AccountApi.User user = server.account.userById(uid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", uid);
        item.put("nickname", user == null ? "" : user.nickname);
        item.put("headPic", user == null ? "" : user.headPic);
        item.put("gender", user == null ? 0 : user.sex);
        item.put("role", room.role(uid));
        int seat = room.seatOf(uid);
        item.put("micStatus", seat < 0 ? 0 : room.micStatus[seat]);
        item.put("banStatus", room.banned.contains(uid) ? 1 : 0);
        item.put("blackStatus", room.black.contains(uid) ? 1 : 0);
        return item;
    }

    /** An interaction: the room shows it on the sender's seat and in the messages. */
    private Object interact(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = currentRoom(user);
        JsonObject data = gson.fromJson(r.param("data"), JsonObject.class);
        Map<String, Object> msg = userMsg(user.uid);
        msg.put("fromUid", user.uid);
        msg.put("fromUser", Map.of("uid", user.uid, "nickname", user.nickname, "headPic", user.headPic));
        msg.put("interact", Map.of("giftUrl", data.get("giftUrl").getAsString(), "defaultUrl", data.get("defaultUrl").getAsString()));
        broadcast(room, "interactMsg", msg);
        return null;
    }

    /** Invites the users into the room: each gets the invitation in the chat with the inviter. */
    private Object invite(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = openRoom(r.param("roomId"));
        for (String uid : r.param("uids").split(",")) {
            Map<String, Object> invitation = Map.of("content", user.nickname + "邀请你进入语音房「" + room.title + "」",
                    "extra", Map.of("msgInfo", Map.of("roomId", room.roomId), "uid", user.uid, "nickname", user.nickname,
                            "headPic", user.headPic));
            ImCloud.send(user.uid, uid, null, V2TIMManager.getMessageManager().createCustomMessage(
                    gson.toJson(invitation).getBytes(StandardCharsets.UTF_8), null,
                    "GJ:Sess:InviteVR".getBytes(StandardCharsets.UTF_8)));
        }
        return null;
    }

    /** The CP space of a user: refused when the user has no CP. */
    private Map<String, Object> cpSpace(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        Cp cp = cps.get(String.valueOf(r.param("uid")));
        if (cp == null) {
            throw new StubServer.ApiError(60015, "Ta还没有CP");
        }
        int level = cp.intimacy / 1000;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("leftUser", cpUser(cp.left));
        info.put("rightUser", cpUser(cp.right));
        info.put("togetherDays", (System.currentTimeMillis() - cp.since) / 86_400_000 + 1);
        info.put("intimacy", cp.intimacy);
        info.put("levelIcon", server.baseUrl + "/cp/level" + level + ".png");
        info.put("wiringIcon", server.baseUrl + "/cp/link.png");
        info.put("nextLevel", level + 1);
        info.put("nextLevelIcon", server.baseUrl + "/cp/level" + (level + 1) + ".png");
        info.put("nextLevelIntimacy", (level + 1) * 1000);
        info.put("needIntimacy", (level + 1) * 1000 - cp.intimacy);
        info.put("taskList", List.of(
                Map.of("title", "一起上麦", "status", 0, "progress", 0, "total", 1, "intimacy", 10),
                Map.of("title", "互送礼物", "status", 1, "progress", 3, "total", 3, "intimacy", 20)));
        info.put("giftName", "打卡礼盒");
        info.put("giftImage", server.baseUrl + "/cp/gift.png");
        info.put("giftPrice", 520);
        info.put("continuousDays", 1);
        return info;
    }

    private Map<String, Object> cpUser(String uid) {
        AccountApi.User u = server.account.userById(uid);
        return Map.of("uid", uid, "headPic", u == null ? "" : u.headPic);
    }

    /** A page of a CP's diary, newest first. */
    private Map<String, Object> cpDiary(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        Cp cp = cps.get(String.valueOf(r.param("uid")));
        List<Map<String, Object>> list = new ArrayList<>();
        int size = cp == null ? 0 : cp.diary.size();
        int from = Math.min(page(r) * PAGE_SIZE, size);
        int to = Math.min(from + PAGE_SIZE, size);
        for (int i = from; i < to; i++) {
            list.add(Map.of("time", "第" + (size - i) + "天", "content", cp.diary.get(size - 1 - i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("hasMore", to < size);
        return data;
    }

    /** Refused while the user has an open room; else the last room's title and cover to start from. */
    private Map<String, Object> canCreate(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        if (openRoomOf(user.uid) != null) {
            throw new StubServer.ApiError(60006, "你已有正在进行的语音聊天室");
        }
        Room last = lastRoomOf(user.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", last == null ? "" : last.title);
        data.put("cover", last == null ? "" : last.cover);
        data.put("tips", "");
        data.put("cpStatus", 1);
        data.put("roomType", last == null ? 0 : Integer.parseInt(last.type));
        data.put("proportion", "");
        return data;
    }

    /** A new room with the uploaded cover, or the last room's cover when none comes. */
    private Map<String, Object> create(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        String title = r.param("title");
        if (title == null || title.trim().isEmpty()) {
            throw new StubServer.ApiError(60002, "请填写房间名称");
        }
        if (openRoomOf(user.uid) != null) {
            throw new StubServer.ApiError(60006, "你已有正在进行的语音聊天室");
        }
        Room last = lastRoomOf(user.uid);
        byte[] cover = r.files.get("cover");
        if (cover == null && (last == null || last.cover.isEmpty())) {
            throw new StubServer.ApiError(60003, "请添加房间封面图");
        }
        Room room = open(user.uid, title.trim(), "1".equals(r.param("type")) ? "1" : "0");
        if (cover != null) {
            String path = "/upload/vr_cover_" + room.roomId + ".jpg";
            server.files.put(path, cover);
            room.cover = server.baseUrl + path;
        } else {
            room.cover = last.cover;
        }
        return info(room);
    }

    /** The room the user is in, which the user must own. */
    private Room ownedRoom(AccountApi.User user) throws StubServer.ApiError {
        Room room = currentRoom(user);
        if (!room.ownerUid.equals(user.uid)) {
            throw new StubServer.ApiError(60010, "没有权限操作");
        }
        return room;
    }

    /** The request's text of the name, which may not be blank. */
    private static String text(StubServer.Request r, String name) throws StubServer.ApiError {
        String text = r.param(name);
        if (text == null || text.trim().isEmpty()) {
            throw new StubServer.ApiError(60002, "请输入内容");
        }
        return text;
    }

    /** The owner's notice: kept, and shown to the room as a notice line. */
    private Object updateNotice(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = ownedRoom(user);
        room.notice = text(r, "notice").trim();
        Map<String, Object> msg = userMsg(user.uid);
        Map<String, Object> content = content(user.uid, "text", room.notice);
        content.put("noticeType", 2);
        msg.put("content", content);
        broadcast(room, "showNotice", msg);
        return null;
    }

    /** The owner sets every seat's activity score back to 0; the room gets the seats. */
    private Object clearActiveScore(StubServer.Request r) throws StubServer.ApiError {
        Room room = ownedRoom(server.account.user(r));
        synchronized (room) {
            java.util.Arrays.fill(room.scores, 0);
        }
        broadcast(room, "clearActiveScore", new LinkedHashMap<>());
        return null;
    }

    /** Only the room's owner may change its background. */
    private Map<String, Object> updateBg(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = openRoom(r.param("roomId"));
        if (!room.ownerUid.equals(user.uid)) {
            throw new StubServer.ApiError(60008, "只有房主可以更换背景");
        }
        byte[] pic = r.files.get("pic");
        if (pic == null) {
            throw new StubServer.ApiError(60003, "请选择背景图");
        }
        String path = "/upload/vr_bg_" + room.roomId + "_" + System.nanoTime() + ".jpg";
        server.files.put(path, pic);
        room.bg = server.baseUrl + path;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bg", room.bg);
        return data;
    }

    /**
     * A page of one of a room's user lists: who is in it, on a numbered seat, its managers, its black
     * list, its applications for a seat; applyMicInfo tells the seat the user applied for (micPos).
     */
    private Map<String, Object> users(StubServer.Request r, String path) throws StubServer.ApiError {
        AccountApi.User me = server.account.user(r);
        Room room = openRoom(r.param("roomId"));
        List<String> uids = new ArrayList<>();
        int micPos = 0;
        synchronized (room) {
            switch (path) {
                case "onlineUsers":
                    uids.addAll(room.online);
                    break;
                case "micList":
                    for (int i = 1; i <= room.seatCount(); i++) {
                        if (room.seats[i] != null) {
                            uids.add(room.seats[i]);
                        }
                    }
                    break;
                case "adminList":
                    uids.addAll(room.admins);
                    break;
                case "blackList":
                    uids.addAll(room.black);
                    break;
                case "applyMicList":
                    uids.addAll(room.applies.keySet());
                    break;
                default:
                    micPos = room.applies.getOrDefault(me.uid, 0);
            }
        }
        int from = Math.min(page(r) * PAGE_SIZE, uids.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : uids.subList(from, Math.min(from + PAGE_SIZE, uids.size()))) {
            list.add(user(room, uid));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("micPos", micPos);
        data.put("enterMicMode", room.enterMicMode);
        return data;
    }

    /** The figures of a room: its coins, its minutes since it opened, its givers and viewers. */
    private Map<String, Object> statistics(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        Room room = room(String.valueOf(r.param("logId")));
        if (room == null) {
            throw new StubServer.ApiError(60001, "语音聊天室不存在");
        }
        AccountApi.User owner = server.account.userById(room.ownerUid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCoins", room.onMicCoins + room.offMicCoins);
        data.put("liveDuration", (System.currentTimeMillis() - room.createdAt) / 60000);
        data.put("onMicCoins", room.onMicCoins);
        data.put("offMicCoins", room.offMicCoins);
        data.put("giftUsers", room.givers.size());
        data.put("totalViewers", room.viewers.size());
        data.put("nickname", owner == null ? "" : owner.nickname);
        data.put("avatar", owner == null ? "" : owner.headPic);
        return data;
    }
}
