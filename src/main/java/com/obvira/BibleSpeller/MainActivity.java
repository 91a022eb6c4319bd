/*
 * Home screen that starts the mobile ads SDK, restores a streak count, and wires the buttons that
 * start random play, sorted play, an info web page and player statistics. Sorted play opens a lock
 * screen instead while the tutorial preference is still set. The two play buttons bump usage
 * counters in default preferences before launching, and the in-app screens are started with
 * FLAG_ACTIVITY_NO_HISTORY. The options menu offers feedback mail and rating, and onResume resets
 * strikeNum to zero each time the screen returns to the front.
 */
package com.obvira.BibleSpeller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

public class MainActivity extends AppCompatActivity {

    TextView moreInfoLink, moreInfoLinkSmall, playStatsSmall;
    private LottieAnimationView animationView;
    /**
     * Read from tutorPref with a default of true, so a fresh install starts with sorted play
     * locked. It is read only in onCreate and is not refreshed in onResume.
     */
    Boolean locked;

    /**
     * Passed unchanged to both play modes; comes from the intent extra or from saved state.
     */
    int streak = 0;

    String moreInfoUrl = "https://blog.example/2019/01/bible-speller-data-usage-information.html?v=5";

    /**
     * Builds a mailto URI whose subject is the app name plus " [v" + versionName + "]" when the
     * package lookup succeeds; on NameNotFoundException the suffix stays empty. The body is a
     * template with three headed sections, URI-encoded so the newlines survive. ACTION_SENDTO with
     * mailto data limits the choice to mail apps, and if none exists a toast is shown.
     */
    public void sendFeedbackEmail() {

        String version = "";
        try {
            version = " [v" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + "]";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String mailto = "mailto:developer@mail.example?subject=" + Uri.encode("BibleSpeller" + version) + "&body="
                + Uri.encode( "=======\nMessage for the developer:\n\n\n\n"
                + "=======\nMy favorite Bible app(s):\n\n\n\n"
                + "=======\nMy favorite Bible version(s):\n\n\n\n");

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse( mailto));

        try {
            startActivity ( intent );
        } catch (android.content.ActivityNotFoundException e) {
            // Handle there isn't an activity available that can handle the intent
            Toast.makeText(this, "no email app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the market: scheme first, which needs an installed store app to handle it. If no
     * activity can handle that, it opens the same listing over http, which a browser can handle.
     */
    public void rateApp() {
        try {
            startActivity ( new Intent ( Intent.ACTION_VIEW ,
                    Uri.parse("market://details?id=" + "com.example.BibleSpeller")));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity ( new Intent ( Intent.ACTION_VIEW ,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            "com.example.BibleSpeller")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The completion callback is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        locked = prefs.getBoolean("tutorPref", true);
        prefs.getBoolean("romanPref", false);

        prefs.getInt("streak_3", 0);

        Bundle extras;
        // Saved state takes precedence over the intent; with neither, the streak starts at zero.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras == null) {
                streak = 0;
            } else {
                streak = extras.getInt("streak");
            }
        } else {
            streak = (int) savedInstanceState.getSerializable("streak");
        }

        Button playAnyRandom = (Button) findViewById(R.id.playBtnRandom);
        playAnyRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                SharedPreferences.Editor editor = prefs.edit();

                // Each tap adds one to play_random before launching; for example, a stored 4
                // becomes 5.
                String key = "play_random";
                int wrongCount = prefs.getInt(key, 0);
                editor.putInt(key, wrongCount + 1);
                editor.apply();

                Intent intent = new Intent(v.getContext(), PlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("streak", streak);
                v.getContext().startActivity(intent);
            }
        });

        Button playAnySorted = (Button) findViewById(R.id.playBtnSorted);
        // Red styling marks sorted play as locked and green as open, based on locked as read in
        // onCreate.
        if (locked) {
            playAnySorted.setBackground(ContextCompat.getDrawable(this, R.drawable.red_button_background));
            playAnySorted.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
        } else {
            playAnySorted.setBackground(ContextCompat.getDrawable(this, R.drawable.green_button_background));
            playAnySorted.setTextColor(ContextCompat.getColor(this, R.color.colorGreen));
        }

        // Padding scaled by screen density
        float density = getResources().getDisplayMetrics().density;
        // 32 and 24 are dp values converted to pixels. At density 2.0 this gives 64 px
        // horizontally and 48 px vertically; the int cast truncates, so density 1.5 gives 48 and
        // 36.
        int paddingX = (int) (32.0f * density);
        int paddingY = (int) (24.0f * density);
        playAnySorted.setPadding ( paddingX, paddingY, paddingX, paddingY );

        playAnySorted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While locked, a snackbar is shown and SortedLockActivity is started instead of
                // play, so play_sorted only grows on unlocked taps.
                if (locked) {
                    Snackbar snackbar = Snackbar.make(MainActivity.this.findViewById(android.R.id.content), "Locked!", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Action", null);
                    snackbar.show();
                    Intent intent = new Intent(v.getContext(), SortedLockActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    v.getContext().startActivity(intent);
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();

                    String key = "play_sorted";
                    int wrongCount = prefs.getInt(key, 0);
                    editor.putInt(key, wrongCount + 1);
                    editor.apply();

                    Intent intent = new Intent(v.getContext(), PlaySortedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("streak", streak);
                    v.getContext().startActivity(intent);
                }
            }
        });

        moreInfoLink = (TextView) findViewById(R.id.textMoreInfoLink);
        moreInfoLinkSmall = (TextView) findViewById(R.id.textMoreInfoLinkSmall);
        playStatsSmall = (TextView) findViewById(R.id.textPlayStatsSmall);

        // The large link is always hidden, and the small link and the stats entry are always
        // shown.
        moreInfoLink.setVisibility(View.GONE);
        moreInfoLinkSmall.setVisibility(View.VISIBLE);
        playStatsSmall.setVisibility(View.VISIBLE);

        moreInfoLinkSmall.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreInfoUrl));
                startActivity(browserIntent);
            }
        });

        playStatsSmall.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PlayerStatsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                v.getContext().startActivity(intent);
            }
        });

        // main_books.json is loaded from the app's assets and loops forever, restarting from the
        // first frame on each cycle.
        animationView =  (LottieAnimationView) findViewById(R.id.animation_view);
        animationView.setAnimation("main_books.json");
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setRepeatMode(LottieDrawable.RESTART);
        animationView.playAnimation();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the getSerializable read in onCreate under the same key.
        outState.putInt("streak", streak);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Returning true marks the item as handled; any other id goes to the superclass.
        switch (id) {
            case R.id.contact_dev:
                sendFeedbackEmail();
                return true;
            case R.id.rate_app:
                rateApp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        // Runs on every return to this screen, not only on first creation, so strikeNum is zero
        // whenever the home screen is shown again.
        editor.putInt("strikeNum", 0);
        editor.apply();
    }

}
