/*
 * Runs a phone-number screen that either logs in with an SMS code or, when started with the
 * "isBindingPhone" extra, binds a phone number to the current account. The verify-code button
 * validates the number, marks a code request as pending in requestState and sends a login or
 * change-bind code request; only a success clears the pending state and starts the countdown. The
 * next-step button validates both inputs, then logs in (token first, then login) or binds,
 * offering a replace-bind dialog when the server reports error 1001. Every successful login or
 * bind ends in onLoginFinished, which loads the user's info, records last-login details,
 * broadcasts a status change and finishes with RESULT_OK.
 */
package com.zenlemex.login.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.dialog.NoticeDialogHelper;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.user.data.UserRepository;
import com.lormedex.user.data.model.BindMobileResult;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.basemodule.session.SessionStore;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.gj.basemodule.ui.widget.BindClearEditText;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.DeviceInfo;
import com.zenlemex.login.LoginPageManager;
import com.zenlemex.login.R;
import com.zenlemex.login.data.token.LoginTokenHelper;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.widgets.CountDownTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.ObservableSource;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.response.BaseResponse;
import tv.zenlemex.core.util.SafetyChecker;
import tv.zenlemex.core.util.UiUtils;

public class PhoneLoginActivity extends LoginBaseActivity {
    /**
     * Request codes let onActivityResult tell which child screen returned: LOGIN is used for the
     * password login screen and PROFILE for the profile editor.
     */
    private static int REQUEST_CODE_REGISTER = 103;
    private static int REQUEST_CODE_LOGIN = 104;
    private static int REQUEST_CODE_PROFILE = 105;

    private boolean agreeEnabled;
    /**
     * Read from the intent in onCreate; it switches the title texts, whether the password-login
     * link is wired, and which code, bind or login request is sent.
     */
    private boolean bindingPhone = false;
    /**
     * Captured only when the verify-code button is clicked, so a resend from onStateChanged uses
     * the number from that click even if the input has changed since.
     */
    private String mobileNumber;
    private RelativeLayout backLayout;
    private BindClearEditText mobileInput;
    private EditText verifyCodeInput;
    private CountDownTextView verifyCodeButton;
    private NormalButton nextStepButton;
    private ImageView clearImage;
    private CheckBox agreeCheckBox;
    private TextView phonePasswordLoginText;
    private TextView askedText;
    private TextView titleText;


    private UserRepository userService;

    private LoginRepository loginRepository;
    private SafetyChecker safetyChecker;

