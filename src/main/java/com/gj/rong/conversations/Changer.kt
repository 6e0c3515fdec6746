package com.gj.rong.conversations

/** How the conversation list changed: all of it, or one item inserted, changed or removed. */
enum class Changer {
    ALL, INSERT, CHANGE, REMOVE
}
