/*
 * Shows the result screen after a wrong answer in the sorted game, and tracks strikes across
 * screens in the default shared preferences under "strikeNum". onCreate reads its extras, or the
 * saved state after recreation, and turns the stored count into this strike's number. It marks the
 * matching strike icon, then shows either only the try-again button or, on the third strike, the
 * home and stats buttons while resetting the stored count to 0. It also adds one to a per-question
 * wrong tally, uploads a record of the attempt to the Firestore "wrongs" collection and shows the
 * correct and wrong answers. onSaveInstanceState stores the same keys that onCreate reads back on
 * recreation.
 */
package com.obvira.BibleSpeller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SortedWrongActivity extends AppCompatActivity {

    /**
     * Whether the alternative book options were in use; copied from the extras and handed
     * unchanged to the next sorted game by the try-again button.
     */
    private Boolean usingAltBook1;
    private Boolean usingAltBook2;
    /**
     * Chooses the tally key: above zero the miss counts under "wrongbook_" + correctSeq, otherwise
     * under "wrong_" + correctSeq.
     */
    private int otherMatch;
    /**
     * Values other than 1 and 2 take the third-strike branch, which sets this to 0 before it is
     * stored.
     */
    private int strikeCount;
    /**
     * Question sequence number, used in the tally key and the uploaded record; 0 when there are no
     * extras.
     */
    private int correctSeq = 0;
    private String correctAnswer = null;
    private String wrongAnswer = null;
    /**
     * Keystroke record of the attempt, uploaded as "fullAttempt" but not shown on screen.
     */
    private String fullWrongAnswer = null;

    /**
     * Strike markers; each starts as a gray circle and becomes a red X once its strike is reached.
     */
    private ImageView strikeIcon1;
    private ImageView strikeIcon2;
    private ImageView strikeIcon3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorted_wrong);

        // Display ad banner
        AdView adView = findViewById(R.id.adView);
        // Ads load only when the device calendar, in the default time zone, is not on a Sunday; on
        // Sunday the banner is set to GONE and takes no space.
        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Parse preferences
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SortedWrongActivity.this);
        // One editor is shared by the strike update and the tally update below, and each block
        // calls apply() for its own changes.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored value counts earlier strikes, so the increment makes strikeCount this
        // strike's 1-based number. A recreated screen finds its strike already stored, where a
        // third strike reads 0 and so falls to the third-strike branch again.
        strikeCount = sharedPreferences.getInt("strikeNum", 0);
        if (savedInstanceState == null) strikeCount++;

        // Get bundled variables for this screen
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                usingAltBook1 = false;
                usingAltBook2 = false;
                otherMatch = 0;
            } else {
                usingAltBook1 = extras.getBoolean("isUsingAltBookMinus1");
                usingAltBook2 = extras.getBoolean("isUsingAltBookMinus2");
                otherMatch = extras.getInt("otherMatch");
            }
        } else {
            // Restores the values written by onSaveInstanceState; getSerializable returns them
            // boxed, so the casts succeed and the Integer cast unboxes into the int field.
            usingAltBook1 = (Boolean) savedInstanceState.getSerializable("isUsingAltBookMinus1");
            usingAltBook2 = (Boolean) savedInstanceState.getSerializable("isUsingAltBookMinus2");
            otherMatch = (Integer) savedInstanceState.getSerializable("otherMatch");
        }

        // Declare play again buttons
        Button tryAgain = findViewById(R.id.tryAgainBtn);
        final Button homeButton = findViewById(R.id.homeBtn);
        final Button statsBtn = findViewById(R.id.statsBtn);

        // On 'try again' intent
        tryAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only the two alt-book flags go to the next game; otherMatch and the answer
                // extras are not passed on.
                Intent intent = new Intent(v.getContext(), PlaySortedActivity.class);
                intent.putExtra("isUsingAltBookMinus1", usingAltBook1);
                intent.putExtra("isUsingAltBookMinus2", usingAltBook2);

                // Prevent halting on this screen if pressing back button
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                v.getContext().startActivity(intent);
            }
        });

        // On 'home screen' intent
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);

                // Prevent halting on this screen if pressing back button
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                v.getContext().startActivity(intent);
            }
        });

        // On 'view stats' intent
        statsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PlayerStatsActivity.class);

                // Prevent halting on this screen if pressing back button
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                v.getContext().startActivity(intent);
            }
        });

        // Animate the strike icons
        strikeIcon1 = findViewById(R.id.iconStrike1);
        strikeIcon2 = findViewById(R.id.iconStrike2);
        strikeIcon3 = findViewById(R.id.iconStrike3);
        // Shrinks from full size to nothing about the icon's centre, starting 500 ms in and
        // lasting 250 ms; fillAfter keeps the final scale once it ends.
        ScaleAnimation animationOut = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationOut.setStartOffset(500);
        animationOut.setDuration(250);
        animationOut.setFillAfter(true);
        // Grows from nothing to full size about the centre, starting at 900 ms, which is 150 ms
        // after the shrink's 750 ms end.
        ScaleAnimation animationIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationIn.setStartOffset(900);
        animationIn.setDuration(250);
        animationIn.setFillAfter(true);
        // Example: a stored "strikeNum" of 1 gives strikeCount 2, so icon 1 is already a red X and
        // icon 2 is the one animated.
        switch (strikeCount) {
            case 1:
                strikeIcon1.setImageResource(R.drawable.ic_gray_circle);
                strikeIcon2.setImageResource(R.drawable.ic_gray_circle);
                strikeIcon3.setImageResource(R.drawable.ic_gray_circle);
                strikeIcon1.startAnimation(animationOut);
                strikeIcon1.setImageResource(R.drawable.ic_red_x);
                strikeIcon1.startAnimation(animationIn);
                tryAgain.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.GONE);
                statsBtn.setVisibility(View.GONE);
                break;
            case 2:
                strikeIcon1.setImageResource(R.drawable.ic_red_x);
                strikeIcon2.setImageResource(R.drawable.ic_gray_circle);
                strikeIcon3.setImageResource(R.drawable.ic_gray_circle);
                strikeIcon2.startAnimation(animationOut);
                strikeIcon2.setImageResource(R.drawable.ic_red_x);
                strikeIcon2.startAnimation(animationIn);
                tryAgain.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.GONE);
                statsBtn.setVisibility(View.GONE);
                break;
            // Third strike: both earlier icons show a red X and the third is animated. The reset
            // count means the next wrong answer starts again at strike 1, and only home and stats
            // are offered.
            default:
                strikeIcon1.setImageResource(R.drawable.ic_red_x);
                strikeIcon2.setImageResource(R.drawable.ic_red_x);
                strikeIcon3.setImageResource(R.drawable.ic_gray_circle);
                strikeIcon3.startAnimation(animationOut);
                strikeIcon3.setImageResource(R.drawable.ic_red_x);
                strikeIcon3.startAnimation(animationIn);
                strikeCount = 0;
                tryAgain.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
                statsBtn.setVisibility(View.VISIBLE);
        }
        // Update sharedPreferences with strike increment
        editor.putInt("strikeNum", strikeCount);
        editor.apply();

        // Parse bundled varaibles for this screen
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

        // Example: otherMatch 2 and correctSeq 12 raise "wrongbook_12" by one, while otherMatch 0
        // raises "wrong_12"; a missing key reads as 0, so the first miss stores 1.
        if (otherMatch > 0) {
            editor.putInt("wrongbook_" + correctSeq, sharedPreferences.getInt("wrongbook_" + correctSeq, 0) + 1);
        } else {
            editor.putInt("wrong_" + correctSeq, sharedPreferences.getInt("wrong_" + correctSeq, 0) + 1);
        }
        editor.apply();

        // Firebase collect data about this wrong attempt
        Long tsLong = System.currentTimeMillis() / 1000;
        Map<String, Object> docData = new HashMap<>();
        docData.put("dateTime", tsLong);
        docData.put("shortAttempt", wrongAnswer);
        docData.put("fullAttempt", fullWrongAnswer);
        docData.put("targetSeq", correctSeq);
        docData.put("targetTitle", correctAnswer);
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        // add() creates a document with a generated ID; the returned task is not observed, so the
        // screen carries on whatever the write's outcome.
        firebaseFirestore.collection("wrongs").add(docData);

        // Set the answer text
        TextView correctAnswerTextView = findViewById(R.id.correctAnswer);
        correctAnswerTextView.setText(correctAnswer);
        TextView wrongAnswerTextView = findViewById(R.id.wrongAnswer);
        wrongAnswerTextView.setText(wrongAnswer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isUsingAltBookMinus1", usingAltBook1);
        outState.putBoolean("isUsingAltBookMinus2", usingAltBook2);
        outState.putInt("otherMatch", otherMatch);
        outState.putInt("correctSeq", correctSeq);
        outState.putString("correctAnswer", correctAnswer);
        outState.putString("wrongAnswer", wrongAnswer);
        outState.putString("fullWrongAnswer", fullWrongAnswer);
    }

}
