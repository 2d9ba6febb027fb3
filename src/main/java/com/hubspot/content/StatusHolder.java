/*
 * Carries a single WriteOutcome; its nested Builder is a mutable implementation whose status stays
 * null until setStatus is called.
 */
package com.hubspot.content;

public interface StatusHolder extends BuilderSource<StatusHolder.Builder> {

    WriteOutcome getStatus();

    public static class Builder extends ImmutableBuilderBase<StatusHolder, Builder> implements StatusHolder {

        private WriteOutcome status;

        @Override
        public WriteOutcome getStatus() {
            return status;
        }

        public Builder setStatus(WriteOutcome status) {
            this.status = status;
            return this;
        }
    }
}
