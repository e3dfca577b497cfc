/*
 * Runs the app end to end under Robolectric: with the TestSupport server up, it launches
 * DeepActivity and keeps building whichever screen the current one starts until none starts within
 * 5 seconds. It then prints the final screen's class name and the text of each laid-out row of its
 * first RecyclerView, and draws the window into launch.png under the buildDir property's
 * directory, or target by default. The server is stopped in finally even when a step throws.
 */
package com.LanroDor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (mvn -B test -Dtest=LaunchApp): Robolectric plays the Android host. It starts the stub news server,
 * launches DeepActivity, starts each screen the app asks for, then prints where it landed and its list's rows and saves
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        TestSupport.startServer();
        try {
            Activity screen = Robolectric.buildActivity(DeepActivity.class).setup().get();
            // Each started intent becomes the new screen, built with that intent; the loop ends
            // when nextStarted returns null.
            for (Intent next; (next = nextStarted(screen)) != null; ) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            System.out.println("Landed on " + screen.getClass().getSimpleName());
            RecyclerView list = findList(screen.getWindow().getDecorView());
            // getChildCount counts only laid-out children, so rows beyond the screen are not
            // printed; a screen with no list prints none.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                System.out.println("  row " + i + ": " + texts(list.getChildAt(i)).trim());
            }
            View decor = screen.getWindow().getDecorView();
            // NATIVE graphics mode makes this draw real pixels; a decor of zero width or height
            // makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("buildDir", "target"), "launch.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            TestSupport.stopServer();
        }
    }

    /** Waits up to 5 s for the screen to start another one, letting its loading finish meanwhile. */
    private static Intent nextStarted(Activity screen) {
        // Polls every 20 ms, idling the main looper each time so posted loads can finish and start
        // the next screen.
        long deadline = System.currentTimeMillis() + 5000;
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt returns null, which ends the launch walk at the current screen.
                return null;
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return next;
    }

    private static RecyclerView findList(View view) {
        // Depth-first: returns the first RecyclerView in child order, or null when there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            RecyclerView found = findList(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String texts(View view) {
        // Each TextView's text gets a trailing space, so a row's texts come out space-separated;
        // the caller trims the last one.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
