package com.mopub.nativeads;

/** Stand-in for MoPub's media ad view binder. */
public class MediaViewBinder extends ViewBinder {

    public static class Builder extends ViewBinder.Builder {

        public Builder(int layoutId) {
            super(layoutId);
        }
    }
}
