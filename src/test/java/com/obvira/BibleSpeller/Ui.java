package com.obvira.BibleSpeller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the tests do as a player would: start screens, tap views, type on the keys. */
final class Ui {
    private Ui() {}

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Starts a screen, then makes it anew from the state it saved, as a rotation does. */
    static <T extends Activity> T rotate(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().recreate().get();
    }

    /** Starts the screen that the last tap opened, with the intent it was given. */
    static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types on the screen's own keys: letters, digits and spaces. */
    static void type(Activity activity, String text) {
        for (char c : text.toCharArray()) {
            String name = c == ' ' ? "buttonSp" : "button" + Character.toUpperCase(c);
            tap(activity, activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        }
    }

    static void enter(Activity activity) {
        tap(activity, R.id.buttonEnter);
    }

    /** How many documents the Firestore stand-in logged for a collection. */
    static long logged(String collection) {
        return ShadowLog.getLogsForTag("FirebaseFirestore").stream()
                .filter(log -> log.msg.startsWith(collection + "/")).count();
    }
}
