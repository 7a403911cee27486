/*
 * Exercises the payouts tab against the local AppServer on port 8080. The balance decides which
 * dialog a payout button opens, and a filled-in redeem posts a request, deducts the points and
 * adds a pending row to the history. The checked failure paths leave the points untouched.
 * payoutsTab, tap and showing wrap the asynchronous steps by polling with waitUntil, and showing
 * skips progress dialogs so that assertions read the result dialog. Tests that stop the shared
 * server start a new AppServer in finally, because later tests reuse the server field and the same
 * port.
 */
package com.solbetor.scratchwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.solbetor.scratchwin.activities.HomeActivity;
import com.solbetor.scratchwin.model.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import appserver.AppServer;

public class PayoutTest extends AppTestCase {

    private static View payoutsTab(HomeActivity home) {
        selectTab(home, R.id.payouts);
        // The tab's views exist only after the fragment swap, so the PayPal button is awaited
        // before anything is looked up.
        waitUntil(() -> home.findViewById(R.id.paypal) != null);
        // The fragment container scopes later findViewById calls to the tab's own views.
        return home.findViewById(R.id.fragment_container);
    }

    /** Taps a payout button and waits for the dialog that the balance leads to. */
    private static Dialog tap(View tab, int button) {
        tab.findViewById(button).performClick();
        // Polls because the dialog may open only after work posted by the click has run.
        waitUntil(() -> showing() != null);
        return showing();
    }

    /** The dialog on top, other than the progress dialog. */
    private static Dialog showing() {
        Dialog top = null;
        // getShownDialogs lists every dialog shown so far, in order. The loop keeps overwriting
        // top, so the latest one still showing wins, and null means none is up yet.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) top = dialog;
        }
        return top;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // A dialog's content lives in its own window, so ids are looked up from that window's
        // decor view rather than the activity's.
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static HomeActivity userWith(int points) {
        HomeActivity home = signUp();
        NRTApp.getDataStorage().putCredits(points, "TEST");
        return home;
    }

    /** Opens the PayPal dialog of a user with a million points and fills it in. */
    private static Dialog filledPayout(HomeActivity home) {
        // One million points is the threshold that underAMillionShowsTheShortfall measures
        // against, so with this balance the button opens the payout form rather than the shortfall
        // message.
        NRTApp.getDataStorage().putCredits(1000000, "TEST");
        Dialog payout = tap(payoutsTab(home), R.id.paypal);
        // Waiting for the points line to fill makes sure the form is populated before the test
        // types into it.
        waitUntil(() -> text(payout, R.id.redeem_Credit).length() > 0);
        ((EditText) payout.findViewById(R.id.paypal_name)).setText("Ada");
        ((EditText) payout.findViewById(R.id.paypal_email)).setText("ada@example.com");
        return payout;
    }

    @Test
    public void paypalPayoutIsSentDeductedAndListedAsPending() {
        HomeActivity home = userWith(1000000);
        View tab = payoutsTab(home);
        // Waiting for the empty header makes sure the first history load has finished, so the
        // later count of 1 can only come from this redeem.
        waitUntil(() -> text(tab, R.id.history_hd).equals("Payout requests (0)"));
        assertTrue(shown(tab.findViewById(R.id.no_history_lay)));

        Dialog payout = tap(tab, R.id.paypal);
        // The 5$ is 1,000,000 points divided by AppServer's 200,000 points per dollar. The server
        // applies the same division to the history row checked below.
        waitUntil(() -> text(payout, R.id.redeem_Credit).equals("Redeem Points : 1,000,000"));
        assertEquals("Redeem Amount : 5$", text(payout, R.id.payout));
        ((EditText) payout.findViewById(R.id.paypal_name)).setText("Ada Lovelace");
        ((EditText) payout.findViewById(R.id.paypal_email)).setText("ada@example.com");
        payout.findViewById(R.id.redeem).performClick();

        // A header of 1 means the list was fetched again after the server accepted the request;
        // only then is the result dialog read.
        waitUntil(() -> text(tab, R.id.history_hd).equals("Payout requests (1)"));
        Dialog result = showing();
        assertEquals(home.getString(R.string.reddem_success_msg), text(result, R.id.msg));
        // The whole balance was redeemed, so both the stored credits and the on-screen counter
        // read zero.
        assertEquals(0, NRTApp.getDataStorage().credits());
        assertEquals("0", text(home.getWindow().getDecorView(), R.id.credits_text));
        RecyclerView history = tab.findViewById(R.id.history_list);
        // Position 0 is the newest request, because AppServer's list puts each later request
        // first.
        View row = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ada@example.com", text(row, R.id.email));
        assertEquals("5$", text(row, R.id.payout));
        // The server stores every request with status 0, which the row must show as pending.
        assertTrue(shown(row.findViewById(R.id.pending)));
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so this
        // checks that the PayPal logo was picked for the request's type.
        assertEquals(R.drawable.paypal, shadowOf(((ImageView) row.findViewById(R.id.logo_img)).getDrawable()).getCreatedFromResId());
        assertFalse(shown(tab.findViewById(R.id.no_history_lay)));
    }

    @Test
    public void underAMillionShowsTheShortfall() {
        View tab = payoutsTab(userWith(250000));
        Dialog dialog = tap(tab, R.id.amazon);
        // 250,000 points against the 1,000,000 threshold leaves 1,000,000 - 250,000 = 750,000,
        // shown with thousands separators.
        assertEquals("You need 750,000 more points to ask for a payout.", text(dialog, R.id.credit_txt));
    }

