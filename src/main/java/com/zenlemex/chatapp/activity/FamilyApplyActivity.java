/*
 * Puts one FamilyApplyFragment into flFamilyApply and wires the back button and the bulk button.
 * The bulk button reaches that fragment's presenter through the fragment manager, so the fragment
 * must already be in place.
 */
package com.zenlemex.chatapp.activity;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.fragments.FamilyApplyFragment;
import com.zenlemex.chatapp.presenter.FamilyApplyPresenter;

/**
 * The applications to join the user's family: each one can be accepted, and every waiting one
 * ignored at once.
 */
public class FamilyApplyActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_family_apply;
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the old fragment itself, so adding a
        // new one then would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flFamilyApply, FamilyApplyFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvIgnoreAll).setOnClickListener(v -> {
            // The cast would throw if anything other than a FamilyApplyFragment sat in
            // flFamilyApply, and the call would fail on null if the container were empty.
            FamilyApplyFragment fragment = (FamilyApplyFragment) getSupportFragmentManager().findFragmentById(R.id.flFamilyApply);
            ((FamilyApplyPresenter) fragment.getPresenter()).acceptAll();
        });
    }
}
