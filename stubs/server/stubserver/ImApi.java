/*
 * Part of the stand-in backend (see StubServer): the logged-in user's configuration with the IM
 * signature (which the IM cloud of this process then accepts), the users and intimacies that the
 * chat lists show, the chat's quick replies and GIFs, and the calls with their log.
 */
package stubserver;

import com.tencent.imsdk.v2.ImCloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ImApi {
    private final StubServer server;
    private final Map<String, Integer> intimacy = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> callLogs = new ConcurrentHashMap<>();

    ImApi(StubServer server) {
        this.server = server;
        server.route("/mf/index/getConfig", this::config);
        server.route("/user/getUserInfo", this::users);
        server.route("/mf/message/getIntimacy", this::intimacy);
        server.route("/mf/call/getRequestCall", this::requestCall);
        server.route("/call/getCallLogs", this::callLogs);
        server.route("/mf/message/getQuickWords", r -> {
            server.account.user(r);
            return List.of(Map.of("text", "打招呼", "words", List.of("你好呀", "在干嘛呢")),
                    Map.of("text", "约会", "words", List.of("周末有空吗", "一起看电影吧")));
        });
        server.route("/mf/message/getGifList", r -> {
            server.account.user(r);
            return List.of(Map.of("url", server.baseUrl + "/gif/hello.gif", "hot", true),
                    Map.of("url", server.baseUrl + "/gif/wave.gif", "hot", false));
        });
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
    }

    private Map<String, Object> config(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        // The signature is a random UUID that only this process's ImCloud registers for the user.
        // A real Tencent IM UserSig is instead derived from the app's SDKAppID and secret key, and
        // it expires.
        String userSig = UUID.randomUUID().toString();
        ImCloud.registerUser(user.uid, userSig);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("userSig", userSig);
        config.put("enableVocalRoom", true);
        config.put("hideDatingTab", true);
        config.put("cardMsgNotice", "对方向你发送了名片，请谨防诈骗");
        config.put("intimacySet", 50);
        config.putAll(server.friends.config());
        config.put("rpCoin", RoomApi.RP_COIN);
        config.put("rpMin", RoomApi.RP_MIN);
        config.put("rpMax", RoomApi.RP_MAX);
        config.put("vrRpCoin", VoiceRoomApi.RP_COIN);
        config.put("vrRpMin", VoiceRoomApi.RP_MIN);
        config.put("vrRpMax", VoiceRoomApi.RP_MAX);
        return config;
    }

    private List<Map<String, Object>> users(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : r.param("uids").split(",")) {
            AccountApi.User user = server.account.userById(uid);
            if (user != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("uid", user.uid);
                info.put("nickname", user.nickname);
                info.put("headPic", user.headPic);
                info.put("sex", user.sex);
                list.add(info);
            }
        }
        return list;
    }

    private Map<String, Integer> intimacy(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User me = server.account.user(r);
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String uid : r.param("uids").split(",")) {
            map.put(uid, intimacy.getOrDefault(pair(me.uid, uid), 0));
        }
        return map;
    }

    /** A call from the session's user to uid: both logs get it (1/3 out, 2/4 in for voice/video). */
    private Object requestCall(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User caller = server.account.user(r);
        AccountApi.User callee = server.account.userById(r.param("uid"));
        if (callee == null) {
            throw new StubServer.ApiError(10004, "用户不存在");
        }
        int out = "2".equals(r.param("callType")) ? 3 : 1;
        log(caller, callee, out, caller, callee);
        log(callee, caller, out + 1, caller, callee);
        server.call.requested(caller, callee, r.param("callType") == null ? 0 : Integer.parseInt(r.param("callType")));
        return null;
    }

    private void log(AccountApi.User owner, AccountApi.User other, int callType, AccountApi.User caller, AccountApi.User callee) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("userId", other.uid);
        entry.put("nickName", other.nickname);
        entry.put("duration", 0);
        entry.put("callType", callType);
        entry.put("callTime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
        entry.put("callerName", caller.nickname);
        entry.put("callerAvatar", caller.headPic);
        entry.put("callerGender", caller.sex);
        entry.put("calleeName", callee.nickname);
        entry.put("calleeAvatar", callee.headPic);
        entry.put("calleeGender", callee.sex);
        callLogs.computeIfAbsent(owner.uid, u -> new ArrayList<>()).add(0, entry);
    }

    private Map<String, Object> callLogs(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User me = server.account.user(r);
        List<Map<String, Object>> all = callLogs.getOrDefault(me.uid, new ArrayList<>());
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int from = Math.min(page * 20, all.size());
        int to = Math.min(from + 20, all.size());
        Map<String, Object> pager = new LinkedHashMap<>();
        pager.put("list", new ArrayList<>(all.subList(from, to)));
        pager.put("hasMore", to < all.size());
        return pager;
    }
}
