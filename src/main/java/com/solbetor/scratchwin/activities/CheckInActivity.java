/*
 * Shows the daily bonus screen. An interstitial ad is requested first, and only after it fails or
 * is dismissed does showCheckIn decide whether to grant today's bonus or show the already-done
 * panel. Granting adds bonusCredits to the stored credits and records the current time as the last
 * check-in, so the next visit is compared against it. The progress bar stays visible from the ad
 * request until one of the result panels replaces it.
 */
package com.solbetor.scratchwin.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.solbetor.scratchwin.NRTApp;
import com.solbetor.scratchwin.R;

public class CheckInActivity extends AppCompatActivity {

    private TextView creditTextView;
    /**
     * Credits added per successful check-in and inserted into the congratulation text.
     */
    int bonusCredits = 500;
    private InterstitialAd mInterstitialAd;
    private Dialog congratulationDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Daily Bonus");

        // If loadAd throws ArrayIndexOutOfBoundsException, the check-in decision runs at once
        // without the ad.
        try {
            loadAd();

        }catch (ArrayIndexOutOfBoundsException e){
            showCheckIn();
        }
    }

    private void showCheckIn() {
        // A stored check-in later than the current time counts as already checked in, so setting
        // the clock back cannot earn another bonus.
        if (NRTApp.current() < NRTApp.getDataStorage().lastCheckIn())
        {
            alreadyCheckedIn();
        }


        else if (NRTApp.getDataStorage().lastCheckIn() == 0)
        {
            checkIn();
        }

        else if (NRTApp.checkDates(NRTApp.getDataStorage().lastCheckIn()))
        {
            checkIn();
        }


        else
        {
            alreadyCheckedIn();
        }
    }

    private void alreadyCheckedIn() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.already_done_lay).setVisibility(View.VISIBLE);
        findViewById(R.id.lay).setVisibility(View.VISIBLE);

    }

    private void checkIn()
    {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.lay).setVisibility(View.VISIBLE);
        creditTextView = findViewById(R.id.credit_txt);
        // congo_text is a format string, so with bonusCredits at 500 its placeholder receives 500.
        creditTextView.setText(String.format(getString(R.string.congo_text),bonusCredits));
        findViewById(R.id.check_in_lay).setVisibility(View.VISIBLE);
        NRTApp.getDataStorage().putCredits(bonusCredits, "DAILY BONUS POINTS");
        NRTApp.getDataStorage().checkIn(NRTApp.current());
    }

    private void loadAd()
    {
        mInterstitialAd = new InterstitialAd(this, getString(R.string.interstial_ad));
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        mInterstitialAd.loadAd();
        // Both onError and onInterstitialDismissed lead to showCheckIn, so the bonus decision
        // waits until the ad is finished either way.
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                showCheckIn();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                showCheckIn();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // RESULT_OK goes back to the starting activity. HomeActivity refreshes its balance on
            // any returned result.
            setResult(RESULT_OK);
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
