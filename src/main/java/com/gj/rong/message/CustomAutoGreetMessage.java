package com.gj.rong.message;

/** A greeting the app sends for the user (auto greet). */
public class CustomAutoGreetMessage extends CustomerMessage {
}
