/*
 * Stand-in for the Tencent live SDK's RTMP pusher (V1 API), which no registry serves: the app only
 * hands it on.
 */
package com.tencent.rtmp;

public class TXLivePusher {
}
