/*
 * Keeps a single interstitial in a lazily created static instance. loadFullAdFacebook replaces any
 * earlier ad with a fresh one and starts loading it, and ShowFBFirst shows the ad only once it
 * reports loaded.
 */
package com.solbetor.scratchwin.activities;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.solbetor.scratchwin.R;

/**
 * Keeps one Facebook interstitial loaded for the scratch screens.
 */
public class AdLoader {
    private static AdLoader ads;
    private InterstitialAd interstitialAd;

    public static AdLoader getAds() {
        if (ads == null) {
            ads = new AdLoader();
        }
        return ads;
    }

    public void loadFullAdFacebook(Activity activity) {
        // The earlier ad is destroyed before its reference is replaced, so only one ad object is
        // held at a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.interstial_ad));
        interstitialAd.loadAd();
    }

    /** Shows the ad when one is loaded, else loads one for the next time. */
    public void ShowFBFirst(Activity activity) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            loadFullAdFacebook(activity);
        }
    }
}