    /**
     * No "isBindingPhone" extra is added, so a screen started this way is always in login mode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OperationHelper.build().onEvent("GotoRegister_PhoneNumber&VerificationCodePage");
        // Read before super.onCreate so the flag is already set for any setup the base class runs
        // from there.
        bindingPhone = getIntent().getBooleanExtra("isBindingPhone",false);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initViews() {
        mobileInput = findViewById(R.id.register1_et_mobile_phone);
        // This length watcher is added first; setListeners adds a second watcher on the same field
        // for the next-step button state.
        mobileInput.addTextChangedListener(new MobileLengthLimiter());
        verifyCodeInput = findViewById(R.id.register1_et_verify_code);
        verifyCodeButton = findViewById(R.id.register1_btn_get_vcode);
        nextStepButton = findViewById(R.id.register1_btn_next_step);
        backLayout = findViewById(R.id.rlBack);
        clearImage = findViewById(R.id.iv_delete_name);
        agreeCheckBox = findViewById(R.id.rb_agree);
        phonePasswordLoginText = findViewById(R.id.phone_password_login);
        titleText = (TextView) findViewById(R.id.tvTitle);
        askedText = (TextView) findViewById(R.id.tvAsked);
        // Started here and stopped only in handleUserInfo after a successful user-info load.
        safetyChecker = new SafetyChecker();
        safetyChecker.start(this);
    }

    @Override
    public void setupBindingViews(){
        // Only binding mode changes texts; login mode keeps the layout's defaults.
        if (bindingPhone){
            titleText.setText(R.string.login_phone_bind);
            phonePasswordLoginText.setText(R.string.login_phone_bind_tips);
            askedText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Register result: on RESULT_OK with updateInfo set it goes to the main page, on RESULT_OK
        // without it the register id is reported and the profile editor opens, and on any other
        // result 101 is returned to the caller and the screen closes.
        if (requestCode == REQUEST_CODE_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                if(UserInfoConfig.getInstance().updateInfo){
                    goToMainPage();
                }else {
                    ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
                    ChatAppConfigDataHelper.getInstance().reportRegisterId();

                    ProfileEditLauncher.start(this, REQUEST_CODE_PROFILE);
                }

            } else {
                setResult(101);
                onBackPressed();
            }

        }else if(requestCode == REQUEST_CODE_LOGIN){
            // Only RESULT_OK from the password login screen acts; any other result leaves this
            // screen open.
            if (resultCode == Activity.RESULT_OK) {
                goToMainPage();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling; the back bar and the
        // failed-register path both reach this method.
        DeviceInfo.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    protected void setListeners() {
        verifyCodeButton.setOnClickListener(new VerifyCodeClickListener());
        nextStepButton.setOnClickListener(new NextStepClickListener());
        backLayout.setOnClickListener(new BackClickListener());
        // The button is tied to both inputs here, and the two watchers below also set its enabled
        // state.
        nextStepButton.bindInputs(mobileInput,verifyCodeInput);
        mobileInput.bindClearView(clearImage);

        // In binding mode the link shows the bind tip instead, so it gets no click handler.
        if (!bindingPhone){
            phonePasswordLoginText.setOnClickListener(view -> onPasswordLoginClick(view));
        }

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enabled only with at least 4 code characters and at least 11 mobile characters;
                // for example an 11-digit number with code "123" stays disabled and "1234" enables
                // it. The mobile watcher below uses the same rule, so whichever field changed last
                // decides.
                if(charSequence.length() > 3 && mobileInput.getText().length() > 10){
                    nextStepButton.setEnabled(true);
                } else{
                    nextStepButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 10 && verifyCodeInput.getText().length() > 3){
                    nextStepButton.setEnabled(true);
                } else{
                    nextStepButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    private void onPasswordLoginClick(View view) {
        // A RESULT_OK from this screen comes back through onActivityResult as REQUEST_CODE_LOGIN
        // and leads to goToMainPage.
        startForResult(Login2Activity.class, REQUEST_CODE_LOGIN, null,null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginRepository = LoginRepository.getInstance();
        userService = UserRepository.getInstance();
        // The keyboard is hidden after a 100 ms delay rather than immediately.
        runDelayed(this::hideKeyboard, 100L);
    }

    private void hideKeyboard() {
        cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(mobileInput);
    }

    @Override
    public void onStateChanged() {
        // 4：正在请求验证码
        if (requestState == 4) {
            // Resends the pending code request in the same mode it was first sent in, using the
            // stored mobileNumber.
            if (bindingPhone) {
                replaceBindPhone();
            } else {
                loginByPhone();
            }
        }
    }

    private class VerifyCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Stored in the field so a later resend from onStateChanged can reuse it.
            mobileNumber = mobileInput.getText().toString();
            if (TextUtils.isEmpty(mobileNumber)) {
                UiUtils.showToast(R.string.input_mobile_11);
                mobileInput.requestFocus();
                return;
            }
            // Requires at least 11 characters and a leading "1": "13800000000" passes, while
            // "23800000000" and "1380000" both get the invalid-number toast.
            if (mobileNumber.length() < 11 || !mobileNumber.startsWith("1")) {
                UiUtils.showToast(R.string.invalid_mobile);
                mobileInput.requestFocus();
                return;
            }
            // Marks a code request as pending so that onStateChanged can resend it. Only a
            // successful response sets it back to 0. After an error it stays 4, so the next
            // onStateChanged sends the pending code request again.
            requestState = 4;
            if (bindingPhone){
                replaceBindPhone();
            }else{
                loginByPhone();
            }
        }
    }

    private void resetCountDown(){
        // Called only from a successful code-send response, so a failed request leaves the button
        // without a countdown.
        verifyCodeButton.start();
    }

    private class NextStepClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Checks run in order (empty mobile, empty code, mobile format, code length), and the
            // first failure shows its toast and stops; for example mobile "12345" with code "12"
            // only gets the invalid-number toast.
            String mobile = mobileInput.getText().toString();
            String code = verifyCodeInput.getText().toString();

            if (TextUtils.isEmpty(mobile)) {
                UiUtils.showToast(R.string.input_mobile_11);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                UiUtils.showToast(R.string.please_input_verify_code);
                verifyCodeInput.requestFocus();
                return;
            }
            if (mobile.length() < 11 || !mobile.startsWith("1")) {
                UiUtils.showToast(R.string.invalid_mobile);
                return;
            }
            if (code.length() < 4) {
                UiUtils.showToast(R.string.invalid_verify_code);
                return;
            }
            if (bindingPhone){
                bindPhone(mobile, code);
            } else {
                login(mobile, code);
            }
        }


    }

    /**
     * 前往主页面
     */
    private void goToMainPage() {

        // The push register id is reported before either branch; with updateInfo set the chat main
        // page opens as a new cleared task and all login pages are finished, otherwise the profile
        // editor opens for a result.
        ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
        ChatAppConfigDataHelper.getInstance().reportRegisterId();
        if (UserInfoConfig.getInstance().updateInfo){
            ARouter.getInstance()
                    .build("/chat/ChatMainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
            LoginPageManager.getInstance().finishAll();
        }else {
            ProfileEditLauncher.start(this, REQUEST_CODE_PROFILE);
        }
    }

    /**
     * 请求手机号验证码
     */
    private void loginByPhone() {
        showLoading();
        // Only onNext clears requestState and starts the countdown; onError only removes the
        // loading indicator.
        userService.sendLoginCode(mobileNumber)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResult((BaseResponse) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }

                    private void handleResult(final BaseResponse rawResponse) {
                        requestState = 0;
                        dismissLoading();
                        resetCountDown();
                    }
                });
    }

    /**
     * 请求换绑手机号验证码
     */
    private void replaceBindPhone() {
        showLoading();
        // Same flow as loginByPhone, but sends a verification code with the "change_bind" purpose.
        userService.sendVerifyCode(mobileNumber, "change_bind")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResult((BaseResponse) response);
                    }

                    private void handleResult(final BaseResponse rawResponse) {
                        requestState = 0;
                        dismissLoading();
                        resetCountDown();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    /**
     * 手机号 + 验证码登录
     */
    private void login(String phoneNumber, String code) {
        showLoading();
        // The login token is fetched first and fed into the login request through flatMap;
        // AutoDispose ends the subscription at ON_DESTROY so no callback runs on a destroyed
        // screen.
        LoginTokenHelper.getToken().flatMap(loginToken ->
                requestLogin(phoneNumber, code, loginToken)
        ).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleLoginResponse((LoginResponse) response);
                    }

                    private void handleLoginResponse(final LoginResponse response) {
                        dismissLoading();

                        // A non-null notice only shows the dialog: no session update, no user-info
                        // load and the screen stays open.
                        if (response.notice != null) {
                            NoticeDialogHelper.show(PhoneLoginActivity.this, response.notice);
                        } else {
                            AnalyticsConfig.getInstance().setLoggedIn(true);
                            // The uid from SessionStore is used both as the stored user id and as
                            // the push alias.
                            String userid = SessionStore.getInstance().getString("uid");
                            UserInfoConfig.getInstance().updateUserId(userid);
                            JPushInterface.setAliasAndTags(mActivity, userid, null, null);
                            UiUtils.showToast(R.string.login_success);
                            OperationHelper.build().onEvent("RegisterSuccessful");

                            // false marks a login rather than a bind, so onLoginFinished records
                            // platform 70 as the last-login platform.
                            onLoginFinished(false);
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        dismissLoading();
                        return super.onApiFailed(e);
                    }


                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    private ObservableSource<LoginResponse> requestLogin(String phoneNumber, String code, String loginToken) throws Exception {
        return userService.login(phoneNumber, code, loginToken);
    }

    private void bindPhone(String mobile, String code) {
        showLoading();
        // The request carries the code and the "bind_by_login" purpose; mobile and code are kept
        // in this closure for the replace-bind retry.
        userService.bindMobile(code, "bind_by_login")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleBindResult((BindMobileResult) response);
                    }

                    private void handleBindResult(final BindMobileResult rawResponse) {
                        dismissLoading();
                        // The bound number from the response is stored as the mobile, flagged as
                        // recorded and kept in bindedMobile.
                        UserInfoConfig.getInstance().updateMobile(rawResponse.mobile);
                        UserInfoConfig.getInstance().updateRecordMobile(true);
                        UserInfoConfig.getInstance().bindedMobile = rawResponse.mobile;
                        UiUtils.showToast(R.string.bind_phone_success);
                        // true keeps onLoginFinished from overwriting the last-login platform.
                        onLoginFinished(true);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        dismissLoading();
                        // 1001：该手机号已被其他账号绑定
                        if (e.getCode() == 1001) {
                            new AngelDialog.Builder(mActivity)
                                    .setMessage("该手机号码已被绑定，是否换绑？")
                                    .setRightText(R.string.confirm_replace_bind)
                                    .setLeftText(R.string.cancel)
                                    .setRightClickListener(view -> confirmReplace(mobile, code, view))
                                    .build()
                                    .show();
                        }

                        return super.onApiFailed(e);
                    }

                    private void confirmReplace(String mobile, String code, View view) {
                        bindPhoneReplace(mobile, code, true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    private void bindPhoneReplace(String mobile, String code, boolean replace) {
        showLoading();
        // The flag is sent as 1 or 0; the only shown caller, the replace dialog, always passes
        // true, so 1.
        userService.bindMobile(code, "bind_by_login", replace ? 1 : 0)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleReplaceResult((BindMobileResult) response);
                    }

                    private void handleReplaceResult(final BindMobileResult rawResponse) {
                        dismissLoading();
                        UserInfoConfig.getInstance().updateMobile(rawResponse.mobile);
                        UserInfoConfig.getInstance().updateRecordMobile(true);
                        UserInfoConfig.getInstance().bindedMobile = rawResponse.mobile;
                        UiUtils.showToast(R.string.replace_bind_success);
                        onLoginFinished(true);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        dismissLoading();

                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    /**
     * 获取用户信息，保存最近登录信息并关闭登录界面
     */
    private void onLoginFinished(boolean isBindDone) {
        // doOnSubscribe closes the JVerification auth page as soon as the user-info request is
        // subscribed, before any response arrives.
        showLoading();
        loginRepository.getMyInfo()
                .doOnSubscribe(disposable -> {
                    dismissAuthPage(disposable);
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleUserInfo((UserInfoConfig) response);
                    }

                    private void handleUserInfo(final UserInfoConfig userInfo) {
                        // The safety checker started in initViews is stopped only when user info
                        // loads successfully.
                        safetyChecker.stop();
                        dismissLoading();
                        AppConfig.getInstance().updateLastLoginUserNickname(userInfo.nickname);
                        AppConfig.getInstance().updateLastLoginUserAvatar(userInfo.headPic);
                        if (!isBindDone) {
                            // Platform 70 is recorded only for a login; a bind keeps the
                            // previously stored platform.
                            AppConfig.getInstance().updateLastLoginUserPlatform(70);
                        }

                        Intent intent = new Intent("login_status_change_action");
                        // Setting the package limits the broadcast to receivers in this app.
                        intent.setPackage(getApplicationContext().getPackageName());
                        getApplicationContext().sendBroadcast(intent);
                        // The caller receives RESULT_OK; with the register and password flows this
                        // screen's own onActivityResult handles those returns.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        dismissLoading();
                        return super.onApiFailed(e);
                    }


                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    /**
     * The disposable is ignored; the signature matches the doOnSubscribe consumer, which may throw
     * Exception.
     */
    private static void dismissAuthPage(io.reactivex.disposables.Disposable disposable) throws Exception {
        JVerificationInterface.dismissLoginAuthActivity();
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Goes through onBackPressed so the keyboard is hidden as well.
            onBackPressed();
        }
    }

    /**
     * 手机号超过 11 位时提示并删除多余输入
     */
    class MobileLengthLimiter implements TextWatcher {
        /**
         * The phone number limit is 11 characters.
         */
        private int maxLength = 11;
        private CharSequence text;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the CharSequence passed here so afterTextChanged can check its length.
            text = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = mobileInput.getSelectionStart();
            selectionEnd = mobileInput.getSelectionEnd();

            // When longer than 11, it toasts, deletes from one before the selection start to the
            // selection end (the character just typed when the cursor is collapsed), then sets the
            // text again and restores the cursor, since setText moves it; setText also fires this
            // field's watchers again.
            if (text.length() > maxLength) {
               UiUtils.showToast(R.string.input_mobile_length);
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                mobileInput.setText(s);
                mobileInput.setSelection(tempSelection);
            }
        }
    }
}
