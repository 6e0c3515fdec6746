package com.zenlemex.chatapp.contract;

import android.content.Context;

import com.calridex.audiochat.onevone.contract.OneVoneContract;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

/**
 * The family square's list: families page by page, and applying to join one.
 */
public interface FamilySquareContract {

    interface IView<T> extends OneVoneContract.View<T> {
        /** The user may apply to the family: asks for the reason. */
        void showApplyDialog(String fid);

        void openFamilyDetail(Context context, String fid);

        void onApplySuccess();

        void onApplyFailed();
    }

    interface IPresenter<T> extends OneVoneContract.Presenter {
        /** Asks the server whether the user may apply to the family. */
        void joinFamily(Context context, FamilyCreateResponse family);

        /** Sends the application with its reason. */
        void applyFamily(Context context, String fid, String msg);
    }
}
