// Stand-in for the Facebook Audience Network SDK (an ad service, not served for the JVM): no ad network here.
package com.facebook.ads;

/**
 * Declares no methods here, unlike the SDK's Ad interface, which declares loadAd and destroy.
 */
public interface Ad {
}
