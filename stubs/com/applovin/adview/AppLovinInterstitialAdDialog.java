/* Stand-in for the ad network SDK, which is not rebuilt here: called members only. It never has an ad. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    public AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.listener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    /**
     * Empty, so the listener never gets adDisplayed or adHidden.
     */
    public void show() {
    }
}
