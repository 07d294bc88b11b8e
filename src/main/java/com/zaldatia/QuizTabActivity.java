/*
 * Runs the timed quiz, showing the questions from the intent extra one per ViewPager page. Each
 * page has a ten-second countdown. A ProgressThread sends one message per second to mHandler on
 * the main thread. The handler updates the timer text, its colour and the progress bar, and when
 * time reaches zero it moves to the next page. On page index 9 it opens ResultActivity instead.
 * callback is where an answer arrives: a correct answer adds the seconds left to the score, the
 * countdown stops, and either the result opens or message 10 makes the handler advance at once.
 * onResume and onStop record whether the result may be shown, and a timeout on the last page while
 * the screen is stopped makes the next onResume finish the activity.
 */
package com.zaldatia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldatia.adapters.ViewPagerAdapter;
import com.zaldatia.pojo.QuizPojo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class QuizTabActivity extends AppCompatActivity {

    private TextView mTimer;

    private ProgressBar mTimerProgress;

    private ViewPager mViewPager;

    private ViewPagerAdapter mViewPagerAdapter;

    private ArrayList<QuizPojo> mQuestionsList;

    private TextView mQuesionTitle;

    private TextView mScoreTv;

    private Animation mAnimation;

    /**
     * Replaced on every page change, so only the current page's countdown is held here and stopped
     * on destroy.
     */
    private ProgressThread mProgressThread;

    /**
     * The sum of the seconds left at each correct answer. That is at most 10 per question.
     */
    private int mScore;

    /**
     * True between onResume and onStop. The result screen only opens while this is set.
     */
    private boolean mShowResult = false;

    /**
     * Set when the last page times out while the activity is stopped. The next onResume then
     * finishes the activity.
     */
    private boolean mKillOnResume = false;

    private AdRequest mAdRequest;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_tab);

        mAdView = (AdView) findViewById(R.id.ad_view);
        mScoreTv = (TextView)findViewById(R.id.score);
        mAdRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(mAdRequest);
        mScore = 0;
        mProgressThread = new ProgressThread();
        mKillOnResume = false;
        // Reads the list that QuizActivity stored under "mylist".
        mQuestionsList = getIntent().getExtras().getParcelableArrayList("mylist");

        mQuesionTitle = (TextView) findViewById(R.id.question_no);
        mTimer = (TextView) findViewById(R.id.time);
        mTimerProgress = (ProgressBar) findViewById(R.id.timer_progress);
        // Rotates the progress bar 270 degrees about a pivot at (80, 80) pixels. fillAfter keeps
        // it rotated after the animation ends, and each timeout replays it.
        mAnimation = new RotateAnimation(0, 270f, 80f, 80f);
        mAnimation.setFillAfter(true);
        mTimerProgress.startAnimation(mAnimation);

        mViewPagerAdapter = new ViewPagerAdapter(QuizTabActivity.this,getSupportFragmentManager(), mQuestionsList , getIntent().getStringExtra("quizname"));
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mViewPagerAdapter);
        mQuesionTitle.setText(String.format(getString(R.string.question_title),"1",""+mQuestionsList.size()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mQuesionTitle.setText(String.format(getString(R.string.question_title),""+(position+1),""+mQuestionsList.size()));
                // The running countdown stops, and each newly selected page gets its own thread.
                mProgressThread.stopThread();
                mProgressThread = new ProgressThread();
                mProgressThread.start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first page's countdown starts here, and onPageSelected starts the countdowns for
        // later pages.
        mProgressThread.start();

    }

    class ProgressThread extends Thread{

        /**
         * volatile, so the loop sees a stopThread call made from the main thread. A stopped thread
         * skips both the message and the sleep, so its remaining iterations finish at once.
         */
        private volatile boolean running = true;

        private int time;

        public void stopThread(){
            this.running = false;
        }

        public int getTime(){
            return this.time;
        }

        private void setTime(int time){
            this.time = time;
        }
        @Override
        public void run(){
            // Eleven ticks, with what running from 0 to 10, one second apart. The handler turns
            // them into 10 down to 0 seconds left.
            for(int i = 0 ; i <= 10 ; i++){
                if(running) {
                    // Set before the message is sent, so getTime in callback matches the number on
                    // screen.
                    setTime(10-i);
                    mHandler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mShowResult = true;
        if(mKillOnResume){
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mShowResult = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would keep turning the pages of a closed quiz.
        mProgressThread.stopThread();
        // Clears any ticks still queued, so the handler does not run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
// Define the Handler that receives messages from the thread and update the progress
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            // The denominator is the current page index times 10. For example, 17 points on page
            // index 3 shows 17/30.
            mScoreTv.setText(getApplicationContext().getString(R.string.title_activity_result)+" : "+mScore+"/"+(mViewPager.getCurrentItem()*10));
            // Turns the tick into seconds left: 7 to 10 show green, 4 to 6 dark yellow, 0 to 3
            // red. For example, what 4 gives 6, which is dark yellow.
            int time  = 10-inputMessage.what;
            if(time > 6) {
                mTimer.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
            }else if(time > 3) {
                mTimer.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.dark_yellow));
            }else {
                mTimer.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
            }
            // Zero comes either from the thread's last tick or from callback sending 10.
            if(time == 0){
                if(mViewPager.getCurrentItem() == 9){
                    if(mShowResult) {
                        Intent resultIntent = new Intent(getApplicationContext(),ResultActivity.class);
                        resultIntent.putExtra("score",mScore);
                        startActivity(resultIntent);
                        finish();
                    }else{
                        mKillOnResume = true;
                    }
                }
                // Changing the page fires onPageSelected, which stops this countdown and starts a
                // fresh one.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                mTimerProgress.startAnimation(mAnimation);
            }
            mTimer.setText(""+time);
            mTimerProgress.setProgress(time);
        }
    };

    public void callback(boolean correct){

        if(correct){
            // For example, a correct answer with 7 seconds left adds 7.
            mScore = mScore + mProgressThread.getTime();
        }
        // The countdown stops whether or not the answer was correct.
        mProgressThread.stopThread();
        mScoreTv.setText(getString(R.string.title_activity_result)+" : "+mScore+"/"+(mViewPager.getCurrentItem()*10));

        if(mViewPager.getCurrentItem() == 9){
            if(mShowResult) {
                Intent resultIntent = new Intent(this, ResultActivity.class);
                resultIntent.putExtra("score", mScore);
                startActivity(resultIntent);
                finish();
            }
        }else{
            // Message 10 maps to zero seconds left in the handler, so the pager advances
            // immediately, as if the timer had run out.
            mHandler.sendEmptyMessage(10);
        }
    }
}
