/*
 * Routes a user from the first screen to the main screen. A user with a kept session goes straight
 * on; anyone else logs in, and a new user fills in the profile first. One-click login gets a token
 * through AutoLoginDelegate, which calls onTokenGot, where the token login and the info request
 * run in a chain. Phone login and the profile report back through onActivityResult under their own
 * request codes. Every request is held in one disposable set that is disposed on destroy.
 */
package com.zenlemex.login.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.basemodule.session.SessionStore;
import com.zenlemex.login.AutoLoginCallback;
import com.zenlemex.login.AutoLoginDelegate;
import com.zenlemex.login.LoginPageManager;
import com.zenlemex.login.R;
import com.zenlemex.login.http.LoginRepository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The login entry, the app's first screen: one-click login with this phone's number, or login
 * with a phone number and an SMS code. A user still logged in goes straight on to the main screen.
 */
@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseMFragmentActivity implements AutoLoginCallback {
    /**
     * These request codes tell onActivityResult which screen returned.
     */
    private static final int REQUEST_PHONE_LOGIN = 201;
    private static final int REQUEST_PROFILE = 202;

    private final CompositeDisposable requests = new CompositeDisposable();
    private AutoLoginDelegate autoLoginDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping login needs both the logged-in flag and a non-empty stored token; if either is
        // missing, the login screen is shown.
        if (AnalyticsConfig.getInstance().loggedIn && !TextUtils.isEmpty(SessionStore.getInstance().getString("token"))) {
            goToMainPage();
            finish();
            return;
        }
        // Registers only after the early return, so that goToMainPage's finishAll can close this
        // screen along with the other login screens.
        LoginPageManager.getInstance().add(this);
        setContentView(R.layout.activity_login);
        AutoLoginDelegate.init(this, null);
        autoLoginDelegate = new AutoLoginDelegate(this, this);
        findViewById(R.id.btnAutoLogin).setOnClickListener(v -> autoLoginDelegate.start(false));
        findViewById(R.id.btnPhoneLogin).setOnClickListener(v -> onNormalLogin());
        // Fetches the app configuration at start. The repository stores the result itself, so
        // onNext has nothing left to do.
        LoginRepository.getInstance().getAppConfig().subscribe(new NetworkErrorObserver<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                requests.add(d);
            }

            @Override
            public void onNext(Object config) {
            }
        });
    }

    @Override
    public void onNormalLogin() {
        PhoneLoginActivity.start(this, REQUEST_PHONE_LOGIN);
    }

    @Override
    public void onTokenGot(String token) {
        showLoading();
        // The info request starts only after the token login succeeds, and a failure in either
        // step falls back to phone login.
        requests.add(LoginRepository.getInstance().loginByOperatorToken(token)
                .flatMap(response -> LoginRepository.getInstance().getMyInfo())
                .subscribe(info -> {
                    dismissLoading();
                    // Sets the flag only once my info has loaded, so that onLoggedIn reads a fresh
                    // updateInfo.
                    AnalyticsConfig.getInstance().setLoggedIn(true);
                    onLoggedIn();
                }, e -> {
                    dismissLoading();
                    onNormalLogin();
                }));
    }

    @Override
    public void onWeChatLogin() {
        // WeChat sign-in is not part of this build: the phone login stands in.
        onNormalLogin();
    }

    @Override
    public void onQQLogin() {
        // QQ sign-in is not part of this build: the phone login stands in.
        onNormalLogin();
    }

    @Override
    public void onAgreementState(boolean unChecked) {
    }

    @Override
    public void onCheckboxEvent(int cmd) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled phone login or profile leaves the user on this screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PHONE_LOGIN) {
            onLoggedIn();
        } else if (requestCode == REQUEST_PROFILE) {
            goToMainPage();
        }
    }

    /** A user who has filled in the profile goes to the main screen; a new one fills it in first. */
    private void onLoggedIn() {
        if (UserInfoConfig.getInstance().updateInfo) {
            goToMainPage();
        } else {
            ProfileEditLauncher.start(this, REQUEST_PROFILE);
        }
    }

    private void goToMainPage() {
        ARouter.getInstance()
                .build("/chat/ChatMainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
        LoginPageManager.getInstance().finishAll();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending callbacks from reaching a destroyed screen.
        requests.dispose();
        LoginPageManager.getInstance().remove(this);
        super.onDestroy();
    }
}
