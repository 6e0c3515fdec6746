/*
 * Stand-in for the SVGA player's parser (com.opensource.svgaplayer), which the registry does not
 * serve: it parses no SVGA file, so every decode ends in the callback's onError.
 */
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        callback.onError();
    }
}
