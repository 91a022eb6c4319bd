/*
 * Celebrates a streak of correct answers. onCreate takes the streak from the extras or, after
 * recreation, from the saved state, and adds one to a tally kept per streak length in the default
 * shared preferences. It then plays a looping trophy animation with the streak in its title, and
 * "Keep going" sends the same streak back to PlayActivity. onSaveInstanceState stores the streak
 * so a recreated screen reads it back.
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

public class TrophyActivity extends AppCompatActivity {

    // Variables for this screen
    private LottieAnimationView animationView;
    private TextView titleView, descView;
    private Button playAgainButton;
    /**
     * Streak length from the caller; 0 when there are no extras.
     */
    private int streak = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trophy);

        // Get bundled variables for this screen
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                streak = 0;
            } else {
                streak = extras.getInt("streak");
            }
        } else {
            streak = (Integer) savedInstanceState.getSerializable("streak");
        }

        // Parse preferences
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TrophyActivity.this);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // Update sharedPreferences with streak increment
        editor.putInt("streak_" + streak, sharedPreferences.getInt("streak_" + streak, 0) + 1);
        editor.apply();

        animationView = findViewById(R.id.animation_view);
        titleView = findViewById(R.id.trophyTitle);
        descView = findViewById(R.id.trophyDesc);
        playAgainButton = findViewById(R.id.playAgainBtn);

        // Load trophy animation
        animationView.setAnimation("trophy001.json");
        // INFINITE with RESTART replays the animation from its start for as long as the screen is
        // shown.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.playAnimation();

        // Set the texts
        titleView.setText("Great job, " + streak + " in a row!");
        descView.setText("without hints or stopping");
        playAgainButton.setText("Keep going");

        playAgainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PlayActivity.class);
                // Prevent halting on this screen if pressing back button
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The streak is passed back unchanged as the "streak" extra.
                intent.putExtra("streak", streak);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("streak", streak);
    }
}
