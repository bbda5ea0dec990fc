package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (no network, see README): the ad stand-ins call these.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
