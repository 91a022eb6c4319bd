/*
 * Runs the sorted spelling game: the player types each book name in order on an on-screen
 * keyboard, with up to the two previous books shown above the entry line. Each key press goes
 * through typeKey into an AnswerBuilder. Enter runs checkAnswer, which either advances the
 * persisted position through onCorrectAnswer and loadVerse or hands off to a wrong-answer screen.
 * Position, the Roman-numeral preference and per-book counters for hints, correct answers, streaks
 * and finished runs live in default shared preferences. The streak and the two alternative-name
 * flags travel through intent extras and saved instance state. After the last book the position
 * wraps to the first and a win screen starts instead of the next book.
 */
package com.obvira.BibleSpeller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Handlers share state through fields. loadVerse resets the per-book part (typed answer, revealed
 * hint, hint delay), while streak, position and the alternative-name flags carry over between
 * books.
 */
public class PlaySortedActivity extends AppCompatActivity {

    /**
     * compareAnswer yields CORRECT, WRONG, EGG or EMPTY. The Enter handler acts only on CORRECT,
     * WRONG and EGG, so any other value leads to no action.
     */
    public enum AnswerResult {CORRECT, WRONG, WRONG_BOOK, EMPTY, EGG}
    /**
     * The two upper labels show the books one and two places before the current one. thisBookText
     * echoes the typed answer, and hintText shows either revealed hint letters or a praise
     * message.
     */
    TextView bookMinus1Text, bookMinus2Text, thisBookText, hintText;
    Button hintButton, enterButton, deleteButton;
    Button digit0Button, digit1Button, digit2Button, digit3Button, digit4Button, digit5Button, digit6Button, digit7Button, digit8Button, digit9Button;
    Button letterAButton, letterBButton, letterCButton, letterDButton, letterEButton, letterFButton, letterGButton, letterHButton, letterIButton, letterJButton, letterKButton, letterLButton, letterMButton;
    Button letterNButton, letterOButton, letterPButton, letterQButton, letterRButton, letterSButton, letterTButton, letterUButton, letterVButton, letterWButton, letterXButton, letterYButton, letterZButton, spaceButton;
    /**
     * Positioned on the current book by loadVerse and onCorrectAnswer, so its sequence equals
     * sortedPosition after each load.
     */
    BibleBooks bookSequence = new BibleBooks();
    /**
     * Replaced with a fresh instance for every book in loadVerse, so nothing typed for one book
     * carries over to the next.
     */
    AnswerBuilder typedAnswer = new AnswerBuilder();
    /**
     * The two alt flags record whether the books one and two places back were answered with their
     * alternative name, so loadVerse labels them that way. upperCase tracks which label set the
     * letter keys show, and showingMessage marks hintText as holding praise rather than hint
     * letters.
     */
    Boolean useRomanNumerals, isUsingAltBook1 = false, isUsingAltBook2 = false, upperCase = true, showingMessage = false, sequenceWrapped = false;
    /**
     * sortedPosition runs from 1 to 66 and is persisted under "sortedPosition". hintDelay is the
     * repeat interval in milliseconds for a held hint button, and streak counts consecutive
     * correct answers.
     */
    int sortedPosition, hintDelay = 0, streak = 0;
    /**
     * Prefix of the target name shown as a hint. It grows per hint, is kept when typing clears the
     * display, and is reset to empty for each book.
     */
    String revealedText = "";
    private Random random = new Random();
    /**
     * Opened once in onCreate; onCorrectAnswer uses the editor for the per-book correct counters.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Tries the plain name, then the alternative name, then the Roman-numeral name, each only if
     * the previous try gave WRONG, so an EMPTY or EGG result ends the chain. A match also moves
     * the saved Roman preference to the form the player typed: the plain form of a book that has a
     * Roman form turns it off, and the Roman form turns it on. The preference is written, with the
     * synchronous commit, only when its value changes.
     */
    private AnswerResult checkAnswer() {
        AnswerResult result = compareAnswer(typedAnswer.getAnswer(), bookSequence.getName());
        if (result == AnswerResult.CORRECT && useRomanNumerals && bookSequence.hasRomanName()) {
            useRomanNumerals = false;
            SharedPreferences.Editor romanPrefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            romanPrefEditor.putBoolean("romanPref", useRomanNumerals);
            romanPrefEditor.commit();
        }
        // A match on the alternative name leaves the Roman preference untouched.
        if (result == AnswerResult.WRONG && bookSequence.hasAltName())
            result = compareAnswer(typedAnswer.getAnswer(), bookSequence.getAltName());
        if (result == AnswerResult.WRONG && bookSequence.hasRomanName()) {
            result = compareAnswer(typedAnswer.getAnswer(), bookSequence.getRomanName());
            if (result == AnswerResult.CORRECT && !useRomanNumerals) {
                useRomanNumerals = true;
                SharedPreferences.Editor romanPrefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                romanPrefEditor.putBoolean("romanPref", useRomanNumerals);
                romanPrefEditor.commit();
            }
        }
        return result;
    }

