/*
 * Exercises the home screen and the player stats screen under Robolectric, seeding shared
 * preferences before each start and checking the intents that taps and menu clicks produce. The
 * stats checks switch bottom navigation panes and compare the padded bar text of the single
 * message view character for character.
 */
package com.obvira.BibleSpeller;

import static com.obvira.BibleSpeller.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAndStatsTest {

    /**
     * Button text colour is how these tests tell the locked sorted button (red) from the open one
     * (green).
     */
    private static int textColor(MainActivity home, int id) {
        return ((Button) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void homeButtonsAndLinksOpenTheirScreens() throws Exception {
        MainActivity home = start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("streak", 3));
        assertEquals(ContextCompat.getColor(home, R.color.colorRed), textColor(home, R.id.playBtnSorted));
        LottieAnimationView animation = home.findViewById(R.id.animation_view);
        // The composition loads asynchronously, so this polls up to 50 times, 100 ms apart, for
        // about five seconds at most; if it never arrives, the next line fails on null.
        for (int i = 0; i < 50 && animation.getComposition() == null; i++) {
            Thread.sleep(100);
            next();
        }
        assertEquals(1, animation.getComposition().getLayers().size());
        assertTrue(animation.isAnimating() || animation.getProgress() > 0f);

        // The home screen's streak of 3 must reach the play intent unchanged, and each random tap
        // increments play_random.
        tap(home, R.id.playBtnRandom);
        Intent play = next();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("streak", 0));
        assertEquals(1, prefs().getInt("play_random", 0));

        tap(home, R.id.textMoreInfoLinkSmall);
        Intent info = next();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals(home.moreInfoUrl, info.getDataString());
        tap(home, R.id.textPlayStatsSmall);
        assertEquals(PlayerStatsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void homeKeepsTheStreakWhenRotated() {
        // Passes only if the streak extra survives the activity being recreated, not just the
        // first launch.
        MainActivity home = rotate(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("streak", 3));
        tap(home, R.id.playBtnRandom);
        assertEquals(3, next().getIntExtra("streak", 0));
    }

    @Test
    public void sortedButtonIsGreenAndOpensSortedPlayOnceTutorIsOff() {
        // With tutorPref false, the sorted button is green and opens sorted play directly,
        // counting play_sorted once.
        prefs().edit().putBoolean("tutorPref", false).apply();
        MainActivity home = start(MainActivity.class);
        assertEquals(ContextCompat.getColor(home, R.color.colorGreen), textColor(home, R.id.playBtnSorted));
        tap(home, R.id.playBtnSorted);
        assertEquals(PlaySortedActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, prefs().getInt("play_sorted", 0));
    }

    @Test
    public void menuMailsTheDeveloperWithTheVersionAndOpensTheStore() {
        MainActivity home = start(MainActivity.class);
        assertTrue(shadowOf(home).clickMenuItem(R.id.contact_dev));
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        // The subject is checked in encoded form because it travels inside the mailto data string.
        assertTrue(mail.getDataString().contains(Uri.encode("BibleSpeller [v1.0]")));

        shadowOf(home).clickMenuItem(R.id.rate_app);
        assertEquals("market", next().getData().getScheme());
    }

    @Test
    public void menuFallsBackWhenNothingHandlesTheIntent() {
        MainActivity home = start(MainActivity.class);
        // checkActivities(true) makes Robolectric refuse intents that nothing resolves, so the
        // email intent fails and the toast fallback runs instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.contact_dev);
        assertEquals("no email app found", ShadowToast.getTextOfLatestToast());

        // Registering a browser for the store's web address lets the rate item fall back from the
        // market scheme to an http intent.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.BibleSpeller"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(home).clickMenuItem(R.id.rate_app);
        assertEquals("http", next().getData().getScheme());
    }

    /**
     * Each selection rewrites the shared message view, so the pane is read immediately after
     * selecting it.
     */
    private static String pane(PlayerStatsActivity stats, int item) {
        ((BottomNavigationView) stats.findViewById(R.id.navigation)).setSelectedItemId(item);
        return text(stats, R.id.message);
    }

    private static String spaces(int n) {
        // A new char array holds only '\0', so replacing that character yields n spaces, and n of
        // 0 yields an empty string.
        return new String(new char[n]).replace('\0', ' ');
    }

    @Test
    public void statsPanesShowBooksTrophiesAndTotals() {
        prefs().edit().putBoolean("romanPref", true).putInt("correct_1", 10).putInt("wrong_1", 2)
                .putInt("wrongbook_2", 5).putInt("hints_3", 1).putInt("play_random", 4)
                .putInt("play_sorted", 2).putInt("timesSortedFinished", 1)
                .putInt("streak_3", 2).putInt("streak_5", 1).apply();
        PlayerStatsActivity stats = start(PlayerStatsActivity.class);

        String books = text(stats, R.id.message);
        BibleBooks book = new BibleBooks();
        // With romanPref on, all 66 books are listed under their Roman names, each indented twelve
        // spaces.
        for (int seq = 1; seq <= 66; seq++) {
            book.setSequence(seq);
            assertTrue(book.getRomanName(), books.contains("            " + book.getRomanName() + "\n"));
        }
        assertFalse(books.contains("1 Samuel"));
        // Every bar is scaled to the largest count of any book: 10.
        assertTrue(books.contains("No Mistake: --------------" + " 10\n"));
        // Bars are 14 characters wide and truncate: 2 of 10 gives 2.8, drawn as 2 dashes plus 12
        // spaces, while 5 of 10 gives exactly 7 dashes plus 7 spaces.
        assertTrue(books.contains("Misspelled: --" + spaces(12) + "  2\n"));
        assertTrue(books.contains("Wrong Book: -------" + spaces(7) + "  5\n"));

        String trophies = pane(stats, R.id.navigation_trophies);
        // No row appears for streak 7, since nothing is stored for it.
        assertTrue(trophies.contains("Streak of 3: " + spaces(5) + "2x"));
        assertTrue(trophies.contains("Streak of 5: " + spaces(5) + "1x"));
        assertFalse(trophies.contains("Streak of 7"));

        String misc = pane(stats, R.id.navigation_misc);
        // Misc lines share one 30-character width, so the longer labels below get padding instead
        // of a bar. Total games is 4 random plus 2 sorted, which is 6. Books tried is 10 + 2 + 5,
        // which is 17, so the hint count is left out.
        assertTrue(misc.contains("Play Random: --------------  4\n"));
        assertTrue(misc.contains("Play Sorted: -------" + spaces(7) + "  2"));
        assertTrue(misc.contains("Reached Sorted End: " + spaces(7) + "  1"));
        assertTrue(misc.contains("TOTAL GAMES PLAYED: " + spaces(7) + "  6"));
        assertTrue(misc.contains("TOTAL BOOKS TRIED: " + spaces(8) + " 17"));

        assertEquals(books, pane(stats, R.id.navigation_books));
    }

    @Test
    public void statsOpenEmptyWithOneStreakRowOfZero() {
        // With no stored counts, the books pane uses plain names and the trophy pane still has
        // exactly one row: streak 3 at 0x.
        PlayerStatsActivity stats = start(PlayerStatsActivity.class);
        assertTrue(text(stats, R.id.message).contains("            1 Samuel\n"));
        assertTrue(text(stats, R.id.message).contains("No Mistake: " + spaces(14) + " 0\n"));
        String trophies = pane(stats, R.id.navigation_trophies);
        assertEquals(1, trophies.split("Streak of").length - 1);
        assertTrue(trophies.contains("Streak of 3: " + spaces(5) + "0x"));
    }

    @Test
    public void streakLadderStopsAtTheFirstStepNotReached() {
        // Although streak_25 holds a count, its row must be absent, and the " 7" label is padded
        // to line up with the two-digit 15.
        prefs().edit().putInt("streak_3", 1).putInt("streak_5", 1).putInt("streak_7", 1)
                .putInt("streak_10", 1).putInt("streak_15", 3).putInt("streak_25", 1).apply();
        String trophies = pane(start(PlayerStatsActivity.class), R.id.navigation_trophies);
        assertTrue(trophies.contains("Streak of  7: "));
        assertTrue(trophies.contains("Streak of 15: " + spaces(5) + "3x"));
        assertFalse(trophies.contains("Streak of 25"));
    }
}
