/*
 * Tests the sign-up screen against the local AppServer. A successful sign-up stores a user with an
 * id and a six-character referral code, along with the server's time and ad cadence, and a later
 * start skips the form and forwards to HomeActivity. An email the server already knows, fields the
 * form rejects, and a stopped server must each leave the user on the splash screen with the
 * matching message. Every test shares the one server on port 8080, and a test that stops it
 * restarts it in finally.
 */
package com.solbetor.scratchwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.solbetor.scratchwin.activities.HomeActivity;
import com.solbetor.scratchwin.activities.SplashActivity;
import com.solbetor.scratchwin.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import appserver.AppServer;

public class SplashTest extends AppTestCase {

    @Test
    public void signUpThenLaterStartSyncs() {
        HomeActivity home = signUp();
        User user = NRTApp.getDataStorage().registeredUser();
        assertNotNull(user.getUserId());
        // Six matches the length of the codes that AppServer generates.
        assertEquals(6, user.getRefferalCode().length());
        assertTrue(NRTApp.current() > 1600000000L);
        // pcc comes from the server's answer, so it must equal the constant AppServer puts in
        // every reply.
        assertEquals(AppServer.PCC, NRTApp.getApplicationInstance().getPcc());
        assertEquals("0", ((TextView) home.findViewById(R.id.credits_text)).getText().toString());

        // A second launch with a stored user must hide the form, finish on its own and name
        // HomeActivity as the next activity.
        SplashActivity later = Robolectric.setupActivity(SplashActivity.class);
        assertFalse(shown(later.findViewById(R.id.sign_up_lay)));
        waitUntil(later::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailAlreadyUsedShowsTheServersMessage() {
        String email = newEmail();
        signUpAs(email);
        // Clearing only the local user leaves the email registered on the server, so the next
        // sign-up hits AppServer's duplicate check, which compares emails ignoring case.
        NRTApp.getDataStorage().registerUser(null);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        fillSignUp(splash, email);
        TextView message = splash.findViewById(R.id.message);
        // The server's reply arrives asynchronously, so the message view is polled until it has
        // text.
        waitUntil(() -> message.length() > 0);
        assertEquals("This email is already registered", message.getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void badOrMissingFieldsSendNothing() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        fillSignUp(splash, "not-an-email");
        assertEquals("Please enter valid email", ((EditText) splash.findViewById(R.id.email)).getError().toString());
        // A blank first name with a valid email must also be refused locally. The button staying
        // enabled and no user being stored show that no sign-up went through.
        type(splash, R.id.first_name, "");
        type(splash, R.id.email, newEmail());
        splash.findViewById(R.id.sign_up).performClick();
        assertTrue(splash.findViewById(R.id.sign_up).isEnabled());
        assertNull(NRTApp.getDataStorage().registeredUser());
    }

    @Test
    public void serverDownShowsConnectionMessageAndStays() throws IOException {
        // With the server stopped the connection fails, and the screen must show the connection
        // message; finally restarts the server for later tests.
        server.stop();
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            fillSignUp(splash, newEmail());
            TextView message = splash.findViewById(R.id.message);
            waitUntil(() -> message.length() > 0);
            assertEquals("Please Check your connection", message.getText().toString());
            assertFalse(splash.isFinishing());
        } finally {
            server = AppServer.start(8080);
        }
    }

    /**
     * Signs up an email through the form and returns once the splash finishes, which in these
     * tests marks an accepted sign-up.
     */
    private static void signUpAs(String email) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        fillSignUp(splash, email);
        waitUntil(splash::isFinishing);
    }
}
