/*
 * Takes a streak and a target sequence from the launching intent or from saved state, and adds one
 * to the skipped_ counter for that sequence in default preferences. Its continue button starts
 * PlayActivity and carries the same streak forward. onSaveInstanceState stores both values so that
 * a recreated instance keeps them.
 */
package com.obvira.BibleSpeller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class EggyActivity extends AppCompatActivity {

    private int streak;
    private int correctSeq;
    private Button continueButton;

    public EggyActivity() {
        streak = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eggy);

        Bundle extras;

        // With no extras on a fresh launch, both the streak and the sequence fall back to zero.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras == null) {
                streak = 0;
                correctSeq = 0;
            } else {
                streak = extras.getInt("streak");
                correctSeq = extras.getInt("correctSeq");
            }
        } else {
            // On restore both keys come back from onSaveInstanceState.
            streak = (int) savedInstanceState.getSerializable("streak");
            correctSeq = (int) savedInstanceState.getSerializable("correctSeq");
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EggyActivity.this);
        SharedPreferences.Editor editor = prefs.edit();

        // Runs on every onCreate, including recreation from saved state. For example, sequence 7
        // with no stored value writes skipped_7 = 1.
        String key = "skipped_" + String.valueOf(correctSeq);
        int skippedCount = prefs.getInt(key, 0);
        editor.putInt(key, skippedCount + 1);
        editor.apply();

        continueButton = (Button) findViewById(R.id.continueBtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Only the streak is forwarded; correctSeq stays on this screen and is used solely
                // for the counter key.
                intent.putExtra("streak", streak);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("streak", streak);
        outState.putInt("correctSeq", correctSeq);
    }

}
