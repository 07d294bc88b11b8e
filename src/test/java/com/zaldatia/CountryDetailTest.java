/*
 * Checks the country detail screen against the bundled database: every card's text and order, the
 * share text, the map button and the lookups beneath them. startDetails starts the screen with the
 * same extra the list sends, then waits until both background loads have finished, first the row
 * and then the border names, because cards filled before then still hold raw codes. bind and card
 * create and bind a fresh view holder for any position, so cards can be read whether or not they
 * are on screen. Each test starts from the application TestHelper.freshApp returns, and the map
 * test also adds a maps app to the package manager to show what happens when one is present.
 */
package com.zaldatia;

import static com.zaldatia.TestHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldatia.database.CountryDataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Jobs 4 to 6: a country's details, sharing them and showing the country on a map, with the
 * database lookups they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryDetailTest {

    /**
     * The link the share text must end with, after the country summary.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.zaldatia";

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = TestHelper.freshApp();
    }

    @Test
    public void detailsFillEveryCardWithBordersAsNames() throws Exception {
        CountryDetailInfoActivity activity = startDetails("India");
        RecyclerView cards = activity.findViewById(R.id.card_recycler_view);
        // One card per stored detail, in the order of the CountryInfo fields.
        assertEquals(17, cards.getAdapter().getItemCount());
        assertEquals("India", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        assertEquals("India", card(cards, 0));
        assertEquals(".in", card(cards, 1));
        assertEquals("+91", card(cards, 2));
        assertEquals("New Delhi", card(cards, 3));
        assertTrue(card(cards, 4).contains("Republic of India"));
        assertEquals("Asia", card(cards, 5));
        assertEquals("Southern Asia", card(cards, 6));
        // Card 7 holds the map button instead of text, so it is checked through its visibility.
        assertEquals(View.VISIBLE, bind(cards, 7).findViewById(R.id.map).getVisibility());
        assertEquals("Indian", card(cards, 8));
        // Card 9 adds the unit to the stored area.
        assertEquals("3287590 km²", card(cards, 9));
        assertEquals("Asia/Kolkata", card(cards, 10));
        // Card 11 lists the borders one name per line; the six codes have all been replaced by
        // names.
        assertEquals(Arrays.asList("Bangladesh", "Bhutan", "Myanmar", "China", "Nepal", "Pakistan"),
                Arrays.asList(card(cards, 11).split("\n")));
        assertEquals("भारत", card(cards, 12));
        assertEquals("356", card(cards, 13));
        // Each currency is shown as three labelled lines.
        assertEquals("Code : INR\nName : Indian rupee\nSymbol : ₹", card(cards, 14));
        assertTrue(card(cards, 15).startsWith("Name : Hindi\nNative name : हिन्दी"));
        ImageView flag = bind(cards, 16).findViewById(R.id.flag);
        assertEquals(View.VISIBLE, flag.getVisibility());
        // Card 16 must hold a decoded flag drawable, not just a visible empty image view.
        assertNotNull(flag.getDrawable());
    }

    @Test
    public void sharingTwiceGivesTheSummaryOnceFollowedByTheStoreLink() throws Exception {
        // A tap on share before the row has loaded shares nothing.
        Intent intent = new Intent(mApp, CountryDetailInfoActivity.class).putExtra("country_name", "France");
        // Created and started but not resumed, so the row has not arrived and the adapter is still
        // null.
        CountryDetailInfoActivity early = Robolectric.buildActivity(CountryDetailInfoActivity.class, intent).create().start().get();
        assertNull(((RecyclerView) early.findViewById(R.id.card_recycler_view)).getAdapter());
        // The menu still reports the tap as handled, even though no share screen opens.
        assertTrue(shadowOf(early).clickMenuItem(R.id.share));
        assertNull(shadowOf(early).getNextStartedActivity());

        CountryDetailInfoActivity activity = startDetails("France");
        String first = share(activity);
        String second = share(activity);
        // A second share must give exactly the same text, with the name heading appearing only
        // once.
        assertEquals(first, second);
        assertTrue(first.startsWith("Name\nFrance\n\n"));
        assertTrue(first.endsWith(STORE_LINK));
        assertEquals(first.indexOf("Name\nFrance"), first.lastIndexOf("Name\nFrance"));
        assertTrue(first.contains("Borders\nAndorra\nBelgium"));
    }

    @Test
    public void theMapButtonOpensTheMapsAppOnlyWhenOneIsThere() throws Exception {
        CountryDetailInfoActivity activity = startDetails("India");
        RecyclerView cards = activity.findViewById(R.id.card_recycler_view);
        // With no app that can show a geo link, the click starts nothing.
        bind(cards, 7).findViewById(R.id.map).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(maps, filter);
        bind(cards, 7).findViewById(R.id.map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The link is built from India's latitude 20 and longitude 77 with zoom level 5.
        assertEquals("geo:20,77?z=5", map.getDataString());
    }

    @Test
    public void lookupsIgnoreCaseAndTurnBorderCodesIntoNames() {
        CountryDataBaseHelper helper = CountryDataBaseHelper.getInstance(mApp);
        // A name in mixed case still finds the row; column 1 is the name and column 5 the capital.
        try (Cursor cursor = helper.getInfoByCountryName("united KINGDOM")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("United Kingdom", cursor.getString(1));
            assertEquals("London", cursor.getString(5));
        }
        // A lower-case code still resolves to its name.
        try (Cursor cursor = helper.getCountryNameByCode("irl")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Ireland", cursor.getString(0));
        }
        try (Cursor cursor = helper.getCountryNameByCode("XXX")) {
            // An unknown code yields an empty cursor rather than an error.
            assertFalse(cursor.moveToFirst());
        }
    }

    /**
     * Starts the detail screen with the intent that the list sends, and waits for its two loads:
     * the row, then the border names.
     */
    private CountryDetailInfoActivity startDetails(String name) throws InterruptedException {
        Intent intent = new Intent(mApp, CountryDetailInfoActivity.class).putExtra("country_name", name);
        CountryDetailInfoActivity activity = Robolectric.buildActivity(CountryDetailInfoActivity.class, intent).setup().get();
        RecyclerView cards = activity.findViewById(R.id.card_recycler_view);
        // Waits until the adapter is set and card 11 no longer holds any standalone
        // three-capital-letter word, which shows that every border code has been replaced by a
        // name.
        idleUntil("the details of " + name, () -> cards.getAdapter() != null && !card(cards, 11).matches("(?s).*\\b[A-Z]{3}\\b.*"));
        return activity;
    }

    private String share(CountryDetailInfoActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Goes through the toolbar's menu, as a tap would, so that onOptionsItemSelected runs.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.share, 0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The SEND intent arrives wrapped in a chooser, so the text is read from the wrapped
        // intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Binds card i as the list would and returns its view.
     */
    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView cards, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = cards.getAdapter();
        // A new holder is created for every call, so repeated binds of the same position never
        // share a view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String card(RecyclerView cards, int i) {
        // Only valid for cards whose layout has a text view.
        return ((TextView) bind(cards, i).findViewById(R.id.text)).getText().toString();
    }
}
