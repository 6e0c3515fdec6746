package com.zenlemex.chatapp.friends.model;

import java.io.Serializable;

/** One line of a user's base info: its name (e.g. height) and, as its title, the user's value. */
public class BaseInfoModel implements Serializable {
    public String title;
    public String name;
}
