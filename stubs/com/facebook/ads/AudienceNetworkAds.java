// Stand-in for the Facebook Audience Network SDK: nothing to initialise, no separate ads process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        // Fixed at false here, whereas the SDK checks whether this runs in its ads process.
        return false;
    }
}
