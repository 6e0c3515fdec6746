/*
 * Stand-in for Tencent's short video upload (the UGC upload demo code, not served): its optimal
 * upload route centre, which refreshes its routes as the network changes. No routes here.
 */
package com.tencent.ugcupload.demo.videoupload.impl;

public class TXUGCPublishOptCenter {
    private static final TXUGCPublishOptCenter INSTANCE = new TXUGCPublishOptCenter();

    public static TXUGCPublishOptCenter getInstance() {
        return INSTANCE;
    }

    public void reFresh() {
    }
}
