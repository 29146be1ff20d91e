package com.mopub.nativeads;

/** Stand-in for MoPub's ad renderer of that name; the stand-in ads never fill. */
public class MoPubVideoNativeAdRenderer {

    public MoPubVideoNativeAdRenderer(ViewBinder viewBinder) {
    }
}
