// Stand-in for the Google Mobile Ads SDK: an ad's callbacks, which nothing here ever calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
