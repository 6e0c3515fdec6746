/*
 * Stand-in for the CF game SDK's init settings (com.cftech.gamelibrary, not served by a
 * registry): the fields the app fills in before CFGameSDK.initSDK.
 */
package com.cftech.gamelibrary;

import android.app.Application;

public class CFGameInitSDKModel {
    public Application application;
    public int appId;
    public String language;
    public String area;
    public boolean isGameSoundPlay;
    public boolean isProduct;
}
