// Stand-in for the Facebook Audience Network SDK: a banner that never shows an ad.
package com.facebook.ads;

/**
 * Not a View here, unlike the SDK's AdView, which is a layout placed on screen.
 */
public class AdView implements Ad {
    public void destroy() {
    }
}
