// Stand-in for the maker's com.bsoft.core.NativeAdLoader (ad library, not fetched), written from its call
// sites: only the listener type that AdLoadListener implements. No native ad is loaded here.
package com.bsoft.core;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    /** Outcome of a native ad load. */
    public interface NativeAdListener {
        void onAdFailedToLoad(int errorCode);

        void onNativeAdLoaded();
    }
}
