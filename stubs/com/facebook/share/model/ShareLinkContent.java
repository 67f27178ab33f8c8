// Stand-in for the Facebook SDK's ShareLinkContent; the real SDK is not available here.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Gives no getters here, unlike the SDK's class; the fields are only readable through toString.
 */
public final class ShareLinkContent {

    private final Builder builder;

    private ShareLinkContent(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        return "link " + builder.contentUrl + " title=" + builder.contentTitle
                + " description=" + builder.contentDescription + " image=" + builder.imageUrl;
    }

    public static final class Builder {
        private String contentTitle;
        private String contentDescription;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
