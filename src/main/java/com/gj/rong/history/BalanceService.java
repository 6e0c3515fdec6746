package com.gj.rong.history;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.MfBalanceBean;
import com.google.gson.annotations.SerializedName;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** The coins and gifts of the logged-in user: the balance, the gift lists with the bag, sending a gift. */
public class BalanceService {
    /** The user's coin balance. */
    public static final String BALANCE_PATH = "/mf/user/getBalance";

    private static final BalanceService INSTANCE = new BalanceService();

    public static BalanceService getInstance() {
        return INSTANCE;
    }

    /** The coin balance; type 0 is the coins that gifts are paid with. */
    public Observable<MfBalanceBean> getBalance(int type) {
        BalanceRequest request = new BalanceRequest();
        request.url = ApiEndpoints.buildServerUrl(BALANCE_PATH);
        request.type = type;
        return NetworkClient.getInstance().get(request)
                .compose(new BaseResponseTransformer<MfBalanceBean>(MfBalanceBean.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(BALANCE_PATH));
    }

    /** A chat room's gift pages, with the bag and the counts to send at once. */
    public Observable<LiveRoomGifts> getRoomGifts() {
        return gifts(ApiEndpoints.chatRoomGiftListPath);
    }

    /** A one-to-one chat's gift pages, with the bag and the counts to send at once. */
    public Observable<LiveRoomGifts> getChatGifts() {
        return gifts(ApiEndpoints.businessGiftListPath);
    }

    private static Observable<LiveRoomGifts> gifts(String path) {
        BaseRequest request = new BaseRequest();
        request.url = ApiEndpoints.buildServerUrl(path);
        return NetworkClient.getInstance().get(request)
                .compose(new BaseResponseTransformer<LiveRoomGifts>(LiveRoomGifts.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(path));
    }

    /** Sends num of the gift (from the bag when it is a bag gift) to the user in a one-to-one chat. */
    public Observable<GiftResponse> sendChatGift(String toUid, LiveGift gift, int num) {
        SendGiftRequest request = new SendGiftRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.sendBusinessGiftPath);
        request.toUid = toUid;
        request.giftId = gift.id;
        request.num = num;
        request.pkgItemsetId = gift.pkgItemsetId;
        return NetworkClient.getInstance().post(request)
                .compose(new BaseResponseTransformer<GiftResponse>(GiftResponse.class))
                .map(response -> response.data)
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.sendBusinessGiftPath));
    }

    private static class BalanceRequest extends BaseRequest {
        @SerializedName("type")
        int type;
    }

    private static class SendGiftRequest extends BaseRequest {
        @SerializedName("toUid")
        String toUid;
        @SerializedName("giftId")
        String giftId;
        @SerializedName("num")
        int num;
        @SerializedName("pkgItemsetId")
        String pkgItemsetId;
    }
}
