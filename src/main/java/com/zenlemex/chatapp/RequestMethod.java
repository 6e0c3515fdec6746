package com.zenlemex.chatapp;

/** How a repository sends a request. */
public enum RequestMethod {
    GET, POST
}
