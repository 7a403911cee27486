/*
 * Runs the app under Robolectric as a manual tool rather than a check. It prints every visible
 * text of the splash screen and, when an email is given, of the screen that follows sign-up. The
 * print methods walk the view tree depth first, writing one line per TextView.
 */
package com.solbetor.scratchwin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.scratchwin.activities.HomeActivity;
import com.solbetor.scratchwin.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its users do, on its host here: the stand-in server, then the launcher, and
 * prints what the screen shows. With -Demail (and -Dfirst, -Dlast) it signs up through the form.
 * Run: mvn -B test -Dtest=StartApp [-Demail=you@example.com]
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        print(splash);
        String email = System.getProperty("email");
        if (email == null) return;
        fillSignUp(splash, System.getProperty("first", "Ada"), System.getProperty("last", "Lovelace"), email);
        TextView message = splash.findViewById(R.id.message);
        // Finishing means the sign-up went through and a message means it failed, so either one
        // ends the wait.
        waitUntil(() -> splash.isFinishing() || message.length() > 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // On success, HomeActivity is built from the intent the splash started, so it receives
        // that intent's extras; otherwise the splash is printed again with its message.
        print(next == null ? splash : Robolectric.buildActivity(HomeActivity.class, next).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false if the view or any ancestor is hidden, so whole hidden branches are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, and a TextView with neither text nor
            // hint prints nothing.
            if (text.length() > 0 || text.getHint() != null) System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
