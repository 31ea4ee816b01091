/*
 * Follows the intent the splash screen started, instead of naming the main screen, so the run
 * takes the same path as a real start. The window is laid out at a fixed 1080x1920, its visible
 * texts are printed, and the same view tree is drawn into a bitmap that is written as PNG. The
 * target directory must exist in the working directory for the file to open.
 */
package com.sytavio.android.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytavio.android.lite.ui.SplashActivity;
import com.sytavio.stub.StandInTaggingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app in Robolectric against the stand-in service, from the splash
 * screen to the main screen, prints the texts on screen and saves it as target/main-screen.png.
 * Not named like a test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        StandInTaggingServer server = LiteTestSupport.startServer("1.0.0");
        // Setup drives create through resume, so the splash screen starts its own setup work.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LiteTestSupport.waitUntil(splash::isFinishing);
        // This is the intent the splash screen started when it finished. Its class is loaded by
        // name and built with that intent, so any extras reach it.
        Intent main = shadowOf(splash).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measured at exactly the bitmap's size, so the laid-out screen fills the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode, drawing onto this canvas produces real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // For PNG, which is lossless, the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
        server.stop();
    }

    /**
     * Walks the tree depth first; a view that is not visible skips its whole subtree. A TextView
     * with text prints that text. Any other view, including a TextView with empty text, prints its
     * class name and content description if it has one.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
