// Stand-in for Google Mobile Ads' AdRequest (not served by Maven Central): an empty request
// made by its Builder; nothing is ever sent over the network.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
