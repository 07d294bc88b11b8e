/*
 * Shows the details of one country, chosen by the name passed in the launching intent. onCreate
 * sets up the ad, a toolbar titled with that name and a vertical RecyclerView that has no adapter
 * yet. Each onStart starts a background thread that reads the country's row through
 * CountryDataBaseHelper, fills mCountryInfo from fixed cursor columns, and then posts a new
 * CountryDetailAdapter to the main thread. The same thread then swaps every border code for the
 * country name looked up by that code, and posts a second update so the list redraws. Sharing
 * reads its text from the adapter, so the share item only works after the first post has run.
 */
package com.zaldatia;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaldatia.adapters.CountryDetailAdapter;
import com.zaldatia.database.CountryDataBaseHelper;
import com.zaldatia.pojo.CountryInfo;
import com.zaldatia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CountryDetailInfoActivity extends AppCompatActivity {

    private Context mContext;

    /**
     * Written only from the background thread: first for the country query, then once per border
     * lookup. Each cursor is closed after it is read.
     */
    private Cursor mCursor;

    private RecyclerView mRecyclerView;

    private CountryDetailAdapter mAdapter;

    /**
     * Created once in onCreate and filled on the background thread. The adapter is then built
     * around this same object.
     */
    private CountryInfo mCountryInfo;

    /**
     * Comes from the intent extra. It is both the toolbar title and the lookup key for the
     * database query.
     */
    private String mCountryname;

    private AdRequest mAdRequest;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);

        mContext = this;

        mAdView = (AdView) findViewById(R.id.ad_view);
        mAdRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(mAdRequest);
        mCountryInfo = new CountryInfo();
        // getExtras() needs the launching intent to carry extras, and the name must be stored
        // under Constants.INTENT_EXTRA_COUNTRY_NAME.
        mCountryname = getIntent().getExtras().getString(Constants.INTENT_EXTRA_COUNTRY_NAME);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.theme_colour));
        getSupportActionBar().setTitle(mCountryname);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.share:
                // Until the background load in onStart has posted the adapter there is nothing to
                // share, and the tap does nothing.
                if (mAdapter == null) {
                    return true;
                }
                // calling the implicit intent
                Intent sendingIntent = new Intent(Intent.ACTION_SEND);
                sendingIntent.setType("text/plain");
                // The share text is the adapter's summary with the store link appended directly,
                // with no separator added here.
                String shareBody = mAdapter.getShareDetails() + "https://play.google.com/store/apps/details?id=com.zaldatia";
                sendingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendingIntent, getResources().getString(R.string.share_via)));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The load runs in onStart, so it runs again each time the activity becomes visible, for
        // example after returning from the share chooser. Each run overwrites the fields of the
        // same mCountryInfo and builds a new adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCursor = CountryDataBaseHelper.getInstance(mContext).getInfoByCountryName(mCountryname);
                // If no row matches, the object keeps whatever it already holds, and an adapter is
                // still posted below.
                if (mCursor != null && mCursor.getCount() > 0) {
                    Gson gson = new Gson();

                    // Columns are read by position, so the order of columns in the query result
                    // must match these indices. Column 0 and column 3 are not read.
                    mCursor.moveToFirst();
                    try {
                        mCountryInfo.setName(mCursor.getString(1));
                        // Array columns are stored as JSON text and decoded by Gson. For example,
                        // a stored ["a","b"] becomes a two-element String array.
                        mCountryInfo.setTopLevelDomain(gson.fromJson(mCursor.getString(2),String[].class));
                        mCountryInfo.setCallingCodes(gson.fromJson(mCursor.getString(4), String[].class));
                        mCountryInfo.setCapital(mCursor.getString(5));
                        mCountryInfo.setAltSpellings(gson.fromJson(mCursor.getString(6), String[].class));
                        mCountryInfo.setRegion(mCursor.getString(7));
                        mCountryInfo.setSubregion(mCursor.getString(8));
                        mCountryInfo.setLatlng(gson.fromJson(mCursor.getString(9), String[].class));
                        mCountryInfo.setDemonym(mCursor.getString(10));
                        mCountryInfo.setArea(mCursor.getString(11));
                        mCountryInfo.setTimezones(gson.fromJson(mCursor.getString(12), String[].class));
                        mCountryInfo.setBorders(gson.fromJson(mCursor.getString(13), String[].class));
                        mCountryInfo.setNativeName(mCursor.getString(14));
                        mCountryInfo.setNumericCode(mCursor.getString(15));

                        ArrayList<CountryInfo.Currencies> currencyList = new ArrayList<>();
                        // This column holds a JSON array of objects. Each object is turned back
                        // into text with String.valueOf and parsed by Gson into a Currencies
                        // entry. A stored "[]" gives an empty list.
                        JSONArray array = new JSONArray(mCursor.getString(16));
                        for(int i= 0 ; i < array.length(); i++){
                            currencyList.add(gson.fromJson(String.valueOf(array.getJSONObject(i)), CountryInfo.Currencies.class));
                        }
                        mCountryInfo.setCurrencies(currencyList);

                        ArrayList<CountryInfo.Languages> languagesList = new ArrayList<>();
                        array = new JSONArray(mCursor.getString(17));
                        for(int i= 0 ; i < array.length(); i++){
                            languagesList.add(gson.fromJson(String.valueOf(array.getJSONObject(i)), CountryInfo.Languages.class));
                        }
                        mCountryInfo.setLanguages(languagesList);
                        // The flag is read as raw bytes from a blob column.
                        mCountryInfo.setFlag(mCursor.getBlob(18));
                        mCursor.close();
                    } catch (JSONException e) {
                        // Fields set before the failing column keep their new values, so the
                        // adapter posted below can show partial data.
                        mCursor.close();
                        e.printStackTrace();
                    }
                }

                // This first post happens before the border lookups, so the screen fills without
                // waiting for one query per border. At this point the borders are still codes.
                CountryDetailInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter = new CountryDetailAdapter(mContext, mCountryInfo);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                });

                String[] borders = mCountryInfo.getBorders();
                // An entry stays null if its code finds no row or if reading the name throws.
                String[] newBorders = new String[borders.length];
                for (int i = 0; i < borders.length; i++) {
                    // Each lookup reuses mCursor, and the cursor is closed at the end of its
                    // iteration.
                    mCursor = CountryDataBaseHelper.getInstance(mContext).getCountryNameByCode(borders[i]);
                    if (mCursor != null && mCursor.getCount() > 0) {
                        mCursor.moveToFirst();
                        try {
                            newBorders[i] = mCursor.getString(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
                mCountryInfo.setBorders(newBorders);

                // runOnUiThread from this thread queues runnables in order. This one therefore
                // runs after the one that creates mAdapter, so mAdapter is set by then.
                CountryDetailInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateObject(mCountryInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }
}
