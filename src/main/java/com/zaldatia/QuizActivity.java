/*
 * Lists two quiz types and, when quizClicked is called with one of their labels, builds ten
 * multiple-choice questions on a background thread and opens QuizTabActivity with them. For each
 * question the thread draws four distinct random row indices, leaving out a fixed set of indices.
 * It then queries the database helper for the chosen quiz type. The first row gives the question
 * and the correct answer, and the second column of every row gives the options, which are
 * shuffled. A progress dialog covers the wait, and it is dismissed on the main thread just before
 * the quiz screen starts.
 */
package com.zaldatia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zaldatia.adapters.QuizListAdapter;
import com.zaldatia.database.CountryDataBaseHelper;
import com.zaldatia.pojo.QuizPojo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuizActivity extends AppCompatActivity {

    private Context mContext;

    /**
     * Written from the background thread in quizClicked. Each query's cursor is closed after its
     * rows are read.
     */
    private Cursor mCursor;

    private RecyclerView mRecyclerView;

    private QuizListAdapter mAdapter;

    /**
     * Holds the two resource strings that quizClicked compares its argument against, so the quiz
     * type is chosen by its label text.
     */
    private List<String> mQuizList;

    private AdRequest mAdRequest;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);

        mContext = this;

        mAdView = (AdView) findViewById(R.id.ad_view);
        mAdRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(mAdRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.theme_colour));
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
        mQuizList = new ArrayList<>();
        mQuizList.add(getResources().getString(R.string.country_capital));
        mQuizList.add(getResources().getString(R.string.capital_country));
        mAdapter = new QuizListAdapter(mContext,mQuizList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * quizName must match one of the two labels, ignoring case. For any other name the exclusion
     * list stays empty and neither query in the loop runs.
     */
    public void quizClicked(final String quizName){
        // The dialog is indeterminate and stays up until the final main-thread runnable dismisses
        // it.
        final ProgressDialog dialog = ProgressDialog.show(this, "",getResources().getString(R.string.preparing_quiz), true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                final ArrayList<QuizPojo> quizList = new ArrayList<>();
                Random rand = new Random();
                List<Integer> randomList = new ArrayList<>();
                List<Integer> ansList = new ArrayList<>();
                // These indices are never drawn. Both quiz types use the same set.
                List<Integer> exceptionArray = new ArrayList<>();

                if(quizName.equalsIgnoreCase(getResources().getString(R.string.country_capital))){
                    exceptionArray.add(0);
                    exceptionArray.add(9);
                    exceptionArray.add(31);
                    exceptionArray.add(97);
                    exceptionArray.add(131);
                    exceptionArray.add(249);
                    exceptionArray.add(56);
                    exceptionArray.add(118);
                    exceptionArray.add(119);
                }
                else if(quizName.equalsIgnoreCase(getResources().getString(R.string.capital_country))) {
                    exceptionArray.add(0);
                    exceptionArray.add(9);
                    exceptionArray.add(31);
                    exceptionArray.add(97);
                    exceptionArray.add(131);
                    exceptionArray.add(249);
                    exceptionArray.add(56);
                    exceptionArray.add(118);
                    exceptionArray.add(119);
                }
                // Exactly ten questions are built, which matches QuizTabActivity treating page
                // index 9 as the last one.
                for(int i = 0 ; i < 10; i++){
                    QuizPojo quizPojo = new QuizPojo();
                    randomList.clear();
                    ansList.clear();
                    // Draws from 0 to 249 until four distinct, allowed indices are collected. For
                    // example, draws of 9, 12, 12, 40, 7 and 200 reject 9 as excluded and the
                    // second 12 as a repeat, giving [12, 40, 7, 200]. ansList and randomList
                    // always hold the same values here.
                    do {
                        int random = rand.nextInt(250);

                        if (!exceptionArray.contains(random)) {
                            if (!ansList.contains(random)) {
                                ansList.add(random);
                                randomList.add(random);
                            }
                        }
                    }while(randomList.size() != 4);
                    // The four indices are passed as string selection arguments to the helper's
                    // query.
                    String[] args = new String[]{String.valueOf(randomList.get(0)), String.valueOf(randomList.get(1)), String.valueOf(randomList.get(2)), String.valueOf(randomList.get(3))};
                    if(quizName.equalsIgnoreCase(getResources().getString(R.string.country_capital))){
                        mCursor = CountryDataBaseHelper.getInstance(mContext).getCountryCapitalQuiz(args);
                    }
                    else if(quizName.equalsIgnoreCase(getResources().getString(R.string.capital_country))){
                        mCursor = CountryDataBaseHelper.getInstance(mContext).getCapitalCountryQuiz(args);
                    }

                    // If the query returns no rows, the question object is still added to the
                    // list, with nothing set on it.
                    if (mCursor != null && mCursor.getCount() > 0) {
                        boolean questionSet =false;
                        mCursor.moveToFirst();
                        List<String> answerList = new ArrayList<>();
                        for(int j = 0 ;  j < mCursor.getCount(); j++){
                            try {
                                // Only the first row sets the question and the correct answer.
                                // Every row, the first included, adds its second column as an
                                // option, so four rows give four options, one of them correct.
                                if(!questionSet){
                                    questionSet = true;
                                    quizPojo.setQuestion(mCursor.getString(0));
                                    quizPojo.setCorrectAnswer(mCursor.getString(1));
                                }
                                answerList.add(mCursor.getString(1));
                                mCursor.moveToNext();
                            }catch(Exception e){
                                mCursor.close();
                                e.printStackTrace();
                            }
                        }
                        mCursor.close();
                        // Shuffling means the correct answer is not always the first option.
                        Collections.shuffle(answerList);
                        quizPojo.setAnswers(answerList);
                    }
                    quizList.add(quizPojo);
                }

                // The list is built on the background thread and handed to the main thread, where
                // the dialog is closed before the next activity starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(),QuizTabActivity.class);
                        Bundle bundle = new Bundle();
                        // "mylist" and "quizname" are the keys QuizTabActivity reads.
                        bundle.putParcelableArrayList("mylist", quizList);
                        intent.putExtras(bundle);
                        intent.putExtra("quizname", quizName);
                        startActivity(intent);
                    }
                });
            }
        }).start();

    }
}
