package com.zenlemex.chatapp.model;

/** A reward to show: the ids of the tasks that earned it, comma separated. */
public class RewardShowBean {
    public String taskIds;
}
