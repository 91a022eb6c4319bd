/*
 * Celebration screen that loops one of two bundled Lottie win animations, chosen at random, and
 * offers buttons to go home or open the player stats. Both buttons start their activity with
 * NO_HISTORY.
 */
package com.obvira.BibleSpeller;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Random;

public class SortedWinActivity extends AppCompatActivity  {

    private LottieAnimationView animationView;
    /**
     * Picks uniformly between the two asset names. random is a field initialized at construction,
     * so it is ready before onCreate calls this.
     */
    private String getAnimationFile(){
        String[] file = {"win001.json", "win002.json"};

        return file[random.nextInt(file.length)];
    }

    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorted_win);

        animationView = findViewById(R.id.animation_view);
        // Load win animation
        animationView.setAnimation(getAnimationFile());
        // INFINITE with RESTART replays from the first frame on each loop instead of reversing.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.playAnimation();

        // Back to home
        Button playBtn = this.findViewById(R.id.homeBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                view.getContext().startActivity(intent);
            }
        });

        // Show player stats
        Button statsBtn = this.findViewById(R.id.statsBtn);
        statsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PlayerStatsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                view.getContext().startActivity(intent);
            }
        });
    }
}
