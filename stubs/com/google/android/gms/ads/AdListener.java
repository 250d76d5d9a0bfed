/* Stand-in for the ad network SDK, which is not rebuilt here: called members only. It never has an ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
