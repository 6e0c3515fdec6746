package com.gj.basemodule.danmu;

/** What a web page asks to share. */
public class ShareEntity {
}
