/*
 * Shows the result of a wrong book-name guess. It reads the guess and the target from the
 * launching intent or from saved state, then records the miss twice: as a per-target counter in
 * default preferences and as a Firestore document. It displays the guessed text between the two
 * neighbour strings that the BibleBooks object gives for the sequence the guess matched. The
 * roman-name preference may be flipped here to follow how the player typed the name, and that
 * preference then picks which style of neighbour strings is shown. The try-again button returns to
 * PlayActivity for the same target, and onSaveInstanceState writes back the five values that
 * onCreate reads on restore.
 */
package com.obvira.BibleSpeller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BookWrongActivity extends AppCompatActivity {

    private TextView wrongBookBeforeView;
    private TextView wrongBookView;
    private TextView wrongBookAfterView;
    private String wrongBookBeforeText;
    private String wrongBookText;
    private String wrongBookAfterText;
    private Boolean romanPref;
    private String correctAnswer;
    private String wrongAnswer;
    private int correctSeq;
    /**
     * Only sent to Firestore as fullAttempt; it is never displayed, unlike wrongAnswer.
     */
    private String fullWrongAnswer;
    /**
     * Sequence number of the book the wrong answer matched; zero means no match, and in that case
     * verseState keeps its default sequence.
     */
    private int otherMatch;
    /**
     * Used only to look up names for otherMatch, so onCreate must set its sequence before any
     * getter is called.
     */
    private BibleBooks verseState = new BibleBooks();

    public BookWrongActivity() {
        new Random();
        wrongBookBeforeText = "";
        wrongBookText = "";
        wrongBookAfterText = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_wrong);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BookWrongActivity.this);

        romanPref = prefs.getBoolean("romanPref", false);
        SharedPreferences.Editor editor = prefs.edit();

        AdView adView = (AdView) findViewById(R.id.adView);
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Ads are requested only when the device's local day is not Sunday; on Sunday the banner
        // is set to GONE, so it takes no layout space and no request is made.
        if (dayOfWeek != Calendar.SUNDAY) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        // A fresh launch reads the intent extras; with no extras, every answer string is null and
        // both sequence numbers are zero.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras == null) {
                fullWrongAnswer = null;
                wrongAnswer = null;
                correctAnswer = null;
                otherMatch = 0;
                correctSeq = 0;
            } else {
                correctSeq = extras.getInt("correctSeq");
                correctAnswer = extras.getString("correctAnswer");
                wrongAnswer = extras.getString("wrongAnswer");
                fullWrongAnswer = extras.getString("fullWrongAnswer");
                otherMatch = extras.getInt("otherMatch");
            }
        } else {
            // On restore the values come back from onSaveInstanceState.
            correctSeq = (int) savedInstanceState.getSerializable("correctSeq");
            correctAnswer = (String) savedInstanceState.getSerializable("correctAnswer");
            wrongAnswer = (String) savedInstanceState.getSerializable("wrongAnswer");
            fullWrongAnswer = (String) savedInstanceState.getSerializable("fullWrongAnswer");
            otherMatch = (int) savedInstanceState.getSerializable("otherMatch");
        }
        if (otherMatch != 0) {
            verseState.setSequence(otherMatch);
        }

        // Per-target miss counter: a miss on sequence 12 reads wrongbook_12 (0 if absent) and
        // stores that value plus one.
        String key = "wrongbook_" + String.valueOf(correctSeq);
        int wrongCount = prefs.getInt(key, 0);
        editor.putInt(key, wrongCount + 1);
        editor.apply();

        // Seconds since the epoch, boxed as a Long so it can go into the Object map sent to
        // Firestore.
        Long tsLong = System.currentTimeMillis() / 1000;

        Map<String, Object> analytic = new HashMap<>();
        analytic.put("dateTime", tsLong);
        analytic.put("wrongSeq", otherMatch);
        analytic.put("shortAttempt", wrongAnswer);
        analytic.put("fullAttempt", fullWrongAnswer);
        analytic.put("targetSeq", correctSeq);
        analytic.put("targetTitle", correctAnswer);

        // The add call has no listener attached, so the screen neither waits for the write nor
        // reacts to its outcome.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db
                .collection("wrongBooks")
                .add(analytic);

        // The preference follows what the player typed. If the matched book has a roman name and
        // the typed answer differs from it, the preference is turned off; if the preference is off
        // and the typed answer equals the roman name, it is turned on. Example: preference on,
        // typed text is not the roman form, so it becomes false and the plain neighbour strings
        // are used below.
        if (romanPref && verseState.hasRomanName() && !wrongAnswer.equals(verseState.getRomanName())) {
            romanPref = false;
            editor.putBoolean("romanPref", romanPref);
            editor.apply();
        } else if (!romanPref && verseState.hasRomanName() && wrongAnswer.equals(verseState.getRomanName())) {
            romanPref = true;
            editor.putBoolean("romanPref", romanPref);
            editor.apply();
        }

        // Reads the possibly updated preference, so the neighbours appear in the same style as the
        // player's answer.
        if (romanPref) {
            wrongBookBeforeText = verseState.getRomanBookBefore();
            wrongBookAfterText = verseState.getRomanBookAfter();
        } else {
            wrongBookBeforeText = verseState.getBookBefore();
            wrongBookAfterText = verseState.getBookAfter();
        }

        wrongBookText = wrongAnswer;

        wrongBookBeforeView = findViewById(R.id.textViewWrongBookBefore);
        wrongBookBeforeView.setText(wrongBookBeforeText);
        // An empty neighbour string hides its view with INVISIBLE, which keeps the view's space so
        // the wrong answer does not shift.
        if (wrongBookBeforeText.length() == 0) {
            wrongBookBeforeView.setVisibility(View.INVISIBLE);
        }

        wrongBookView = findViewById(R.id.textViewWrongBook);
        wrongBookView.setText(wrongBookText);

        wrongBookAfterView = findViewById(R.id.textViewWrongBookAfter);
        wrongBookAfterView.setText(wrongBookAfterText);

        // Same rule as for the before string.
        if (wrongBookAfterText.length() == 0) {
            wrongBookAfterView.setVisibility(View.INVISIBLE);
        }

        Button tryAgainBtn = findViewById(R.id.tryAgainBtn);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PlayActivity.class);
                // NO_HISTORY keeps the launched PlayActivity out of the back stack once the user
                // leaves it; the target sequence travels under the loadFromSeq key.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("loadFromSeq", correctSeq);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match the ones onCreate reads from savedInstanceState.
        outState.putInt("correctSeq", correctSeq);
        outState.putString("correctAnswer", correctAnswer);
        outState.putString("wrongAnswer", wrongAnswer);
        outState.putString("fullWrongAnswer", fullWrongAnswer);
        outState.putInt("otherMatch", otherMatch);
    }

}
