/* Stand-in for the ad network SDK, which is not rebuilt here: called members only. It never has an ad. */
package com.facebook.ads;

public class AdError {
}
