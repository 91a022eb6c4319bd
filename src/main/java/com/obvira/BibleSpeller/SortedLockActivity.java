/*
 * Shows a three-step checklist that gates sorted play, marking each finished step with a green
 * check and animating the step icons in turn. onCreate reads the tutorial flag, the streak_3 and
 * streak_7 levels and every book's correct_N count from the default SharedPreferences. For a
 * locked third step it writes how many books still lack a correct answer. The play button, which
 * opens PlaySortedActivity, stays hidden unless all three steps are unlocked. The back button
 * returns to MainActivity.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SortedLockActivity extends AppCompatActivity {

    Boolean tutorPref;
    int streak3Count;
    ImageView step1Icon;
    ImageView step2Icon;
    ImageView step3Icon;

    Boolean step1Locked;
    Boolean step2Locked;
    Boolean step3Locked;

    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorted_lock);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tutorPref = prefs.getBoolean("tutorPref", true);
        streak3Count = prefs.getInt("streak_3", 0);

        step1Icon = findViewById(R.id.lockStatusIconStep1);
        step2Icon = findViewById(R.id.lockStatusIconStep2);
        step3Icon = findViewById(R.id.lockStatusIconStep3);

        // Step 1 counts as done once tutorPref is false. Its default of true keeps the step locked
        // when the preference was never written.
        if (tutorPref) step1Locked = true;
        else {
            step1Locked = false;
            step1Icon.setImageResource(R.drawable.ic_green_check);
        }

        // Step 2 needs a streak_3 level strictly greater than 3, so a level of exactly 3 still
        // leaves it locked.
        if (streak3Count > 3) {
            step2Locked = false;
            step2Icon.setImageResource(R.drawable.ic_green_check);
        } else step2Locked = true;

        // Collects the 1-based numbers of books whose correct_N count is below 1. An empty list
        // means each of the 66 books has been answered correctly at least once.
        List<Integer> correctBookCheck = new ArrayList<>();
        int statsLvl;
        for (int bookNum = 0; bookNum < 66; bookNum++) {
            statsLvl = prefs.getInt("correct_" + String.valueOf(bookNum + 1), 0);
            if (statsLvl < 1) {
                correctBookCheck.add(bookNum + 1);
            }
        }

        int streakCheck7 = prefs.getInt("streak_" + String.valueOf(7), 0);

        statusText = this.findViewById(R.id.textStep3detail);
        // Step 3 needs both conditions. For example, 2 books still missing or a streak_7 level of
        // 0 keeps it locked, and the detail text then reports the remaining book count.
        if (correctBookCheck.isEmpty() && streakCheck7 >= 1) {
            step3Locked = false;
            step3Icon.setImageResource(R.drawable.ic_green_check);
        } else {
            step3Locked = true;
            String bookCt = String.valueOf(correctBookCheck.size());
            statusText.setText("answer correctly at least one time for each book (" + bookCt
                    + " remaining) and hit a winning streak of at least 7 in a row");
        }

        Button backBtn = this.findViewById(R.id.lockedBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                // NO_HISTORY keeps the started activity out of the back stack once the user leaves
                // it, and overridePendingTransition(0, 0) turns off the switch animation.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                view.getContext().startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        Button playBtn = this.findViewById(R.id.lockedNextBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SortedLockActivity.this, "// TODO unlock sorted mode", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(view.getContext(), PlaySortedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                view.getContext().startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // Unlock animations for status icons
        ScaleAnimation crossFadeInAnim1 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        crossFadeInAnim1.setStartOffset(500);
        crossFadeInAnim1.setDuration(250);
        crossFadeInAnim1.setFillAfter(true);

        ScaleAnimation crossFadeInAnim2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        crossFadeInAnim2.setStartOffset(900);
        crossFadeInAnim2.setDuration(250);
        crossFadeInAnim2.setFillAfter(true);

        ScaleAnimation crossFadeInAnim3 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        crossFadeInAnim3.setStartOffset(1300);
        crossFadeInAnim3.setDuration(250);
        crossFadeInAnim3.setFillAfter(true);

        step1Icon.startAnimation(crossFadeInAnim1);
        step2Icon.startAnimation(crossFadeInAnim2);
        step3Icon.startAnimation(crossFadeInAnim3);

        // The back button starts shrinking at 1600 ms, after the last icon finishes growing at
        // 1550 ms, and is gone before the play button starts growing at 1700 ms.
        ScaleAnimation crossFadeOutAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        crossFadeOutAnim.setStartOffset(1600);
        crossFadeOutAnim.setDuration(100);
        crossFadeOutAnim.setFillAfter(true);

        ScaleAnimation crossFadeInAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        crossFadeInAnim.setStartOffset(1700);
        crossFadeInAnim.setDuration(500);
        crossFadeInAnim.setFillAfter(true);

        // Any locked step removes the play button from the layout, leaving only back. The swap
        // animations run only when all three steps are open.
        if (step1Locked || step2Locked || step3Locked) {
            playBtn.setVisibility(View.GONE);
        } else {
            backBtn.startAnimation(crossFadeOutAnim);
            playBtn.startAnimation(crossFadeInAnim);
        }
    }
}
