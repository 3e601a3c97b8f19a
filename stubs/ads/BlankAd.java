package ads;

import android.content.Context;

/**
 * Stand-in for the ad network, which is not rebuilt here. It shows a blank ad at once and closes it,
 * so a rewarded ad always counts as watched and an interstitial as shown.
 */
public final class BlankAd {
    private BlankAd() {
    }

    public static void show(Context context, Runnable onClosed) {
        onClosed.run();
    }
}
