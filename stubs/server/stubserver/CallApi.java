/*
 * Part of the stand-in backend (see StubServer): video speed dating (matching started and stopped
 * by the user, the female user's tasks and warnings) and one-to-one calls (the caller's info for
 * the callee, picking up and refusing), with what they push over the app's socket.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CallApi {
    /** A call as the callee sees it. */
    public static class Call {
        public String caller;
        public int callType;
        /** "ringing", "accepted" or "refused". */
        public String state = "ringing";
        public boolean camera;
    }

    private final StubServer server;
    private final Set<String> matching = ConcurrentHashMap.newKeySet();
    /** The calls by callee. */
    public final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** What a call of each caller costs the callee (coins a minute). */
    public final Map<String, Long> prices = new ConcurrentHashMap<>();
    /** The female user's task guide and warnings, as the speed dating page shows them. */
    public Map<String, Object> guide = guide(40, Arrays.asList(
            task("/chat/FamilySquareActivity", "加入一个家族", "和家族成员一起聊天"),
            task("/chat/FamilySquareActivity", "完成一次视频速配", "匹配成功并接通视频"),
            task("/chat/FamilySquareActivity", "连续上线三天", "每天打开一次速配")));
    public List<String> warnings = new ArrayList<>(Arrays.asList("请勿在视频中露骨或违规", "请勿引导用户私下交易"));
    private volatile StubServer.ApiError matchError;

    CallApi(StubServer server) {
        this.server = server;
        server.route("/mf/videoMatch/match", this::match);
        server.route("/mf/videoMatch/femaleGuide", this::femaleGuide);
        server.route("/mf/call/getUserInfo", this::callUserInfo);
        server.route("/mf/call/acceptCall", this::accept);
        server.route("/mf/call/refuseCall", this::refuse);
    }

    private static Map<String, Object> guide(int progress, List<Map<String, Object>> tasks) {
        Map<String, Object> guide = new LinkedHashMap<>();
        guide.put("progress", progress);
        guide.put("taskList", tasks);
        return guide;
    }

    private static Map<String, Object> task(String type, String title, String desc) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("type", type);
        task.put("title", title);
        task.put("desc", desc);
        return task;
    }

    /** The next start or stop of matching is answered with this error (null: answered as asked). */
    public void failMatch(Integer code, String msg) {
        matchError = code == null ? null : new StubServer.ApiError(code, msg);
    }

    public boolean isMatching(String uid) {
        return matching.contains(uid);
    }

    private Map<String, String> match(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        StubServer.ApiError error = matchError;
        if (error != null) {
            matchError = null;
            throw error;
        }
        boolean start = "start".equals(r.param("action"));
        if (start) {
            matching.add(user.uid);
        } else {
            matching.remove(user.uid);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("sessionId", r.param("sessionId") != null ? r.param("sessionId") : UUID.randomUUID().toString());
        data.put("action", start ? "start" : "stop");
        return data;
    }

    private Map<String, Object> femaleGuide(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("guide", guide);
        data.put("warnings", warnings);
        return data;
    }

    private Map<String, Object> callUserInfo(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        AccountApi.User user = server.account.userById(r.param("uid"));
        if (user == null) {
            throw new StubServer.ApiError(10004, "用户不存在");
        }
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("uid", user.uid);
        person.put("nickname", user.nickname);
        person.put("headPic", user.headPic);
        return person;
    }

    /** What the caller's device does to call the callee (as /mf/call/getRequestCall). */
    public void call(String callerUid, String calleeUid, int callType) {
        requested(server.account.userById(callerUid), server.account.userById(calleeUid), callType);
    }

    /** The caller asked the server for a call (ImApi): the callee hears of it. */
    void requested(AccountApi.User caller, AccountApi.User callee, int callType) {
        Call call = new Call();
        call.caller = caller.uid;
        call.callType = callType;
        calls.put(callee.uid, call);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", caller.uid);
        data.put("callType", callType);
        data.put("price", prices.getOrDefault(caller.uid, 0L));
        server.socket.push(callee.uid, "requestCall", data);
    }

    private Object accept(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User callee = server.account.user(r);
        Call call = ringing(callee, r.param("uid"));
        call.state = "accepted";
        call.camera = "1".equals(r.param("camera"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", callee.uid);
        data.put("callType", call.callType);
        server.socket.push(call.caller, "onAcceptCall", data);
        server.socket.push(callee.uid, "onAcceptCall", data);
        return null;
    }

    private Object refuse(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User callee = server.account.user(r);
        Call call = ringing(callee, r.param("uid"));
        call.state = "refused";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", callee.uid);
        data.put("source", r.param("source"));
        server.socket.push(call.caller, "onRefuseCall", data);
        return null;
    }

    private Call ringing(AccountApi.User callee, String caller) throws StubServer.ApiError {
        Call call = calls.get(callee.uid);
        if (call == null || !call.caller.equals(caller) || !"ringing".equals(call.state)) {
            throw new StubServer.ApiError(50220, "通话已结束");
        }
        return call;
    }
}
