/* Stand-in for the ad network SDK, which is not rebuilt here: called members only. It never has an ad. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Only creates the instance, with no SDK setup.
     */
    public static void initializeSdk(Context context) {
        getInstance(context);
    }
}
