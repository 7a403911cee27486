/*
 * Base for the Robolectric tests. Before each test it starts an AppServer on port 8080, once for
 * the whole run, and sets a signature on the app's package before calling NRTApp.printHashKey. Its
 * static helpers drive the real screens, filling SplashActivity's form and turning the main looper
 * until the server answers, so a subclass can start from a signed-up HomeActivity.
 */
package com.solbetor.scratchwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solbetor.scratchwin.activities.HomeActivity;
import com.solbetor.scratchwin.activities.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * The host's part of a start: the stand-in server on this machine, and the package's signing
 * certificate, which a device always has. All tests share one Robolectric configuration.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * This counter, together with nanoTime, makes each generated email distinct, so every sign-up
     * is a new user to the server.
     */
    private static final AtomicInteger users = new AtomicInteger();
    protected static AppServer server;

    @Before
    public void startHost() throws IOException {
        // Static, so the first test starts the server and later tests reuse it; this class never
        // stops it.
        if (server == null) {
            server = AppServer.start(8080);
        }
        NRTApp app = (NRTApp) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d")};
        NRTApp.printHashKey();
    }

    /**
     * Runs the main looper, its clock going on 50 ms a turn, while background work and the server
     * answer, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // A 10 s real-time limit. Each turn moves the looper clock on 50 ms, so one wait can
        // advance app time by far more than the real time spent.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after the idle, so even a condition that is already true
            // runs one turn first; selectTab relies on this.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // The short real sleep lets the server and background threads answer between
                // turns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String newEmail() {
        return "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills SplashActivity's sign-up form and taps the button. */
    public static void fillSignUp(SplashActivity splash, String first, String last, String email) {
        type(splash, R.id.first_name, first);
        type(splash, R.id.last_name, last);
        type(splash, R.id.email, email);
        splash.findViewById(R.id.sign_up).performClick();
    }

    public static void fillSignUp(SplashActivity splash, String email) {
        fillSignUp(splash, "Ada", "Lovelace", email);
    }

    public static void selectTab(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        waitUntil(() -> true);
    }

    /** Signs a new user up from the launcher and opens the home screen. */
    public static HomeActivity signUp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        fillSignUp(splash, newEmail());
        // SplashActivity finishes only in openHome, after both the email check and the
        // registration succeed.
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is built from the exact intent the launcher started, extras included.
        return Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
