package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.repository.MineRepository;

import java.io.File;

/**
 * The confirmation of the photo for real-person verification (its path in the "pic_path" extra):
 * shows it and, confirmed, uploads it; the answer, my info with the verification's state, is kept
 * for {@link RealVerifyActivity}, and the screen ends.
 */
public class RealVerifyConfirmActivity extends BaseMFragmentActivity {
    public static void start(Activity activity, String picPath) {
        activity.startActivity(new Intent(activity, RealVerifyConfirmActivity.class).putExtra("pic_path", picPath));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_real_verify_confirm;
    }

    @Override
    protected void initWidgets() {
        ImageLoader.getInstance().loadImage(this, findViewById(R.id.ivPhoto), getIntent().getStringExtra("pic_path"));
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.tvConfirm).setOnClickListener(v -> upload());
    }

    private void upload() {
        MineRepository.getInstance().uploadAuthPic(new File(getIntent().getStringExtra("pic_path")))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new NetworkErrorObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig info) {
                        finish();
                    }
                });
    }
}
