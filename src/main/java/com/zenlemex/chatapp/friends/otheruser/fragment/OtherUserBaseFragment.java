/*
 * Abstract base for the other-user fragments that hands itself out as the LifecycleOwner the
 * LifecycleOwnerProvider interface asks for.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.base.LifecycleOwnerProvider;

/**
 * 功能描述： 基类
 */
public abstract class OtherUserBaseFragment extends BaseFragment implements LifecycleOwnerProvider {


    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
