/*
 * Drives the random-play screen and the result screens it leads to by seeding preferences, typing
 * answers and pressing enter, then checking the intent extras and stored counters each step
 * leaves. loadFromSeq picks the book that is asked, and the streak extra is carried from screen to
 * screen: a right answer adds one, a hint restarts it, and the God Is Good phrase keeps it. With
 * the tutor on, only plain-named books are asked and the hints coach Enter and Del, so most tests
 * switch the tutor off first. Result screens are also started directly to check per-book counters,
 * logs, the Roman preference and trophy routing.
 */
package com.obvira.BibleSpeller;

import static com.obvira.BibleSpeller.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RandomPlayTest {

    /**
     * A loadFromSeq of 0 leaves the book random, and any other value asks for that book by
     * sequence, for example 63 for 2 John.
     */
    private static Intent play(int loadFromSeq, int streak) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("loadFromSeq", loadFromSeq).putExtra("streak", streak);
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /**
     * Assumes the view's background is a plain ColorDrawable; any other drawable fails the cast.
     */
    private static int background(PlayActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void randomBookTypedRightOpensCorrectScreenWithStreakPlusOne() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity activity = start(PlayActivity.class, play(0, 2));
        BibleBooks book = activity.verses;
        // Books with a Roman name show shortened neighbours such as "1 ...", so the exact
        // neighbour check covers only the other books.
        if (!book.hasRomanName()) {
            assertEquals(book.getBookBefore(), text(activity, R.id.textViewBookBefore));
            assertEquals(book.getBookAfter(), text(activity, R.id.textViewBookAfter));
        }

        type(activity, book.getName());
        enter(activity);

        Intent correct = next();
        assertEquals(WordCorrectActivity.class.getName(), correct.getComponent().getClassName());
        assertEquals(book.getSequence(), correct.getIntExtra("correctSeq", 0));
        assertEquals(book.getName(), correct.getStringExtra("correctAnswer"));
        assertEquals(book.getName(), correct.getStringExtra("fullAnswer"));
        // A streak of 2 plus this right answer gives 3.
        assertEquals(3, correct.getIntExtra("streak", 0));
    }

    @Test
    public void neighboursFollowTheNumberOfTheBookAsked() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity secondJohn = start(PlayActivity.class, play(63, 0));
        assertEquals("2 John", secondJohn.verses.getName());
        // The neighbours of a numbered book are cut down to their number and an ellipsis, and
        // tapping one shows the tutorHidden hint.
        assertEquals("1 ...", text(secondJohn, R.id.textViewBookBefore));
        assertEquals("3 ...", text(secondJohn, R.id.textViewBookAfter));
        tap(secondJohn, R.id.textViewBookBefore);
        assertEquals(secondJohn.getString(R.string.tutorHidden), text(secondJohn, R.id.hintText));

        PlayActivity genesis = start(PlayActivity.class, play(1, 0));
        // Genesis has no earlier book, so that neighbour is invisible and only Exodus follows.
        assertEquals(View.INVISIBLE, genesis.findViewById(R.id.textViewBookBefore).getVisibility());
        assertEquals("Exodus", text(genesis, R.id.textViewBookAfter));
        tap(genesis, R.id.textViewBookAfter);
        assertEquals(genesis.getString(R.string.tutorBookAfter), text(genesis, R.id.hintText));

        prefs().edit().putBoolean("romanPref", true).apply();
        // With romanPref on, book 11 shows its earlier neighbour in Roman form and its later one
        // shortened to "II ...".
        PlayActivity firstKings = start(PlayActivity.class, play(11, 0));
        assertEquals("II Samuel", text(firstKings, R.id.textViewBookBefore));
        assertEquals("II ...", text(firstKings, R.id.textViewBookAfter));
        tap(firstKings, R.id.textViewBookBefore);
        assertEquals(firstKings.getString(R.string.tutorBookBefore), text(firstKings, R.id.hintText));
    }

    @Test
    public void tutorAsksPlainBooksAndTeachesGoAndDel() {
        // While the tutor is on, which is its default, each of twenty random draws must land on a
        // book without Roman or alternative names.
        for (int i = 0; i < 20; i++) {
            BibleBooks book = start(PlayActivity.class).verses;
            assertFalse(book.getName(), book.hasRomanName() || book.hasAltName());
        }
        PlayActivity activity = start(PlayActivity.class, play(40, 0));
        assertEquals(activity.getString(R.string.tutorWelcome), text(activity, R.id.hintText));

        type(activity, "Matthew");
        // A complete right name turns Enter green with the tutorGo hint, and one extra letter
        // turns Del red with tutorDel.
        assertEquals(color(R.color.colorGreen), background(activity, R.id.buttonEnter));
        assertEquals(activity.getString(R.string.tutorGo), text(activity, R.id.hintText));
        type(activity, "x");
        assertEquals(color(R.color.colorRed), background(activity, R.id.buttonDel));
        assertEquals(activity.getString(R.string.tutorDel), text(activity, R.id.hintText));

        // Learning Del alone leaves the tutor on; once Enter is learned as well, tutorPref reads
        // false.
        tap(activity, R.id.buttonDel);
        assertTrue(prefs().getBoolean("learnedDel", false));
        assertTrue(prefs().getBoolean("tutorPref", true));
        enter(activity);
        assertTrue(prefs().getBoolean("learnedEnter", false));
        assertFalse(prefs().getBoolean("tutorPref", true));
    }

    @Test
    public void tutorAcceptsEveryNameOfTheBookWhileTyping() {
        PlayActivity songs = start(PlayActivity.class, play(22, 0));
        // The tutor's Enter highlight also accepts a book's alternative name.
        type(songs, "Song of Songs");
        assertEquals(color(R.color.colorGreen), background(songs, R.id.buttonEnter));

        PlayActivity samuel = start(PlayActivity.class, play(9, 0));
        type(samuel, "I Sam");
        // "I Sam" is still a prefix of a valid name for book 9, so Del stays unlit. The completed
        // "I Samuel" lights Enter and is echoed in textViewThisBook, and the extra "s" lights Del.
        assertFalse(samuel.deleteHighlighted);
        type(samuel, "uel");
        assertEquals("I Samuel", text(samuel, R.id.textViewThisBook));
        assertTrue(samuel.enterHighlighted);
        type(samuel, "s");
        assertTrue(samuel.deleteHighlighted);
    }

    @Test
    public void tutorFollowsEveryNameOfANumberedBookWhileTyping() {
        PlayActivity thirdJohn = start(PlayActivity.class, play(64, 0));
        // Typing past the full name "3 John" lights Del for the extra letter.
        type(thirdJohn, "3 Johnx");
        assertTrue(thirdJohn.deleteHighlighted);

        PlayActivity samuel = start(PlayActivity.class, play(9, 0));
        type(samuel, "1 ");
        // "1 " is a prefix of book 9's plain name, so Del stays off and the hint line is cleared.
        assertFalse(samuel.deleteHighlighted);
        assertEquals("", text(samuel, R.id.hintText));
    }

    @Test
    public void playAndResultScreensKeepTheirBookAndStreakWhenRotated() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, play(0, 4)).setup();
        // Reading the same sequence after recreate shows the asked book is kept, and answering it
        // then takes streak 4 to 5.
        int seq = controller.get().verses.getSequence();
        PlayActivity play = controller.recreate().get();
        assertEquals(seq, play.verses.getSequence());
        type(play, play.verses.getName());
        enter(play);
        assertEquals(5, next().getIntExtra("streak", 0));

        // A streak of 3 sends play again to the trophy screen, even after recreation.
        WordCorrectActivity correct = rotate(WordCorrectActivity.class, correct(9, "1 Samuel", "1 Samuel", 3));
        assertEquals("1 Samuel", text(correct, R.id.correctAnswerTitle));
        tap(correct, R.id.playAgainBtn);
        assertEquals(TrophyActivity.class.getName(), next().getComponent().getClassName());
        TrophyActivity trophy = rotate(TrophyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrophyActivity.class).putExtra("streak", 7));
        assertEquals("Great job, 7 in a row!", text(trophy, R.id.trophyTitle));

        WordWrongActivity wrong = rotate(WordWrongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordWrongActivity.class).putExtra("correctSeq", 1)
                        .putExtra("correctAnswer", "Genesis").putExtra("wrongAnswer", "Genesiss"));
        assertEquals("Genesiss", text(wrong, R.id.wrongAnswer));
        BookWrongActivity wrongBook = rotate(BookWrongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookWrongActivity.class).putExtra("correctSeq", 1)
                        .putExtra("wrongAnswer", "2 Kings").putExtra("otherMatch", 12));
        assertEquals("2 Kings", text(wrongBook, R.id.textViewWrongBook));
        // Continuing from the egg screen keeps streak 4 unchanged.
        EggyActivity egg = rotate(EggyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EggyActivity.class)
                .putExtra("streak", 4).putExtra("correctSeq", 5));
        tap(egg, R.id.continueBtn);
        assertEquals(4, next().getIntExtra("streak", 0));
    }

    @Test
    public void eachHintShowsOneMoreCharacterAndEndsTheStreak() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity activity = start(PlayActivity.class, play(62, 4));
        // Each tap reveals one more character, and the space comes together with the J ("1", then
        // "1 J"). Three taps still count hints_62 only once, and the button switches to its
        // hintsBtnMultiple label.
        tap(activity, R.id.hintBtn);
        assertEquals("1", text(activity, R.id.hintText));
        tap(activity, R.id.hintBtn);
        assertEquals("1 J", text(activity, R.id.hintText));
        tap(activity, R.id.hintBtn);
        assertEquals("1 Jo", text(activity, R.id.hintText));
        assertEquals(1, prefs().getInt("hints_62", 0));
        assertEquals(activity.getString(R.string.hintsBtnMultiple),
                ((Button) activity.findViewById(R.id.hintBtn)).getText().toString());

        type(activity, "1 John");
        enter(activity);
        // The hint restarted the streak, so the right answer leaves it at 1 instead of 5.
        assertEquals(1, next().getIntExtra("streak", -1));
    }

    @Test
    public void misspellingOpensWrongScreenThatCountsLogsAndRetries() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity play = start(PlayActivity.class, play(1, 5));
        type(play, "Genesiss");
        enter(play);
        WordWrongActivity wrong = follow(next(), WordWrongActivity.class);

        // Misspelling book 1 increments wrong_1 and logs one entry under "wrongs", and try again
        // reopens play.
        assertEquals(1, prefs().getInt("wrong_1", 0));
        assertEquals(1, logged("wrongs"));
        assertEquals("Genesis", text(wrong, R.id.correctAnswer));
        assertEquals("Genesiss", text(wrong, R.id.wrongAnswer));
        tap(wrong, R.id.tryAgainBtn);
        assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anotherBooksNameOpensWrongBookScreenThatRetriesTheSameBook() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity play = start(PlayActivity.class, play(1, 0));
        type(play, "II Kings");
        enter(play);
        Intent intent = next();
        // "II Kings" is book 12's name, so it is reported as otherMatch 12 rather than as a
        // misspelling.
        assertEquals(12, intent.getIntExtra("otherMatch", 0));
        // Another book's Roman name switches the Roman preference on.
        assertTrue(prefs().getBoolean("romanPref", false));
        BookWrongActivity wrong = follow(intent, BookWrongActivity.class);

        assertEquals(1, prefs().getInt("wrongbook_1", 0));
        assertEquals(1, logged("wrongBooks"));
        // The wrong book screen shows the typed book between its own neighbours, in the Roman form
        // that was used, while retry asks book 1 again through loadFromSeq.
        assertEquals("I Kings", text(wrong, R.id.textViewWrongBookBefore));
        assertEquals("II Kings", text(wrong, R.id.textViewWrongBook));
        assertEquals("I Chronicles", text(wrong, R.id.textViewWrongBookAfter));
        tap(wrong, R.id.tryAgainBtn);
        Intent retry = next();
        assertEquals(PlayActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1, retry.getIntExtra("loadFromSeq", 0));
    }

    @Test
    public void wrongBookScreenSetsRomanPreferenceByTheTypedForm() {
        prefs().edit().putBoolean("romanPref", true).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookWrongActivity.class)
                .putExtra("correctSeq", 1).putExtra("wrongAnswer", "2 Kings").putExtra("otherMatch", 12);
        BookWrongActivity wrong = start(BookWrongActivity.class, intent);
        // The typed "2 Kings" switches a stored true romanPref off, and the neighbour shown
        // follows the new plain form.
        assertFalse(prefs().getBoolean("romanPref", true));
        assertEquals("1 Kings", text(wrong, R.id.textViewWrongBookBefore));
    }

    @Test
    public void anotherBooksPlainNameLeavesRomanPreferenceOff() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity play = start(PlayActivity.class, play(1, 0));
        type(play, "2 Kings");
        enter(play);
        assertEquals(12, next().getIntExtra("otherMatch", 0));
        assertFalse(prefs().getBoolean("romanPref", false));
    }

    @Test
    public void godIsGoodOpensEggThatCountsSkipAndContinuesStreak() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity play = start(PlayActivity.class, play(5, 4));
        enter(play);
        // Pressing Enter with nothing typed starts no activity.
        assertNull(next());

        // The phrase is accepted even with a trailing space, and it counts skipped_5 for the book
        // being asked.
        type(play, "God Is Good ");
        enter(play);
        EggyActivity egg = follow(next(), EggyActivity.class);
        assertEquals(1, prefs().getInt("skipped_5", 0));
        tap(egg, R.id.continueBtn);
        Intent intent = next();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("streak", 0));
    }

    @Test
    public void trailingSpaceStillAnswersRight() {
        prefs().edit().putBoolean("tutorPref", false).apply();
        PlayActivity play = start(PlayActivity.class, play(2, 0));
        // The trailing space is ignored when the answer is compared.
        type(play, "Exodus ");
        enter(play);
        assertEquals(WordCorrectActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * fullAnswer is passed separately from correctAnswer, and the tests below show that a
     * difference between the two is what gets a right answer logged.
     */
    private static Intent correct(int seq, String answer, String full, int streak) {
        return new Intent(RuntimeEnvironment.getApplication(), WordCorrectActivity.class)
                .putExtra("correctSeq", seq).putExtra("correctAnswer", answer)
                .putExtra("fullAnswer", full).putExtra("streak", streak);
    }

    @Test
    public void correctScreenCountsLogsEditsAndSetsRomanPreference() {
        WordCorrectActivity correct = start(WordCorrectActivity.class, correct(9, "I Samuel", "I Samuel", 1));
        // Book 9 typed in Roman form counts correct_9, turns romanPref on and shows Ruth and II
        // Samuel as neighbours; because both answers are equal, nothing is logged under "rights".
        assertEquals(1, prefs().getInt("correct_9", 0));
        assertEquals(0, logged("rights"));
        assertTrue(prefs().getBoolean("romanPref", false));
        assertEquals("Ruth", text(correct, R.id.correctAnswerPrefix));
        assertEquals("I Samuel", text(correct, R.id.correctAnswerTitle));
        assertEquals("II Samuel", text(correct, R.id.correctAnswerDesc));
        tap(correct, R.id.playAgainBtn);
        Intent intent = next();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // A streak of 1 is not a trophy streak, so play again goes straight back to play.
        assertEquals(1, intent.getIntExtra("streak", 0));

        // Here fullAnswer differs from the answer, so one entry is logged, and the plain "1
        // Samuel" turns romanPref off.
        start(WordCorrectActivity.class, correct(9, "1 Samuel", "1 Sam<<<Samuel", 2));
        assertEquals(2, prefs().getInt("correct_9", 0));
        assertEquals(1, logged("rights"));
        assertFalse(prefs().getBoolean("romanPref", true));
    }

    @Test
    public void trophyFollowsStreaksOfThreeSevenAndFives() {
        // Streaks of 3, 5, 7 and 10 send play again to the trophy screen, while 4, 6, 8 and 11
        // send it back to play.
        for (int streak : new int[] {3, 5, 7, 10}) {
            tap(start(WordCorrectActivity.class, correct(1, "Genesis", "Genesis", streak)), R.id.playAgainBtn);
            assertEquals(TrophyActivity.class.getName(), next().getComponent().getClassName());
        }
        for (int streak : new int[] {4, 6, 8, 11}) {
            tap(start(WordCorrectActivity.class, correct(1, "Genesis", "Genesis", streak)), R.id.playAgainBtn);
            assertEquals(PlayActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void trophyCountsStreakAndKeepsGoing() {
        TrophyActivity trophy = start(TrophyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrophyActivity.class).putExtra("streak", 7));
        // Starting the trophy screen counts streak_7 once, and play again keeps the streak at 7
        // instead of resetting it.
        assertEquals(1, prefs().getInt("streak_7", 0));
        assertEquals("Great job, 7 in a row!", text(trophy, R.id.trophyTitle));
        tap(trophy, R.id.playAgainBtn);
        Intent intent = next();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("streak", 0));
    }
}
