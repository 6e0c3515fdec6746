package com.zenlemex.chatapp.mine.edituser.ui;

import android.widget.EditText;

import com.gj.basemodule.model.UserInfoConfig;
import com.yidui.jiaoyouba.R;
import com.zenlemex.chatapp.repository.MineRepository;

/**
 * My introduction's editor, as the nickname's: saves it through the same request (the server may
 * refuse it, then its answer shows) and ends with the result code 100 and "extra_full".
 */
public class EditBioActivity extends EditNicknameActivity {
    private EditText bioEdit;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_bio;
    }

    @Override
    protected void initWidgets() {
        bioEdit = findViewById(R.id.etBio);
        bioEdit.setText(UserInfoConfig.getInstance().signature);
    }

    @Override
    protected void save() {
        send(MineRepository.getInstance().updateInfo(null, null, bioEdit.getText().toString().trim(), null, null));
    }
}
