/*
 * Shows the result of a finished quiz. onCreate reads a whole-number percentage from the launching
 * intent's "score" extra, writes it into the score text, and picks one of three images by score
 * band while a banner ad loads at the bottom. The toolbar's up arrow and the system back key both
 * end in onBackPressed, which also finishes the activity.
 */
package com.zaldatia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * This Activity diaplays the Result of quiz that was taken to user.
 *
 */
public class ResultActivity extends AppCompatActivity {

    private TextView mScoreTextView;
    private ImageView mScoreImage;
    private int mScore;
    private AdRequest mAdRequest;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);
        mScoreTextView = (TextView) findViewById(R.id.score);
        mScoreImage = (ImageView) findViewById(R.id.score_image);

        // For showing banner ad at the bottom.
        mAdView = (AdView) findViewById(R.id.ad_view);
        // An empty request with no targeting is built once and handed straight to the banner.
        mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This must come after setSupportActionBar, because only then does getSupportActionBar
        // return the bar backed by this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.theme_colour));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(); // Simply go to Home/previous activity upon tab on back button.
            }
        });

        // Fetch the result from the intent and set the result.
        mScore = getIntent().getIntExtra("score", 0);
        // The score format string from resources gets the number filled in and a percent sign
        // appended. A missing extra falls back to 0, so it shows as 0%.
        mScoreTextView.setText(String.format(getString(R.string.score), mScore) + "%");

        // The bands use strict comparisons. 71 and above is happy, 41 to 70 is neutral, and 40 or
        // less, including the default 0, is sad. For example, exactly 70 shows the neutral image.
        if (mScore > 70) { // If score is above 70% set image of excellent.
            mScoreImage.setImageResource(R.drawable.happy);
        } else if (mScore > 40) {   // If score is above 40% set image of good.
            mScoreImage.setImageResource(R.drawable.neutral);
        } else {                      // Otherwise,
            mScoreImage.setImageResource(R.drawable.sad);   // Set image of sad.
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after the superclass call ensures the activity is closed even when the up arrow
        // routes here.
        finish();
    }
}
