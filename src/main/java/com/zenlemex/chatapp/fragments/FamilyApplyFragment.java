/*
 * Lists family membership applications in the shared refresh list base. Each FamilyMemberModel is
 * shown by an item binder whose callback accepts that applicant through FamilyApplyPresenter. The
 * public methods pass refresh and reload on to the same presenter, and closePage finishes the host
 * activity.
 */
package com.zenlemex.chatapp.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.audiochat.onevone.contract.OneVoneContract;
import com.calridex.audiochat.onevone.fragment.OVOBaseRefreshFragment;
import com.zenlemex.chatapp.model.FamilyMemberModel;
import com.zenlemex.chatapp.presenter.FamilyApplyPresenter;
import com.zenlemex.chatapp.widgets.item.FamilyApplyItemBinder;
import com.yidui.jiaoyouba.R;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 家族申请列表
 */

public class FamilyApplyFragment extends OVOBaseRefreshFragment {

    @Override
    protected OneVoneContract.Presenter providePresenter() {
        return createPresenter();
    }

    public static FamilyApplyFragment newInstance() {
        return new FamilyApplyFragment();
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    protected int getEmptyLayoutRes() {
        return R.layout.pager_empty_apply;
    }

    @Override
    protected void registerItemBinders(MultiTypeAdapter mAdapter) {
        mAdapter.register(FamilyMemberModel.class, new FamilyApplyItemBinder(this::onApplyMember));
    }

    private Unit onApplyMember(FamilyMemberModel data) {
        ((FamilyApplyPresenter) mPresenter).acceptMember(data);
        return null;
    }

    protected FamilyApplyPresenter createPresenter() {
        return new FamilyApplyPresenter(this);
    }

    public void refreshApplications() {
        ((FamilyApplyPresenter) mPresenter).refresh();
    }

    public void closePage() {
        mActivity.finish();
    }

    public void reloadMembers() {
        ((FamilyApplyPresenter) mPresenter).reload();
    }
}
