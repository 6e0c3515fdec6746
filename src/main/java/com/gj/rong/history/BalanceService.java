package com.gj.rong.history;

import com.gj.rong.model.MfBalanceBean;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.BaseRepository;
import com.zenlemex.chatapp.RequestMethod;

import io.reactivex.Observable;
import tv.zenlemex.core.network.request.BaseRequest;

/** The user's coin balance on the server. */
public class BalanceService {
    private static final BalanceService INSTANCE = new BalanceService();

    public static BalanceService getInstance() {
        return INSTANCE;
    }

    /** The balance of the given kind (0: coins). */
    public Observable<MfBalanceBean> queryBalance(int type) {
        return new BaseRepository().networkRespToObservable("/mf/user/balance", RequestMethod.GET, MfBalanceBean.class,
                () -> new BalanceRequest(type));
    }

    private static class BalanceRequest extends BaseRequest {
        @SerializedName("type")
        final int type;

        BalanceRequest(int type) {
            this.type = type;
        }
    }
}
