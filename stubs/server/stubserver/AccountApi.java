/*
 * Part of the stand-in backend (see StubServer): accounts, SMS codes, sessions, the app's
 * configuration and the profile of a new user.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {
    /** A user as the "my info" answer gives it. */
    public static class User {
        public String uid;
        public String mobile;
        public String nickname;
        public String headPic = "";
        public int sex;
        public boolean updateInfo;
        // my page and my profile (MineApi)
        public String beautyId;
        /** The coin balance as answered: GiftApi keeps it. */
        public long mf_coin;
        public String mf_income = "";
        public int fansNum;
        public int attentionNum;
        public String birthday = "";
        public String signature = "";
        public boolean hasPic;
        /** Whether the avatar is under review (a new one always is). */
        public boolean headPicAuditing;
        /** Real-person verification: 0 not done, 1 under review, 2 verified. */
        public int isTPAuth;
        /** Whether the user is verified (isTPAuth 2). */
        public boolean isRealPersonAuth;
        public String authPic = "";
        /** Tags: {"name": ...}; interestNew by kind (sport, music, food, movie, travel). */
        public List<Map<String, String>> character;
        public Map<String, List<Map<String, String>>> interestNew;
        public List<MineApi.BaseInfoItem> baseInfo = MineApi.newBaseInfo();
        /** Whether the day's sign-in page is offered at the main screen's start. */
        public boolean daySign;
        /** How complete the profile is, in percent (the edit page's banner shows it as text). */
        public int full;
        public String processOfFillingData;

        /**
         * Counts the profile's filled parts (avatar, nickname, birthday, introduction, tags,
         * interests, each base info item) into its completeness, whether the user is verified, and
         * the balance that the gifts keep: my info as it is answered.
         */
        User withFilling(GiftApi gift) {
            isRealPersonAuth = isTPAuth == 2;
            mf_coin = gift.balance(uid);
            int filled = (hasPic ? 1 : 0) + (isSet(nickname) ? 1 : 0) + (isSet(birthday) ? 1 : 0) + (isSet(signature) ? 1 : 0)
                    + (character == null || character.isEmpty() ? 0 : 1) + (interestNew == null || interestNew.isEmpty() ? 0 : 1);
            for (MineApi.BaseInfoItem item : baseInfo) {
                filled += item.selectOptions == null ? 0 : 1;
            }
            full = filled * 100 / (6 + baseInfo.size());
            processOfFillingData = String.valueOf(full);
            return this;
        }

        private static boolean isSet(String value) {
            return value != null && !value.isEmpty();
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** The last code sent to each number (login), or to each user's new number (binding). */
    private final Map<String, String> loginCodes = new ConcurrentHashMap<>();
    private final Map<String, String[]> bindCodes = new ConcurrentHashMap<>();
    private int nextUid = 100001;

    AccountApi(StubServer server) {
        this.server = server;
        server.route("/app/getConfig", r -> config());
        server.route("/user/sendLoginSms", r -> {
            loginCodes.put(mobile(r), newCode());
            return null;
        });
        server.route("/user/smsLogin", this::smsLogin);
        server.route("/user/jiguangMobileLogin", r -> {
            throw new StubServer.ApiError(10003, "本机号码认证失败，请使用手机号登录");
        });
        server.route("/mf/user/getMyInfo", r -> user(r).withFilling(server.gift));
        server.route("/user/getMobileBindVCode", r -> {
            bindCodes.put(user(r).uid, new String[]{mobile(r), newCode()});
            return null;
        });
        server.route("/user/modMobile", this::bindMobile);
        server.route("/mf/user/saveBaseInfo", this::saveBaseInfo);
        server.route("/app/reportJPushRegisterationId", r -> {
            user(r);
            return null;
        });
    }

    /** The code last sent to this number: what the user reads in the SMS. */
    public String smsCode(String mobile) {
        return loginCodes.get(mobile);
    }

    /** The code last sent to the user's new number for binding. */
    public String bindCode(String uid) {
        String[] pending = bindCodes.get(uid);
        return pending == null ? null : pending[1];
    }

    public User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    public User userById(String uid) {
        for (User user : usersByMobile.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> config() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("agreementType", 0);
        config.put("jiguangLogin", true);
        config.put("isCheckMode", false);
        config.put("uploadMsg", "请上传<font color='#7166F9'>本人清晰正脸照</font>，更容易获得好感");
        config.put("headPicSize", "200,200");
        config.put("showVideoInList", true);
        config.put("showDynamic", true);
        return config;
    }

    private static String mobile(StubServer.Request r) throws StubServer.ApiError {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(10001, "手机号格式不正确");
        }
        return mobile;
    }

    private String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private Map<String, String> smsLogin(StubServer.Request r) throws StubServer.ApiError {
        String mobile = mobile(r);
        String code = loginCodes.get(mobile);
        if (code == null || !code.equals(r.param("code"))) {
            throw new StubServer.ApiError(10002, "验证码错误");
        }
        loginCodes.remove(mobile);
        User user = usersByMobile.computeIfAbsent(mobile, m -> {
            User created = new User();
            synchronized (this) {
                created.uid = String.valueOf(nextUid++);
            }
            created.mobile = m;
            created.beautyId = created.uid;
            created.nickname = "用户" + m.substring(7);
            return created;
        });
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        r.setCookies.put("uid", user.uid);
        r.setCookies.put("token", token);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        return data;
    }

    /** The session's user; a request without one is answered -100 (not logged in). */
    User user(StubServer.Request r) throws StubServer.ApiError {
        User user = r.cookies.get("token") == null ? null : sessions.get(r.cookies.get("token"));
        if (user == null) {
            throw new StubServer.ApiError(-100, "请先登录");
        }
        return user;
    }

    private Map<String, String> bindMobile(StubServer.Request r) throws StubServer.ApiError {
        User user = user(r);
        String[] pending = bindCodes.get(user.uid);
        if (pending == null || !pending[1].equals(r.param("code"))) {
            throw new StubServer.ApiError(10002, "验证码错误");
        }
        User holder = usersByMobile.get(pending[0]);
        if (holder != null && holder != user && !"1".equals(r.param("replace"))) {
            throw new StubServer.ApiError(1001, "该手机号已被其他账号绑定");
        }
        bindCodes.remove(user.uid);
        if (holder != null && holder != user) {
            holder.mobile = null;
        }
        usersByMobile.values().remove(user);
        user.mobile = pending[0];
        usersByMobile.put(user.mobile, user);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("mobile", user.mobile);
        return data;
    }

    private User saveBaseInfo(StubServer.Request r) throws StubServer.ApiError {
        User user = user(r);
        byte[] avatar = r.files.get("avatar");
        if (avatar != null) {
            String path = "/upload/avatar_" + user.uid + ".jpg";
            server.files.put(path, avatar);
            user.headPic = server.baseUrl + path;
            user.hasPic = true;
        }
        user.updateInfo = true;
        return user.withFilling(server.gift);
    }
}
