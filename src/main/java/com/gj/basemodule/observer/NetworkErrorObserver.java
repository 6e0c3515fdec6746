/*
 * Shared RxJava observer that handles network errors on the main thread; subclasses must implement
 * onNext. Only NetworkException errors are handled, and their cause picks the branch. An
 * ApiException triggers actions for some codes and then a toast. An SSL handshake failure shows a
 * certificate message. Any other cause shows a generic network message. Subclasses can return
 * false from onApiFailed or onNetworkError to stop the toast.
 */
package com.gj.basemodule.observer;

import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.events.ForceLogoutEvent;
import com.gj.basemodule.R;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.websocket.service.WebSocketManager;
import com.zenlemex.switchutil.SwitchUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.UiUtils;

/**
 * <p>
 * 网络访问错误统一处理
 */

public abstract class NetworkErrorObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    abstract public void onNext(@NonNull T t);

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Any other throwable is only printed, and nothing is shown to the user.
        if (!(e instanceof NetworkException)) return;
        final NetworkException networkException = (NetworkException) e;

        final Throwable exception = networkException.getCause();
        // handleError shows toasts and starts navigation, so it runs on the main thread and is
        // posted there when called from elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()){
            this.handleError(networkException, exception);
        }else {
            UiUtils.runOnUiThread(() -> handleError(networkException, exception));
        }
    }

    private void handleError(NetworkException networkException, Throwable exception) {

        // api 异常
        if (exception instanceof ApiException) {
            final ApiException apiException = (ApiException) exception;
            int apiErrorCode = apiException.getCode();

            if (apiErrorCode == -300) {
                EventBus.getDefault().post(new ForceLogoutEvent()); // 多端登录强制用户退出登录
            } else if (apiErrorCode == -100) { // 未登录
                // Marks the user as logged out and closes the socket, then opens the login screen
                // with NEW_TASK and CLEAR_TASK, which clears the existing back stack.
                AnalyticsConfig.getInstance().setLoggedIn(false);
                WebSocketManager.getInstance().close();
                ARouter.getInstance().build("/login/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            } else if (apiErrorCode == 60005) {
                SwitchUtil.INSTANCE.goVocalAuth();
            }

            // Called for every ApiException, including the codes handled above; the message is
            // toasted unless the override returns false.
            if (onApiFailed(apiException))
                UiUtils.showToast(apiException.getMessage());
        }

        // 证书错误
        else if (exception instanceof SSLHandshakeException) {
            // No subclass hook is consulted here, so the certificate message is always toasted.
            networkException.setMessage(UiUtils.getString(R.string.certificate_err));
            UiUtils.showToast(networkException.getMessage());
        }

        // 网络错误
        else {
            // The message is replaced before onNetworkError is called, so an override sees the
            // localized text.
            networkException.setMessage(UiUtils.getString(R.string.net_err_not_force));
            if (onNetworkError(networkException))
                UiUtils.showToast(networkException.getMessage());
        }
    }

    /**
     * <p>
     * network error
     */
    protected boolean onNetworkError(NetworkException networkException) {
        // Returning true means the caller shows the toast.
        return true;
    }

    /**
     * <p>
     * Api error
     */
    protected boolean onApiFailed(ApiException apiFailedException) {
        // Returning true means the API error message is toasted.
        return true;
    }

    @Override
    public void onComplete() {
    }
}
