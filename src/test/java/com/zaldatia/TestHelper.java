/*
 * Resets static state between Robolectric tests and waits for the app's background work. freshApp
 * clears two static fields by reflection before handing out the application, and idleUntil
 * alternates running the main looper with short sleeps until the condition holds or time runs out.
 */
package com.zaldatia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaldatia.database.CountryDataBaseHelper;
import com.zaldatia.fragment.QuestionFragment;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app's screens load their data on threads of their own and post back
 * to the main looper, which Robolectric runs only when asked.
 */
final class TestHelper {

    private TestHelper() {
    }

    /**
     * The app as a new process of it starts: the database helper that an earlier test opened in
     * its own app folder is forgotten, and so is what the quiz pages share.
     */
    static Application freshApp() throws Exception {
        // Both fields must be static, since set(null, ...) throws otherwise, so they outlive a
        // test unless cleared.
        forget(CountryDataBaseHelper.class, "sInstance");
        forget(QuestionFragment.class, "mListener");
        return RuntimeEnvironment.getApplication();
    }

    private static void forget(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            // getDeclaredField sees the owner's private fields but not inherited ones; a wrong
            // name throws NoSuchFieldException out of freshApp.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper's due tasks until the condition holds, giving the app's threads real
     * time in between; fails after 20 s.
     */
    static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            // idle runs only what is already posted; work posted during the sleep waits for the
            // next round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
