/*
 * Part of the stand-in backend (see StubServer): gifts and coins. The catalogue of gifts with the
 * counts to send at once, each user's bag (package) of gifts and coin balance, kept in memory; a
 * new user has no coins and an empty bag: a test's own call (addCoins, addBagGift), the room
 * chat's red packages and sign-ins (RoomApi) add to them. Sending takes the gift from the bag,
 * else its price times the count from the balance (code 50203 when the balance is too low).
 * Recharging goes through a billing service that this stand-in answers as not paid.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class GiftApi {
    /** A gift of the catalogue, or of a user's bag (with its pkgItemsetId and num). */
    static class Gift {
        String id;
        String name;
        String price;
        String imgPreview;
        String imgEffect;
        int showType;
        String description;
        String pkgItemsetId;
        int num;
        long validTime = -1;
    }

    private final StubServer server;
    private final List<Gift> catalogue = new ArrayList<>();
    /** The ids of the catalogue's gifts that are VIP gifts (none unless a test sets them). */
    public final Set<String> vipGifts = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> coins = new ConcurrentHashMap<>();
    private final Map<String, List<Gift>> bags = new ConcurrentHashMap<>();
    private int nextItemId = 1;

    GiftApi(StubServer server) {
        this.server = server;
        catalogue.add(gift("1", "玫瑰", "1", null, 0, null));
        catalogue.add(gift("2", "爱心", "10", null, 0, null));
        catalogue.add(gift("3", "跑车", "520", "/gift/car.svga", 0, "送出<font color='#FFD13A'>跑车</font>有全屏特效"));
        catalogue.add(gift("4", "幸运盒子", "100", null, 2, "打开有机会获得<font color='#FFD13A'>更贵的礼物</font>"));
        server.route("/mf/business/giftList", this::gifts);
        server.route("/mf/chatRoom/giftList", this::gifts);
        server.route("/vocalRoom/giftList", this::gifts);
        server.route("/mf/user/getBalance", r -> Map.of("balance", String.valueOf(balance(server.account.user(r).uid))));
        server.route("/mf/business/sendGift", this::send);
        server.route("/mf/recharge/check", r -> {
            server.account.user(r);
            throw new StubServer.ApiError(60101, "支付未完成");
        });
    }

    private Gift gift(String id, String name, String price, String effect, int showType, String description) {
        Gift gift = new Gift();
        gift.id = id;
        gift.name = name;
        gift.price = price;
        gift.imgPreview = server.baseUrl + "/gift/" + id + ".png";
        gift.imgEffect = effect == null ? null : server.baseUrl + effect;
        gift.showType = showType;
        gift.description = description;
        return gift;
    }

    /** Adds coins to the user's balance. */
    public void addCoins(String uid, long amount) {
        coins.merge(uid, amount, Long::sum);
    }

    public long balance(String uid) {
        return coins.getOrDefault(uid, 0L);
    }

    /** Puts num of the catalogue's gift into the user's bag, without a time limit. */
    public synchronized void addBagGift(String uid, String giftId, int num) {
        Gift item = copy(find(giftId));
        item.pkgItemsetId = "pkg" + nextItemId++;
        item.num = num;
        bags.computeIfAbsent(uid, u -> new ArrayList<>()).add(item);
    }

    Gift find(String giftId) {
        for (Gift gift : catalogue) {
            if (gift.id.equals(giftId)) {
                return gift;
            }
        }
        return null;
    }

    private static Gift copy(Gift gift) {
        Gift copy = new Gift();
        copy.id = gift.id;
        copy.name = gift.name;
        copy.price = gift.price;
        copy.imgPreview = gift.imgPreview;
        copy.imgEffect = gift.imgEffect;
        copy.showType = gift.showType;
        copy.description = gift.description;
        return copy;
    }

    private synchronized Map<String, Object> gifts(StubServer.Request r) throws StubServer.ApiError {
        String uid = server.account.user(r).uid;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gifts", catalogue);
        data.put("vipGifts", catalogue.stream().filter(g -> vipGifts.contains(g.id)).collect(Collectors.toList()));
        data.put("packGifts", new ArrayList<>(bags.getOrDefault(uid, List.of())));
        data.put("giftSendItem", List.of(count("1", "一心一意", "0"), count("10", "十全十美", "0"),
                count("66", "六六大顺", "0"), count("520", "我爱你", "1")));
        return data;
    }

    private static Map<String, String> count(String num, String tag, String targetPid) {
        return Map.of("num", num, "tag", tag, "targetPid", targetPid);
    }

    /** Takes the gift's price times count from the user's balance (50203 when it is too low). */
    synchronized Gift charge(String uid, String giftId, int count) throws StubServer.ApiError {
        Gift gift = find(giftId);
        if (gift == null) {
            throw new StubServer.ApiError(40004, "礼物不存在");
        }
        pay(uid, Long.parseLong(gift.price) * count);
        return gift;
    }

    /** Takes the coins from the user's balance (50203 when it is too low). */
    synchronized void pay(String uid, long cost) throws StubServer.ApiError {
        if (balance(uid) < cost) {
            throw new StubServer.ApiError(50203, "余额不足");
        }
        addCoins(uid, -cost);
    }

    /** How many of the catalogue's gift the user's bag holds. */
    public synchronized int bagCount(String uid, String giftId) {
        return bags.getOrDefault(uid, List.of()).stream().filter(g -> g.id.equals(giftId)).mapToInt(g -> g.num).sum();
    }

    /** The count of a gift to send: a whole number of at least 1, else 40001. */
    static int count(StubServer.Request r) throws StubServer.ApiError {
        int num;
        try {
            num = Integer.parseInt(r.param("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            throw new StubServer.ApiError(40001, "赠送数量不正确");
        }
        return num;
    }

    private Map<String, Object> send(StubServer.Request r) throws StubServer.ApiError {
        Map<String, Object> data = new LinkedHashMap<>();
        give(server.account.user(r), r, data);
        return data;
    }

    /**
     * Gives num of the gift to the user toUid: from the user's bag (pkgItemsetId, data gets the
     * count left), else its price times num from the balance; data gets the balance left. Returns
     * the gift given.
     */
    synchronized Gift give(AccountApi.User user, StubServer.Request r, Map<String, Object> data) throws StubServer.ApiError {
        if (server.account.userById(r.param("toUid")) == null || user.uid.equals(r.param("toUid"))) {
            throw new StubServer.ApiError(40003, "收礼的用户不存在");
        }
        int num = count(r);
        Gift given;
        String itemId = r.param("pkgItemsetId");
        if (itemId != null && !itemId.isEmpty()) {
            List<Gift> bag = bags.getOrDefault(user.uid, new ArrayList<>());
            Gift item = bag.stream().filter(g -> g.pkgItemsetId.equals(itemId)).findFirst().orElse(null);
            if (item == null || item.num < num) {
                throw new StubServer.ApiError(50204, "背包里的礼物不够了");
            }
            item.num -= num;
            if (item.num == 0) {
                bag.remove(item);
            }
            data.put("pkgNum", item.num);
            given = item;
        } else {
            given = charge(user.uid, r.param("giftId"), num);
        }
        data.put("balance", String.valueOf(balance(user.uid)));
        return given;
    }
}
