package com.zenlemex.login.activitys;

import com.gj.basemodule.base.BaseMFragmentActivity;

/** Login with a password; PhoneLoginActivity opens it for a result. */
public class Login2Activity extends BaseMFragmentActivity {
}