    @Test
    public void optionDearerThanTheBalanceFallsBackToTheFirst() {
        // With 1,500,000 points, the test relies on the second option costing more than the
        // balance, so that selecting it triggers the toast and the reset.
        Dialog payout = tap(payoutsTab(userWith(1500000)), R.id.paypal);
        Spinner spinner = payout.findViewById(R.id.spinner);
        waitUntil(() -> text(payout, R.id.redeem_Credit).length() > 0);
        spinner.setSelection(1);
        waitUntil(() -> "You have not enough points".equals(ShadowToast.getTextOfLatestToast()));
        // Both waits are needed because the toast and the return to position 0 come from the
        // selection listener, which may run only after setSelection returns.
        waitUntil(() -> spinner.getSelectedItemPosition() == 0);
    }

    @Test
    public void fieldChecksSendNothing() {
        Dialog payout = tap(payoutsTab(userWith(1000000)), R.id.amazon);
        waitUntil(() -> text(payout, R.id.redeem_Credit).length() > 0);
        EditText email = payout.findViewById(R.id.email);
        email.setText("ada@example.com");
        // This first click has a valid email but no name, so nothing may be sent and the dialog
        // stays open.
        payout.findViewById(R.id.redeem).performClick();
        assertTrue(payout.isShowing());
        ((EditText) payout.findViewById(R.id.paypal_name)).setText("Ada");
        email.setText("ada");
        payout.findViewById(R.id.redeem).performClick();
        // With the name filled in, only the malformed email blocks the request, and the check sets
        // the field's error text.
        assertEquals("Please enter valid email", email.getError().toString());
        assertTrue(payout.isShowing());
        // An unchanged balance confirms that neither click led to a deduction.
        assertEquals(1000000, NRTApp.getDataStorage().credits());
    }

    @Test
    public void refusalShowsTheFailedDialogAndKeepsThePoints() {
        HomeActivity home = signUp();
        // Replaces the stored user with the id unknown, which AppServer's numeric ids never match.
        // Its payout endpoint therefore answers success 0, and the app must show the failed
        // dialog.
        NRTApp.getDataStorage().registerUser(new Gson().fromJson("{\"userId\":\"unknown\",\"refferalCode\":\"x\"}", User.class));
        Dialog payout = filledPayout(home);
        payout.findViewById(R.id.redeem).performClick();
        waitUntil(() -> showing() != null && showing().findViewById(R.id.msg) != null);
        assertEquals(home.getString(R.string.redeem_failed_msg), text(showing(), R.id.msg));
        assertEquals(1000000, NRTApp.getDataStorage().credits());
    }

    @Test
    public void serverErrorShowsTheFailedDialogAndEnablesRedeemAgain() throws IOException {
        HomeActivity home = signUp();
        Dialog payout = filledPayout(home);
        // The shared server is stopped so that a bare server can take port 8080 and answer every
        // path with status 500 and no body (length -1).
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(8080), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            payout.findViewById(R.id.redeem).performClick();
            waitUntil(() -> showing() != null && showing().findViewById(R.id.msg) != null);
        } finally {
            failing.stop(0);
            // Restarting AppServer in finally keeps the port served for the tests that follow,
            // even when the wait above fails.
            server = AppServer.start(8080);
        }
        assertEquals(home.getString(R.string.redeem_failed_msg), text(showing(), R.id.msg));
        // After the failure the redeem button must be usable again, so a retry is possible.
        assertTrue(payout.findViewById(R.id.redeem).isEnabled());
        assertEquals(1000000, NRTApp.getDataStorage().credits());
    }

    @Test
    public void answerAfterLeavingTheTabStillDeducts() {
        HomeActivity home = signUp();
        Dialog payout = filledPayout(home);
        payout.findViewById(R.id.redeem).performClick();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.home);
        home.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> NRTApp.getDataStorage().credits() == 0);
        waitUntil(() -> text(home.getWindow().getDecorView(), R.id.credits_text).equals("0"));
        assertTrue(payout.findViewById(R.id.redeem).isEnabled());
    }

    @Test
    public void serverDownShowsTheSnackbar() throws IOException {
        HomeActivity home = signUp();
        // With the server stopped before the tab opens, the history request cannot connect, and
        // HomeActivity must report this through its snackbar.
        server.stop();
        try {
            payoutsTab(home);
            waitUntil(() -> home.snackbar.isShownOrQueued());
        } finally {
            server = AppServer.start(8080);
        }
    }

    @Test
    public void pullToRefreshListsRequestsByType() throws Exception {
        HomeActivity home = signUp();
        View tab = payoutsTab(home);
        waitUntil(() -> text(tab, R.id.history_hd).equals("Payout requests (0)"));
        // Posts a request directly through the API and runs it on this thread, so the server holds
        // it before the refresh. 2,000,000 points at 200,000 per dollar become the 10$ checked
        // below, and the type argument must map to the Amazon logo.
        NRTApp.getApiInterface().redeemCredit(NRTApp.getPeshk(), NRTApp.getZN(),
                NRTApp.getDataStorage().registeredUser().getUserId(), "2000000", "ada@example.com", "", "Ada", "13").execute();

        // the pull gesture is the library's; what the app registered for it runs here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible lifts Java's access checks so the field can be read. getDeclaredField
        // throws NoSuchFieldException if the library has no field of that name.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.refresh_lay))).onRefresh();
        waitUntil(() -> text(tab, R.id.history_hd).equals("Payout requests (1)"));
        RecyclerView history = tab.findViewById(R.id.history_list);
        // The header can update before the RecyclerView lays out its rows, so the first view
        // holder is awaited separately.
        waitUntil(() -> history.findViewHolderForAdapterPosition(0) != null);
        View row = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10$", text(row, R.id.payout));
        assertEquals(R.drawable.amazon, shadowOf(((ImageView) row.findViewById(R.id.logo_img)).getDrawable()).getCreatedFromResId());
    }
}
