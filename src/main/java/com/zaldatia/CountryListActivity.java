/*
 * Shows the country names handed over in the starting intent as a list, narrows that list from the
 * toolbar's search box, and opens either a country's detail screen or the quiz. onCreate must run
 * before the menu is built, because the search listener filters through mAdapter, which onCreate
 * creates over the received names. The search box never touches mCountryList itself; every query
 * goes to the adapter's Filter, so the displayed rows and the list passed in can differ.
 */
package com.zaldatia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zaldatia.adapters.CountryListAdapter;
import com.zaldatia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * This screen lists the names of all countries that the splash screen read from the db. The
 * toolbar's search box narrows the list, and a tap on a name shows its details.
 */
public class CountryListActivity extends AppCompatActivity {

    /**
     * Holds this activity, used as the Context for the adapter and for every Intent started from
     * here.
     */
    private Context mContext;

    private RecyclerView mRecyclerView;

    private CountryListAdapter mAdapter;

    /**
     * The names exactly as the intent carried them; the adapter is built over this same list
     * object.
     */
    private ArrayList<String> mCountryList;

    private AdRequest mAdRequest;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);

        mContext = this;

        // For showing banner ad at the bottom.
        mAdView = (AdView) findViewById(R.id.ad_view);
        // A default request with no targeting options; loadAd then fetches the banner for the view
        // in the layout.
        mAdRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(mAdRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Colours the toolbar from the theme colour resource at runtime rather than from the
        // layout.
        toolbar.setBackgroundColor(getResources().getColor(R.color.theme_colour));

        // The names come from the splash screen, in the table's order.
        mCountryList = getIntent().getStringArrayListExtra(Constants.INTENT_EXTRA_COUNTRY_LIST);

        mRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so a
        // filter result that changes the row count does not force the list to be re-measured.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CountryListAdapter(mContext, mCountryList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds the search box and the quiz item to the toolbar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search item's action view is the support SearchView; its listener reaches mAdapter,
        // which onCreate has already set by the time the options menu is created.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query filters the same way as typing does; returning true marks the
                // query as handled, so SearchView takes no default action of its own.
                mAdapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Narrows the list as the user types; an empty text shows all again.
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });
        // The menu items come from the inflated resource; super's result decides whether the menu
        // is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the quiz item is handled here; any other item, such as the home button, goes to
        // super.
        switch (item.getItemId()) {
            case R.id.quiz:
                // The quiz opens on top of this screen without finishing it, so back returns to
                // the list.
                startActivity(new Intent(mContext, QuizActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the detail screen of the country the user tapped.
     *
     * @param name name of the country, the key the detail screen looks it up by.
     */
    public void showDetailedInfo(String name) {
        // The detail screen is given only the name, under the shared extra key, and reads the rest
        // itself.
        Intent detailIntent = new Intent(mContext, CountryDetailInfoActivity.class);
        detailIntent.putExtra(Constants.INTENT_EXTRA_COUNTRY_NAME, name);
        startActivity(detailIntent);
    }
}
