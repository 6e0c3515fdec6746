/*
 * Shows one ranking of families, chosen by a rank type and an only-rank value passed in the
 * arguments, in the shared refresh list. Tapping a family opens its chat room when the user is a
 * member; otherwise it starts a join through the presenter. The presenter can call back for an
 * apply dialog, whose confirm sends the reason text and shows a progress dialog until
 * onApplySuccess or onApplyFailed. Loading is held back until startLoading is called, and each
 * incoming page has its duplicates removed before it reaches the base list.
 */
package com.zenlemex.chatapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.audiochat.onevone.contract.OneVoneContract;
import com.calridex.audiochat.onevone.fragment.OVOBaseRefreshFragment;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.gj.rong.room.RoomChatActivity;
import com.zenlemex.chatapp.contract.FamilySquareContract;
import com.zenlemex.chatapp.activity.FamilyDetailActivity;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.presenter.FamilySquareListPresenter;
import com.zenlemex.chatapp.widgets.item.FamilySquareItemBinder;
import com.yidui.jiaoyouba.R;

import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.UiUtils;

/**
 * 家族广场列表
 */

public class FamilySquareListFragment extends OVOBaseRefreshFragment<FamilyCreateResponse, FamilySquareContract.IPresenter<FamilyCreateResponse>> implements FamilySquareContract.IView<FamilyCreateResponse> {
    public static final String RANK_TYPE_KEY = "rank_type";
    public static final String ONLY_RANK_KEY = "only_rank";
    private AlertDialog progressDialog;
    private Dialog applyDialog;

    // 是否已经请求加载过家族列表
    private boolean dataRequested = false;

    // 排行榜类型
    private String rankType;

    /**
     * Passed unchanged to the presenter together with rankType.
     */
    private int onlyRank;

    @Override
    protected FamilySquareContract.IPresenter<FamilyCreateResponse> providePresenter() {
        return createPresenter();
    }

    public static FamilySquareListFragment newInstance(String rankType, int onlyRank) {
        FamilySquareListFragment fragment = new FamilySquareListFragment();
        Bundle args = new Bundle();
        args.putString(RANK_TYPE_KEY, rankType);
        args.putInt(ONLY_RANK_KEY, onlyRank);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // For rank type "3" the empty-state text is replaced, if the refresh layout contains
        // tvEmpty.
        if(rankType.equals("3")){
            TextView tv = mRefreshLayout.findViewById(R.id.tvEmpty);
            if(tv!=null)
                tv.setText("还没有推荐的家族哦，看看其他列表吧");
        }
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        Bundle args = getArguments();
        // Without arguments, rankType stays null and onlyRank stays 0; both feed the item binder
        // and the presenter.
        if (args != null) {
            rankType = args.getString(RANK_TYPE_KEY);
            onlyRank = args.getInt(ONLY_RANK_KEY);
        }
    }

    @Override
    protected int getEmptyLayoutRes() {
        return R.layout.fragment_empty_family_list;
    }

    private static AlertDialog createProgressDialog(Activity activity) {
        // The dialog is shown before findViewById so its content view is attached; it can't be
        // cancelled by the user, so only hideProgress removes it.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BaseAlertDialog).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_background);
        View contentView = inflater.inflate(R.layout.dialog_progress, null);
        dialog.setView(contentView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView imageView = dialog.findViewById(R.id.dialog_progress_iv);
        Animation animation_ratate = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise);
        LinearInterpolator lin = new LinearInterpolator();
        animation_ratate.setInterpolator(lin);
        imageView.startAnimation(animation_ratate);
        return dialog;
    }

    @Override
    protected void registerItemBinders(MultiTypeAdapter mAdapter) {
        mAdapter.register(FamilyCreateResponse.class,
                new FamilySquareItemBinder(rankType, this::onFamilyItemClicked, this::onFamilyDetailClicked));
    }

    private Unit onFamilyItemClicked(FamilyCreateResponse p) {
        // Fast repeated taps are dropped; null is returned as the Kotlin Unit result.
        if (UiUtils.isFastDoubleClick()) return null;
        if (p.inFamily) {
            RoomChatActivity.start(requireActivity(), p.fid, true);
        } else {
            applyToFamily(p);
        }
        return null;
    }

