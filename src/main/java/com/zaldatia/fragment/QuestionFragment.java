package com.zaldatia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldatia.R;
import com.zaldatia.pojo.QuizPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a four-option quiz. Each answer click is reported to the listener.
 */
public class QuestionFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_QUESTIONS_LIST = "questions_list";
    private static final String ARG_QUIZ_NAME = "quiz_name";
    /**
     * The listener is static, shared by every page, and the latest newInstance call sets it for
     * all pages. The list and the quiz name are kept in the fragment arguments, from which each
     * page reads them when it builds its view, so a page that the system restores has them.
     */
    private static OnFragmentInteractionListener mListener;
    private String mQuizName;
    private ArrayList<QuizPojo> questionsList;
    private List<String> mAnswers;
    private String mCorrectAnswer;

    public QuestionFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static QuestionFragment newInstance(OnFragmentInteractionListener listener, int sectionNumber, ArrayList<QuizPojo> quizList, String quizName) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putParcelableArrayList(ARG_QUESTIONS_LIST, quizList);
        args.putString(ARG_QUIZ_NAME, quizName);
        fragment.setArguments(args);
        mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quiz_tab, container, false);
        TextView question = (TextView) rootView.findViewById(R.id.question);
        TextView optionA = (TextView) rootView.findViewById(R.id.option_a);
        TextView optionB = (TextView) rootView.findViewById(R.id.option_b);
        TextView optionC = (TextView) rootView.findViewById(R.id.option_c);
        TextView optionD = (TextView) rootView.findViewById(R.id.option_d);
        // The position indexes questionsList directly, so it must lie within the list.
        int questionPosition = getArguments().getInt(ARG_SECTION_NUMBER);
        questionsList = getArguments().getParcelableArrayList(ARG_QUESTIONS_LIST);
        mQuizName = getArguments().getString(ARG_QUIZ_NAME);
        mAnswers = questionsList.get(questionPosition).getAnswers();
        mCorrectAnswer = questionsList.get(questionPosition).getCorrectAnswer();
        // The statement is chosen by comparing the quiz name to string resources, ignoring case.
        // Any other name leaves the question text unset.
        if (mQuizName.equalsIgnoreCase(getResources().getString(R.string.country_capital))) {
            question.setText(String.format(getString(R.string.capital_quiz_statement), questionsList.get(questionPosition).getQuestion()));
        } else if (mQuizName.equalsIgnoreCase(getResources().getString(R.string.capital_country))) {
            question.setText(String.format(getString(R.string.country_quiz_statement), questionsList.get(questionPosition).getQuestion()));
        }
        // Each question needs at least four answers; any beyond the fourth are not shown.
        optionA.setText(mAnswers.get(0));
        optionB.setText(mAnswers.get(1));
        optionC.setText(mAnswers.get(2));
        optionD.setText(mAnswers.get(3));

        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);
        return rootView;
    }

    /**
     * Views are cast to RadioButton here, so the option views must be RadioButtons in the layout.
     */
    @Override
    public void onClick(View v) {
        // Stays false if the clicked button is unchecked or its id matches no option.
        boolean isCorrect = false;
        // Is the button now checked?
        boolean checked = ((RadioButton) v).isChecked();

        // Check which radio button was clicked
        switch (v.getId()) {
            case R.id.option_a:
                if (checked) {
                    // Ignores case, so answers differing only in case count as correct.
                    if (mCorrectAnswer.equalsIgnoreCase(mAnswers.get(0))) {
                        isCorrect = true;
                    } else {
                        isCorrect = false;
                    }
                }

                break;
            case R.id.option_b:
                if (checked) {
                    if (mCorrectAnswer.equalsIgnoreCase(mAnswers.get(1))) {
                        isCorrect = true;
                    } else {
                        isCorrect = false;
                    }
                }

                break;
            case R.id.option_c:
                if (checked) {
                    if (mCorrectAnswer.equalsIgnoreCase(mAnswers.get(2))) {
                        isCorrect = true;
                    } else {
                        isCorrect = false;
                    }
                }
                break;
            case R.id.option_d:
                if (checked) {
                    if (mCorrectAnswer.equalsIgnoreCase(mAnswers.get(3))) {
                        isCorrect = true;
                    } else {
                        isCorrect = false;
                    }
                }
                break;
        }
        // Because the listener is static, detaching any page clears it, and clicks on every page
        // then go unreported.
        if (mListener != null) {
            mListener.onFragmentInteraction(isCorrect);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be
     * communicated to the activity and potentially other fragments contained
     * in that activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(boolean isCorrect);
    }
}
