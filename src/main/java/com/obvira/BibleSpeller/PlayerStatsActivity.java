/*
 * Reads per-book answer counts, hint counts, play-mode counts and streak levels from the default
 * SharedPreferences and turns them into three plain-text panes: per-book bars, trophy streaks and
 * overall totals. All reading and string building happens once in onCreate, which stores each
 * finished pane in a field. The bottom navigation listener then only swaps which stored string the
 * single message TextView shows. Each bar is a run of dashes padded with spaces to a fixed 14
 * characters, followed by the count right-aligned to a width shared across the pane so the numbers
 * line up. Because the panes are built only in onCreate, stats saved while this activity is open
 * appear only after it is created again.
 */
package com.obvira.BibleSpeller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/***
 * This activity displays the player's statistics.
 */
public class PlayerStatsActivity extends AppCompatActivity {

  private Boolean romanPref;
  private String[] bookNames;
  /**
   * Per-book arrays are indexed 0..65 for book sequence 1..66 and are loaded from keys suffixed 1
   * through 66, such as correct_1 to correct_66.
   */
  private int[] correctCounts;
  private int[] misspelledCounts;
  private int[] wrongBookCounts;
  private int[] hintCounts;
  private int[] playCounts;
  private int totalCorrect;
  private int totalMisspelled;
  private int totalWrongBook;
  private int totalHints;
  private int totalGames;
  private int totalBooksTried;

