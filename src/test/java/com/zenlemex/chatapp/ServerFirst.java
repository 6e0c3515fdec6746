package com.zenlemex.chatapp;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubserver.StubServer;

/**
 * Starts the stand-in server before Robolectric creates each test's Application, as the backend is
 * up before the app starts: the app's start asks it at once (ChatApp's licence check), so its
 * address must be set by then. Named in META-INF/services.
 */
public final class ServerFirst implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StubServer.start();
    }
}
