/*
 * Defines a mailbox record as a read-only interface plus a mutable implementation whose chained
 * setters each return the same instance, so values are filled in step by step. The implementation
 * can copy five of its fields into a MailboxSettings protobuf message, skipping any that are null.
 * Equality and hashing cover the scalar fields but leave out the remote list. The quota is
 * compared with a small tolerance rather than exactly, which is why hashing looks only at whether
 * a quota is present.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.seventeen.common.math.DoubleMath;
import com.hubspot.content.MailProtos.MailboxProto.MailboxSettings;

import java.util.Collection;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface Mailbox extends BuilderSource<Mailbox.MailboxImpl> {
    int getPortalId();

    int getOwnerId();

    List<Remote> getRemoteList();

    MailboxType getType();

    String getFirstName();

    String getLastName();

    String getEmail();

    long getCreatedAt();

    long getUpdatedAt();

    Double getQuota();

    String getSignature();

    @JsonIgnore
    MailboxSettings toSettings();

    /**
     * Its constant names must match the MailboxSettingsType names, since toSettings converts
     * between the two by name.
     */
    public static enum MailboxType {
        PERSON,
        QUEUE
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MailboxImpl extends ImmutableBuilderBase<Mailbox, Mailbox.MailboxImpl> implements Mailbox {
        private int portalId;
        private int ownerId;
        private MailboxType type;
        private String firstName;
        private String lastName;
        private String email;
        private long createdAt;
        private long updatedAt;
        private Double quota;
        private String signature;
        /**
         * Starts as an empty list rather than null, so addRemoteList and clearRemoteList work on a
         * freshly created instance.
         */
        private List<Remote> remoteList = Lists.newArrayList();

        @Override
        public int getPortalId() {
            return portalId;
        }

        public MailboxImpl setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        @Override
        public int getOwnerId() {
            return ownerId;
        }

        public MailboxImpl setOwnerId(int ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        @Override
        public MailboxType getType() {
            return type;
        }

        public MailboxImpl setType(MailboxType type) {
            this.type = type;
            return this;
        }

        @Override
        public String getFirstName() {
            return firstName;
        }

        public MailboxImpl setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Override
        public String getLastName() {
            return lastName;
        }

        public MailboxImpl setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Override
        public String getEmail() {
            return email;
        }

        public MailboxImpl setEmail(String email) {
            this.email = email;
            return this;
        }

        @Override
        public long getCreatedAt() {
            return createdAt;
        }

        public MailboxImpl setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        @Override
        public long getUpdatedAt() {
            return updatedAt;
        }

        public MailboxImpl setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
            return this;
        }

        @Override
        public Double getQuota() {
            return quota;
        }

        public MailboxImpl setQuota(Double quota) {
            this.quota = quota;
            return this;
        }

        @Override
        public String getSignature() {
            return signature;
        }

        public MailboxImpl setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        /**
         * Returns the backing list itself, so a caller that modifies it changes this mailbox's
         * state and its toString output.
         */
        @Override
        public List<Remote> getRemoteList() {
            return remoteList;
        }

        /**
         * Appends every element of the given collection after those already held; duplicates are
         * kept, and a null collection makes addAll throw NullPointerException.
         */
        public MailboxImpl addRemoteList(Collection<Remote> remote) {
            remoteList.addAll(remote);
            return this;
        }

        public MailboxImpl clearRemoteList() {
            remoteList.clear();
            return this;
        }

        /**
         * Only first name, last name, email, type and signature are copied. The null checks matter
         * because protobuf builder setters reject null, so an unset field stays absent from the
         * message instead of failing the call.
         */
        @Override
        public MailboxSettings toSettings() {
            MailboxSettings.Builder builder = MailboxSettings.newBuilder();
            if (firstName != null) {
                builder.setFirstName(firstName);
            }
            if (lastName != null) {
                builder.setLastName(lastName);
            }
            if (email != null) {
                builder.setEmail(email);
            }
            if (type != null) {
                // Maps by constant name, so PERSON becomes the settings PERSON; a name missing
                // from the settings enum would make valueOf throw IllegalArgumentException.
                builder.setType(MailboxSettings.MailboxSettingsType.valueOf(type.name()));
            }
            if (signature != null) {
                builder.setSignature(signature);
            }
            return builder.build();
        }

        /**
         * Uses the usual multiply-by-31 scheme over the same fields that equals compares, so equal
         * mailboxes hash alike.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Folds the 64-bit timestamp into 32 bits by XORing its high half onto its low half
            // before the int cast.
            result = prime * result + ((int) (createdAt ^ (createdAt >>> 32)));
            result = prime * result + (email == null ? 0 : email.hashCode());
            result = prime * result + (firstName == null ? 0 : firstName.hashCode());
            result = prime * result + (lastName == null ? 0 : lastName.hashCode());
            result = prime * result + ownerId;
            // an int shifted by 32 is unchanged, so this term is always 0
            result = prime * result + (portalId ^ (portalId >>> 32));
            result = prime * result + (type == null ? 0 : type.hashCode());
            result = prime * result + ((int) (updatedAt ^ (updatedAt >>> 32)));
            // Quota adds only 0 or 1, for absent or present. Because equals treats quotas within
            // 0.0001 as equal, hashing the exact value could give equal objects different hashes,
            // for example 2.0 and 2.00005.
            result = prime * result + (quota == null ? 0 : 1);
            result = prime * result + (signature == null ? 0 : signature.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // Exact class comparison, so a subclass instance never equals a plain MailboxImpl.
            if (getClass() != obj.getClass()) return false;
            MailboxImpl other = (MailboxImpl) obj;
            // The primitive fields are boxed for Objects.equal, which then compares them by value.
            if (!Objects.equal(createdAt, other.createdAt)) return false;
            if (!Objects.equal(email, other.email)) return false;
            if (!Objects.equal(firstName, other.firstName)) return false;
            if (!Objects.equal(lastName, other.lastName)) return false;
            if (!Objects.equal(ownerId, other.ownerId)) return false;
            if (!Objects.equal(portalId, other.portalId)) return false;
            if (!Objects.equal(type, other.type)) return false;
            if (!Objects.equal(updatedAt, other.updatedAt)) return false;
            // The first test is true exactly when one quota is null and the other is not, so null
            // against 5.0 returns false here. When both are null, both default to 0 and pass. When
            // both are set, values such as 1.0 and 1.00005 pass because they differ by less than
            // 0.0001.
            if (!(quota == null) == (other.quota == null)
                    || !DoubleMath.fuzzyEquals(Objects.firstNonNull(quota, 0d), Objects.firstNonNull(other.quota, 0d), 0.0001)) {
                return false;
            }
            if (!Objects.equal(signature, other.signature)) return false;
            return true;
        }

        @Override
        public String toString() {
            // Unlike equals and hashCode, this output includes remoteList.
            return com.google.seventeen.common.base.Objects.toStringHelper(this)
                    .add("portalId", portalId)
                    .add("ownerId", ownerId)
                    .add("type", type)
                    .add("firstName", firstName)
                    .add("lastName", lastName)
                    .add("email", email)
                    .add("createdAt", createdAt)
                    .add("updatedAt", updatedAt)
                    .add("quota", quota)
                    .add("signature", signature)
                    .add("remoteList", remoteList)
                    .toString();
        }
    }
}
