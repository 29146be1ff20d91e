/*
 * Each builder setter drops its id, unlike MoPub's builder, which stores it in the built binder.
 */
package com.mopub.nativeads;

/** Stand-in for MoPub's ad view binder; the stand-in ads never fill, so it keeps no ids. */
public class ViewBinder {

    public static class Builder {

        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