  /**
   * Total bar length in characters; before each bar it is split into barFilled dashes and barEmpty
   * spaces.
   */
  private int barWidth;
  private int barFilled;
  private int barEmpty;
  private int maxCorrect;
  private int maxMisspelled;
  private int maxWrongBook;
  private int maxHints;
  private int maxPlays;
  private int maxTotal;
  /**
   * Scale for the bars being drawn. It is first the largest per-book count of any kind, then
   * reused as the larger of total games and total books tried to size the misc value column.
   */
  private int maxValue;
  /**
   * Column width for right-aligned numbers, recomputed per pane. The book and misc panes use the
   * digits of the scale plus one; the trophies pane uses the digits of the last streak level plus
   * five.
   */
  private int valueWidth;
  private int streakNumberWidth;
  /**
   * Each entry is {streak threshold, level}, in threshold order 3, 5, 7, 10, 15, 20 and so on.
   */
  private List<int[]> streaks;
  private int timesSortedFinished;
  /**
   * Used as a cursor: setSequence selects a book, and the name getters then read that book.
   */
  private BibleBooks bibleBooks = new BibleBooks();
  private BottomNavigationView navigation;
  private TextView messageView;
  private StringBuilder bookText;
  /**
   * Finished pane texts built once in onCreate and swapped into messageView by navigationListener.
   */
  private String bookStatsText;
  private StringBuilder streakText;
  private String trophiesText;
  private StringBuilder playStatsText;
  private String miscText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_player_stats);

    AdView mAdView = findViewById(R.id.adView);

    // Ads are requested every day except Sunday; on Sunday the ad view is set to GONE so it takes
    // no layout space.
    if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.setVisibility(View.VISIBLE);
      mAdView.loadAd(adRequest);
    } else mAdView.setVisibility(View.GONE);

    // Get Preferences
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    prefs.edit();

    // Get Book Names
    bookNames = new String[66];
    // romanPref only chooses which BibleBooks name getter fills bookNames. setSequence is 1-based,
    // so index 0 holds book 1.
    romanPref = prefs.getBoolean("romanPref", false);
    if (!romanPref) {
      for (int bookNum = 0;  bookNum < 66; bookNum++) {
        bibleBooks.setSequence(bookNum+1);
        bookNames[bookNum] = bibleBooks.getName();
      }
    }
    else{
      for (int bookNum = 0;  bookNum < 66; bookNum++) {
        bibleBooks.setSequence(bookNum+1);
        bookNames[bookNum] = bibleBooks.getRomanName();
      }
    }

    // Book Stats - get counts for correct answers
    correctCounts = new int[66];
    // Each counting loop reads keys suffixed 1..66, defaulting missing keys to 0. It tracks both
    // the largest single value, for bar scaling, and the sum, for the misc pane.
    maxCorrect = 0;
    totalCorrect = 0;
    for (int bookNum = 0;  bookNum < correctCounts.length; bookNum++) {
      correctCounts[bookNum] = (int) prefs.getInt("correct_" + String.valueOf(bookNum + 1), 0);
      if (correctCounts[bookNum] > maxCorrect) maxCorrect = correctCounts[bookNum];
      totalCorrect += correctCounts[bookNum];
    }

    // Book Stats - get counts for failed answers (perfect match wrong)
    misspelledCounts = new int[66];
    maxMisspelled = 0;
    totalMisspelled = 0;
    for (int bookNum = 0;  bookNum < misspelledCounts.length; bookNum++) {
      misspelledCounts[bookNum] = (int) prefs.getInt("wrong_" + String.valueOf(bookNum + 1), 0);
      if (misspelledCounts[bookNum] > maxMisspelled) maxMisspelled = misspelledCounts[bookNum];
      totalMisspelled += misspelledCounts[bookNum];
    }

    // Book Stats - get counts for book mismatch
    wrongBookCounts = new int[66];
    maxWrongBook = 0;
    totalWrongBook = 0;
    for (int bookNum = 0;  bookNum < wrongBookCounts.length; bookNum++) {
      wrongBookCounts[bookNum] = (int) prefs.getInt("wrongbook_" + String.valueOf(bookNum + 1), 0);
      if (wrongBookCounts[bookNum] > maxWrongBook) maxWrongBook = wrongBookCounts[bookNum];
      totalWrongBook += wrongBookCounts[bookNum];
    }

    // Book Stats - get counts for hints
    hintCounts = new int[66];
    maxHints = 0;
    totalHints = 0;
    for (int bookNum = 0;  bookNum < hintCounts.length; bookNum++) {
      hintCounts[bookNum] = (int) prefs.getInt("hints_" + String.valueOf(bookNum + 1), 0);
      if (hintCounts[bookNum] > maxHints) maxHints = hintCounts[bookNum];
      totalHints += hintCounts[bookNum];
    }

    // Play Stats - get counts for random / sorted play
    playCounts = new int[2];
    // Index 0 holds random-mode plays and index 1 sorted-mode plays; their sum later becomes total
    // games.
    playCounts[0] = prefs.getInt("play_random", 0);
    playCounts[1] = prefs.getInt("play_sorted", 0);
    timesSortedFinished = prefs.getInt("timesSortedFinished", 0);

    // Trophies - get streak stats
    streaks = new ArrayList<>();
    // Walks the thresholds 3, 5, 7, 10, 15, 20, 25 and so on, reading streak_N until the first
    // level of 0; thresholds past that point are never read. Example: streak_3=4, streak_5=2 and
    // streak_7=0 give [{3,4},{5,2}].
    int streakCheck = 3;
    int streakLvl = prefs.getInt("streak_" + String.valueOf(streakCheck), 0);
    while (streakLvl > 0) {
      streaks.add(new int[]{streakCheck, streakLvl});
      // 3 and 5 step by 2, 7 steps by 3 to reach 10, and every threshold from 10 on steps by 5.
      if (streakCheck == 3 || streakCheck == 5)
        streakCheck += 2;
      else if (streakCheck == 7)
        streakCheck += 3;
      else
        streakCheck += 5;
      streakLvl = prefs.getInt("streak_" + String.valueOf(streakCheck), 0);
    }
    // If streak_3 is 0 the loop never ran, so a {3,0} row is added. This keeps the list non-empty,
    // which the trophies pane relies on when it reads the last entry.
    if (streakCheck == 3) streaks.add(new int[]{streakCheck, streakLvl});

    // Set max bar width
    barWidth = 14;
    //scale to maximum value
    List<Integer> intList = new ArrayList<>(Arrays.asList(maxCorrect, maxHints, maxMisspelled, maxWrongBook));
    maxValue = Collections.max(intList);
    // The width is the digit count of the largest value plus one separating space. For example, a
    // max of 120 gives width 4, so 7 prints as three spaces then 7.
    valueWidth = String.valueOf(maxValue).length() + 1;

    // Updating the Book Stats pane
    bookText = new StringBuilder("\n\n\n");
    for (int bookNum = 0;  bookNum < 66; bookNum++) {
      // Twelve spaces indent the book name to the column where bars start, matching the
      // 12-character labels such as "No Mistake: ".
      bookText.append("            ").append(bookNames[bookNum]).append("\n\n");

      // Correct Bar
      bookText.append("No Mistake: ");
      // The filled length is floored to whole characters. With count 5 and maxValue 20, 14 * 0.25
      // = 3.5 gives 3 dashes and 11 spaces. If maxValue is 0 the ratio is 0/0, which is NaN, and
      // the int cast turns it into 0, so the bar is all spaces.
      barFilled = (int) Math.floor(barWidth * ((double) correctCounts[bookNum] / (double) maxValue));
      barEmpty = barWidth - barFilled;
      // Formatting an empty string to width n yields n spaces, which replace turns into dashes.
      // The guards skip the format call whenever a segment has zero length.
      if (barFilled > 0) {
        bookText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
      }
      if (barEmpty > 0) {
        bookText.append(String.format("%1$" + barEmpty + "s", ""));
      }
      bookText.append(String.format("%1$" + valueWidth + "s", String.valueOf(correctCounts[bookNum]))).append("\n");

      // Hint Bar
      bookText.append("Hints Used: ");
      barFilled = (int) Math.floor(barWidth * ((double) hintCounts[bookNum] / (double) maxValue));
      barEmpty = barWidth - barFilled;
      if (barFilled > 0) {
        bookText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
      }
      if (barEmpty > 0) {
        bookText.append(String.format("%1$" + barEmpty + "s", ""));
      }
      bookText.append(String.format("%1$" + valueWidth + "s", String.valueOf(hintCounts[bookNum]))).append("\n");

      // Misspelled Bar
      bookText.append("Misspelled: ");
      barFilled = (int) Math.floor(barWidth * ((double) misspelledCounts[bookNum] / (double) maxValue));
      barEmpty = barWidth - barFilled;
      if (barFilled > 0) {
        bookText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
      }
      if (barEmpty > 0) {
        bookText.append(String.format("%1$" + barEmpty + "s", ""));
      }
      bookText.append(String.format("%1$" + valueWidth + "s", String.valueOf(misspelledCounts[bookNum]))).append("\n");

      // Wrong Book Bar
      bookText.append("Wrong Book: ");
      barFilled = (int) Math.floor(barWidth * ((double) wrongBookCounts[bookNum] / (double) maxValue));
      barEmpty = barWidth - barFilled;
      if (barFilled > 0) {
        bookText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
      }
      if (barEmpty > 0) {
        bookText.append(String.format("%1$" + barEmpty + "s", ""));
      }
      bookText.append(String.format("%1$" + valueWidth + "s", String.valueOf(wrongBookCounts[bookNum]))).append("\n\n\n");
    }
    bookText.append("\n\n\n\n\n\n\n");
    bookStatsText = bookText.toString();

    // Updating the Trophies pane
    streakNumberWidth = String.valueOf(streaks.get(streaks.size()-1)[0]).length();
    valueWidth = String.valueOf(streaks.get(streaks.size()-1)[1]).length() + 5;
    streakText = new StringBuilder("\n\n\n");
    for (int[] streak : streaks) {
      streakText.append("Streak of ");
      streakText.append(String.format("%1$" + streakNumberWidth + "s", String.valueOf(streak[0])));
      streakText.append(": ");
      streakText.append(String.format("%1$" + valueWidth + "s", String.valueOf(streak[1])));
      streakText.append("x\n\n\n");
    }
    streakText.append("\n\n\n\n\n\n\n");
    trophiesText = streakText.toString();

    // Updating the Misc Stats pane
    totalGames = playCounts[0] + playCounts[1];
    maxPlays = Collections.max(Arrays.asList(playCounts[0], playCounts[1]));
    totalBooksTried = totalCorrect + totalMisspelled + totalWrongBook;
    maxTotal = Collections.max(Arrays.asList(totalCorrect, totalHints, totalMisspelled, totalWrongBook));

    // The value column here is sized by the larger of total games and total books tried, and that
    // width is used for every number in this pane.
    intList = new ArrayList<>(Arrays.asList(totalGames, totalBooksTried));
    maxValue = Collections.max(intList);
    valueWidth = String.valueOf(maxValue).length() + 1;

    playStatsText = new StringBuilder("\n\n\n");
    playStatsText.append("Play Random: ");
    // Uses the same floor formula as the book pane, scaled by maxPlays; with no games at all the
    // 0/0 case gives an empty bar.
    barFilled = (int) Math.floor(barWidth * ((double) playCounts[0] / (double) maxPlays));
    barEmpty = barWidth - barFilled;
    if (barFilled > 0) {
      playStatsText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
    }
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(playCounts[0]))).append("\n");

    playStatsText.append("Play Sorted: ");
    barFilled = (int) Math.floor(barWidth * ((double) playCounts[1] / (double) maxPlays));
    barEmpty = barWidth - barFilled;
    if (barFilled > 0) {
      playStatsText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
    }
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(playCounts[1])));

    playStatsText.append("\n\n").append("Reached Sorted End: ");
    // "Reached Sorted End: " and "TOTAL GAMES PLAYED: " are 20 characters, 7 more than "Play
    // Random: ". Padding with barWidth - 7 spaces therefore puts their numbers in the same column
    // as the bar rows.
    barEmpty = barWidth - 7;
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(timesSortedFinished)));

    playStatsText.append("\n\n").append("TOTAL GAMES PLAYED: ");
    barEmpty = barWidth - 7;
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(totalGames)));

    playStatsText.append("\n\n\n\n");
    // The answer labels carry two spaces after the colon, making them 13 characters to match the
    // play labels above.
    playStatsText.append("No Mistake:  ");
    barFilled = (int) Math.floor(barWidth * ((double) totalCorrect / (double) maxTotal));
    barEmpty = barWidth - barFilled;
    if (barFilled > 0) {
      playStatsText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
    }
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(totalCorrect))).append("\n");

    playStatsText.append("Hints Used:  ");
    barFilled = (int) Math.floor(barWidth * ((double) totalHints / (double) maxTotal));
    barEmpty = barWidth - barFilled;
    if (barFilled > 0) {
      playStatsText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
    }
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(totalHints))).append("\n");

    playStatsText.append("Misspelled:  ");
    barFilled = (int) Math.floor(barWidth * ((double) totalMisspelled / (double) maxTotal));
    barEmpty = barWidth - barFilled;
    if (barFilled > 0) {
      playStatsText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
    }
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(totalMisspelled))).append("\n");

    playStatsText.append("Wrong Book:  ");
    barFilled = (int) Math.floor(barWidth * ((double) totalWrongBook / (double) maxTotal));
    barEmpty = barWidth - barFilled;
    if (barFilled > 0) {
      playStatsText.append(String.format("%1$" + barFilled + "s", "").replace(' ', '-'));
    }
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(totalWrongBook))).append("\n\n");

    playStatsText.append("TOTAL BOOKS TRIED: ");
    // "TOTAL BOOKS TRIED: " is 19 characters, 6 more than the 13-character labels, hence barWidth
    // - 6 spaces of padding.
    barEmpty = barWidth - 6;
    if (barEmpty > 0) {
      playStatsText.append(String.format("%1$" + barEmpty + "s", ""));
    }
    playStatsText.append(String.format("%1$" + valueWidth + "s", String.valueOf(totalBooksTried)));

    playStatsText.append("\n\n\n\n\n\n\n\n\n\n");
    miscText = playStatsText.toString();

    messageView = findViewById(R.id.message);
    // The books pane is shown initially; later taps on the navigation bar replace the text through
    // navigationListener.
    messageView.setText(bookStatsText);
    navigation = findViewById(R.id.navigation);
    navigation.setOnNavigationItemSelectedListener(navigationListener);

  }

  // Callback for a click listener for the bottom navigation bar
  private BottomNavigationView.OnNavigationItemSelectedListener navigationListener
          = new BottomNavigationView.OnNavigationItemSelectedListener() {

    /**
     * onNavigationItemSelected
     * Override the item listener for the bottom navigation bar
     * @param item the item selected
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

      // Returning true shows the tapped item as selected. Any other item id returns false and
      // leaves the text unchanged.
      switch (item.getItemId()) {
        case R.id.navigation_books:
          messageView.setText(bookStatsText);
          return true;
        case R.id.navigation_trophies:
          messageView.setText(trophiesText);
          return true;
        case R.id.navigation_misc:
          messageView.setText(miscText);
          return true;
      }
      return false;
    }
  };
}
