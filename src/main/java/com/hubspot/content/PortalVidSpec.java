/*
 * Describes a contact by portal id, vid, identity key and label, with a nested Builder that stores
 * each value and itself implements the interface.
 */
package com.hubspot.content;

public interface PortalVidSpec extends BuilderSource<PortalVidSpec.Builder> {

    int getPortalId();

    long getVid();

    ContentModels.Identity getKey();

    String getLabel();

    /**
     * Mutable: each setter changes this object and returns it for chaining without checks, and
     * unset fields keep their defaults of zero or null.
     */
    public static class Builder extends ImmutableBuilderBase<PortalVidSpec, Builder> implements PortalVidSpec {

        private int portalId;

        private long vid;

        private ContentModels.Identity key;

        private String label;

        @Override
        public int getPortalId() {
            return portalId;
        }

        public Builder setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        @Override
        public long getVid() {
            return vid;
        }

        public Builder setVid(long vid) {
            this.vid = vid;
            return this;
        }

        @Override
        public ContentModels.Identity getKey() {
            return key;
        }

        public Builder setKey(ContentModels.Identity key) {
            this.key = key;
            return this;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }
    }
}
