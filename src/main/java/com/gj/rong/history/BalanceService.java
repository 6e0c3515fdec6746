package com.gj.rong.history;

import com.gj.basemodule.api.ApiCalls;
import com.gj.basemodule.api.ApiEndpoints;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.MfBalanceBean;
import com.google.gson.annotations.SerializedName;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;

import io.reactivex.Observable;
import tv.zenlemex.core.network.request.BaseRequest;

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
        request.type = type;
        return ApiCalls.data(ApiCalls.get(BALANCE_PATH, request), MfBalanceBean.class, BALANCE_PATH);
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
        return ApiCalls.data(ApiCalls.get(path, request), LiveRoomGifts.class, path);
    }

    /** Sends num of the gift (from the bag when it is a bag gift) to the user in a one-to-one chat. */
    public Observable<GiftResponse> sendChatGift(String toUid, LiveGift gift, int num) {
        SendGiftRequest request = new SendGiftRequest();
        request.toUid = toUid;
        request.giftId = gift.id;
        request.num = num;
        request.pkgItemsetId = gift.pkgItemsetId;
        return ApiCalls.data(ApiCalls.post(ApiEndpoints.sendBusinessGiftPath, request), GiftResponse.class, ApiEndpoints.sendBusinessGiftPath);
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
