package com.zenlemex.chatapp.mine.edituser.ui;

import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.repository.MineRepository;

import io.reactivex.Observable;

/**
 * My nickname's editor: saves the nickname to the server, which may refuse it (then its answer
 * shows), and ends with the result code 100 that the edit screen waits for, the profile's
 * completeness in "extra_full".
 */
public class EditNicknameActivity extends BaseMFragmentActivity {
    /** The result code of a saved nickname. */
    public static final int RESULT_SAVED = 100;

    private EditText nicknameEdit;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected void initWidgets() {
        nicknameEdit = findViewById(R.id.etNickname);
        nicknameEdit.setText(UserInfoConfig.getInstance().nickname);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.tvSave).setOnClickListener(v -> save());
    }

    protected void save() {
        send(MineRepository.getInstance().updateInfo(nicknameEdit.getText().toString().trim(), null, null, null, null));
    }

    /** Sends the saving request: its answer ends this screen with the result, a refusal shows. */
    protected void send(Observable<UserInfoConfig> request) {
        request.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig info) {
                        setResult(RESULT_SAVED, new Intent().putExtra("extra_full", String.valueOf(info.full)));
                        finish();
                    }
                });
    }
}
