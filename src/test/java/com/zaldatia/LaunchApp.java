/*
 * Starts the app as the launcher would and records what the user first sees: it runs the splash
 * screen, waits for the intent that opens the list, then starts the list from that intent, prints
 * its title and row count, and draws the whole window into a PNG. Robolectric only records the
 * activities an app starts, so the list is built here by hand from the recorded intent. Native
 * graphics mode is needed so that drawing produces real pixels rather than an empty bitmap.
 */
package com.zaldatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as the launcher would: the splash screen, its 5 s, then the country
 * list that it opens. Prints the list's title and how many countries it lists, and writes a PNG of
 * that screen to target/country-list.png. Not part of the test run; started with
 * mvn -B -ntp test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        // The splash copies the database on a thread of its own, then waits 5 s.
        Intent next = null;
        // Each round sleeps 50 ms of real time so the copy thread can progress, then advances the
        // looper by 100 ms; after about 50 rounds the looper has passed the 5 s delay, and 200
        // rounds set the upper limit on waiting.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(context).getNextStartedActivity();
        }
        // The recorded intent still carries the name list, so the list screen starts as it would
        // after the splash.
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, next).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.card_recycler_view);
        System.out.println(list.getSupportActionBar().getTitle() + ": "
                + recyclerView.getAdapter().getItemCount() + " countries");

        View screen = list.getWindow().getDecorView();
        // The decor view already has its laid-out size after setup, so the bitmap matches the
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/country-list.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