    /**
     * Strips one trailing space and compares case-insensitively, so "genesis " matches "Genesis".
     * Only one space is removed, so two trailing spaces give WRONG. The easter-egg phrase is
     * compared case-sensitively, and only after the target failed to match.
     */
    private AnswerResult compareAnswer(String answer, String target) {
        // An empty answer is reported as EMPTY before anything else, which also keeps substring
        // from being called with index -1.
        if (answer.length() > 0) {
            if (answer.substring(answer.length() - 1).equals(" "))
                answer = answer.substring(0, answer.length() - 1);
            if (answer.toLowerCase().equals(target.toLowerCase()))
                return AnswerResult.CORRECT;
            else if (answer.equals("God Is Good")) { // easter egg
                return AnswerResult.EGG;
            } else
                return AnswerResult.WRONG;
        } else
            return AnswerResult.EMPTY;
    }

    /**
     * Appends the next character of the displayed form of the name (the Roman form when the
     * preference is on) and shows it. If that character is a space and more follow, the one after
     * it is added too, so a hint never stops on an inner space. For "1 John" with "1" shown, index
     * 1 gives " " and index 2 gives "J", showing "1 J". Once the whole name is shown, further
     * calls only redisplay it.
     */
    private void revealHint() {
        int revealedTextLength = revealedText.length();
        String targetBook = (useRomanNumerals ? bookSequence.getRomanName() : bookSequence.getName());

        // Only the first hint after a book loads bumps its "hints_<sequence>" counter. Pressing
        // again for the same book does not count twice.
        if (revealedText.length() == 0) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String key = "hints_" + String.valueOf(bookSequence.getSequence());
            int hintsThisBook = prefs.getInt(key, 0) + 1;
            editor.putInt(key, hintsThisBook);
            editor.apply();
        }

        if (revealedTextLength < targetBook.length()) { // prevent overflow
            revealedText = revealedText + targetBook.substring(revealedTextLength, revealedTextLength + 1);
            if (revealedText.substring(revealedText.length() - 1).equals(" ") && revealedTextLength + 1 < targetBook.length())
                revealedText = revealedText + targetBook.substring(revealedTextLength + 1, revealedTextLength + 2);
        }

