package com.zenlemex.chatapp;

import com.gj.basemodule.BaseApp;

/**
 * The app's Application, named in the manifest.
 */
public class ChatApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
