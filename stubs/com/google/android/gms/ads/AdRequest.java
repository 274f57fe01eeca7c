// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, not served by the registry and not
// rebuilt here): a request that the stand-in ad classes answer with "no ad".
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        /** Network extras only matter to a real ad network; none is asked here. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
