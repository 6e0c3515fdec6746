/*
 * Part of the stand-in backend (see StubServer): my page's and my profile's paths. My info itself
 * ("/mf/user/getMyInfo", AccountApi) carries the profile: the balance, the counts, the birthday,
 * the avatar with its review state, the tags and the base info items with their options.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MineApi {
    /** The longest nickname, in characters. */
    static final int NICKNAME_MAX = 10;

    private final StubServer server;
    private final AtomicInteger uploads = new AtomicInteger();

    /** One option of a base info item. */
    public static class Option {
        public String value;
        public String option;

        Option(String value, String option) {
            this.value = value;
            this.option = option;
        }
    }

    /** A base info item: type 1 chosen among its options, type 2 a region ("provinceId,cityId"). */
    public static class BaseInfoItem {
        public String key;
        public String title;
        public int type;
        public List<Option> options = new ArrayList<>();
        public Option selectOptions;

        BaseInfoItem(String key, String title, int type) {
            this.key = key;
            this.title = title;
            this.type = type;
        }
    }

    /** A choice that the app sends for an item. */
    private static class Choice {
        String key;
        String value;
        String option;
    }

    /** A new user's base info: the height, the education and the region, none chosen. */
    static List<BaseInfoItem> newBaseInfo() {
        BaseInfoItem height = new BaseInfoItem("height", "身高", 1);
        for (int cm = 150; cm <= 200; cm += 5) {
            height.options.add(new Option(String.valueOf(cm), cm + "cm"));
        }
        BaseInfoItem education = new BaseInfoItem("education", "学历", 1);
        List<String> levels = Arrays.asList("高中", "大专", "本科", "硕士", "博士");
        for (int i = 0; i < levels.size(); i++) {
            education.options.add(new Option(String.valueOf(i + 1), levels.get(i)));
        }
        return new ArrayList<>(Arrays.asList(height, education, new BaseInfoItem("region", "所在地区", 2)));
    }

    MineApi(StubServer server) {
        this.server = server;
        server.route("/mf/user/updateInfo", this::updateInfo);
        server.route("/mf/user/editInfo", this::editInfo);
        server.route("/mf/user/uploadAuthPic", this::uploadAuthPic);
        server.route("/mf/user/galleryList", this::emptyList);
        server.route("/mf/dating/getVideos", this::emptyList);
        server.route("/mf/moment/moments", this::emptyList);
    }

    /** Saves the nickname, introduction and birthday given, and a new avatar (put under review). */
    private AccountApi.User updateInfo(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        String nickname = r.param("nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                throw new StubServer.ApiError(20001, "昵称不能为空");
            }
            if (nickname.length() > NICKNAME_MAX) {
                throw new StubServer.ApiError(20002, "昵称最多" + NICKNAME_MAX + "个字");
            }
        }
        String birthday = r.param("birthday");
        if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new StubServer.ApiError(20003, "生日格式不正确");
        }
        if (nickname != null) {
            user.nickname = nickname.trim();
        }
        if (birthday != null) {
            user.birthday = birthday;
        }
        if (r.param("signature") != null) {
            user.signature = r.param("signature");
        }
        byte[] avatar = r.files.get("headPic");
        if (avatar != null) {
            user.headPic = keep("avatar", user, avatar);
            user.hasPic = true;
            user.headPicAuditing = true;
        }
        return user.withFilling(server.gift);
    }

    /** Saves the chosen options of the base info; an option that the item does not have is refused. */
    private AccountApi.User editInfo(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        List<Choice> choices = server.gson.fromJson(r.param("baseInfo"), new TypeToken<List<Choice>>() {
        }.getType());
        List<Option> chosen = new ArrayList<>();
        for (Choice choice : choices == null ? Collections.<Choice>emptyList() : choices) {
            chosen.add(option(user, choice));
        }
        for (int i = 0; i < chosen.size(); i++) {
            item(user, choices.get(i).key).selectOptions = chosen.get(i);
        }
        return user.withFilling(server.gift);
    }

    /**
     * Keeps the photo of real-person verification. No face is compared here: the photo verifies
     * the user at once (isTPAuth 2), and the answer is my info.
     */
    private AccountApi.User uploadAuthPic(StubServer.Request r) throws StubServer.ApiError {
        AccountApi.User user = server.account.user(r);
        byte[] photo = r.files.get("authPic");
        if (photo == null) {
            throw new StubServer.ApiError(20005, "请上传认证照片");
        }
        user.authPic = keep("auth", user, photo);
        user.isTPAuth = 2;
        return user.withFilling(server.gift);
    }

    /** Keeps an uploaded file of the user's under a new path; its URL. */
    private String keep(String kind, AccountApi.User user, byte[] file) {
        String path = "/upload/" + kind + "_" + user.uid + "_" + uploads.incrementAndGet() + ".jpg";
        server.files.put(path, file);
        return server.baseUrl + path;
    }

    private static Option option(AccountApi.User user, Choice choice) throws StubServer.ApiError {
        BaseInfoItem item = item(user, choice.key);
        if (item != null && item.type == 2 && choice.value != null && choice.value.matches("\\d+,\\d+")) {
            return new Option(choice.value, choice.option);
        }
        for (Option option : item == null ? Collections.<Option>emptyList() : item.options) {
            if (option.value.equals(choice.value)) {
                return option;
            }
        }
        throw new StubServer.ApiError(20004, "资料选项无效");
    }

    private static BaseInfoItem item(AccountApi.User user, String key) {
        for (BaseInfoItem item : user.baseInfo) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /** The album, the videos and the moments: nothing in this build adds any. */
    private Map<String, Object> emptyList(StubServer.Request r) throws StubServer.ApiError {
        server.account.user(r);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", new ArrayList<>());
        return page;
    }
}
