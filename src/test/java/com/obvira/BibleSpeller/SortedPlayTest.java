/*
 * Exercises sorted play, where books are asked in order from a stored sortedPosition, together
 * with its wrong, win and lock screens. Each right answer advances the position, counts the book
 * and the streak, and shifts the last two answers into the earlier-book views in the form the
 * player typed. A wrong answer opens a screen that counts strikes across runs in strikeNum. Tests
 * seed preferences before each start and check both the views and the intents that taps produce.
 */
package com.obvira.BibleSpeller;

import static com.obvira.BibleSpeller.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SortedPlayTest {

    /**
     * The starting position is seeded in preferences before launch, because the screen reads it
     * from there rather than from the intent.
     */
    private static PlaySortedActivity sorted(int position, int streak) {
        prefs().edit().putInt("sortedPosition", position).apply();
        return start(PlaySortedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaySortedActivity.class).putExtra("streak", streak));
    }

    private static int visibility(PlaySortedActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void rightNamesMoveOnWithPraiseAndStreakMessages() {
        PlaySortedActivity activity = sorted(3, 2);
        // Position 3 asks for Leviticus, and the two previous books fill the earlier-book views,
        // nearest first.
        assertEquals("Exodus", text(activity, R.id.textViewBookMinus01));
        assertEquals("Genesis", text(activity, R.id.textViewBookMinus02));

        type(activity, "Leviticus");
        enter(activity);
        // One right answer counts correct_3 and moves the position to 4; taking the streak from 2
        // to 3, it also shows the streak message and counts streak_3.
        assertEquals(1, prefs().getInt("correct_3", 0));
        assertEquals(4, prefs().getInt("sortedPosition", 0));
        assertEquals("3 in a row!", text(activity, R.id.hintText));
        assertEquals(1, prefs().getInt("streak_3", 0));
        assertEquals("Leviticus", text(activity, R.id.textViewBookMinus01));
        assertEquals("Exodus", text(activity, R.id.textViewBookMinus02));

        type(activity, "Numbers");
        enter(activity);
        // A streak of 4 gets a non-empty message that is not a streak message.
        assertFalse(text(activity, R.id.hintText).contains("in a row"));
        assertFalse(text(activity, R.id.hintText).isEmpty());
    }

    @Test
    public void firstPositionHidesEarlierBooksAndShowsTip() {
        // With no stored position, both earlier-book views are gone and the first-sorted tip is
        // shown.
        PlaySortedActivity activity = start(PlaySortedActivity.class);
        assertEquals(View.GONE, visibility(activity, R.id.textViewBookMinus01));
        assertEquals(View.GONE, visibility(activity, R.id.textViewBookMinus02));
        assertEquals(activity.getString(R.string.hintFirstSorted), text(activity, R.id.hintText));
    }

    @Test
    public void passingTheLastBookWrapsAndOpensWinScreen() {
        // Answering book 66 counts one finish and wraps the position back to 1 before opening the
        // win screen, whose home and stats buttons lead out.
        PlaySortedActivity activity = sorted(66, 0);
        type(activity, "Revelation");
        enter(activity);
        assertEquals(1, prefs().getInt("timesSortedFinished", 0));
        assertEquals(1, prefs().getInt("sortedPosition", 0));
        SortedWinActivity win = follow(next(), SortedWinActivity.class);

        tap(win, R.id.homeBtn);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        tap(win, R.id.statsBtn);
        assertEquals(PlayerStatsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void earlierBooksKeepTheFormThePlayerUsed() {
        PlaySortedActivity activity = sorted(22, 0);
        type(activity, "Song of Songs");
        enter(activity);
        // The alternative name typed for book 22 is kept, and it moves down to the second view
        // after the next answer.
        assertEquals("Song of Songs", text(activity, R.id.textViewBookMinus01));
        type(activity, "Isaiah");
        enter(activity);
        assertEquals("Isaiah", text(activity, R.id.textViewBookMinus01));
        assertEquals("Song of Songs", text(activity, R.id.textViewBookMinus02));

        prefs().edit().putBoolean("romanPref", true).apply();
        // With no typed history, starting at 11 fills both views with the Roman forms of books 10
        // and 9.
        PlaySortedActivity roman = sorted(11, 0);
        assertEquals("II Samuel", text(roman, R.id.textViewBookMinus01));
        assertEquals("I Samuel", text(roman, R.id.textViewBookMinus02));
    }

    @Test
    public void romanPreferenceFollowsTheFormTypedBothWays() {
        PlaySortedActivity activity = sorted(11, 0);
        // Each typed form sets romanPref its own way: "I Kings" turns it on and "2 Kings" turns it
        // off, while the position moves from 11 to 13.
        type(activity, "I Kings");
        enter(activity);
        assertTrue(prefs().getBoolean("romanPref", false));
        assertEquals("I Kings", text(activity, R.id.textViewBookMinus01));
        type(activity, "2 Kings");
        enter(activity);
        assertFalse(prefs().getBoolean("romanPref", true));
        assertEquals(13, prefs().getInt("sortedPosition", 0));
    }

    @Test
    public void wrongNameOpensWrongScreenWithTheRightNameAndOtherMatch() {
        prefs().edit().putBoolean("romanPref", true).apply();
        PlaySortedActivity activity = sorted(12, 4);
        type(activity, "Exodus");
        enter(activity);
        Intent intent = next();
        assertEquals(SortedWrongActivity.class.getName(), intent.getComponent().getClassName());
        // Position 12 in Roman form expects "II Kings", and the typed "Exodus" is another book's
        // name, so it is reported as otherMatch 2.
        assertEquals(12, intent.getIntExtra("correctSeq", 0));
        assertEquals("II Kings", intent.getStringExtra("correctAnswer"));
        assertEquals(2, intent.getIntExtra("otherMatch", 0));
        assertEquals("Exodus", intent.getStringExtra("wrongAnswer"));

        PlaySortedActivity egg = sorted(5, 0);
        // In sorted play this phrase matches no book, so the intent carries otherMatch 0.
        type(egg, "God Is Good");
        enter(egg);
        assertEquals(0, next().getIntExtra("otherMatch", -1));
    }

    /**
     * Opens the wrong screen for book 7 with a misspelling; an otherMatch of 0 counts as a
     * misspelling, and any other value counts as a wrong book.
     */
    private static SortedWrongActivity wrong(int otherMatch) {
        return start(SortedWrongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortedWrongActivity.class)
                        .putExtra("correctSeq", 7).putExtra("correctAnswer", "Judges")
                        .putExtra("wrongAnswer", "Jugdes").putExtra("otherMatch", otherMatch)
                        .putExtra("isUsingAltBookMinus1", true));
    }

    @Test
    public void threeStrikesEndTheRun() {
        // Strike one counts and logs wrong_7 and hides home, and try again returns to sorted play
        // still carrying isUsingAltBookMinus1.
        SortedWrongActivity first = wrong(0);
        assertEquals(1, prefs().getInt("strikeNum", 0));
        assertEquals(1, prefs().getInt("wrong_7", 0));
        assertEquals(1, logged("wrongs"));
        assertEquals("Judges", text(first, R.id.correctAnswer));
        assertEquals("Jugdes", text(first, R.id.wrongAnswer));
        assertEquals(View.GONE, first.findViewById(R.id.homeBtn).getVisibility());
        tap(first, R.id.tryAgainBtn);
        Intent retry = next();
        assertEquals(PlaySortedActivity.class.getName(), retry.getComponent().getClassName());
        assertTrue(retry.getBooleanExtra("isUsingAltBookMinus1", false));

        // The second strike still offers try again. The third, a wrong book this time, counts
        // wrongbook_7 instead of wrong_7, resets strikeNum to 0, and replaces try again with home
        // and stats.
        assertEquals(View.VISIBLE, wrong(0).findViewById(R.id.tryAgainBtn).getVisibility());
        SortedWrongActivity third = wrong(2);
        assertEquals(0, prefs().getInt("strikeNum", -1));
        assertEquals(1, prefs().getInt("wrongbook_7", 0));
        assertEquals(2, prefs().getInt("wrong_7", 0));
        assertEquals(View.GONE, third.findViewById(R.id.tryAgainBtn).getVisibility());
        tap(third, R.id.homeBtn);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        tap(third, R.id.statsBtn);
        assertEquals(PlayerStatsActivity.class.getName(), next().getComponent().getClassName());

        // A single strike is also cleared when the home screen starts.
        wrong(0);
        start(MainActivity.class);
        assertEquals(0, prefs().getInt("strikeNum", -1));
    }

    @Test
    public void sortedScreensKeepStreakSpellingAndStrikeWhenRotated() {
        prefs().edit().putInt("sortedPosition", 22).apply();
        ActivityController<PlaySortedActivity> controller = Robolectric.buildActivity(PlaySortedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaySortedActivity.class).putExtra("streak", 1)).setup();
        // The streak goes from 1 to 2 before recreation; the kept earlier-book form and the "3 in
        // a row!" after Isaiah show that both survive.
        type(controller.get(), "Song of Songs");
        enter(controller.get());
        PlaySortedActivity activity = controller.recreate().get();
        assertEquals("Song of Songs", text(activity, R.id.textViewBookMinus01));
        type(activity, "Isaiah");
        enter(activity);
        assertEquals("3 in a row!", text(activity, R.id.hintText));

        // Starting at two strikes, the third brings strikeNum to 0; had recreation counted the
        // strike again, it would read 1.
        prefs().edit().putInt("strikeNum", 2).apply();
        SortedWrongActivity third = rotate(SortedWrongActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SortedWrongActivity.class).putExtra("correctSeq", 7).putExtra("correctAnswer", "Judges"));
        assertEquals(0, prefs().getInt("strikeNum", -1));
        assertEquals(View.VISIBLE, third.findViewById(R.id.homeBtn).getVisibility());
        assertEquals("Judges", text(third, R.id.correctAnswer));
    }

    private static int icon(SortedLockActivity activity, int id) {
        // Reads the resource id that the shadow records for the step icon's drawable, so icons are
        // compared by resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lockedHomeButtonOpensLockScreenThatShowsTheSteps() {
        MainActivity home = start(MainActivity.class);
        tap(home, R.id.playBtnSorted);
        // With the tutor at its default, tapping the sorted button shows a Locked! snackbar and
        // then the lock screen, where step 1's icon is a gray circle, Next is gone and all 66
        // books remain.
        assertEquals("Locked!", text(home, com.google.android.material.R.id.snackbar_text));
        SortedLockActivity lock = follow(next(), SortedLockActivity.class);

        assertEquals(R.drawable.ic_gray_circle, icon(lock, R.id.lockStatusIconStep1));
        assertEquals(View.GONE, lock.findViewById(R.id.lockedNextBtn).getVisibility());
        assertTrue(text(lock, R.id.textStep3detail).contains("(66 remaining)"));
        tap(lock, R.id.lockedBackBtn);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void lockScreenOpensSortedPlayOnceAllStepsAreDone() {
        // Tutor off plus these streak counts check steps 1 and 2, while 65 of 66 books answered
        // right leaves step 3 with one remaining until book 66 is counted, which then shows Next.
        android.content.SharedPreferences.Editor editor = prefs().edit()
                .putBoolean("tutorPref", false).putInt("streak_3", 4).putInt("streak_7", 1);
        for (int seq = 1; seq <= 65; seq++) editor.putInt("correct_" + seq, 1);
        editor.apply();
        SortedLockActivity missingOne = start(SortedLockActivity.class);
        assertEquals(R.drawable.ic_green_check, icon(missingOne, R.id.lockStatusIconStep1));
        assertEquals(R.drawable.ic_green_check, icon(missingOne, R.id.lockStatusIconStep2));
        assertEquals(R.drawable.ic_gray_circle, icon(missingOne, R.id.lockStatusIconStep3));
        assertTrue(text(missingOne, R.id.textStep3detail).contains("(1 remaining)"));

        prefs().edit().putInt("correct_66", 2).apply();
        SortedLockActivity open = start(SortedLockActivity.class);
        assertEquals(R.drawable.ic_green_check, icon(open, R.id.lockStatusIconStep3));
        assertEquals(View.VISIBLE, open.findViewById(R.id.lockedNextBtn).getVisibility());
        tap(open, R.id.lockedNextBtn);
        assertEquals(PlaySortedActivity.class.getName(), next().getComponent().getClassName());
    }
}
