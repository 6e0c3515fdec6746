/*
 * Launches the app through AppHost against the test server, prints the launched activity's class
 * and every visible non-empty text in its view tree, then renders the decor view into a 1080 by
 * 1920 PNG file. It runs as a JUnit method under Robolectric with native graphics, so drawing into
 * the Bitmap produces real pixels. printTexts walks the hierarchy depth-first from the decor view.
 */
package com.zenlemex.chatapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server and the app from its launcher, prints
 * the texts the first screen shows and saves a screenshot of it. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppHost.SERVER.baseUrl);
        Activity activity = AppHost.launch();
        // The condition is true at once, so this only gives waitFor's own processing one turn
        // before the screen is read.
        AppHost.waitFor(() -> true);
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // EXACTLY specs force the decor view to exactly this size whatever its content wants;
        // without measure and layout the view has zero size and draws nothing.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property screenshot overrides the path; getAbsoluteFile makes getParentFile
        // non-null even for a bare file name such as start.png.
        File out = new File(System.getProperty("screenshot", "target/screenshots/start.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out);
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, so texts under a GONE or
     * INVISIBLE parent are never printed; TextViews with empty text print nothing, and children
     * are visited in index order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
