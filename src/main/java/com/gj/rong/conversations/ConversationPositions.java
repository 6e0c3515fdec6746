/*
 * Both values are negative, so neither can equal a real list index.
 */
package com.gj.rong.conversations;

/**
 * 一些常量
 */
public final class ConversationPositions {
    public static final int POS_NONE = -1;
    public static final int POS_ALL = -2;
}
