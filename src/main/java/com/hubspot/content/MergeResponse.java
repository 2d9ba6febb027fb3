/*
 * Read view of a merge outcome, whose builder is also a MergeResponse. The builder holds the
 * status set through its chained setStatus.
 */
package com.hubspot.content;

public interface MergeResponse extends Buildable<MergeResponse.MergeResponseBuilder> {
    MergeStatus getStatus();

    static class MergeResponseBuilder extends AbstractBuilder<MergeResponse, MergeResponseBuilder> implements
            MergeResponse {
        private MergeStatus status;

        @Override
        public MergeStatus getStatus() {
            return status;
        }

        public MergeResponseBuilder setStatus(MergeStatus status) {
            this.status = status;
            return this;
        }
    }
}
