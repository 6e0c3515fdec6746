package com.gj.rong.bean;

/** The banner at the top of the conversation list, asking for real-person authentication. */
public class ChatConversationBannerBean {
}
