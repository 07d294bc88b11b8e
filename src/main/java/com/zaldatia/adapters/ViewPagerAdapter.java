/*
 * Supplies the pages of a quiz pager, one QuestionFragment per entry in the question list. Each
 * fragment gets this adapter as its listener, along with its position, the whole list and the quiz
 * name. onFragmentInteraction passes the fragment's correct-or-wrong result on to
 * QuizTabActivity.callback.
 */
package com.zaldatia.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaldatia.QuizTabActivity;
import com.zaldatia.fragment.QuestionFragment;
import com.zaldatia.pojo.QuizPojo;

import java.util.ArrayList;

// Creates the question screens of a quiz, one page per question.
public class ViewPagerAdapter extends FragmentPagerAdapter implements QuestionFragment.OnFragmentInteractionListener {


    private Context mContext;
    private ArrayList<QuizPojo> questionList;
    private String mQuizName;
    private QuestionFragment frag;

    public ViewPagerAdapter(QuizTabActivity context, FragmentManager fm, ArrayList<QuizPojo> questionsList, String quizname) {
        super(fm);
        questionList = questionsList;
        mContext = context;
        mQuizName = quizname;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when a page is not already held by the fragment
        // manager; frag is overwritten by each newly created page.
        frag = QuestionFragment.newInstance(this, position, questionList, mQuizName);
        return frag;
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    /**
     * mContext always comes from the QuizTabActivity constructor parameter, so casting it back
     * succeeds.
     */
    @Override
    public void onFragmentInteraction(boolean correct) {
        ((QuizTabActivity) mContext).callback(correct);
    }

}
