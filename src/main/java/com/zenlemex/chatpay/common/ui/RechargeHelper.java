package com.zenlemex.chatpay.common.ui;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.api.RxLogger;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.google.gson.annotations.SerializedName;
import com.lormedex.calridex.event.BalanceRefreshEvent;
import com.yidui.jiaoyouba.R;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.BaseResponse;
import tv.zenlemex.core.network.response.BaseResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/**
 * The offer to recharge coins: a dialog whose recharge button pays through the billing service and
 * has the server check the payment. A paid recharge has the balance read again; one that is not
 * paid leaves it as it was, with the server's answer shown.
 */
public class RechargeHelper {

    /** Offers a recharge on the screen; from: where the offer was made (1: a gift panel, 2: a call). */
    public void showRecharge(BaseMFragmentActivity activity, int from) {
        new AngelDialog.Builder(activity)
                .setTitle(R.string.recharge_title)
                .setMessage(R.string.recharge_message)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.recharge_go)
                .setRightClickListener(v -> pay(from))
                .build()
                .show();
    }

    private void pay(int from) {
        CheckRequest request = new CheckRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.rechargeCheckPath);
        request.from = from;
        NetworkClient.getInstance().post(request)
                .compose(new BaseResponseTransformer<Object>(Object.class))
                .compose(new RxTransformer<>())
                .doOnEach(new RxLogger<>(ApiEndpoints.rechargeCheckPath))
                .subscribe(new NetworkErrorObserver<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        EventBus.getDefault().post(new BalanceRefreshEvent());
                    }
                });
    }

    private static class CheckRequest extends BaseRequest {
        @SerializedName("from")
        int from;
    }
}
