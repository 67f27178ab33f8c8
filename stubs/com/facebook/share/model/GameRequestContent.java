// Stand-in for the Facebook SDK's GameRequestContent; the real SDK is not available here.
package com.facebook.share.model;

import java.util.List;

/**
 * Offers no getters for the fields it holds, unlike the SDK's class; only toString shows them.
 */
public final class GameRequestContent {

    private final Builder builder;

    private GameRequestContent(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        return "game request title=" + builder.title + " message=" + builder.message
                + " recipients=" + builder.recipients;
    }

    public static final class Builder {
        private String message;
        private String title;
        private List<String> recipients;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
