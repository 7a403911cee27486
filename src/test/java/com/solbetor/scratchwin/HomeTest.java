/*
 * Drives the home screen of a newly signed-up user through Robolectric. The invite button must
 * share the stored referral code, upper-cased, through a chooser, and the rate button must open
 * the store page or fall back to the web page. The bottom tabs must also swap content. Each click
 * starts at most one activity, and assertSharesCode takes it off the shadow's queue, so every
 * click must be followed by exactly one check before the next click.
 */
package com.solbetor.scratchwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.solbetor.scratchwin.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTestCase {

    private static void assertSharesCode(HomeActivity home, String code) {
        // getNextStartedActivity removes the oldest recorded intent, so each call reads the intent
        // of the click just made, or null if that click started nothing.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text lives inside the chooser's EXTRA_INTENT. The trailing space checks that
        // the code ends there, so a longer string that merely begins with the expected code fails.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use invite code:" + code + " "));
    }

    @Test
    public void inviteShowsTheCodeUpperCasedAndShares() {
        HomeActivity home = signUp();
        String code = NRTApp.getDataStorage().registeredUser().getRefferalCode().toUpperCase();
        home.findViewById(R.id.invite_btn).performClick();
        assertSharesCode(home, code);

        selectTab(home, R.id.invite);
        assertEquals(code, ((TextView) home.findViewById(R.id.t2)).getText().toString());
        home.findViewById(R.id.invite_btn).performClick();
        assertSharesCode(home, code);
    }

    @Test
    public void rateOpensTheStoreElseTheWeb() {
        HomeActivity home = signUp();
        // With activity checks on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException. Only the web URL is registered at first, so this click passes
        // only if the app falls back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        home.findViewById(R.id.rate_btn).performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + home.getPackageName()));
        // Once the market URL resolves as well, the same click must open it instead, which shows
        // that the store link is tried first.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(market, browser);
        home.findViewById(R.id.rate_btn).performClick();
        assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void tabsSwitchAndSettingsShowsTheUser() {
        HomeActivity home = signUp();
        selectTab(home, R.id.settings);
        assertEquals("Ada Lovelace", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals(NRTApp.getDataStorage().registeredUser().getEmail(), ((TextView) home.findViewById(R.id.email)).getText().toString());
        selectTab(home, R.id.home);
        // isShown needs the view and all its ancestors to be visible, so this proves the home
        // tab's content is back on screen.
        assertTrue(home.findViewById(R.id.scratch_btn).isShown());
    }
}
