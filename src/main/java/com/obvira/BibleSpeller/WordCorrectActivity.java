/*
 * Shows the result screen after a correct answer. onCreate reads the question sequence, answer,
 * keystroke record and streak from the extras or saved state, raises the per-question "correct_"
 * tally, and uploads a record to the Firestore "rights" collection when the record differs from
 * the answer. It plays one of three animations chosen at random, then uses BibleBooks to show the
 * text before and after the answer, switching the stored "romanPref" setting to match the form the
 * player typed. The button goes to the trophy screen at certain streaks and straight back to
 * PlayActivity otherwise.
 */
package com.obvira.BibleSpeller;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WordCorrectActivity extends AppCompatActivity {

    // Utility classes for this screen
    private BibleBooks verseData;
    /**
     * Created in onCreate before pickCorrectAnimation is called, and used only for that pick.
     */
    private Random random;

    // Variables for this screen
    private String correctAnswer, fullAnswer;
    /**
     * Streak carried from the previous screen and passed on unchanged; this class never increments
     * it.
     */
    private int streak = 0;
    private int correctSeq;
    private TextView correctAnswerPrefixView, correctAnswerTitleView, correctAnswerDescView;
    private LottieAnimationView animationView;
    private Button playAgainButton;
    /**
     * Mirrors the stored "romanPref" setting and may flip below to follow the form of the answer.
     */
    private Boolean romanPref;

    private String pickCorrectAnimation () {
        String[] animationName = {
                "correct001.json",
                "correct002.json",
                "correct004.json",
        };
        // nextInt(3) returns 0 to 2, so each of the three files is equally likely.
        return animationName[random.nextInt(animationName.length)];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_correct);

        // Get bundled variables for this screen
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                correctSeq = 0;
                // An empty title rather than null, so the equals calls below have a non-null
                // receiver in this branch.
                correctAnswer = "";
                fullAnswer = null;
                streak = 0;
            } else {
                correctSeq = extras.getInt("correctSeq");
                correctAnswer = extras.getString("correctAnswer");
                fullAnswer = extras.getString("fullAnswer");
                streak = extras.getInt("streak");
            }
        } else {
            correctSeq = (Integer) savedInstanceState.getSerializable("correctSeq");
            correctAnswer = (String) savedInstanceState.getSerializable("correctAnswer");
            fullAnswer = (String) savedInstanceState.getSerializable("fullAnswer");
            streak = (Integer) savedInstanceState.getSerializable("streak");
        }

        // Parse preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WordCorrectActivity.this);
        romanPref = sharedPreferences.getBoolean("romanPref",false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Example: correctSeq 7 raises "correct_7" by one; a missing key reads as 0.
        editor.putInt("correct_" + correctSeq, sharedPreferences.getInt("correct_" + correctSeq, 0) + 1);
        editor.apply();

        // Only a keystroke record that differs from the answer is uploaded; when the two are
        // equal, nothing is sent.
        if (!correctAnswer.equals(fullAnswer)) {
            // Firebase collect data about how many times this question was answered correctly
            Long tsLong = System.currentTimeMillis() / 1000;
            Map<String, Object> docData = new HashMap<>();
            docData.put("dateTime", tsLong);
            docData.put("fullAttempt", fullAnswer);
            docData.put("targetSeq", correctSeq);
            docData.put("targetTitle", correctAnswer);
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            firebaseFirestore.collection("rights").add(docData);
        }

        random = new Random();

        // Bind view elements to their corresponding XML elements
        animationView = findViewById(R.id.animation_view);
        playAgainButton = findViewById(R.id.playAgainBtn);
        correctAnswerPrefixView = findViewById(R.id.correctAnswerPrefix);
        correctAnswerTitleView = findViewById(R.id.correctAnswerTitle);
        correctAnswerDescView = findViewById(R.id.correctAnswerDesc);

        // Load a new animation
        animationView.setAnimation(pickCorrectAnimation());
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.playAnimation();

        // Instantiate BibleBooks and get Roman/standard title
        verseData = new BibleBooks();
        // Sets the question before the title lookups below, which read from this same instance.
        verseData.setSequence(correctSeq);

        // If Roman titles aren't preferred, check if answer was Roman numeric
        if (!romanPref && verseData.hasRomanName() && verseData.getRomanName().equals(correctAnswer)) {
            romanPref = true;
            editor.putBoolean("romanPref", romanPref);
            editor.apply();
        }
        // Or if Roman titles are preferred but the answer wasn't Roman numeric
        else if (romanPref && verseData.hasRomanName() && !verseData.getRomanName().equals(correctAnswer)) {
            romanPref = false;
            editor.putBoolean("romanPref", romanPref);
            editor.apply();
        }

        // Set the texts for Roman
        if (romanPref) {
            correctAnswerPrefixView.setText(verseData.getRomanBookBefore());
            correctAnswerDescView.setText(verseData.getRomanBookAfter());
        }
        // Or for standard titles
        else {
            correctAnswerPrefixView.setText(verseData.getBookBefore());
            correctAnswerDescView.setText(verseData.getBookAfter());
        }
        correctAnswerTitleView.setText(correctAnswer);

        // At streaks of 3 and 7, and at every multiple of 5, show the trophy screen
        if (streak == 3 || streak == 7 || streak % 5 == 0) {
            playAgainButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), TrophyActivity.class);
                    // Prevent jarring screen glitches, particularly on exit
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Prevent halting on this screen if pressing back button
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("streak", streak);
                    v.getContext().startActivity(intent);
                    // Zero transition resources skip the animation for this switch, alongside
                    // FLAG_ACTIVITY_NO_ANIMATION on the intent.
                    overridePendingTransition(0, 0);
                }
            });
        } else {
            playAgainButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PlayActivity.class);
                    // Prevent halting on this screen if pressing back button
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("streak", streak);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("correctSeq", correctSeq);
        outState.putString("correctAnswer", correctAnswer);
        outState.putString("fullAnswer", fullAnswer);
        outState.putInt("streak", streak);
    }
}
