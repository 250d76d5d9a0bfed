/* Stand-in for the ad network SDK, which is not rebuilt here: called members only. It never has an ad. */
package com.applovin.sdk;

public interface AppLovinAd {
}
