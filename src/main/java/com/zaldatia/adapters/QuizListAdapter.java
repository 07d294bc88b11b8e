/*
 * Lists quiz names as cards and passes a tapped name to QuizActivity.quizClicked. The list
 * reference given to the constructor is kept as is, so its size and order decide the cards. The
 * context must be a QuizActivity, because the click handler casts it.
 */
package com.zaldatia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldatia.QuizActivity;
import com.zaldatia.R;

import java.util.List;

/**
 * This adapter used at quiz screen to show the list of quiz.
 *
 */
public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.ViewHolder> {

    // Context of activity.
    private Context mContext;

    // List of quiz name that has be show.
    private List<String> mQuizList;

    public QuizListAdapter(Context context, List<String> quizList) {
        mContext = context;
        mQuizList = quizList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.quiz_card_view, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.title.setText(mQuizList.get(i));
        // The listener is replaced on each bind, and the position captured at bind time picks the
        // name when the card is tapped.
        viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((QuizActivity)mContext).quizClicked(mQuizList.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of cards is always the current size of the list held by reference.
        return mQuizList.size();
    }

    /**
     * This class keeps reference to the objects of card view that is shown in the list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private LinearLayout layoutView;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            layoutView = (LinearLayout) view.findViewById(R.id.view);
        }
    }
}