    private Unit onFamilyDetailClicked(FamilyCreateResponse p) {
        if (UiUtils.isFastDoubleClick()) return null;
        // Opening the detail of the user's own family from inside a FamilyDetailActivity only
        // shows a toast, so the same page isn't stacked again; every other case starts the detail
        // page.
        if (p.fid.equals(UserInfoConfig.getInstance().fid) && mActivity instanceof FamilyDetailActivity) {
            UiUtils.showToast("已在当前家族");
        } else {
            FamilyDetailActivity.Companion.start(mActivity, p.fid);
        }
        return null;
    }

    protected FamilySquareContract.IPresenter<FamilyCreateResponse> createPresenter() {
        return new FamilySquareListPresenter(this, rankType, onlyRank);
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets a 12 dp bottom gap, converted to pixels.
                outRect.bottom = UiUtils.dpToPx(12);
            }
        });
    }

    private void applyToFamily(FamilyCreateResponse family) {
        ((FamilySquareContract.IPresenter) mPresenter).joinFamily(mActivity, family);
    }

    @Override
    public void showApplyDialog(String fid) {

        // show apply dialog
        final View container = LayoutInflater.from(mActivity).inflate(R.layout.v_family_apply, null);
        // A new dialog is built on each call and replaces the previous reference.
        applyDialog = new AngelDialog.Builder(mActivity)
                .setContentView(container)
                .setCanceledOnTouchOutside(true) // 点击周围空白处是否消失
                .setTitle(R.string.family_submit_apply)
                .create();

        final EditText etReason = container.findViewById(R.id.etReason);
        container.findViewById(R.id.ivClose).setOnClickListener(this::dismissApplyDialog);
        // The reason is read from the text field when confirm is tapped, not when the dialog
        // opens; fid is captured from this call.
        container.findViewById(R.id.btnConfirm).setOnClickListener(v -> onApplyConfirmed(fid, etReason, v));
        applyDialog.show();
    }

    private void dismissApplyDialog(View v) {
        applyDialog.dismiss();
    }

    private void onApplyConfirmed(String fid, EditText etReason, View v) {
        submitApply(fid, etReason.getText().toString());
    }

    @Override
    public void openFamilyDetail(Context context, String fid) {
        FamilyDetailActivity.Companion.start(mActivity, fid);
    }

    @Override
    public void onApplySuccess() {
        // The dialog is dismissed and dropped only if still showing; progress is hidden on both
        // success and failure.
        if (applyDialog != null && applyDialog.isShowing()) {
            applyDialog.dismiss();
            applyDialog = null;
        }
        hideProgress();
    }

    @Override
    public void onApplyFailed() {
        hideProgress();
    }

    private void submitApply(String fid, String reason) {
        // Progress is shown before the request so the result callbacks can hide it.
        showProgress();
        ((FamilySquareContract.IPresenter) mPresenter).applyFamily(mActivity, fid, reason);
    }

    public void reloadList() {
        ((FamilySquareContract.IPresenter) mPresenter).refresh();
        // The presenter's refresh runs first; this loadData does nothing until startLoading has
        // been called.
        loadData();
    }

    @Override
    protected void loadData() {
        // Loads requested through the base class are ignored until startLoading sets
        // dataRequested, so the list stays empty until a caller asks for it.
        if (dataRequested)
            super.loadData();
    }

    public void startLoading() {
        // Only the first call triggers a load; later calls do nothing, and reloadList fetches
        // again.
        if (!dataRequested) {
            dataRequested = true;
            loadData(); // 执行加载数据
        }
    }

    @Override
    public void showData(List itemsList) {
        // An empty page only marks the end of the data and skips the base showData, so the items
        // already listed remain.
        if (itemsList.size() == 0) {
            if (mRefreshLayout != null)
                mRefreshLayout.setNoMoreData(true);
        } else {
            // Duplicates within the page are removed in place by FamilyCreateResponse equality,
            // keeping first-seen order: [A, B, A] becomes [A, B]; items shown from earlier pages
            // are not compared.
            LinkedHashSet<FamilyCreateResponse> set = new LinkedHashSet<>(itemsList);
            itemsList.clear();
            itemsList.addAll(set);
            super.showData(itemsList);
        }
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = createProgressDialog(mActivity);
        }
        // The isShowing checks stop repeated calls from showing or dismissing twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
