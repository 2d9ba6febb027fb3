/*
 * Describes a request to take an object out of workflows: its portal, an optional list, the vid,
 * the workflow ids and why it leaves (the type). Builder is both the mutable builder and an
 * implementation of the interface. Its build and buildCopy both run the checks in buildWorkflow,
 * which throws before anything is built if a required value is missing.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

public interface WorkflowUnenrollment extends BuilderSource<WorkflowUnenrollment.Builder> {

    enum UnenrollmentType {
        /**
         * The starter object has left the starting list
         */
        LEFT_STARTING,
        /**
         * The workflow object entered the suppression list
         */
        ENTERED_SUPPRESSION,
        /**
         * The workflow object entered the goal list
         */
        ENTERED_GOAL
    }

    Integer getPortalId();

    Integer getListId();

    Long getVid();

    Collection<Integer> getIds();

    UnenrollmentType getType();

    class Builder extends ImmutableBuilderBase<WorkflowUnenrollment, Builder> implements WorkflowUnenrollment, Serializable {
        private Integer portalId;
        private Integer listId;
        private Long vid;
        /**
         * Starts empty rather than null, but setIds accepts null; buildWorkflow rejects both.
         */
        private Collection<Integer> ids = Collections.emptyList();
        private UnenrollmentType type;

        @Override
        public Integer getPortalId() {
            return portalId;
        }

        public Builder setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        @Override
        public Integer getListId() {
            return listId;
        }

        /**
         * Takes an int, so a list id once set can't go back to null; buildWorkflow rejects 0 but
         * leaves an unset list id alone.
         */
        public Builder setListId(int listId) {
            this.listId = listId;
            return this;
        }

        @Override
        public Long getVid() {
            return vid;
        }

        public Builder setVid(long vid) {
            this.vid = vid;
            return this;
        }

        @Override
        public Collection<Integer> getIds() {
            return ids;
        }

        public Builder setIds(Collection<Integer> ids) {
            this.ids = ids;
            return this;
        }

        @Override
        public UnenrollmentType getType() {
            return type;
        }

        public Builder setType(UnenrollmentType type) {
            this.type = type;
            return this;
        }

        /**
         * Checks in this order and throws IllegalArgumentException at the first failure: portal
         * id, vid, a non-empty ids collection, type, then a list id that is unset or non-zero. A
         * builder with only a portal id set fails on the vid.
         */
        public WorkflowUnenrollment buildWorkflow() {
            if (getPortalId() == null) {
                throw new IllegalArgumentException("Portal ID is required");
            }
            if (getVid() == null) {
                throw new IllegalArgumentException("Vid is required");
            }
            if (getIds() == null || getIds().isEmpty()) {
                throw new IllegalArgumentException("Workflow ID's may not be empty or null");
            }
            if (getType() == null) {
                throw new IllegalArgumentException("Type is required");
            }
            if (getListId() != null && (getListId() == 0)) {
                throw new IllegalArgumentException("List ID cannot be 0");
            }
            // Calls the base class directly, because this class's own buildCopy would lead
            // straight back into buildWorkflow and recurse.
            return super.buildCopy();
        }

        @Override
        public WorkflowUnenrollment buildCopy() {
            return buildWorkflow();
        }

        @Override
        public WorkflowUnenrollment build() {
            return buildWorkflow();
        }
    }

}
