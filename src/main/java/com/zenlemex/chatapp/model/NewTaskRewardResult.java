package com.zenlemex.chatapp.model;

/** The socket's "onNewTaskReward": a task was done, and its reward waits. */
public class NewTaskRewardResult {
    public Data data;

    public static class Data {
        public int taskId;
    }
}
