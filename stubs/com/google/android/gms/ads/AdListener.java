// Stand-in for the Google Mobile Ads SDK's ad listener, with the one callback MainActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
