/*
 * Runs one round of a Bible book spelling quiz on an Android screen. onCreate picks the book from
 * a sequence passed in the Intent or in saved state; otherwise it keeps the book BibleBooks starts
 * with, re-picking at random while the tutor is on. It then fills the neighbouring-book labels and
 * wires every on-screen key. Each key press goes through pressKey, which edits the AnswerBuilder,
 * shows the typed text, lets the tutor colour Enter and Delete via checkAnswer and checkPrefix,
 * and sets the letter case with updateKeyboard. Enter sends checkAnswer's result to launchCorrect,
 * launchWrong or launchEgg, which open a result screen carrying the book's sequence and the
 * streak. The fields verses, answer, hintText, streak and romanEnabled are shared by all these
 * paths, and checkAnswer and findOtherMatch may flip romanEnabled and store it in the default
 * preferences.
 */
package com.obvira.BibleSpeller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PlayActivity extends AppCompatActivity {
    //keep a reference for every view we operate with
    TextView bookBeforeView;
    /**
     * Shows the answer typed so far; pressKey rewrites it after every key, and tapping it puts the
     * tutorUseKeyboard message in the message line.
     */
    TextView thisBookView;
    TextView bookAfterView;
    /**
     * Shared message line: it shows revealed hint letters and the tutor messages from the label
     * taps and from pressKey, and every key press clears it first.
     */
    TextView hintTextView;

    Button spaceButton;
    Button hintButton;

    /**
     * Letter keys always send the capital letter to pressKey; toggleLetterCase changes only the
     * labels they show.
     */
    Button letterAButton;
    Button letterBButton;
    Button letterCButton;
    Button letterDButton;
    Button letterEButton;
    Button letterFButton;
    Button letterGButton;
    Button letterHButton;
    Button letterIButton;
    Button letterJButton;
    Button letterKButton;
    Button letterLButton;
    Button letterMButton;
    Button letterNButton;
    Button letterOButton;
    Button letterPButton;
    Button letterQButton;
    Button letterRButton;
    Button letterSButton;
    Button letterTButton;
    Button letterUButton;
    Button letterVButton;
    Button letterWButton;
    Button letterXButton;
    Button letterYButton;
    Button letterZButton;

    /**
     * Each digit key appends its own digit through pressKey.
     */
    Button zeroButton;
    Button oneButton;
    Button twoButton;
    Button threeButton;
    Button fourButton;
    Button fiveButton;
    Button sixButton;
    Button sevenButton;
    Button eightButton;
    Button nineButton;

    /**
     * pressKey recolours Enter and Delete while the tutor is on, and their listeners use that
     * highlight to record the key as learned.
     */
    Button deleteButton;
    Button enterButton;

    /**
     * The book being asked. findOtherMatch uses its own BibleBooks, so this one never changes after
     * onCreate.
     */
    BibleBooks verses = new BibleBooks();
    /**
     * Holds the typed text; pressKey edits it, checkAnswer, checkPrefix and findOtherMatch read
     * it, and the launch methods forward both its answer and its full attempt.
     */
    AnswerBuilder answer = new AnswerBuilder();
    /**
     * After any toggleLetterCase call this is true exactly while the letter keys show capitals;
     * updateKeyboard changes it only by calling that method, so the two stay in step.
     */
    Boolean lowerCase = true;
    Boolean tutorEnabled; //whether the prefs had the tutor on - it is switched off once the tutor is done
    Boolean romanEnabled; //whether book numbers are shown as Roman numerals
    /**
     * Mirror the stored flags; each is set once the user presses a highlighted Enter or Delete
     * while the tutor is on, and when both are true tutorPref is stored as false.
     */
    Boolean learnedEnter;
    Boolean learnedDel;
    /**
     * Neighbour labels chosen in onCreate; an empty one hides its view.
     */
    String bookBeforeName = "";
    String bookAfterName = "";
    /**
     * Letters of the answer revealed so far; showHint only appends to it, its length is the next
     * position to reveal and sets the long-press repeat delay, and while it is empty the next hint
     * is counted in preferences.
     */
    String hintText = "";
    /**
     * Set by pressKey from the tutor's checks and read by the Enter and Delete handlers to know
     * whether the user acted on a highlight.
     */
    Boolean enterHighlighted = false;
    Boolean deleteHighlighted = false;
    Boolean bookBeforeHidden = false; //true when the book before is shown only as a numbered placeholder
    Boolean bookAfterHidden = false;
    int hintDelay = 0; //for miliseconds between repeated additions to hint
    /**
     * Consecutive correct answers carried between rounds through extras and saved state;
     * launchCorrect adds one, showHint resets it to 0, and both wrong screens receive 0.
     */
    int streak = 0;
    
    //set up the views and their listeners
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);

        //load the tutor settings and the extras (book to load and current streak) from Bundle or Intent
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults are tutor on, Roman numerals off and neither key learned, so the tutor runs
        // until both keys are learned or the preference is changed.
        tutorEnabled = prefs.getBoolean("tutorPref", true);
        romanEnabled = prefs.getBoolean("romanPref", false);
        learnedEnter = prefs.getBoolean("learnedEnter", false);
        learnedDel = prefs.getBoolean("learnedDel", false);

        // This one editor is captured by the Enter and Delete listeners below, which write the
        // learned flags and tutorPref through it.
        final SharedPreferences.Editor editor = prefs.edit();

        // 0 means no book was requested; findOtherMatch also uses 0 for no match, and the
        // sequences it walks start at 1.
        int loadFromSeq = 0;
        // A fresh start reads the launching Intent; a recreated activity reads what
        // onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                streak = 0;
            } else {
                // getInt returns 0 for a missing key, so an Intent without loadFromSeq falls
                // through to the book picked below.
                loadFromSeq = extras.getInt("loadFromSeq");
                streak = extras.getInt("streak");
            }
        } else {
            // onSaveInstanceState stores these with putInt, so the serializable read comes back as
            // a boxed Integer and unboxes here.
            loadFromSeq = (int) savedInstanceState.getSerializable("loadFromSeq");
            streak = (int) savedInstanceState.getSerializable("streak");
        }

        // A requested sequence wins over the tutor filter, so a book with a Roman or alternative
        // name can still be asked while the tutor is on.
        if(loadFromSeq != 0) {
            verses.setSequence(loadFromSeq);
        } else if(tutorEnabled != null && tutorEnabled) {
            //in the tutor, skip books that have a Roman or an alternative name
            while(verses.hasRomanName() || verses.hasAltName()) verses.pickRandom();
        }

        //Based on how we relate this to previous and next, pick labels and hide them accordingly
        if(verses.hasRomanName()) {
            // Within a numbered series the sibling is shown only as its number and dots and marked
            // hidden; for example, for number 2 with Roman numerals off, the before label is "1
            // ...".
            switch (verses.getNumber()) {
                // First of a series: the real preceding book is shown, and the following one is
                // the placeholder.
                case 1:
                    if(romanEnabled) {
                        bookBeforeName = verses.getRomanBookBefore();
                        bookAfterName = "II ...";
                    } else {
                        bookBeforeName = verses.getBookBefore();
                        bookAfterName = "2 ...";
                    }
                    bookAfterHidden = true;
                    break;
                case 2:
                    bookBeforeName = romanEnabled ? "I ..." : "1 ...";
                    bookBeforeHidden = true;
                    // Only "2 John" gets a third-book placeholder in this switch, so it shows "3
                    // ..." instead of the real next book.
                    if(!verses.getName().equals("2 John"))
                        bookAfterName = romanEnabled ? verses.getRomanBookAfter() : verses.getBookAfter();
                    else {
                        bookAfterName = romanEnabled ? "III ..." : "3 ...";
                        bookAfterHidden = true;
                    }
                    break;
                // Third of a series: the before label is the "2 ..." or "II ..." placeholder, and
                // the after label is the real next book.
                case 3:
                    if(romanEnabled) {
                        bookBeforeName = "II ...";
                        bookAfterName = verses.getRomanBookAfter();
                    } else {
                        bookBeforeName = "2 ...";
                        bookAfterName = verses.getBookAfter();
                    }
                    bookBeforeHidden = true;
                    break;
                // Any other number shows both real neighbours, in Roman form when romanEnabled is
                // set.
                default:
                    if(romanEnabled) {
                        bookBeforeName = verses.getRomanBookBefore();
                        bookAfterName = verses.getRomanBookAfter();
                    } else {
                        bookBeforeName = verses.getBookBefore();
                        bookAfterName = verses.getBookAfter();
                    }
                    break;
            }
        } else {
            // Books without a Roman name always show both real neighbours.
            if(romanEnabled) {
                bookBeforeName = verses.getRomanBookBefore();
                bookAfterName = verses.getRomanBookAfter();
            } else {
                bookBeforeName = verses.getBookBefore();
                bookAfterName = verses.getBookAfter();
            }
        }

        // The click listeners here write to hintTextView, which is only assigned further down;
        // they run after onCreate returns, so it is set by then.
        bookBeforeView = (TextView) findViewById(R.id.textViewBookBefore);
        bookBeforeView.setText(bookBeforeName);
        // An empty neighbour name hides the label and leaves it without a listener.
        if (bookBeforeName.length() == 0) {
            bookBeforeView.setVisibility(View.INVISIBLE);
        } else {
            bookBeforeView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int messageText;
                            // Tapping a placeholder explains that the book is hidden; tapping a
                            // real name explains that neighbour.
                            if(bookBeforeHidden) {
                                messageText = R.string.tutorHidden;
                            } else {
                                messageText = R.string.tutorBookBefore;
                            }
                            hintTextView.setText(messageText);
                        }
                    }
            );
        }

        thisBookView = (TextView) findViewById(R.id.textViewThisBook);
        // The answer starts empty each time the activity is created.
        thisBookView.setText("");
        thisBookView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hintTextView.setText(R.string.tutorUseKeyboard);
                    }
                }
        );

        bookAfterView = (TextView) findViewById(R.id.textViewBookAfter);
        bookAfterView.setText(bookAfterName);
        if (bookAfterName.length() == 0) {
            bookAfterView.setVisibility(View.INVISIBLE);
        } else {
            bookAfterView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int messageText;
                            if(bookAfterHidden) {
                                messageText = R.string.tutorHidden;
                            } else {
                                messageText = R.string.tutorBookAfter;
                            }
                            hintTextView.setText(messageText);
                        }
                    }
            );
        }

        hintTextView = (TextView) findViewById(R.id.hintText);
        // The welcome text is shown only when the stored tutor flag was on.
        if(tutorEnabled) hintTextView.setText(R.string.tutorWelcome);

        hintButton = (Button) findViewById(R.id.hintBtn);
        // A tap reveals one more letter through showHint, or two when the next character is a
        // space.
        hintButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showHint();
                    }
                }
        );
        // Returning true consumes the long press, so the click listener does not also fire; the
        // repeater keeps adding letters while the button stays pressed.
        hintButton.setOnLongClickListener(
                new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Runnable repeater = new Runnable() {
                            @Override
                            public void run() {
                                //add a letter, then repeat faster the longer the hint gets
                                showHint();
                                // The delay follows the hint length after this step: 1 letter
                                // waits 1000 ms, 2 wait 750, 3 wait 500, 4 wait 250, 5 wait 100,
                                // and 6 or more repeat with no delay. A step over a space skips a
                                // length, e.g. from 1 straight to 3, which then waits 500 ms.
                                switch (hintText.length()) {
                                    case 1: hintDelay = 1000; break;
                                    case 2: hintDelay = 750; break;
                                    case 3: hintDelay = 500; break;
                                    case 4: hintDelay = 250; break;
                                    case 5: hintDelay = 100; break;
                                    default: hintDelay = 0; break;
                                }
                                // The loop stops once the button is released, and the invalidate
                                // calls then redraw it.
                                if (hintButton.isPressed()) {
                                    hintButton.postDelayed(this, hintDelay);
                                } else {
                                    hintButton.postInvalidate();
                                    hintButton.invalidate();
                                }
                            }
                        };

                        // post runs the first step on the UI thread right away, so a long press
                        // reveals a letter at once.
                        hintButton.post(repeater);
                        return true;
                    }
                });

        enterButton = (Button) findViewById(R.id.buttonEnter);
        enterButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Enter on an empty answer yields EMPTY, which matches no case in this
                        // switch, so nothing happens.
                        MatchResult match = checkAnswer();
                        switch (match) {
                            case CORRECT:
                                // Enter counts as learned only when the tutor had highlighted it,
                                // that is, when pressKey's last checkAnswer found a correct
                                // answer.
                                if(tutorEnabled && enterHighlighted) {
                                    //mark enter as learned if it was highlighted
                                    if(!learnedEnter) {
                                        editor.putBoolean("learnedEnter", true);
                                        learnedEnter = true;
                                        editor.apply();
                                    }
                                    //disable the tutor if both were learned
                                    if(learnedEnter && learnedDel) {
                                        // Only the stored preference is switched off; tutorEnabled
                                        // keeps its value for the rest of this activity.
                                        editor.putBoolean("tutorPref", false);
                                        editor.apply();
                                    }
                                }
                                launchCorrect(view);
                                break;
                            // launchWrong checks the answer against every other book before
                            // choosing which wrong screen to open.
                            case WRONG:
                                launchWrong(view);
                                break;
                            case EGG:
                                launchEgg(view);
                                break;
                        }
                    }
                }
        );

        deleteButton = (Button) findViewById(R.id.buttonDel);
        deleteButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete counts as learned only when pressKey had highlighted it because
                        // checkPrefix found the typing off track; the check reads that state
                        // before the deletion below recomputes it.
                        if(tutorEnabled && deleteHighlighted) {
                            if(!learnedDel) {
                                editor.putBoolean("learnedDel", true);
                                learnedDel = true;
                                editor.apply();
                            }
                            if(learnedEnter && learnedDel) {
                                editor.putBoolean("tutorPref", false);
                                editor.apply();
                            }
                        }
                        pressKey("Del");
                    }
                }
        );
        // Same learning step as a click, done once per long press before the repeated deletion
        // starts.
        deleteButton.setOnLongClickListener(
                new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(tutorEnabled && deleteHighlighted) {
                            if(!learnedDel) {
                                editor.putBoolean("learnedDel", true);
                                learnedDel = true;
                                editor.apply();
                            }
                            if(learnedEnter && learnedDel) {
                                editor.putBoolean("tutorPref", false);
                                editor.apply();
                            }
                        }

                        // Deletes one character now and then every 100 ms while the button stays
                        // pressed; pressKey re-runs the tutor checks and the case update on each
                        // step.
                        Runnable repeater = new Runnable() {
                            @Override
                            public void run() {
                                pressKey("Del");
                                if (deleteButton.isPressed()) {
                                    deleteButton.postDelayed(this, 100);
                                } else {
                                    deleteButton.postInvalidate();
                                    deleteButton.invalidate();
                                }
                            }
                        };

                        deleteButton.post(repeater);
                        return true;
                    }
                });

        zeroButton = (Button) findViewById(R.id.button0);
        zeroButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("0");
                    }
                }
        );
        oneButton = (Button) findViewById(R.id.button1);
        oneButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("1");
                    }
                }
        );
        twoButton = (Button) findViewById(R.id.button2);
        twoButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("2");
                    }
                }
        );
        threeButton = (Button) findViewById(R.id.button3);
        threeButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("3");
                    }
                }
        );
        fourButton = (Button) findViewById(R.id.button4);
        fourButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("4");
                    }
                }
        );
        fiveButton = (Button) findViewById(R.id.button5);
        fiveButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("5");
                    }
                }
        );
        sixButton = (Button) findViewById(R.id.button6);
        sixButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("6");
                    }
                }
        );
        sevenButton = (Button) findViewById(R.id.button7);
        sevenButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("7");
                    }
                }
        );
        eightButton = (Button) findViewById(R.id.button8);
        eightButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("8");
                    }
                }
        );
        nineButton = (Button) findViewById(R.id.button9);
        nineButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("9");
                    }
                }
        );

        // Letter keys pass the capital letter whatever case the labels show; the name comparisons
        // ignore case, so the typed casing does not change whether a name matches.
        letterAButton = (Button) findViewById(R.id.buttonA);
        letterAButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("A");
                    }
                }
        );
        letterBButton = (Button) findViewById(R.id.buttonB);
        letterBButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("B");
                    }
                }
        );
        letterCButton = (Button) findViewById(R.id.buttonC);
        letterCButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("C");
                    }
                }
        );
        letterDButton = (Button) findViewById(R.id.buttonD);
        letterDButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("D");
                    }
                }
        );
        letterEButton = (Button) findViewById(R.id.buttonE);
        letterEButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("E");
                    }
                }
        );
        letterFButton = (Button) findViewById(R.id.buttonF);
        letterFButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("F");
                    }
                }
        );
        letterGButton = (Button) findViewById(R.id.buttonG);
        letterGButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("G");
                    }
                }
        );
        letterHButton = (Button) findViewById(R.id.buttonH);
        letterHButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("H");
                    }
                }
        );
        letterIButton = (Button) findViewById(R.id.buttonI);
        letterIButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("I");
                    }
                }
        );
        letterJButton = (Button) findViewById(R.id.buttonJ);
        letterJButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("J");
                    }
                }
        );
        letterKButton = (Button) findViewById(R.id.buttonK);
        letterKButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("K");
                    }
                }
        );
        letterLButton = (Button) findViewById(R.id.buttonL);
        letterLButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("L");
                    }
                }
        );
        letterMButton = (Button) findViewById(R.id.buttonM);
        letterMButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("M");
                    }
                }
        );
        letterNButton = (Button) findViewById(R.id.buttonN);
        letterNButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("N");
                    }
                }
        );
        letterOButton = (Button) findViewById(R.id.buttonO);
        letterOButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("O");
                    }
                }
        );
        letterPButton = (Button) findViewById(R.id.buttonP);
        letterPButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("P");
                    }
                }
        );
        letterQButton = (Button) findViewById(R.id.buttonQ);
        letterQButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("Q");
                    }
                }
        );
        letterRButton = (Button) findViewById(R.id.buttonR);
        letterRButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("R");
                    }
                }
        );
        letterSButton = (Button) findViewById(R.id.buttonS);
        letterSButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("S");
                    }
                }
        );
        letterTButton = (Button) findViewById(R.id.buttonT);
        letterTButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("T");
                    }
                }
        );
        letterUButton = (Button) findViewById(R.id.buttonU);
        letterUButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("U");
                    }
                }
        );
        letterVButton = (Button) findViewById(R.id.buttonV);
        letterVButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("V");
                    }
                }
        );
        letterWButton = (Button) findViewById(R.id.buttonW);
        letterWButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("W");
                    }
                }
        );
        letterXButton = (Button) findViewById(R.id.buttonX);
        letterXButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("X");
                    }
                }
        );
        letterYButton = (Button) findViewById(R.id.buttonY);
        letterYButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("Y");
                    }
                }
        );
        letterZButton = (Button) findViewById(R.id.buttonZ);
        letterZButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey("Z");
                    }
                }
        );

        // The space key appends a single space; compareAnswer drops one trailing space, so a
        // finished name followed by a space still matches.
        spaceButton = (Button) findViewById(R.id.buttonSp);
        spaceButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pressKey(" ");
                    }
                }
        );
    }
    
    /**
     * Only the book's sequence and the streak are stored; onCreate's saved-state branch reads them
     * back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("loadFromSeq", verses.getSequence());
        outState.putInt("streak", streak);
    }

    /**
     * Reveals the next letter of the book's name, in Roman form when romanEnabled is set. position
     * is the current hint length, so hints always extend from the start of the name. Past the end
     * nothing is added, but the streak is still reset. Example with source "1 Kings": "" becomes
     * "1"; then position 1 is a space, so "1 " also takes the next letter and becomes "1 K".
     */
    private void showHint() {
        int position = hintText.length();
        final String hintSource;
        if (romanEnabled) hintSource = verses.getRomanName(); else hintSource = verses.getName();

        //count the hints asked for this book
        if(hintText.length() == 0) {
            // A hint is counted only on the first reveal for this book, while hintText is empty,
            // under a key built from the book's sequence; for example, sequence 7 uses hints_7.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            String hintCountKey = "hints_" + String.valueOf(verses.getSequence());
            int curHints = prefs.getInt(hintCountKey, 0);
            editor.putInt(hintCountKey, curHints + 1);
            editor.apply();
        }

        // Guards the substring: once every character is revealed the hint stays as it is.
        if (position < hintSource.length()) {
            hintText = hintText + hintSource.substring(position, position + 1);
            // The length check stops the extra letter from reading past the end when the name's
            // last character is a space.
            if(hintText.substring(hintText.length() - 1).equals(" ")  //if the last added character was space
                    && position + 1 < hintSource.length()) //and if it wasn't the last letter of the answer
                hintText = hintText + hintSource.substring(position + 1, position + 2); //append the first letter of the next word
        }
        hintTextView.setText(hintText);
        // The label changes after the first use; since every call drops the streak to 0, a later
        // launchCorrect counts again from 1.
        hintButton.setText(R.string.hintsBtnMultiple);
        //using a hint resets the streak
        streak = 0;
    }
    
    /**
     * Outcomes of comparing typed text with a name: CORRECT is a case-insensitive match, WRONG a
     * mismatch, EMPTY means nothing was typed, and EGG is the special phrase.
     */
    public enum MatchResult {
        CORRECT, WRONG, WRONG_BOOK, EMPTY, EGG
    }
    
    /**
     * Compares one typed answer with one name; empty text returns EMPTY before any other check, so
     * an empty answer never reaches WRONG or EGG.
     */
    private MatchResult compareAnswer(String text, String correctAnswer) {
        if (text.length() > 0) {
            //if the last character of the given answer is a space, auto-remove it
            if (text.substring(text.length() - 1).equals(" ")) text = text.substring(0, text.length() - 1);
            //the start of a name that checkPrefix cut off at a space loses that space the same way
            if (correctAnswer.endsWith(" ")) correctAnswer = correctAnswer.substring(0, correctAnswer.length() - 1);

            // Case is ignored, so "genesis " trimmed to "genesis" equals "Genesis" here.
            if (text.toLowerCase().equals(correctAnswer.toLowerCase())) return MatchResult.CORRECT;
            else {
                // The egg phrase is compared with case kept, and only after the name did not
                // match.
                if (text.equals("God Is Good")) return MatchResult.EGG; else
                    return MatchResult.WRONG;
            }
        } else {
            return MatchResult.EMPTY;
        }
    }
    
    /**
     * Tries the plain name, then the alternative name, then the Roman name, each only while the
     * result is still WRONG; EMPTY or EGG from the first check ends the search. pressKey calls
     * this on every key while the tutor is on, so its preference change can happen during typing,
     * not only on Enter.
     */
    private MatchResult checkAnswer() {
        MatchResult matchRoses = compareAnswer(answer.getAnswer(), verses.getName());
        //the plain name was used, so switch Roman numerals off
        if(matchRoses == MatchResult.CORRECT && romanEnabled && verses.hasRomanName()) {
            // A correct plain name for a book that has a Roman form turns Roman numerals off and
            // stores that choice, which affects later hints and the correct answer launchWrong
            // sends.
            romanEnabled = false;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("romanPref", romanEnabled);
            editor.apply();
        }

        // The alternative name is tried before the Roman name, and a Roman match here leaves
        // romanEnabled unchanged.
        if(matchRoses == MatchResult.WRONG && verses.hasAltName()) matchRoses = compareAnswer(answer.getAnswer(), verses.getAltName());
        if(matchRoses == MatchResult.WRONG && verses.hasRomanName()) matchRoses = compareAnswer(answer.getAnswer(), verses.getRomanName());
        return matchRoses;
    }
    
    //checks whether the answer typed so far is the start of one of the book's names
    private MatchResult checkPrefix() {
        // The longest of the plain, alternative and Roman names bounds how long a typing can be
        // and still lead to a name.
        int longestCorrectAnswer = verses.getName().length();
        if(verses.getAltName().length() > longestCorrectAnswer) longestCorrectAnswer = verses.getAltName().length();
        if(verses.getRomanName().length() > longestCorrectAnswer) longestCorrectAnswer = verses.getRomanName().length();

        String defaultAnswer = answer.getAnswer();
        // Nothing typed is EMPTY rather than WRONG, so the tutor does not highlight Delete for an
        // empty answer; typing longer than every name is WRONG at once.
        if(defaultAnswer.length() == 0) return MatchResult.EMPTY;
        else if(defaultAnswer.length() > longestCorrectAnswer) return MatchResult.WRONG;

        // Each name is cut to the typed length, so "2 Jo" is compared against the first four
        // characters of "2 John"; a name shorter than the typing is compared whole. CORRECT here
        // means the typing is still on track, not that the answer is finished.
        MatchResult matchRoses = compareAnswer(defaultAnswer, verses.getName().substring(0, Math.min(defaultAnswer.length(), verses.getName().length())));
        // Same order as checkAnswer: alternative name, then Roman name, each only after a WRONG.
        // Typing "2 " against "2 John" cuts the name to "2 ", and compareAnswer drops the trailing
        // space on both sides, so "2" equals "2" and the typing stays on track.
        if(matchRoses == MatchResult.WRONG && verses.hasAltName()) matchRoses = compareAnswer(defaultAnswer, verses.getAltName().substring(0, Math.min(defaultAnswer.length(), verses.getAltName().length())));
        if(matchRoses == MatchResult.WRONG && verses.hasRomanName()) matchRoses = compareAnswer(defaultAnswer, verses.getRomanName().substring(0, Math.min(defaultAnswer.length(), verses.getRomanName().length())));

        return matchRoses;
    }
    
    /**
     * Single path for every key: edits the answer, shows it, clears the message line, runs the
     * tutor checks, then adjusts the letter case. The checks need the updated answer, so they must
     * follow the edit.
     */
    private void pressKey(String keyPressed) {
        //"Del" removes the last character, any other key is appended
        if(keyPressed.equals("Del")) answer.backspace();
        else answer.typeCharacter(keyPressed);
        //show the newly modified string on the screen
        thisBookView.setText(answer.getAnswer());

        //the answer changed, so clear whatever hint was shown before
        hintTextView.setText("");

        if(tutorEnabled) {
            // Enter turns green when the typing is already a full correct name, and the Enter
            // handler reads enterHighlighted to mark the key learned.
            if(checkAnswer() == MatchResult.CORRECT) {
                enterButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen));
                enterButton.setTextColor(ContextCompat.getColor(this, R.color.text));
                hintTextView.setText(R.string.tutorGo);
                enterHighlighted = true;
            } else {
                enterButton.setBackgroundResource(R.drawable.ripple_key);
                enterButton.setTextColor(ContextCompat.getColor(this, R.color.textDark));
                enterHighlighted = false;
            }

            // Delete turns red when the typing can no longer lead to any name; this message is set
            // after the Enter one, so it replaces tutorGo if both apply.
            if(checkPrefix() == MatchResult.WRONG) {
                deleteButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
                deleteButton.setTextColor(ContextCompat.getColor(this, R.color.text));
                hintTextView.setText(R.string.tutorDel);
                deleteHighlighted = true;
            } else {
                deleteButton.setBackgroundResource(R.drawable.ripple_key);
                deleteButton.setTextColor(ContextCompat.getColor(this, R.color.colorButtonDark));
                deleteHighlighted = false;
            }
        }

        // Runs last so the key labels follow the character just added or removed.
        updateKeyboard();
    }
    
    /**
     * Walks sequences 1 to getBookCount on its own BibleBooks, trying each other book's plain name
     * first, then its Roman name if it has one, and otherwise its alternative name. A book with a
     * Roman name is therefore not checked by its alternative name.
     */
    private int findOtherMatch() {
        BibleBooks findMatch = new BibleBooks();
        int bookCount = findMatch.getBookCount();
        int correctSeq = verses.getSequence();
        String userAnswer = answer.getAnswer();

        //For each book except the right one, see if one of its names matches the answer.
        //The first one found is returned, 0 if none.
        int seq = 1;
        // When no book matches, the loop ends with seq one past bookCount, which the return turns
        // into 0; for example, with 10 books seq ends at 11.
        while(seq <= bookCount) {
            findMatch.setSequence(seq);
            // The asked book is skipped so it is never reported as the other match.
            if(seq != correctSeq)
                if (compareAnswer(userAnswer, findMatch.getName()) == MatchResult.CORRECT) break;
                else if (findMatch.hasRomanName()) {
                    if( compareAnswer(userAnswer, findMatch.getRomanName()) == MatchResult.CORRECT ) {
                        // Matching another book by its Roman name turns Roman numerals on and
                        // stores that choice.
                        if (!romanEnabled) {
                            romanEnabled = true;
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("romanPref", romanEnabled);
                            editor.apply();
                        }
                        break;
                    }
                } else if (findMatch.hasAltName()) {
                    if( compareAnswer(userAnswer, findMatch.getAltName()) == MatchResult.CORRECT )
                        break;
                }
            seq++;
        }
        
        return seq <= bookCount ? seq : 0;
    }
    
    /**
     * Adds one to the streak and opens the correct screen with the typed answer and the full
     * attempt; the streak sent is already incremented, so 3 before becomes 4.
     */
    private void launchCorrect(View root) {
        streak++;

        Intent intent = new Intent(root.getContext(), WordCorrectActivity.class);
        // setFlags replaces any earlier flags, so the history flag has to be added afterwards with
        // addFlags; overridePendingTransition below also removes the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        intent.putExtra("correctSeq", verses.getSequence());
        intent.putExtra("correctAnswer", answer.getAnswer());
        intent.putExtra("fullAnswer", answer.getFullAttempt());
        intent.putExtra("streak", streak);
        root.getContext().startActivity(intent);
        overridePendingTransition(0, 0); //no transition animation
    }

    /**
     * Opens the egg screen and passes the streak unchanged.
     */
    private void launchEgg(View root) {
        Intent intent = new Intent(root.getContext(), EggyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("streak", streak);
        intent.putExtra("correctSeq", verses.getSequence());
        root.getContext().startActivity(intent);
    }
    
    /**
     * Chooses between two wrong screens: if the answer names another book, that book's sequence
     * goes along as otherMatch; both screens get streak 0.
     */
    private void launchWrong(View root) {
        int otherMatchId = findOtherMatch();
        //the answer is the name of another book
        if(otherMatchId != 0) {
            Intent intent = new Intent(root.getContext(), BookWrongActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("correctSeq", verses.getSequence());

            // romanEnabled is read after findOtherMatch, which may have just turned it on, so the
            // correct answer is then sent in Roman form.
            intent.putExtra("correctAnswer", romanEnabled ? verses.getRomanName() : verses.getName());
            intent.putExtra("wrongAnswer", answer.getAnswer());
            intent.putExtra("fullWrongAnswer", answer.getFullAttempt());
            intent.putExtra("otherMatch", otherMatchId);

            intent.putExtra("streak", 0);
            root.getContext().startActivity(intent);
        }
        else {
            Intent intent = new Intent(root.getContext(), WordWrongActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            intent.putExtra("correctSeq", verses.getSequence());
            intent.putExtra("correctAnswer", romanEnabled ? verses.getRomanName() : verses.getName());
            intent.putExtra("wrongAnswer", answer.getAnswer());
            intent.putExtra("fullWrongAnswer", answer.getFullAttempt());

            intent.putExtra("streak", 0);
            root.getContext().startActivity(intent);
        }
    }

    //upper case at the start of a word, lower case otherwise
    public void updateKeyboard() {
        // Chooses the case from the last character typed: empty text or a trailing space asks for
        // capitals, anything else for lower case. For example, after "1 " the keys show capitals,
        // and after "1 K" they show lower case.
        String beforeCaret = answer.getAnswer();
        int caretAddr = beforeCaret.length();
        String lastWrittenLetter = "";
        if (caretAddr > 0) lastWrittenLetter = beforeCaret.substring(caretAddr - 1);

        // toggleLetterCase flips rather than sets the case, so it is called only when the current
        // case is the wrong one.
        if ((lastWrittenLetter.equals("") || lastWrittenLetter.equals(" ")) && !lowerCase
                || (!lastWrittenLetter.equals("") && !lastWrittenLetter.equals(" ")) && lowerCase) toggleLetterCase();
    }
    
    /**
     * Flips every letter label and lowerCase together; the key listeners are not changed, so they
     * keep sending capitals.
     */
    public void toggleLetterCase() {
        if (lowerCase) {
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

            lowerCase = false;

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

            lowerCase = true;
        }
    }
    
}
