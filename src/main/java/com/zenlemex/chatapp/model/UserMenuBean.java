package com.zenlemex.chatapp.model;

/** An entry of my page's menu: its type (what it opens), icon and title. */
public class UserMenuBean {
    private final int type;
    private final int icon;
    private final String title;

    public UserMenuBean(int type, int icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
