/*
 * Checks that SharedPrefUtils keeps its two timestamps apart: both read 0 before any write,
 * setting one leaves the other at 0, and a stored time falls within the clock readings taken
 * around the setter.
 */
package com.zaldatia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 10: the last ad-shown and app-opened times, each under its own key.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilsTest {

    @Test
    public void timesAreZeroUntilStoredThenReadBackFromThePackagesPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, SharedPrefUtils.getLastAdShownTime(context));
        assertEquals(0, SharedPrefUtils.getLastAppOpenedTime(context));

        long before = System.currentTimeMillis();
        SharedPrefUtils.setLastAdShownTime(context);
        long adShown = SharedPrefUtils.getLastAdShownTime(context);
        assertTrue(adShown >= before && adShown <= System.currentTimeMillis());
        assertEquals(0, SharedPrefUtils.getLastAppOpenedTime(context));

        SharedPrefUtils.setLastAppOpenedTime(context);
        // The check is >= because both setters may run in the same millisecond.
        assertTrue(SharedPrefUtils.getLastAppOpenedTime(context) >= adShown);
        // Ties the ad-shown time to key "time" in the preferences named after the package, so
        // renaming either fails here.
        assertEquals(adShown, context.getSharedPreferences("com.zaldatia", Context.MODE_PRIVATE).getLong("time", 0));
    }
}
