/*
 * Describes one app's authorization on a portal: app, portal, user, expiry and audit source. The
 * nested builder implements the interface itself, so a half-filled builder can be read wherever a
 * PortalAuthorization is expected. Each setter returns the builder for chaining.
 */
package com.hubspot.content;

import javax.validation.constraints.Min;

/**
 * This is creatable with PortalAuthorizationBuilder.
 */
public interface PortalAuthorization extends BuilderSource<PortalAuthorization.PortalAuthorizationBuilder> {

    /**
     * Both ids carry a bean-validation minimum of 1; the builder's setters do not check it, and
     * appId and portalId start at 0 until set.
     */
    @Min(1)
    int getAppId();

    @Min(1)
    int getPortalId();

    int getUserId();

    long getExpiry();

    AuditSource getType();


    class PortalAuthorizationBuilder extends ImmutableBuilderBase<PortalAuthorization, PortalAuthorizationBuilder> implements PortalAuthorization {

        private int appId;
        private int portalId;
        /**
         * User id defaults to 0 when setUserId is never called.
         */
        private int userId = 0;
        private long expiry;
        /**
         * Audit source defaults to OAUTH unless setType replaces it.
         */
        private AuditSource type = AuditSource.OAUTH;

        @Override
        public int getAppId() {
            return appId;
        }

        public PortalAuthorizationBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        @Override
        public int getPortalId() {
            return portalId;
        }

        public PortalAuthorizationBuilder setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        @Override
        public long getExpiry() {
            return expiry;
        }

        public PortalAuthorizationBuilder setExpiry(long expiry) {
            this.expiry = expiry;
            return this;
        }


        @Override
        public int getUserId() {
            return userId;
        }

        public PortalAuthorizationBuilder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public AuditSource getType() {
            return type;
        }

        public PortalAuthorizationBuilder setType(AuditSource type) {
            this.type = type;
            return this;
        }
    }
}
