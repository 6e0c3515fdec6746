/*
 * Hosts the profile steps in one container and follows the shared InitInfoViewModel. Its saving
 * state shows or hides the loading view, and its finished state ends the screen with a result.
 */
package com.zenlemex.login.activitys;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.login.InitInfoViewModel;
import com.zenlemex.login.R;
import com.zenlemex.login.fragment.InitInfoStepThreeFragment;

/** The profile a new user fills in, step by step; it ends with RESULT_OK once saved. */
public class InitInfoActivity extends BaseMFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_info);
        InitInfoViewModel viewModel = new ViewModelProvider(this).get(InitInfoViewModel.class);
        // Any finished value closes the screen: true after saving gives RESULT_OK, and false after
        // backing out of the first step gives RESULT_CANCELED.
        viewModel.getFinished().observe(this, saved -> {
            setResult(saved ? RESULT_OK : RESULT_CANCELED);
            finish();
        });
        viewModel.getSaving().observe(this, saving -> {
            if (saving) {
                showLoading();
            } else {
                dismissLoading();
            }
        });
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // step itself and a second replace would be redundant.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainer, new InitInfoStepThreeFragment())
                    .commit();
        }
    }
}
