package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's request (no network, see README): a request is answered later on the
 * main looper, as a served ad would be.
 */
public final class AdRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs whenLoaded on the main looper after the caller has returned. */
    public void load(Runnable whenLoaded) {
        MAIN.post(whenLoaded);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
