/*
 * Shows a single image, filled once in initData from UserInfoConfig's authPic URL. There are no
 * listeners, so the screen is static and does not refresh if authPic changes while it is visible.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.yidui.jiaoyouba.R;

public class RealVerifyOverFragment extends BaseMvpFragment {

    private ImageView sampleImage;

    public static RealVerifyOverFragment newInstance() {
        return new RealVerifyOverFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_real_verify_over;
    }

    @Override
    protected void initWidgets() {
        sampleImage = mRootView.findViewById(R.id.ivSample);
    }

    @Override
    protected void setEventsListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ImageLoader.getInstance().loadImage(mActivity, sampleImage, UserInfoConfig.getInstance().authPic);
    }
}