        hintText.setText(revealedText);
        // Hint letters replace any praise message, so showingMessage is cleared and the next
        // keystroke will clear hintText.
        showingMessage = false;
        hintButton.setText(R.string.hintsBtnMultiple);
        // The long-press repeater sets its own delay right after calling this method, overriding
        // this zero.
        hintDelay = 0;
    }

    /**
     * Every keyboard press comes through here. It edits the answer, echoes it, then decides
     * whether hintText survives.
     */
    private void typeKey(String letter) {
        if (letter.equals("Del")) // "Del" removes the last character
            typedAnswer.backspace();
        else
            typedAnswer.typeCharacter(letter);
        thisBookText.setText(typedAnswer.getAnswer());
        // hintText is cleared unless a praise message is showing and the answer has at most one
        // character. The message from onCorrectAnswer therefore stays through the first keystroke
        // on the next book and goes at the second. Hint letters vanish from view, but revealedText
        // is kept, so the next hint continues from where it was.
        if (!showingMessage || typedAnswer.getAnswer().length() > 1) {
            hintText.setText("");
            showingMessage = false;
        }
        refreshCaseIfNeeded();
    }

    /**
     * Searches every other book for one matching the typed answer, for the wrong-answer screen. It
     * walks a separate BibleBooks instance so bookSequence keeps its position. It returns the
     * matching sequence number, or 0 when nothing matches; sequences start at 1, so 0 cannot be a
     * real book.
     */
    private int findOtherMatch() {
        BibleBooks thisBook = new BibleBooks();
        int maxSequence = thisBook.getBookCount(), thisSequence = bookSequence.getSequence();
        String thisAnswer = typedAnswer.getAnswer();
        AnswerResult result;

        for (int i = 1; i <= maxSequence; i++) {
            thisBook.setSequence(i);
            // For each book the plain name is tried first. The alternative name sits in the last
            // else branch, so it is compared only when the book has no Roman-numeral name.
            if (i != thisSequence) {
                if (compareAnswer(thisAnswer, thisBook.getName()) == AnswerResult.CORRECT)
                    return i;
                else if (thisBook.hasRomanName()) {
                    result = compareAnswer(thisAnswer, thisBook.getRomanName());
                    if (result == AnswerResult.CORRECT) {
                        // A Roman-form match turns the Roman preference on here too, using apply,
                        // which writes asynchronously. onWrongAnswer calls this before building
                        // its extras, so the expected answer it sends is then already in Roman
                        // form.
                        if (!useRomanNumerals) {
                            useRomanNumerals = true;
                            SharedPreferences.Editor romanPrefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                            romanPrefEditor.putBoolean("romanPref", useRomanNumerals);
                            romanPrefEditor.apply();
                        }
                        return i;
                    }
                } else if (thisBook.hasAltName() && compareAnswer(thisAnswer, thisBook.getAltName()) == AnswerResult.CORRECT)
                    return i;
            }
        }
        return 0;
    }

    /**
     * Records the success and advances to the next book. It then shows a streak or praise message
     * and either loads the next book or, after book 66, starts the win screen.
     */
    private void onCorrectAnswer(View v) {
        Intent intent;

        // The key uses sortedPosition before it is advanced, so the book just answered is
        // credited.
        String correctKey = "correct_" + String.valueOf(sortedPosition);
        int correctOnBook = prefs.getInt(correctKey, 0) + 1;
        prefsEditor.putInt(correctKey, correctOnBook);
        prefsEditor.apply();

        // The flags shift down one place: the book one back becomes two back, and the book just
        // answered becomes one back. It is flagged only if typed exactly as its alternative name;
        // this check is case-sensitive and keeps any trailing space, unlike compareAnswer.
        isUsingAltBook2 = isUsingAltBook1;
        isUsingAltBook1 = (bookSequence.hasAltName() && typedAnswer.getAnswer().equals(bookSequence.getAltName()));

        streak++;
        // Answering book 66 wraps the position to 1 and marks the run as finished.
        if (sortedPosition < 66)
            sortedPosition++;
        else {
            sortedPosition = 1;
            sequenceWrapped = true;
        }

        bookSequence.setSequence(sortedPosition);
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Saving here lets onCreate resume at the next book.
        editor.putInt("sortedPosition", sortedPosition);
        editor.apply();
        // A streak message appears at 3, 7 and every multiple of 5. Streak 3 shows "3 in a row!",
        // 4 gets random praise, and 10 and 15 count again. Each milestone bumps a "streak_<n>"
        // counter.
        if ((streak == 3 || streak == 7 || streak % 5 == 0)) {
            showMessage(streak + " in a row!");
            String streakKey = "streak_" + String.valueOf(streak);
            int numStreaks = prefs.getInt(streakKey, 0) + 1;
            editor.putInt(streakKey, numStreaks);
            editor.apply();
        } else
            showMessage(randomPraise());

        // On wrap the next book is not loaded. The finish count is bumped, and the win screen
        // receives the streak and is not kept in the history stack.
        if (sequenceWrapped) {
            int timesSorted = prefs.getInt("timesSortedFinished", 0) + 1;
            editor.putInt("timesSortedFinished", timesSorted);
            editor.apply();

            intent = new Intent(v.getContext(), SortedWinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("streak", streak);
            v.getContext().startActivity(intent);
        } else
            loadVerse();
    }

    /**
     * Hands the failed attempt to the wrong-answer screen. The extras are the expected sequence
     * and name (Roman form if the preference is on), the flags for the two books shown above, any
     * other book the answer matches (0 for none), and the typed answer and full attempt. The
     * streak extra is sent as 0.
     */
    private void onWrongAnswer(View v) {
        // Must run before the extras are built, because a Roman-form match can switch
        // useRomanNumerals, which decides the form of correctAnswer.
        int match = findOtherMatch();
        Intent intent;

        intent = new Intent(v.getContext(), SortedWrongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("correctSeq", bookSequence.getSequence());
        String x = useRomanNumerals ? bookSequence.getRomanName() : bookSequence.getName();
        intent.putExtra("correctAnswer", x);
        intent.putExtra("isUsingAltBookMinus1", isUsingAltBook1);
        intent.putExtra("isUsingAltBookMinus2", isUsingAltBook2);
        intent.putExtra("otherMatch", match);
        intent.putExtra("wrongAnswer", typedAnswer.getAnswer());
        intent.putExtra("fullWrongAnswer", typedAnswer.getFullAttempt());
        intent.putExtra("streak", 0);
        v.getContext().startActivity(intent);
    }

    /**
     * Picks one of the fifteen phrases uniformly; nextInt(length) returns 0 to 14, a valid index.
     */
    private String randomPraise() {
        String[] praises = new String[] { "Well done!", "Very good!", "Great!", "Great job!", "Keep it going!",
                "That's right!", "Correct!", "Exactly!", "You did it!", "Right again!", "Doing great!", "Perfect!",
                "Perfection!", "Way to go!", "Congratulations!" };
        return praises[random.nextInt(praises.length)];
    }

    /**
     * Sets up the screen for the book at sortedPosition. It clears per-book state and rereads the
     * Roman preference, which checkAnswer or findOtherMatch may have changed. hintText is left as
     * is, so a praise message set just before survives the load.
     */
    private void loadVerse() {
        boolean isLoadingMinus2 = true;
        bookSequence.setSequence(sortedPosition);
        typedAnswer = new AnswerBuilder();
        revealedText = "";
        hintDelay = 0;

        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        useRomanNumerals = prefs.getBoolean("romanPref", false);

        thisBookText.setText("");
        // Each previous-book label uses the alternative name if that book was answered with it,
        // otherwise the Roman or plain form per the preference. With no previous book, both labels
        // are hidden and the second is not considered.
        if (bookSequence.hasPreviousBook(1)) {
            bookMinus1Text.setVisibility(View.VISIBLE);
            bookMinus1Text.setText(isUsingAltBook1 ? bookSequence.getPreviousAltName(1) : useRomanNumerals ? bookSequence.getPreviousRomanName(1) : bookSequence.getPreviousName(1));
        } else {
            bookMinus1Text.setVisibility(View.GONE);
            bookMinus2Text.setVisibility(View.GONE);
            isLoadingMinus2 = false;
        }

        // Where only one previous book exists, only the first label shows.
        if (isLoadingMinus2 & bookSequence.hasPreviousBook(2)) {
            bookMinus2Text.setVisibility(View.VISIBLE);
            if (bookSequence.hasPreviousBook(2)) {
                bookMinus2Text.setVisibility(View.VISIBLE);
                bookMinus2Text.setText(isUsingAltBook2 ? bookSequence.getPreviousAltName(2) : useRomanNumerals ? bookSequence.getPreviousRomanName(2) : bookSequence.getPreviousName(2));
            }
        } else
            bookMinus2Text.setVisibility(View.GONE);

        // The answer is empty now, so this switches the keys to capitals if they were lower case.
        refreshCaseIfNeeded();
    }

    /**
     * Marks hintText as holding a message, so typeKey keeps it through the first keystroke.
     */
    private void showMessage(String message) {
        hintText.setText(message);
        showingMessage = true;
    }

    /**
     * Capitals are wanted when the answer is empty or ends in a space, and lower case otherwise.
     * setKeyLabels toggles rather than sets, so it is called only when the shown case differs from
     * the wanted one. After "1 " with lower-case labels it toggles to capitals, after "Ge" with
     * capitals it toggles to lower case, and after "Gen" it does nothing.
     */
    public void refreshCaseIfNeeded() {
        String answer = typedAnswer.getAnswer();
        String lastCharacter = answer.length() > 0 ? answer.substring(answer.length() - 1) : "";
        if ((lastCharacter.equals("") || lastCharacter.equals(" ")) && !upperCase || (!lastCharacter.equals("") && !lastCharacter.equals(" ")) && upperCase)
            setKeyLabels();
    }

    /**
     * Toggles all 26 letter labels and flips upperCase to match. Only labels change: the letter
     * listeners in onCreate always pass the capital letter to typeKey, whichever label shows.
     */
    public void setKeyLabels() {
        if (upperCase) {
            letterAButton.setText("a");
            letterBButton.setText("b");
            letterCButton.setText("c");
            letterDButton.setText("d");
            letterEButton.setText("e");
            letterFButton.setText("f");
            letterGButton.setText("g");
            letterHButton.setText("h");
            letterIButton.setText("i");
            letterJButton.setText("j");
            letterKButton.setText("k");
            letterLButton.setText("l");
            letterMButton.setText("m");
            letterNButton.setText("n");
            letterOButton.setText("o");
            letterPButton.setText("p");
            letterQButton.setText("q");
            letterRButton.setText("r");
            letterSButton.setText("s");
            letterTButton.setText("t");
            letterUButton.setText("u");
            letterVButton.setText("v");
            letterWButton.setText("w");
            letterXButton.setText("x");
            letterYButton.setText("y");
            letterZButton.setText("z");
            upperCase = false;
        } else {
            letterAButton.setText("A");
            letterBButton.setText("B");
            letterCButton.setText("C");
            letterDButton.setText("D");
            letterEButton.setText("E");
            letterFButton.setText("F");
            letterGButton.setText("G");
            letterHButton.setText("H");
            letterIButton.setText("I");
            letterJButton.setText("J");
            letterKButton.setText("K");
            letterLButton.setText("L");
            letterMButton.setText("M");
            letterNButton.setText("N");
            letterOButton.setText("O");
            letterPButton.setText("P");
            letterQButton.setText("Q");
            letterRButton.setText("R");
            letterSButton.setText("S");
            letterTButton.setText("T");
            letterUButton.setText("U");
            letterVButton.setText("V");
            letterWButton.setText("W");
            letterXButton.setText("X");
            letterYButton.setText("Y");
            letterZButton.setText("Z");
            upperCase = true;
        }
    }

    /**
     * Order matters here. Streak and the alt flags must be restored before loadVerse reads the
     * flags. loadVerse runs before the letter buttons are looked up, which works only because
     * upperCase starts true and the answer is empty, so refreshCaseIfNeeded does not yet call
     * setKeyLabels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window requests come before setContentView, as requesting a window feature needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_sorted);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        useRomanNumerals = prefs.getBoolean("romanPref", false);
        // Resumes at the saved book, or book 1 when nothing is saved.
        sortedPosition = prefs.getInt("sortedPosition", 1);
        prefs.getInt("play_sorted", 0);
        prefsEditor = prefs.edit();

        // A fresh launch takes the streak and flags from the starting intent, or zero and false
        // without extras; missing keys in the extras also read as 0 and false.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                streak = 0;
                isUsingAltBook1 = isUsingAltBook2 = false;
            } else {
                streak = extras.getInt("streak");
                isUsingAltBook1 = extras.getBoolean("isUsingAltBookMinus1");
                isUsingAltBook2 = extras.getBoolean("isUsingAltBookMinus2");
            }
        } else {
            // onSaveInstanceState stores all three keys; the casts unbox their values.
            streak = (Integer) savedInstanceState.getSerializable("streak");
            isUsingAltBook1 = (Boolean) savedInstanceState.getSerializable("isUsingAltBookMinus1");
            isUsingAltBook2 = (Boolean) savedInstanceState.getSerializable("isUsingAltBookMinus2");
        }

        thisBookText = (TextView)findViewById(R.id.textViewThisBook);
        bookMinus1Text = (TextView)findViewById(R.id.textViewBookMinus01);
        bookMinus2Text = (TextView)findViewById(R.id.textViewBookMinus02);
        ScrollView sortedScrollView = (ScrollView)findViewById(R.id.sortedScrollView);
        loadVerse();

        // The listener reads hintText only when tapped, after it has been assigned below.
        thisBookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintText.setText(R.string.tutorUseKeyboard);
            }
        });

        hintText = (TextView)findViewById(R.id.hintText);
        // bookSequence was positioned by loadVerse above, so this fires only when resuming at book
        // 1.
        if (bookSequence.getSequence() == 1)
            hintText.setText(getString(R.string.hintFirstSorted));
        hintButton = (Button) this.findViewById(R.id.hintBtn);
        hintButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                revealHint();
            }
        });

        // Holding the hint button repeats revealHint, faster as more is revealed. After 1
        // character it waits 1000 ms, then 750, 500, 250 and 100, and from 6 characters on it
        // reposts with no delay. The loop stops once the button is released. Returning true
        // consumes the long press, so the click handler does not add another letter on release.
        hintButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                final Runnable repeater_hint = new Runnable() {
                    public void run() {
                        revealHint();
                        switch (revealedText.length()) {
                            case 1: hintDelay = 1000; break;
                            case 2: hintDelay = 750; break;
                            case 3: hintDelay = 500; break;
                            case 4: hintDelay = 250; break;
                            case 5: hintDelay = 100; break;
                            default: hintDelay = 0; break;
                        }
                        if (hintButton.isPressed())
                            hintButton.postDelayed(this, hintDelay);
                        else {
                            hintButton.postInvalidate();
                            hintButton.invalidate();
                        }
                    }
                };
                // The first reveal runs on the next pass of the message loop, without a delay.
                hintButton.post(repeater_hint);
                return true;
            }
        });

        enterButton = (Button) this.findViewById(R.id.buttonEnter);
        enterButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                checkAnswer();
                // WRONG and the easter egg both go to the wrong-answer screen, and an empty answer
                // does nothing.
                switch (checkAnswer()) {
                    case WRONG:
                    case EGG:
                        onWrongAnswer(v);
                        break;
                    case CORRECT:
                        onCorrectAnswer(v);
                        break;
                }
            }
        });

        deleteButton = (Button) this.findViewById(R.id.buttonDel);
        deleteButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                typeKey("Del");
            }
        });
        // Holding Del deletes one character every 100 ms until release. Returning true keeps the
        // click handler from deleting again.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                final Runnable repeater = new Runnable() {
                    @Override
                    public void run() {
                        typeKey("Del");
                        if (deleteButton.isPressed())
                            deleteButton.postDelayed(this, 100);
                        else {
                            deleteButton.postInvalidate();
                            deleteButton.invalidate();
                        }
                    }
                };
                deleteButton.post(repeater);
                return true;
            }
        });

        // Each key listener only passes its character to typeKey, which owns all editing and
        // display updates.
        digit0Button = (Button) this.findViewById(R.id.button0);
        digit0Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("0");   }
        });
        digit1Button = (Button) this.findViewById(R.id.button1);
        digit1Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("1");   }
        });
        digit2Button = (Button) this.findViewById(R.id.button2);
        digit2Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("2");   }
        });
        digit3Button = (Button) this.findViewById(R.id.button3);
        digit3Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("3");   }
        });
        digit4Button = (Button) this.findViewById(R.id.button4);
        digit4Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("4");   }
        });
        digit5Button = (Button) this.findViewById(R.id.button5);
        digit5Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("5");   }
        });
        digit6Button = (Button) this.findViewById(R.id.button6);
        digit6Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("6");   }
        });
        digit7Button = (Button) this.findViewById(R.id.button7);
        digit7Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("7");   }
        });
        digit8Button = (Button) this.findViewById(R.id.button8);
        digit8Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("8");   }
        });
        digit9Button = (Button) this.findViewById(R.id.button9);
        digit9Button.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)
            {   typeKey("9");   }
        });

        // These are the buttons setKeyLabels relabels. It first runs from a key press, after all
        // 26 are assigned here.
        letterAButton = (Button) this.findViewById(R.id.buttonA);
        letterAButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("A");	}	});
        letterBButton = (Button) this.findViewById(R.id.buttonB);
        letterBButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("B");	}	});
        letterCButton = (Button) this.findViewById(R.id.buttonC);
        letterCButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("C");	}	});
        letterDButton = (Button) this.findViewById(R.id.buttonD);
        letterDButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("D");	}	});
        letterEButton = (Button) this.findViewById(R.id.buttonE);
        letterEButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("E");	}	});
        letterFButton = (Button) this.findViewById(R.id.buttonF);
        letterFButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("F");	}	});
        letterGButton = (Button) this.findViewById(R.id.buttonG);
        letterGButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("G");	}	});
        letterHButton = (Button) this.findViewById(R.id.buttonH);
        letterHButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("H");	}	});
        letterIButton = (Button) this.findViewById(R.id.buttonI);
        letterIButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("I");	}	});
        letterJButton = (Button) this.findViewById(R.id.buttonJ);
        letterJButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("J");	}	});
        letterKButton = (Button) this.findViewById(R.id.buttonK);
        letterKButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("K");	}	});
        letterLButton = (Button) this.findViewById(R.id.buttonL);
        letterLButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("L");	}	});
        letterMButton = (Button) this.findViewById(R.id.buttonM);
        letterMButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("M");	}	});
        letterNButton = (Button) this.findViewById(R.id.buttonN);
        letterNButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("N");	}	});
        letterOButton = (Button) this.findViewById(R.id.buttonO);
        letterOButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("O");	}	});
        letterPButton = (Button) this.findViewById(R.id.buttonP);
        letterPButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("P");	}	});
        letterQButton = (Button) this.findViewById(R.id.buttonQ);
        letterQButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("Q");	}	});
        letterRButton = (Button) this.findViewById(R.id.buttonR);
        letterRButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("R");	}	});
        letterSButton = (Button) this.findViewById(R.id.buttonS);
        letterSButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("S");	}	});
        letterTButton = (Button) this.findViewById(R.id.buttonT);
        letterTButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("T");	}	});
        letterUButton = (Button) this.findViewById(R.id.buttonU);
        letterUButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("U");	}	});
        letterVButton = (Button) this.findViewById(R.id.buttonV);
        letterVButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("V");	}	});
        letterWButton = (Button) this.findViewById(R.id.buttonW);
        letterWButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("W");	}	});
        letterXButton = (Button) this.findViewById(R.id.buttonX);
        letterXButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("X");	}	});
        letterYButton = (Button) this.findViewById(R.id.buttonY);
        letterYButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("Y");	}	});
        letterZButton = (Button) this.findViewById(R.id.buttonZ);
        letterZButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey("Z");	}	});
        // Space ends a word, so refreshCaseIfNeeded switches the labels back to capitals after it.
        spaceButton = (Button) this.findViewById(R.id.buttonSp);
        spaceButton.setOnClickListener(new Button.OnClickListener()
        {	public void onClick(View v)	{	typeKey(" ");	}	});
    }

    /**
     * Saves only the streak and the two alt flags. sortedPosition and the Roman preference need no
     * entry because onCreate always rereads them from preferences. Typing and hints start fresh
     * after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("streak", streak);
        outState.putBoolean("isUsingAltBookMinus1", isUsingAltBook1);
        outState.putBoolean("isUsingAltBookMinus2", isUsingAltBook2);
    }
}
