/*
 * Runs the app the way its launcher does and reports the resulting screen instead of asserting
 * anything. It prints the action-bar title, then each on-screen row's title and date, then the
 * number of loaded articles. Finally it renders the window into a PNG. `RunningApp.launch` has
 * already waited for either the article list or the error page.
 */
package com.plugin.apps.andhrapradeshtemples;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric with the feed stand-in, prints what the screen shows and saves
 * it to target/screen.png: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        RunningApp.startFeed();
        MainActivity activity = RunningApp.launch();
        // Runs pending layout so the list has child row views to read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.rsslist);
        // The list is null when the error page is shown, so the loop and the count both guard
        // against it. `getChildCount` counts only rows laid out on screen, while `getCount` counts
        // every loaded article.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                    + "  |  " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        System.out.println("(" + (list == null ? 0 : list.getCount()) + " articles loaded)");
        View window = activity.getWindow().getDecorView();
        // Native graphics mode makes `draw` produce real pixels instead of a blank bitmap.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Writes relative to the working directory; the stream fails to open if `target` does not
        // exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
