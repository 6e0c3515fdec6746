package com.gj.basemodule.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.common.Consts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The login session: the cookies that the server sets (among them "uid" and "token"), kept across
 * starts and sent with every request to the server.
 */
public class SessionStore implements CookieJar {
    private static final SessionStore INSTANCE = new SessionStore();

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getString(String name) {
        return prefs().getString(name, null);
    }

    /** Forgets the session (logout). */
    public void clear() {
        prefs().edit().clear().apply();
    }

    /** The session belongs to the app's server and its socket, and to no other host. */
    private static boolean isSessionHost(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(Consts.BASE_URL_SERVER);
        HttpUrl socket = HttpUrl.parse(Consts.SOCKET_SERVER.replaceFirst("^ws", "http"));
        return (server != null && server.host().equals(url.host())) || (socket != null && socket.host().equals(url.host()));
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (!isSessionHost(url)) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(cookie.name());
            } else {
                editor.putString(cookie.name(), cookie.value());
            }
        }
        editor.commit();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        if (!isSessionHost(url)) {
            return cookies;
        }
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            cookies.add(new Cookie.Builder().domain(url.host()).name(entry.getKey())
                    .value(String.valueOf(entry.getValue())).build());
        }
        return cookies;
    }
}
