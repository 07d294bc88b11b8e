/*
 * Shows a splash screen while the country database is prepared on a background thread, then opens
 * the country list. The worker thread prepares the database helper and then posts message 1 to
 * mHandler with a five-second delay. handleMessage calls startNextActivity, which reads every
 * country name, passes them to CountryListActivity as a string-list extra, and closes the splash.
 * onDestroy removes a pending message 1, so leaving the screen stops the pending launch.
 */
package com.zaldatia;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.zaldatia.database.CountryDataBaseHelper;
import com.zaldatia.utils.Constants;

import java.util.ArrayList;

/**
 * This screen shows the splash screen to user when he launches the app.
 *
 */
public class SplashActivity extends AppCompatActivity {
    private Context mContext;

    // Handler which delays the call of main screen by 5 sec.
    Handler mHandler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so this
        // runs on the UI thread even though the message is sent from the worker thread.
        public void handleMessage(Message msg) {
            startNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is specific to lollipop and above version, we are setting status
        // bar colour that will be shown only on lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar color only applies when the system draws the bar background and the
            // translucent flag is cleared, which is why the two flag calls come first.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        setContentView(R.layout.activity_splash);
        // This is set before the thread starts because the thread and startNextActivity both read
        // it.
        mContext = this;

        // To create db copy it from asset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned helper is discarded; the call is made off the UI thread only so the
                // helper's setup happens before the delayed launch.
                CountryDataBaseHelper.getInstance(mContext);
                // Start the next activity after 5 seconds.
                mHandler.sendEmptyMessageDelayed(1, 5000);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash screen early cancels the delayed start of the next screen.
        mHandler.removeMessages(1);
    }

    /**
     * Starts the next screen after fetching the country list from db.
     */
    private void startNextActivity() {
        // This database read runs on the UI thread, inside handleMessage.
        ArrayList<String> mCountryArrayList = CountryDataBaseHelper.getInstance(mContext).getAllCountryName();
        Intent countryListIntent = new Intent(mContext, CountryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constants.INTENT_EXTRA_COUNTRY_LIST, mCountryArrayList);
        countryListIntent.putExtras(bundle);
        mContext.startActivity(countryListIntent);
        // Finishing the splash keeps it off the back stack, so pressing back from the list does
        // not return here.
        finish();
    }
}
