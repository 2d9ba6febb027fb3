/*
 * Describes a webhook event: portal and subscription ids, an event id, a timestamp, an event type,
 * an active flag, an app name, and an optional payload id and URL. The builder stores each as a
 * plain field and returns itself from every setter. It also implements the interface, so it can be
 * read directly.
 */
package com.hubspot.content;

import java.util.Optional;

public interface WebhookEvent extends BuilderSource<WebhookEvent.WebhookEventBuilder> {
    int getPortalId();
    int getSubscriptionId();
    String getEventId();
    long getTimestamp();
    String getEventType();
    boolean isActive();
    String getAppName();
    Optional<String> getPayloadId();
    Optional<String> getPayloadUrl();

    /**
     * Primitive ids and the timestamp start at 0, strings start null and active starts false until
     * set.
     */
    class WebhookEventBuilder extends ImmutableBuilderBase<WebhookEvent, WebhookEventBuilder> implements WebhookEvent {
        /**
         * These four fields have no access modifier, so other classes in this package can read and
         * write them directly, bypassing the setters.
         */
        int portalId;
        int subscriptionId;
        String eventId;
        long timestamp;
        private String eventType;
        /**
         * The explicit false matches Java's default for a boolean field.
         */
        private boolean active = false;
        private String appName;
        /**
         * Payload id and URL start empty, so their getters return an Optional rather than null.
         */
        private Optional<String> payloadId = Optional.empty();
        private Optional<String> payloadUrl = Optional.empty();

        @Override
        public int getPortalId() {
            return portalId;
        }

        public WebhookEventBuilder setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        @Override
        public int getSubscriptionId() {
            return subscriptionId;
        }

        public WebhookEventBuilder setSubscriptionId(int subscriptionId) {
            this.subscriptionId = subscriptionId;
            return this;
        }

        @Override
        public String getEventId() {
            return eventId;
        }

        public WebhookEventBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        public WebhookEventBuilder setTimestamp(long timestamp) {
            // Kept as a long, so values beyond the int range fit.
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public String getEventType() {
            return eventType;
        }

        public WebhookEventBuilder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public WebhookEventBuilder setActive(boolean active) {
            this.active = active;
            return this;
        }

        @Override
        public String getAppName() {
            return appName;
        }

        public WebhookEventBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        @Override
        public Optional<String> getPayloadId() {
            return payloadId;
        }

        public WebhookEventBuilder setPayloadId(Optional<String> payloadId) {
            // Stored as given; a null Optional here would make getPayloadId return null.
            this.payloadId = payloadId;
            return this;
        }

        @Override
        public Optional<String> getPayloadUrl() {
            return payloadUrl;
        }


        public WebhookEventBuilder setPayloadUrl(Optional<String> payloadUrl) {
            this.payloadUrl = payloadUrl;
            return this;
        }
    }
}
