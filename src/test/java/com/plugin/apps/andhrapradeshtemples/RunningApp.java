package com.plugin.apps.andhrapradeshtemples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the feed stand-in, started once in this JVM, and the app started as
 * its launcher starts it.
 */
class RunningApp {
    private static HttpServer feed;

    /** Starts the stand-in, or points the proxy back at it after a test moved it. */
    static void startFeed() throws Exception {
        if (feed == null) {
            feed = FeedServer.start();
        }
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
    }

    /** Starts MainActivity and waits until the article list or the error page shows. */
    static MainActivity launch() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shown(activity) != null && (shown(activity) instanceof ErrorFragment
                || activity.findViewById(R.id.rsslist) != null && !((TopListFragment) shown(activity)).bCanProcess));
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    /** The text of each row's view textId, as the list shows it. */
    static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One column (1 id, 2 title, 3 url, 4 pub_date) of the stand-in's rows for a script. */
    static List<String> feedColumn(String script, int column) throws Exception {
        List<String> values = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/feedserver/feed.tsv"), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t", -1);
            if (row[0].equals(script)) {
                values.add(row[column]);
            }
        }
        return values;
    }
}
