/*
 * Covers the quiz from choosing a kind to the result screen. prepareQuiz taps a kind in
 * QuizActivity, waits for the progress dialog's background work to start QuizTabActivity, and
 * returns that intent after passing it through a Parcel, which also exercises QuizPojo's
 * parcelling. The tab screen is then driven page by page: a per-page countdown from 10 whose
 * colour changes in bands, a score that adds the seconds left on each correct pick, an automatic
 * move to the next page when the time runs out, and the result screen after the tenth page. The
 * timer runs in real time, so waits use idleUntil, and any test that leaves a quiz running
 * destroys it before finishing.
 */
package com.zaldatia;

import static com.zaldatia.TestHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldatia.database.CountryDataBaseHelper;
import com.zaldatia.pojo.QuizPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Jobs 7 to 9: preparing a quiz, playing it and seeing the result.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four choice buttons of a page, in order a to d.
     */
    private static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = TestHelper.freshApp();
    }

    @Test
    public void eachQuizKindGivesTenQuestionsWithTheCorrectAnswerAmongFourChoices() throws Exception {
        CountryDataBaseHelper helper = CountryDataBaseHelper.getInstance(mApp);
        for (int kind = 0; kind < 2; kind++) {
            Intent intent = prepareQuiz(kind);
            // The prepared questions travel under this extra key.
            ArrayList<QuizPojo> questions = intent.getExtras().getParcelableArrayList("mylist");
            assertEquals(10, questions.size());
            for (QuizPojo question : questions) {
                List<String> answers = question.getAnswers();
                // Four distinct choices, checked through the set's size, so no choice is repeated.
                assertEquals(4, new HashSet<>(answers).size());
                assertFalse(answers.contains(""));
                assertTrue(answers.contains(question.getCorrectAnswer()));
                // Country → capital asks for the capital of a country; capital → country the reverse.
                String country = kind == 0 ? question.getQuestion() : question.getCorrectAnswer();
                String capital = kind == 0 ? question.getCorrectAnswer() : question.getQuestion();
                try (Cursor cursor = helper.getInfoByCountryName(country)) {
                    assertTrue(cursor.moveToFirst());
                    // Column 5 of the country row is the capital, so every pairing is checked
                    // against the database.
                    assertEquals(capital, cursor.getString(5));
                }
            }
        }
    }

    @Test
    public void aCorrectPickScoresTheSecondsLeftAndTheTenthPageShowsTheResult() throws Exception {
        Intent intent = prepareQuiz(0);
        ArrayList<QuizPojo> questions = intent.getExtras().getParcelableArrayList("mylist");
        QuizTabActivity activity = Robolectric.buildActivity(QuizTabActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        TextView time = activity.findViewById(R.id.time);
        TextView score = activity.findViewById(R.id.score);

        int expected = 0;
        for (int page = 0; page < 10; page++) {
            // The first page is answered a second late, the others at once.
            String secondsLeft = page == 0 ? "9" : "10";
            idleUntil("the countdown of page " + (page + 1), () -> secondsLeft.equals(time.getText().toString()));
            assertEquals(page, pager.getCurrentItem());
            // The counter shows the one-based page number over 10.
            assertEquals((page + 1) + "/10", ((TextView) activity.findViewById(R.id.question_no)).getText().toString());
            // While 9 or 10 seconds remain, the countdown is green.
            assertEquals(ContextCompat.getColor(mApp, R.color.green), time.getCurrentTextColor());
            TextView question = pageOf(activity, page).findViewById(R.id.question);
            assertEquals("What is the capital of " + questions.get(page).getQuestion() + "?", question.getText().toString());

            // Even pages are answered right, odd ones wrong.
            boolean right = page % 2 == 0;
            // Picks the correct option on even pages and any other option on odd pages.
            RadioButton option = optionOf(pageOf(activity, page), questions.get(page).getCorrectAnswer(), right);
            option.performClick();
            if (right) {
                // Correct picks on pages 0, 2, 4, 6 and 8 add 9 + 10 + 10 + 10 + 10, so the final
                // score is 49.
                expected += Integer.parseInt(secondsLeft);
            }
            // The tenth pick ends the quiz, so the running score is read only on pages 0 to 8, and
            // only up to the slash.
            if (page < 9) {
                assertTrue(score.getText().toString().startsWith("Score : " + expected + "/"));
            }
        }
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen receives the summed seconds, not a count of correct answers.
        assertEquals(expected, result.getIntExtra("score", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTimerCountsDownInColourBandsAndMovesOnWhenItRunsOut() throws Exception {
        Intent intent = prepareQuiz(1);
        ActivityController<QuizTabActivity> controller = Robolectric.buildActivity(QuizTabActivity.class, intent).setup();
        QuizTabActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.container);
        TextView time = activity.findViewById(R.id.time);
        // Half a second into the third second, a swipe to page 2 starts its own count instead.
        idleUntil("two seconds of page 1", () -> "8".equals(time.getText().toString()));
        // Puts the swipe half a second into the third second, so a count carried on from page 1
        // would show a different number.
        Thread.sleep(500);
        pager.setCurrentItem(1);
        idleUntil("the count of page 2", () -> "10".equals(time.getText().toString()));
        Map<String, Integer> colours = new HashMap<>();
        List<Integer> shown = new ArrayList<>();
        // Records each number shown, with its colour, until the timer moves the pager on to page
        // 3.
        idleUntil("the timer running out", () -> {
            if (pager.getCurrentItem() == 2) {
                return true;
            }
            colours.put(time.getText().toString(), time.getCurrentTextColor());
            int second = Integer.parseInt(time.getText().toString());
            if (shown.isEmpty() || shown.get(shown.size() - 1) != second) {
                shown.add(second);
            }
            return false;
        });
        // The shown count never goes up while page 2 is displayed.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue("the count shown: " + shown, shown.get(i) <= shown.get(i - 1));
        }
        int green = ContextCompat.getColor(mApp, R.color.green);
        int yellow = ContextCompat.getColor(mApp, R.color.dark_yellow);
        int red = ContextCompat.getColor(mApp, R.color.red);
        // Indexed by the seconds left: 1 to 3 red, 4 to 6 yellow, 7 to 10 green; index 0 is never
        // read.
        int[] bands = {red, red, red, red, yellow, yellow, yellow, green, green, green, green};
        for (int second = 1; second <= 10; second++) {
            // Every second from 1 to 10 must have been seen, since a missing entry would fail to
            // unbox.
            assertEquals("colour at " + second, bands[second], (int) colours.get(String.valueOf(second)));
        }
        // Running out of time moved the quiz on by one page, to the third question.
        assertEquals("3/10", ((TextView) activity.findViewById(R.id.question_no)).getText().toString());
        // Leaving the quiz stops its timer, which could otherwise open a result during later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void aQuizPageComesBackAfterTheSystemEndedTheApp() throws Exception {
        Intent intent = prepareQuiz(0);
        ArrayList<QuizPojo> questions = intent.getExtras().getParcelableArrayList("mylist");
        ActivityController<QuizTabActivity> controller = Robolectric.buildActivity(QuizTabActivity.class, intent).setup();
        Bundle state = new Bundle();
        // The saved state is captured before destroy, as the system does before ending a process.
        controller.pause().stop().saveInstanceState(state).destroy();

        // A new process restores the screen from its saved state, which has crossed a Parcel.
        TestHelper.freshApp();
        // Passing through a Parcel drops the live objects, so restoring relies only on what was
        // written.
        Bundle restored = acrossParcel(state, Bundle.CREATOR);
        // Without QuizPojo's class loader the restored questions could not be unparcelled.
        restored.setClassLoader(QuizPojo.class.getClassLoader());
        controller = Robolectric.buildActivity(QuizTabActivity.class, intent).setup(restored);
        TextView question = pageOf(controller.get(), 0).findViewById(R.id.question);
        // The restored first page shows the same question as before.
        assertEquals("What is the capital of " + questions.get(0).getQuestion() + "?", question.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theResultShowsTheScoreWithAnImageForItsBand() {
        // Each pair is a score and its expected image: 71 happy, 70 and 41 neutral, 40 sad,
        // covering both band edges.
        int[][] bands = {{71, R.drawable.happy}, {70, R.drawable.neutral}, {41, R.drawable.neutral}, {40, R.drawable.sad}};
        for (int[] band : bands) {
            Intent intent = new Intent(mApp, ResultActivity.class).putExtra("score", band[0]);
            ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
            assertEquals("Your score: " + band[0] + "%", ((TextView) activity.findViewById(R.id.score)).getText().toString());
            ImageView image = activity.findViewById(R.id.score_image);
            // Compares the resource the drawable was loaded from, not its pixels.
            assertEquals(band[1], shadowOf(image.getDrawable()).getCreatedFromResId());
            // Back from the result closes it.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Taps quiz kind 0 (country → capital) or 1 (capital → country) in the quiz list, as the user
     * would, and returns the intent it starts after it has crossed a Parcel, as between screens.
     */
    private Intent prepareQuiz(int kind) throws InterruptedException {
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.card_recycler_view);
        // The quiz menu offers exactly two kinds, one row each.
        assertEquals(2, list.getChildCount());
        list.getChildAt(kind).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A progress dialog with the preparing message stays up while the questions are built.
        assertEquals(mApp.getString(R.string.preparing_quiz), shadowOf(dialog).getMessage().toString());

        Intent[] started = new Intent[1];
        // The lambda stores the intent through a one-element array, since it cannot assign a local
        // variable.
        idleUntil("the quiz", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The dialog is dismissed before the quiz is started.
        assertFalse(dialog.isShowing());
        assertEquals(QuizTabActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(kind == 0 ? mApp.getString(R.string.country_capital) : mApp.getString(R.string.capital_country),
                started[0].getStringExtra("quizname"));

        // Round-trips the intent and its questions through a Parcel, as between screens.
        Intent intent = acrossParcel(started[0], Intent.CREATOR);
        // Lets the extras create QuizPojo objects when they are first read.
        intent.setExtrasClassLoader(QuizPojo.class.getClassLoader());
        return intent;
    }

    private static <T extends Parcelable> T acrossParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start so that reading sees what was just written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Returns the Parcel to its pool; the copy no longer depends on it.
        parcel.recycle();
        return copy;
    }

    private static android.view.View pageOf(QuizTabActivity activity, int page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The section_number argument equals the page index; pages whose view has not been
            // created are skipped, because the ViewPager only creates pages near the current one.
            if (fragment.getArguments().getInt("section_number") == page && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no view for page " + page);
    }

    /**
     * The option that holds the correct answer, or one that does not.
     */
    private static RadioButton optionOf(android.view.View page, String correct, boolean right) {
        for (int id : OPTIONS) {
            RadioButton option = page.findViewById(id);
            // Returns the first option whose match with the correct answer equals the wanted one:
            // the correct option when right is true, otherwise the first wrong one.
            if (option.getText().toString().equals(correct) == right) {
                return option;
            }
        }
        throw new AssertionError("no such option");
    }
}
