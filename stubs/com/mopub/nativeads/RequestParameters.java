package com.mopub.nativeads;

import java.util.EnumSet;

/** Stand-in for MoPub's native ad request parameters; the stand-in ads need none of them. */
public class RequestParameters {

    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    public static class Builder {

        public Builder location(Object location) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
