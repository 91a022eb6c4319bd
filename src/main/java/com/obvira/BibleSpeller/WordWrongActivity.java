/*
 * Shows the result screen after a wrong answer in the standard game. onCreate loads a banner ad
 * except on Sundays and reads the question and both forms of the attempt from the extras or saved
 * state. It raises the per-question "wrong_" tally, uploads the attempt to the Firestore "wrongs"
 * collection, shows the correct and wrong answers and loops one of four animations picked at
 * random. The play-again button starts PlayActivity without a streak extra, and
 * onSaveInstanceState keeps the fields that onCreate reads back.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WordWrongActivity extends AppCompatActivity {

    // A utility class for this screen
    private Random random;
    private int correctSeq = 0;
    private String correctAnswer = null;
    private String wrongAnswer = null;
    /**
     * Keystroke record of the attempt, uploaded but never displayed; wrongAnswer is the text
     * shown.
     */
    private String fullWrongAnswer = null;

    private String pickWrongAnimation () {
        String[] animationName = {
                "wrong001.json",
                "wrong002.json",
                "wrong003.json",
                "wrong004.json",
        };
        // nextInt(4) yields 0 to 3, giving each of the four files an equal chance.
        return animationName[random.nextInt(animationName.length)];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_wrong);

        random = new Random();

        // Parse preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WordWrongActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Display ad banner
        AdView adView = findViewById(R.id.adView);
        Calendar cal = Calendar.getInstance();
        // Ads run on every day but Sunday by the device's default time zone; on Sunday the banner
        // is set to GONE and takes no space.
        if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Get bundled variables for this screen
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                correctSeq = 0;
                correctAnswer = null;
                wrongAnswer = null;
                fullWrongAnswer = null;
            } else {
                correctSeq = extras.getInt("correctSeq");
                correctAnswer = extras.getString("correctAnswer");
                wrongAnswer = extras.getString("wrongAnswer");
                fullWrongAnswer = extras.getString("fullWrongAnswer");
            }
        } else {
            correctSeq = (Integer) savedInstanceState.getSerializable("correctSeq");
            correctAnswer = (String) savedInstanceState.getSerializable("correctAnswer");
            wrongAnswer = (String) savedInstanceState.getSerializable("wrongAnswer");
            fullWrongAnswer = (String) savedInstanceState.getSerializable("fullWrongAnswer");
        }

        // Update sharedPreferences with wrong-answer increment
        editor.putInt("wrong_" + correctSeq, sharedPreferences.getInt("wrong_" + correctSeq, 0) + 1);
        editor.apply();

        // Firebase collect data about this wrong attempt
        Long tsLong = System.currentTimeMillis() / 1000;
        Map<String, Object> docData = new HashMap<>();
        docData.put("dateTime", tsLong);
        docData.put("shortAttempt", wrongAnswer);
        docData.put("fullAttempt", fullWrongAnswer);
        docData.put("targetSeq", correctSeq);
        docData.put("targetTitle", correctAnswer);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Firestore generates the document ID; the returned task is not awaited, so the screen
        // shows whatever the write's outcome.
        db.collection("wrongs").add(docData);

        // Set the answer text
        TextView correctAnswerTextView = findViewById(R.id.correctAnswer);
        correctAnswerTextView.setText(correctAnswer);
        TextView wrongAnswerTextView = findViewById(R.id.wrongAnswer);
        wrongAnswerTextView.setText(wrongAnswer);

        // Call Lottie animation
        final LottieAnimationView animationView = findViewById(R.id.animation_view);
        animationView.setAnimation(pickWrongAnimation());
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.playAnimation();

        // Declare and define the button which starts new game
        Button playAgain;
        playAgain = findViewById(R.id.tryAgainBtn);
        playAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No "streak" extra is added here, unlike the correct and trophy screens, which
                // pass the streak on.
                Intent intent = new Intent(v.getContext(), PlayActivity.class);
                // Prevent halting on this screen if pressing back button
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("correctSeq", correctSeq);
        outState.putString("correctAnswer", correctAnswer);
        outState.putString("wrongAnswer", wrongAnswer);
        outState.putString("fullWrongAnswer", fullWrongAnswer);
    }

}
