/*
 * Holds one question, its correct answer and its choice list, and copies them through a Parcel
 * field by field. writeToParcel and the Parcel constructor must keep the same order of question,
 * correct answer, then answers, or reading shifts every value into the wrong field. The quiz
 * screen receives these questions after they have crossed a Parcel, so any field added here needs
 * matching read and write lines.
 */
package com.zaldatia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One quiz question with its correct answer and the choices shown. Parcelable, so that the
 * question set can be handed to QuizTabActivity in a Bundle.
 */
public class QuizPojo implements Parcelable {

    private String question;
    private String correctAnswer;
    private List<String> answers;

    /**
     * Left empty so that questions can be built through the setters.
     */
    public QuizPojo() {
    }

    protected QuizPojo(Parcel in) {
        question = in.readString();
        correctAnswer = in.readString();
        // Reads back a list written by writeStringList, as an ArrayList; a list written as null
        // comes back as null.
        answers = in.createStringArrayList();
    }

    public static final Creator<QuizPojo> CREATOR = new Creator<QuizPojo>() {
        @Override
        public QuizPojo createFromParcel(Parcel in) {
            return new QuizPojo(in);
        }

        @Override
        public QuizPojo[] newArray(int size) {
            return new QuizPojo[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(correctAnswer);
        dest.writeStringList(answers);
    }
}
