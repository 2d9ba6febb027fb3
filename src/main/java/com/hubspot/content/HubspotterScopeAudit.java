/*
 * Holds one immutable audit entry that links a hubspotter-scope id, hubspotter id, scope id and
 * approval flag to an audit action, its timestamp, an auth source and the entry's own id. The
 * constructor is private, so instances come only from HubspotterScopeAuditBuilder.build, which
 * refuses to build until all eight attributes are set, or from the with methods, which copy the
 * fields into a new instance with one value changed. JSON is bound first to the nested
 * HubspotterScopeAuditJson holder, and fromJson forwards only the keys that were present to a
 * builder. copyOf and the builder's from methods read values through whichever of the AuditRecord,
 * ScopeInfo, ScopeAuditView and Identifiable getters the source implements.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterScopeAudit extends ScopeRecord {
    private final int hubspotterScopeId;
    private final int hubspotterId;
    private final int scopeId;
    private final boolean approved;
    /**
     * Non-null in every instance, because the builder's action setter and withAction both reject
     * null; equalTo and hashCode call methods on it without a check.
     */
    private final AuditAction action;
    private final long actionAt;
    /**
     * Non-null for the same reason as action, and withAuthSource calls equals on it directly.
     */
    private final String authSource;
    private final int id;
    /**
     * Stores its arguments without checks, so its callers must pass only builder values that
     * passed checkRequiredAttributes or fields copied from an existing instance.
     */
    private HubspotterScopeAudit(int hubspotterScopeId, int hubspotterId, int scopeId, boolean approved, AuditAction action, long actionAt, String authSource, int id) {
        this.hubspotterScopeId = hubspotterScopeId;
        this.hubspotterId = hubspotterId;
        this.scopeId = scopeId;
        this.approved = approved;
        this.action = action;
        this.actionAt = actionAt;
        this.authSource = authSource;
        this.id = id;
    }
    /**
     * Jackson serializes through these annotated getters, writing isApproved under the name
     * approved by the usual bean rule; each one overrides an accessor inherited from ScopeRecord.
     */
    @JsonProperty
    @Override
    public int getHubspotterScopeId() {
        return hubspotterScopeId;
    }
    @JsonProperty
    @Override
    public int getHubspotterId() {
        return hubspotterId;
    }
    @JsonProperty
    @Override
    public int getScopeId() {
        return scopeId;
    }
    @JsonProperty
    @Override
    public boolean isApproved() {
        return approved;
    }
    @JsonProperty
    @Override
    public AuditAction getAction() {
        return action;
    }
    @JsonProperty
    @Override
    public long getActionAt() {
        return actionAt;
    }
    @JsonProperty
    @Override
    public String getAuthSource() {
        return authSource;
    }
    @JsonProperty
    @Override
    public int getId() {
        return id;
    }
    /**
     * Each with method returns this when the value is unchanged and otherwise builds a new
     * instance with every other field copied, leaving the receiver untouched.
     */
    public final HubspotterScopeAudit withHubspotterScopeId(int value) {
        if (this.hubspotterScopeId == value) return this;
        return new HubspotterScopeAudit(value, this.hubspotterId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, this.id);
    }
    public final HubspotterScopeAudit withHubspotterId(int value) {
        if (this.hubspotterId == value) return this;
        return new HubspotterScopeAudit(this.hubspotterScopeId, value, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, this.id);
    }
    public final HubspotterScopeAudit withScopeId(int value) {
        if (this.scopeId == value) return this;
        return new HubspotterScopeAudit(this.hubspotterScopeId, this.hubspotterId, value, this.approved, this.action, this.actionAt, this.authSource, this.id);
    }
    public final HubspotterScopeAudit withApproved(boolean value) {
        if (this.approved == value) return this;
        return new HubspotterScopeAudit(this.hubspotterScopeId, this.hubspotterId, this.scopeId, value, this.action, this.actionAt, this.authSource, this.id);
    }
    /**
     * The reference comparison runs before the null check, so passing the current action returns
     * this, while passing null fails in requireNonNull with the message action.
     */
    public final HubspotterScopeAudit withAction(AuditAction value) {
        if (this.action == value) return this;
        AuditAction newValue = Objects.requireNonNull(value, "action");
        return new HubspotterScopeAudit(this.hubspotterScopeId, this.hubspotterId, this.scopeId, this.approved, newValue, this.actionAt, this.authSource, this.id);
    }
    public final HubspotterScopeAudit withActionAt(long value) {
        if (this.actionAt == value) return this;
        return new HubspotterScopeAudit(this.hubspotterScopeId, this.hubspotterId, this.scopeId, this.approved, this.action, value, this.authSource, this.id);
    }
    public final HubspotterScopeAudit withAuthSource(String value) {
        // Here equals runs first on the stored non-null string, so a null argument simply fails
        // the comparison and is then rejected by requireNonNull; an equal but distinct string
        // returns this.
        if (this.authSource.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "authSource");
        return new HubspotterScopeAudit(this.hubspotterScopeId, this.hubspotterId, this.scopeId, this.approved, this.action, this.actionAt, newValue, this.id);
    }
    public final HubspotterScopeAudit withId(int value) {
        if (this.id == value) return this;
        return new HubspotterScopeAudit(this.hubspotterScopeId, this.hubspotterId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, value);
    }
    /**
     * Because the class is final, the instanceof test accepts exactly this type and rejects null.
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof HubspotterScopeAudit
            && equalTo((HubspotterScopeAudit) another);
    }
    /**
     * Compares all eight attributes including id, so two audits that differ only in id are
     * unequal.
     */
    private boolean equalTo(HubspotterScopeAudit another) {
        return hubspotterScopeId == another.hubspotterScopeId
            && hubspotterId == another.hubspotterId
            && scopeId == another.scopeId
            && approved == another.approved
            && action.equals(another.action)
            && actionAt == another.actionAt
            && authSource.equals(another.authSource)
            && id == another.id;
    }
    @Override
    public int hashCode() {
        // Folds the same eight fields as equalTo, in declaration order, as h = h * 17 + fieldHash
        // from a seed of 31, wrapping silently on int overflow; e.g. hubspotterScopeId 1 makes the
        // first step 31 * 17 + 1 = 528.
        int h = 31;
        h = h * 17 + hubspotterScopeId;
        h = h * 17 + hubspotterId;
        h = h * 17 + scopeId;
        h = h * 17 + Boolean.hashCode(approved);
        h = h * 17 + action.hashCode();
        h = h * 17 + Long.hashCode(actionAt);
        h = h * 17 + authSource.hashCode();
        h = h * 17 + id;
        return h;
    }
    @Override
    public String toString() {
        return "HubspotterScopeAudit{"
            + "hubspotterScopeId=" + hubspotterScopeId
            + ", hubspotterId=" + hubspotterId
            + ", scopeId=" + scopeId
            + ", approved=" + approved
            + ", action=" + action
            + ", actionAt=" + actionAt
            + ", authSource=" + authSource
            + ", id=" + id
            + "}";
    }
    // Jackson binding target; only its setters are used, the getters are never called
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class HubspotterScopeAuditJson extends com.hubspot.content.ScopeRecord {
        /**
         * Each primitive has a companion Set flag because a missing key and an explicit 0 or false
         * leave the same value in the field; only the flag lets fromJson tell them apart.
         */
        int hubspotterScopeId;
        boolean hubspotterScopeIdSet;
        int hubspotterId;
        boolean hubspotterIdSet;
        int scopeId;
        boolean scopeIdSet;
        boolean approved;
        boolean approvedSet;
        /**
         * The two reference attributes have no flag and use null as the absence marker, so an
         * explicit JSON null for action or authSource is handled exactly like a missing key.
         */
        @Nullable AuditAction action;
        long actionAt;
        boolean actionAtSet;
        @Nullable String authSource;
        int id;
        boolean idSet;
        @JsonProperty
        public void setHubspotterScopeId(int hubspotterScopeId) {
            this.hubspotterScopeId = hubspotterScopeId;
            this.hubspotterScopeIdSet = true;
        }
        @JsonProperty
        public void setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            this.hubspotterIdSet = true;
        }
        @JsonProperty
        public void setScopeId(int scopeId) {
            this.scopeId = scopeId;
            this.scopeIdSet = true;
        }
        @JsonProperty
        public void setApproved(boolean approved) {
            this.approved = approved;
            this.approvedSet = true;
        }
        @JsonProperty
        public void setAction(AuditAction action) {
            this.action = action;
        }
        @JsonProperty
        public void setActionAt(long actionAt) {
            this.actionAt = actionAt;
            this.actionAtSet = true;
        }
        @JsonProperty
        public void setAuthSource(String authSource) {
            this.authSource = authSource;
        }
        @JsonProperty
        public void setId(int id) {
            this.id = id;
            this.idSet = true;
        }
        @Override
        public int getHubspotterScopeId() { throw new UnsupportedOperationException(); }
        @Override
        public int getHubspotterId() { throw new UnsupportedOperationException(); }
        @Override
        public int getScopeId() { throw new UnsupportedOperationException(); }
        @Override
        public boolean isApproved() { throw new UnsupportedOperationException(); }
        @Override
        public AuditAction getAction() { throw new UnsupportedOperationException(); }
        @Override
        public long getActionAt() { throw new UnsupportedOperationException(); }
        @Override
        public String getAuthSource() { throw new UnsupportedOperationException(); }
        @Override
        public int getId() { throw new UnsupportedOperationException(); }
    }
    /**
     * Jackson's creator for the outer class: the whole JSON object is bound to the holder, then
     * only attributes marked present reach the builder, so absent ones keep their bits and build
     * throws BuildException naming them; e.g. input lacking only id ends the message with [id].
     */
    @Deprecated
    @JsonCreator
    static HubspotterScopeAudit fromJson(HubspotterScopeAuditJson json) {
        HubspotterScopeAuditBuilder builder = HubspotterScopeAudit.builder();
        if (json.hubspotterScopeIdSet) builder.hubspotterScopeId(json.hubspotterScopeId);
        if (json.hubspotterIdSet) builder.hubspotterId(json.hubspotterId);
        if (json.scopeIdSet) builder.scopeId(json.scopeId);
        if (json.approvedSet) builder.approved(json.approved);
        if (json.action != null) builder.action(json.action);
        if (json.actionAtSet) builder.actionAt(json.actionAt);
        if (json.authSource != null) builder.authSource(json.authSource);
        if (json.idSet) builder.id(json.id);
        return builder.build();
    }
    /**
     * An existing HubspotterScopeAudit is returned as is rather than copied. Any other ScopeRecord
     * goes through fromBase and must expose all eight attributes through the interfaces that from
     * checks, otherwise build throws BuildException; a null argument fails in fromBase with the
     * message instance.
     */
    public static HubspotterScopeAudit copyOf(ScopeRecord instance) {
        if (instance instanceof HubspotterScopeAudit) {
            return (HubspotterScopeAudit) instance;
        }
        return HubspotterScopeAudit.builder()
            .fromBase(instance)
            .build();
    }
    public static HubspotterScopeAuditBuilder builder() {
        return new HubspotterScopeAuditBuilder();
    }
    /**
     * Mutable and not meant to be shared between threads; build does not reset the state, so
     * repeated calls return equal but separate instances.
     */
    @NotThreadSafe
    public static final class HubspotterScopeAuditBuilder {
        /**
         * One mask per attribute in declaration order; their union 0xff is the starting value of
         * initBits.
         */
        private static final long INIT_BIT_HUBSPOTTER_SCOPE_ID = 0x1L;
        private static final long INIT_BIT_HUBSPOTTER_ID = 0x2L;
        private static final long INIT_BIT_SCOPE_ID = 0x4L;
        private static final long INIT_BIT_APPROVED = 0x8L;
        private static final long INIT_BIT_ACTION = 0x10L;
        private static final long INIT_BIT_ACTION_AT = 0x20L;
        private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
        private static final long INIT_BIT_ID = 0x80L;
        // One bit per required attribute, cleared once the attribute is set
        private long initBits = 0xffL;
        /**
         * Primitive fields keep 0 or false until set, which is why initBits, not the stored value,
         * records whether an attribute was supplied.
         */
        private int hubspotterScopeId;
        private int hubspotterId;
        private int scopeId;
        private boolean approved;
        private @Nullable AuditAction action;
        private long actionAt;
        private @Nullable String authSource;
        private int id;
        private HubspotterScopeAuditBuilder() {
        }
        /**
         * The typed from methods differ only in their declared parameter and all delegate to
         * from(Object), so a richer argument fills extra attributes; e.g. a ScopeAuditView passed
         * to fromAuditData also sets hubspotterScopeId, hubspotterId, scopeId and approved.
         */
        public final HubspotterScopeAuditBuilder fromAuditData(AuditRecord instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        public final HubspotterScopeAuditBuilder fromEggData(ScopeInfo instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        public final HubspotterScopeAuditBuilder fromScopeAudit(ScopeAuditView instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        public final HubspotterScopeAuditBuilder fromEntity(Identifiable instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        public final HubspotterScopeAuditBuilder fromBase(ScopeRecord instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        /**
         * Each instanceof test runs on its own rather than as an else-if chain, and every setter
         * overwrites earlier values, so later from calls or explicit setters override what was
         * copied.
         */
        private void from(Object object) {
            if (object instanceof AuditRecord) {
                AuditRecord instance = (AuditRecord) object;
                actionAt(instance.getActionAt());
                // action and authSource go through the null-rejecting setters after actionAt is
                // stored, so a source returning null aborts the copy partway with
                // NullPointerException.
                action(instance.getAction());
                authSource(instance.getAuthSource());
            }
            if (object instanceof ScopeInfo) {
                ScopeInfo instance = (ScopeInfo) object;
                hubspotterId(instance.getHubspotterId());
                scopeId(instance.getScopeId());
                approved(instance.isApproved());
            }
            if (object instanceof ScopeAuditView) {
                ScopeAuditView instance = (ScopeAuditView) object;
                hubspotterScopeId(instance.getHubspotterScopeId());
            }
            if (object instanceof Identifiable) {
                Identifiable instance = (Identifiable) object;
                id(instance.getId());
            }
        }
        /**
         * Each setter stores its value and clears its bit with initBits &= ~mask; e.g. from 0xff,
         * hubspotterScopeId leaves 0xfe and id then leaves 0x7e. Setting an attribute again just
         * replaces the value.
         */
        public final HubspotterScopeAuditBuilder hubspotterScopeId(int hubspotterScopeId) {
            this.hubspotterScopeId = hubspotterScopeId;
            initBits &= ~INIT_BIT_HUBSPOTTER_SCOPE_ID;
            return this;
        }
        public final HubspotterScopeAuditBuilder hubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            initBits &= ~INIT_BIT_HUBSPOTTER_ID;
            return this;
        }
        public final HubspotterScopeAuditBuilder scopeId(int scopeId) {
            this.scopeId = scopeId;
            initBits &= ~INIT_BIT_SCOPE_ID;
            return this;
        }
        public final HubspotterScopeAuditBuilder approved(boolean approved) {
            this.approved = approved;
            initBits &= ~INIT_BIT_APPROVED;
            return this;
        }
        /**
         * Rejecting null here lets build hand action and authSource to the constructor without
         * rechecking them.
         */
        public final HubspotterScopeAuditBuilder action(AuditAction action) {
            this.action = Objects.requireNonNull(action, "action");
            initBits &= ~INIT_BIT_ACTION;
            return this;
        }
        public final HubspotterScopeAuditBuilder actionAt(long actionAt) {
            this.actionAt = actionAt;
            initBits &= ~INIT_BIT_ACTION_AT;
            return this;
        }
        public final HubspotterScopeAuditBuilder authSource(String authSource) {
            this.authSource = Objects.requireNonNull(authSource, "authSource");
            initBits &= ~INIT_BIT_AUTH_SOURCE;
            return this;
        }
        public final HubspotterScopeAuditBuilder id(int id) {
            this.id = id;
            initBits &= ~INIT_BIT_ID;
            return this;
        }
        /**
         * Throws BuildException unless initBits is 0, meaning each of the eight setters ran at
         * least once.
         */
        public HubspotterScopeAudit build() throws BuildException {
            checkRequiredAttributes();
            return new HubspotterScopeAudit(
                hubspotterScopeId, hubspotterId, scopeId, approved, action, actionAt, authSource, id);
        }
        private boolean hubspotterScopeIdMissing() {
            return (initBits & INIT_BIT_HUBSPOTTER_SCOPE_ID) != 0;
        }
        private boolean hubspotterIdMissing() {
            return (initBits & INIT_BIT_HUBSPOTTER_ID) != 0;
        }
        private boolean scopeIdMissing() {
            return (initBits & INIT_BIT_SCOPE_ID) != 0;
        }
        private boolean approvedMissing() {
            return (initBits & INIT_BIT_APPROVED) != 0;
        }
        private boolean actionMissing() {
            return (initBits & INIT_BIT_ACTION) != 0;
        }
        private boolean actionAtMissing() {
            return (initBits & INIT_BIT_ACTION_AT) != 0;
        }
        private boolean authSourceMissing() {
            return (initBits & INIT_BIT_AUTH_SOURCE) != 0;
        }
        private boolean idMissing() {
            return (initBits & INIT_BIT_ID) != 0;
        }
        private void checkRequiredAttributes() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(formatRequiredAttributesMessage());
            }
        }
        /**
         * Names missing attributes in declaration order; e.g. with only action and authSource
         * unset, initBits is 0x50 and the message ends with [action, authSource].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (hubspotterScopeIdMissing()) attributes.add("hubspotterScopeId");
            if (hubspotterIdMissing()) attributes.add("hubspotterId");
            if (scopeIdMissing()) attributes.add("scopeId");
            if (approvedMissing()) attributes.add("approved");
            if (actionMissing()) attributes.add("action");
            if (actionAtMissing()) attributes.add("actionAt");
            if (authSourceMissing()) attributes.add("authSource");
            if (idMissing()) attributes.add("id");
            return "Cannot build HubspotterScopeAudit, some of required attributes are not set " + attributes;
        }
    }
}
