package com.mopub.nativeads;

/** Stand-in for MoPub's ad positioning. */
public class MoPubNativeAdPositioning {

    public static class MoPubServerPositioning {
    }
}
