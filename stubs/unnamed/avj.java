package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's interstitial (no network, see README). A request reports "loaded"
 * later on the main looper; showing a loaded ad reports opened, then closed, and uses it up.
 */
public class avj {
    /** a.a() tells whether an ad is loaded, a.b() shows it. */
    public final Shown a = new Shown();
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public avj(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        loaded = false;
        request.load(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public final class Shown {
        public boolean a() {
            return loaded;
        }

        public void b() {
            if (!loaded) {
                return;
            }
            loaded = false;
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        }
    }
}
