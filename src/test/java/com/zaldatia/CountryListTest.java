/*
 * Checks the launch path and the country list: the splash screen copies the database and opens the
 * list exactly 5 seconds later, back on the splash cancels that, search narrows the rows, and the
 * menu opens the quiz. Time is driven by the main looper's clock, while the database copy runs on
 * its own thread, so idleUntil is used wherever the code has to wait for that thread. startList
 * builds the same intent the splash sends, with all names from the database helper. Filtering runs
 * asynchronously, so each search check also waits for the rows to change.
 */
package com.zaldatia;

import static com.zaldatia.TestHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.zaldatia.database.CountryDataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Jobs 1 to 3: the launch, the country list with its search box, and the way into the quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = TestHelper.freshApp();
    }

    @Test
    public void launchCopiesTheDatabaseAndOpensTheListAfterFiveSeconds() throws Exception {
        // Resolves the launcher entry from the manifest, to prove that the splash screen is the
        // launch activity.
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // The copy runs on a thread of its own, which then asks for the list in 5 s.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Once the copy thread has posted the delayed start, the next scheduled main-looper task
        // lies at least 5 s after launch.
        idleUntil("the splash's delayed start", () -> looper.getNextScheduledTaskTime().toMillis() >= start + 5000);
        assertTrue(mApp.getDatabasePath(CountryDataBaseHelper.COUNTRY_DATABASE).isFile());

        long due = looper.getNextScheduledTaskTime().toMillis();
        // The start is scheduled within half a second past 5 s, not later.
        assertTrue(due < start + 5500);
        // Advances to 1 ms before the due time: if start is 1000 and due is 6000, the clock
        // reaches 5999 and nothing has opened yet; one more millisecond opens the list.
        looper.idleFor(Duration.ofMillis(due - SystemClock.uptimeMillis() - 1));
        assertNull(shadowOf(mApp).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> names = next.getStringArrayListExtra("country_list");
        // The list holds all 250 rows in the table's order, starting with Afghanistan.
        assertEquals(250, names.size());
        assertEquals("Afghanistan", names.get(0));
        // The splash finishes itself as it hands over, so back from the list does not return to
        // it.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits until the splash's handler has its delayed message queued, so back is pressed
        // while the start is still pending.
        idleUntil("the splash's delayed start", () -> splash.get().mHandler.hasMessages(1));
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // Runs the clock past the 5 s delay; nothing may open after the splash has been destroyed.
        looper.idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void searchNarrowsTheListAndATapOpensTheDetails() throws Exception {
        CountryListActivity activity = startList();
        RecyclerView list = activity.findViewById(R.id.card_recycler_view);
        assertEquals(250, list.getAdapter().getItemCount());

        SearchView search = (SearchView) toolbarOf(activity).getMenu().findItem(R.id.search).getActionView();
        // Setting the query without submitting it goes through onQueryTextChange.
        search.setQuery("IND", false);
        // Filtering finishes later on the main thread, so this waits until the first row matches.
        idleUntil("the filtered list", () -> firstName(list).toLowerCase().contains("ind"));
        // India, Indonesia, British Indian Ocean Territory, ...: every name holding "ind", any case.
        assertEquals(countNamesHolding("ind"), list.getAdapter().getItemCount());
        String first = firstName(list);

        // Tapping the first filtered row must open the details of exactly that name.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryDetailInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first, details.getStringExtra("country_name"));

        search.setQuery("", false);
        // An empty query brings back all 250 rows.
        idleUntil("the whole list again", () -> list.getAdapter().getItemCount() == 250);
    }

    @Test
    public void theMenuOpensTheQuiz() throws Exception {
        CountryListActivity activity = startList();
        // Runs through onOptionsItemSelected as a menu tap would.
        assertTrue(toolbarOf(activity).getMenu().performIdentifierAction(R.id.quiz, 0));
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // Opening the quiz leaves the list running underneath it.
        assertFalse(activity.isFinishing());
    }

    /**
     * Starts the list with the intent that the splash screen sends.
     */
    private CountryListActivity startList() {
        Intent intent = new Intent(mApp, CountryListActivity.class);
        Bundle bundle = new Bundle();
        // The extra key and the list come from the same source the splash screen uses.
        bundle.putStringArrayList("country_list", CountryDataBaseHelper.getInstance(mApp).getAllCountryName());
        intent.putExtras(bundle);
        CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class, intent).setup().get();
        // Lets the RecyclerView lay out its rows, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Toolbar toolbarOf(CountryListActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static String firstName(RecyclerView list) {
        // Child 0 is the first row on screen, which is the first matching name after filtering.
        return ((TextView) list.getChildAt(0).findViewById(R.id.country_name)).getText().toString();
    }

    private int countNamesHolding(String part) {
        int count = 0;
        for (String name : CountryDataBaseHelper.getInstance(mApp).getAllCountryName()) {
            // Only the names are lowered, so part must already be lower case.
            if (name.toLowerCase().contains(part)) {
                count++;
            }
        }
        return count;
    }
}
