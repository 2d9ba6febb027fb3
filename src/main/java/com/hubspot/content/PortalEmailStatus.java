/*
 * Describes one portal's email status as a portal id, an enabled flag, and an optional block
 * reason, offset, hub type stats and account message. It supplies a mutable builder that
 * implements the interface itself, so the builder can be read like the finished value. Null fields
 * are left out of JSON through NON_NULL.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface PortalEmailStatus extends BuilderSource<PortalEmailStatus.PortalEmailStatusBuilder> {
    Integer getPortalId();

    Optional<Integer> getOffset();

    Boolean isEnabled();

    Optional<BlockReason> getBlockReason();

    Optional<PortalMonthlyStats> getHubType();

    Optional<PortalMessage> getAccount();

    /**
     * Kinds of block a status can report through getBlockReason.
     */
    public static enum BlockReason {
        PORTAL_OVER_LIMIT, PORTAL_SUSPENDED, EMAIL_NOT_ENABLED
    }

    static class PortalEmailStatusBuilder extends ImmutableBuilderBase<PortalEmailStatus, PortalEmailStatusBuilder> implements PortalEmailStatus {
        /**
         * portalId has no default and stays null until setPortalId is called.
         */
        private Integer portalId;
        private Optional<Integer> offset = Optional.absent();
        /**
         * Starts true, and nothing in the builder ties it to blockReason, so setting a block
         * reason alone still leaves isEnabled returning true.
         */
        private Boolean enabled = true;
        private Optional<BlockReason> blockReason = Optional.absent();
        private Optional<PortalMonthlyStats> hubType = Optional.absent();
        private Optional<PortalMessage> account = Optional.absent();

        @Override
        public Integer getPortalId() {
            return portalId;
        }

        public PortalEmailStatusBuilder setPortalId(Integer portalId) {
            this.portalId = portalId;
            return this;
        }

        @Override
        public Optional<Integer> getOffset() {
            return offset;
        }

        /**
         * Unlike the other optional setters, this one takes an Optional directly. Passing null
         * therefore stores null instead of absent, and getOffset then returns null.
         */
        public PortalEmailStatusBuilder setOffset(Optional<Integer> offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public Boolean isEnabled() {
            return enabled;
        }

        public PortalEmailStatusBuilder setEnabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public Optional<BlockReason> getBlockReason() {
            return blockReason;
        }

        /**
         * Uses fromNullable, so passing null clears a reason that was set before.
         */
        public PortalEmailStatusBuilder setBlockReason(BlockReason blockReason) {
            this.blockReason = Optional.fromNullable(blockReason);
            return this;
        }

        @Override
        public Optional<PortalMonthlyStats> getHubType() {
            return hubType;
        }

        public PortalEmailStatusBuilder setHubType(PortalMonthlyStats hubType) {
            this.hubType = Optional.fromNullable(hubType);
            return this;
        }

        @Override
        public Optional<PortalMessage> getAccount() {
            return account;
        }

        public PortalEmailStatusBuilder setAccount(PortalMessage account) {
            this.account = Optional.fromNullable(account);
            return this;
        }
    }
}
