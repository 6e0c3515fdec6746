package com.zenlemex.login.data.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;

import java.util.UUID;

import io.reactivex.Observable;

/**
 * The login token that a login request carries: this installation's id, made on first use and
 * kept, so that the server can tell the devices of an account apart.
 */
public class LoginTokenHelper {

    public static Observable<String> getToken() {
        return Observable.fromCallable(() -> {
            SharedPreferences prefs = BaseApp.appContext.getSharedPreferences("login_token", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
            return token;
        });
    }
}
