package com.zenlemex.chatapp.model;

/** A reward to show: the ids of the tasks that earned it, comma separated. */
public class RewardShowBean {
    public String taskIds;
    /** What was earned. */
    public java.util.List<RewardList> list = new java.util.ArrayList<>();

    public static class RewardList {
        public String name;
        public int num;
    }
}
