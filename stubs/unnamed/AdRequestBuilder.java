package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's request builder (no network, see README).
 */
public final class AdRequestBuilder {
    public AdRequest build() {
        return new AdRequest();
    }
}
