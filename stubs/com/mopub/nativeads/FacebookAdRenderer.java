/*
 * Builder calls ignore their ids, and build returns an empty binder; MoPub's builder keeps the
 * ids.
 */
package com.mopub.nativeads;

/** Stand-in for MoPub's Facebook ad renderer; the stand-in ads never fill, so it keeps no ids. */
public class FacebookAdRenderer {

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
    }

    public static class FacebookViewBinder {

        public static class Builder {

            public Builder(int layoutId) {
            }

            public Builder textId(int id) {
                return this;
            }

            public Builder mediaViewId(int id) {
                return this;
            }

            public Builder adIconViewId(int id) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                return this;
            }

            public Builder advertiserNameId(int id) {
                return this;
            }

            public Builder callToActionId(int id) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder();
            }
        }
    }
}
