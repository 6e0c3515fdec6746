/*
 * Shows both kinds of reward dialog through one private method with the same title: the reward
 * envelope with a fixed message, the red envelope with one "name xnum" line per reward. The
 * listener gets onShow once the dialog is up. A successful goRewards call brings onReceived, and
 * closing the dialog brings onDismiss only if no receipt has succeeded by then. init does nothing.
 */
package com.zenlemex.chatapp.route;

import android.content.Context;
import android.text.TextUtils;

import com.gj.basemodule.listener.RewardDialogListener;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.model.RewardShowBean;
import com.zenlemex.chatapp.repository.MainRepository;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.network.response.Response;

/**
 * The reward and red envelope dialogs: what the tasks earned, and a button that receives it from
 * the server (then the listener hears onReceived); closing the dialog otherwise is onDismiss.
 */
public class ChatNormalServiceImpl implements ChatNormalService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void showRewardEnvelope(Context context, String taskIds, RewardDialogListener listener) {
        show(context, context.getString(R.string.reward_envelope_title), taskIds, listener);
    }

    @Override
    public void showRedEnvelope(Context context, String taskIds, List<RewardShowBean.RewardList> list, RewardDialogListener listener) {
        // A list of {name "Coin", num 5} and {name "Card", num 1} gives "Coin x5\nCard x1". A null
        // or empty list gives an empty message.
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (RewardShowBean.RewardList reward : list) {
                names.add(reward.name + " x" + reward.num);
            }
        }
        show(context, TextUtils.join("\n", names), taskIds, listener);
    }

    private void show(Context context, String message, String taskIds, RewardDialogListener listener) {
        // A one-slot array lets both lambdas share a flag that they can change. The positive
        // button's observer sets it, and the dismiss listener reads it.
        boolean[] received = {false};
        // Each tap subscribes to goRewards anew. Only onNext is overridden, so a failed request
        // leaves received false and is left to NetworkErrorObserver.
        AngelDialog dialog = new AngelDialog.Builder(context)
                .setTitle(R.string.red_envelope_title)
                .setMessage(message)
                .setOnPositiveClickListener(v -> MainRepository.getInstance().goRewards(taskIds)
                        .subscribe(new NetworkErrorObserver<Response>() {
                            @Override
                            public void onNext(Response response) {
                                received[0] = true;
                                listener.onReceived();
                            }
                        }))
                .setPositiveText(context.getString(R.string.receive_reward))
                .setSingleButton(true)
                .create();
        // If the dialog closes before the request answers, onDismiss runs first, and onReceived
        // can still follow later.
        dialog.setOnDismissListener(d -> {
            if (!received[0]) {
                listener.onDismiss();
            }
        });
        dialog.show();
        // onShow receives the dialog only after show() has run.
        listener.onShow(dialog);
    }
}
