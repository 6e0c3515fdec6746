/*
 * Part of the stand-in backend (see StubServer): voice rooms. The rooms live in memory: the list
 * by scene and page, entering, the can-create check, creating with a cover, the background, a
 * room's user lists and the figures of its result; and the users' relations that can be unbound.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceRoomApi {
    /** Rooms and users in one page of a list. */
    static final int PAGE_SIZE = 10;

    /** A voice room; type "0" is a chat room, "1" a CP room. */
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
        public int giftUsers;
        /** Who is in the room now, and everyone who has entered it. */
        public final Set<String> online = ConcurrentHashMap.newKeySet();
        public final Set<String> viewers = ConcurrentHashMap.newKeySet();
        /** The other user lists (mic, admins, black list, mic applications) by path. */
        public final Map<String, List<String>> lists = new ConcurrentHashMap<>();
    }

    private final StubServer server;
    /** Rooms by id, oldest first. */
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Relations by id: the two users' uids (then, where given, the relation's name and its day). */
    public final Map<String, String[]> relations = new ConcurrentHashMap<>();
    private int nextId = 1;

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
    }

    /** Opens a room of the owner's, as creating it does. */
    public synchronized Room open(String ownerUid, String title, String type) {
        Room room = new Room();
        room.roomId = String.valueOf(nextId++);
        room.title = title;
        room.type = type;
        room.ownerUid = ownerUid;
        room.online.add(ownerUid);
        room.viewers.add(ownerUid);
        rooms.put(room.roomId, room);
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

    private Map<String, Object> enter(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        Room room = openRoom(r.param("logId"));
        room.online.add(user.uid);
        room.viewers.add(user.uid);
        return info(room);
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

    private Map<String, Object> users(StubServer.Request r, String path) throws StubServer.ApiError {
        server.account.user(r);
        Room room = openRoom(r.param("roomId"));
        List<String> uids = path.equals("onlineUsers") ? new ArrayList<>(room.online)
                : room.lists.getOrDefault(path, new ArrayList<>());
        int from = Math.min(page(r) * PAGE_SIZE, uids.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : uids.subList(from, Math.min(from + PAGE_SIZE, uids.size()))) {
            AccountApi.User user = server.account.userById(uid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", uid);
            item.put("nickname", user == null ? "" : user.nickname);
            item.put("headPic", user == null ? "" : user.headPic);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("micPos", 0);
        data.put("enterMicMode", 0);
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
        data.put("giftUsers", room.giftUsers);
        data.put("totalViewers", room.viewers.size());
        data.put("nickname", owner == null ? "" : owner.nickname);
        data.put("avatar", owner == null ? "" : owner.headPic);
        return data;
    }
}
