package com.zenlemex.chatapp.event;

/**
 * Switch the main screen to a tab. The main screen keeps its tab indexes here (-1: not shown), so
 * that other screens can name a tab.
 */
public class PageChangeEvent {
    public static int friendsTab = -1;
    public static int datingTab = -1;
    public static int dynamicTab = -1;
    public static int messageTab = -1;
    public static int meTab = -1;

    private final int tab;

    public PageChangeEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }

    public static void setFriendsTab(int tab) {
        friendsTab = tab;
    }

    public static void setDatingTab(int tab) {
        datingTab = tab;
    }

    public static void setDynamicTab(int tab) {
        dynamicTab = tab;
    }

    public static void setMessageTab(int tab) {
        messageTab = tab;
    }

    public static void setMeTab(int tab) {
        meTab = tab;
    }
}
