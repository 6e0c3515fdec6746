/*
 * Turns a downloaded nine-patch PNG, with its 1 px marker border still in place, into a
 * stretchable drawable. The stretch runs are read from the top and left border, and the padding
 * from the bottom and right border. These are packed into the binary chunk that NinePatchDrawable
 * reads, and the border is cut off. Any image too small, without stretch markers, or whose chunk
 * Android rejects comes back as a plain BitmapDrawable instead.
 */
package com.gj.rong.bubble;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a downloaded nine-patch image (a PNG with the 1 px black marker border, not compiled into
 * the app) into a stretchable drawable: the top and left markers say what stretches, the bottom
 * and right ones where the content goes.
 */
public class NinePatchBitmapFactory {

    public static Drawable createNinePatchDrawable(Resources res, Bitmap bitmap, String srcName) {
        // A nine-patch needs a 1 px border on each side plus at least one content pixel, so
        // anything under 3 px wide or high can only be a plain bitmap.
        if (bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return new BitmapDrawable(res, bitmap);
        }
        // Both lists are in content coordinates (border excluded), because markers shifts every
        // index by one.
        List<int[]> xDivs = markers(bitmap, true, 0);
        List<int[]> yDivs = markers(bitmap, false, 0);
        // Without stretch runs on both edges there is nothing to stretch, so the image is shown
        // whole, border included.
        if (xDivs.isEmpty() || yDivs.isEmpty()) {
            return new BitmapDrawable(res, bitmap);
        }
        // Cuts the 1 px border from every side. For a 10×8 image this is the 8×6 area starting at
        // (1, 1).
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        Rect padding = padding(bitmap);
        byte[] chunk = chunk(xDivs, yDivs, padding);
        if (!NinePatch.isNinePatchChunk(chunk)) {
            // The chunk was rejected, but the border is already stripped, so the content is shown
            // unstretched.
            return new BitmapDrawable(res, content);
        }
        return new NinePatchDrawable(res, content, chunk, padding, srcName);
    }

    /** The runs of black marker pixels along the top (horizontal) or left edge, in content pixels. */
    private static List<int[]> markers(Bitmap bitmap, boolean horizontal, int edge) {
        // Each run is {start, end}, with start inclusive and end exclusive, both in content
        // pixels.
        List<int[]> runs = new ArrayList<>();
        int length = horizontal ? bitmap.getWidth() : bitmap.getHeight();
        int start = -1;
        // Skips the two corner pixels, which belong to neither edge's markers.
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, edge) : bitmap.getPixel(edge, i);
            // Only exact opaque black counts as a marker; any other pixel, including a
            // half-transparent one, ends a run.
            boolean black = pixel == Color.BLACK;
            if (black && start < 0) {
                // Border pixel i is content pixel i - 1. In a 5 px wide image whose only black top
                // pixel is x = 2, the run starts at 1, and at i = 3 it is closed as {1, 2}.
                start = i - 1;
            } else if (!black && start >= 0) {
                runs.add(new int[]{start, i - 1});
                start = -1;
            }
        }
        if (start >= 0) {
            // A run still open at the last edge pixel ends at the content's full length, length -
            // 2.
            runs.add(new int[]{start, length - 2});
        }
        return runs;
    }

    private static Rect padding(Bitmap bitmap) {
        // Reads the bottom row and the right column, the edges opposite the stretch markers.
        List<int[]> x = markers(bitmap, true, bitmap.getHeight() - 1);
        List<int[]> y = markers(bitmap, false, bitmap.getWidth() - 1);
        int w = bitmap.getWidth() - 2;
        int h = bitmap.getHeight() - 2;
        // Left and top padding are where the first content run starts; right and bottom padding
        // are what lies past the last run's end. With a content width of 8 and a bottom run {2,
        // 6}, left is 2 and right is 8 - 6 = 2. An edge without markers gives 0.
        return new Rect(x.isEmpty() ? 0 : x.get(0)[0], y.isEmpty() ? 0 : y.get(0)[0],
                x.isEmpty() ? 0 : w - x.get(x.size() - 1)[1], y.isEmpty() ? 0 : h - y.get(y.size() - 1)[1]);
    }

    /** The binary layout Android reads a nine-patch from (Res_png_9patch). */
    private static byte[] chunk(List<int[]> xDivs, List<int[]> yDivs, Rect padding) {
        // Every run splits its axis once more, so n runs give 2n + 1 regions. One x-run and one
        // y-run give 3 × 3 = 9 regions, each needing a colour entry.
        int colors = (xDivs.size() * 2 + 1) * (yDivs.size() * 2 + 1);
        // Size is a 32-byte header, 8 bytes per run (two ints), and 4 bytes per region colour. One
        // run each way gives 32 + 8 + 8 + 36 = 84 bytes. Native byte order matches how the
        // platform reads the chunk in memory.
        ByteBuffer buffer = ByteBuffer.allocate(32 + xDivs.size() * 8 + yDivs.size() * 8 + colors * 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        // The counts are of div values, not runs, hence the doubling; the region count also goes
        // into a single byte.
        buffer.put((byte) (xDivs.size() * 2));
        buffer.put((byte) (yDivs.size() * 2));
        buffer.put((byte) colors);
        // Two zero ints follow the four header bytes.
        buffer.putInt(0).putInt(0);
        // The padding goes in left, right, top, bottom order, which is not the Rect's constructor
        // order.
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        // A zero int closes the 32-byte header.
        buffer.putInt(0);
        for (int[] div : xDivs) {
            buffer.putInt(div[0]).putInt(div[1]);
        }
        for (int[] div : yDivs) {
            buffer.putInt(div[0]).putInt(div[1]);
        }
        // Every region gets the same colour value, 1.
        for (int i = 0; i < colors; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }
}
