/*
 * Holds one immutable scope-audit entry without an id: a hubspotter-scope id, hubspotter id, scope
 * id, approval flag, audit action, its timestamp and an auth source. The constructor is private,
 * so instances come only from HubspotterScopeAuditEggBuilder.build, which refuses to build until
 * all seven attributes are set, or from the with methods, which copy the fields into a new
 * instance with one value changed. JSON is bound first to the nested HubspotterScopeAuditEggJson
 * holder, and fromJson forwards only the keys that were present. Through its base class an
 * instance becomes a HubspotterScopeAudit once an id is supplied.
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
public final class HubspotterScopeAuditEgg extends com.hubspot.content.HubspotterScopeAuditEggBase {
    private final int hubspotterScopeId;
    private final int hubspotterId;
    private final int scopeId;
    private final boolean approved;
    /**
     * Non-null in every instance, since the builder's action setter and withAction both reject
     * null; equalTo and hashCode call methods on it without a check.
     */
    private final AuditAction action;
    private final long actionAt;
    /**
     * Non-null for the same reason as action, enforced by the authSource setter and
     * withAuthSource.
     */
    private final String authSource;
    /**
     * Stores its arguments without checks; its callers pass only builder values that passed
     * checkRequiredAttributes or fields of an existing instance.
     */
    private HubspotterScopeAuditEgg(
            int hubspotterScopeId,
            int hubspotterId,
            int scopeId,
            boolean approved,
            AuditAction action,
            long actionAt,
            String authSource) {
        this.hubspotterScopeId = hubspotterScopeId;
        this.hubspotterId = hubspotterId;
        this.scopeId = scopeId;
        this.approved = approved;
        this.action = action;
        this.actionAt = actionAt;
        this.authSource = authSource;
    }
    /**
     * Jackson serializes through these annotated getters, so output carries the seven attributes
     * and no id; each getter overrides an accessor the base class inherits through ScopeAuditView.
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
    /**
     * Returns this when the value is unchanged; otherwise a new egg with every other field copied,
     * leaving the receiver untouched.
     */
    public final HubspotterScopeAuditEgg withHubspotterScopeId(int value) {
        if (this.hubspotterScopeId == value) return this;
        return new HubspotterScopeAuditEgg(value, this.hubspotterId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
    }
    public final HubspotterScopeAuditEgg withHubspotterId(int value) {
        if (this.hubspotterId == value) return this;
        return new HubspotterScopeAuditEgg(this.hubspotterScopeId, value, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
    }
    public final HubspotterScopeAuditEgg withScopeId(int value) {
        if (this.scopeId == value) return this;
        return new HubspotterScopeAuditEgg(this.hubspotterScopeId, this.hubspotterId, value, this.approved, this.action, this.actionAt, this.authSource);
    }
    public final HubspotterScopeAuditEgg withApproved(boolean value) {
        if (this.approved == value) return this;
        return new HubspotterScopeAuditEgg(this.hubspotterScopeId, this.hubspotterId, this.scopeId, value, this.action, this.actionAt, this.authSource);
    }
    /**
     * The reference comparison precedes the null check, so the current action returns this while
     * null fails in requireNonNull with the message action.
     */
    public final HubspotterScopeAuditEgg withAction(AuditAction value) {
        if (this.action == value) return this;
        AuditAction newValue = Objects.requireNonNull(value, "action");
        return new HubspotterScopeAuditEgg(this.hubspotterScopeId, this.hubspotterId, this.scopeId, this.approved, newValue, this.actionAt, this.authSource);
    }
    public final HubspotterScopeAuditEgg withActionAt(long value) {
        if (this.actionAt == value) return this;
        return new HubspotterScopeAuditEgg(this.hubspotterScopeId, this.hubspotterId, this.scopeId, this.approved, this.action, value, this.authSource);
    }
    /**
     * equals runs first on the stored non-null string, so a null argument fails the comparison and
     * is then rejected by requireNonNull.
     */
    public final HubspotterScopeAuditEgg withAuthSource(String value) {
        if (this.authSource.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "authSource");
        return new HubspotterScopeAuditEgg(this.hubspotterScopeId, this.hubspotterId, this.scopeId, this.approved, this.action, this.actionAt, newValue);
    }
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof HubspotterScopeAuditEgg
            && equalTo((HubspotterScopeAuditEgg) another);
    }
    /**
     * Compares all seven attributes; with no id among them, two separately built eggs with the
     * same content are equal.
     */
    private boolean equalTo(HubspotterScopeAuditEgg another) {
        return hubspotterScopeId == another.hubspotterScopeId
            && hubspotterId == another.hubspotterId
            && scopeId == another.scopeId
            && approved == another.approved
            && action.equals(another.action)
            && actionAt == another.actionAt
            && authSource.equals(another.authSource);
    }
    @Override
    public int hashCode() {
        // Uses the 31 seed and multiply-by-17 fold over the same fields as equalTo, wrapping on
        // overflow; e.g. hubspotterScopeId 2 then hubspotterId 3 gives 31 * 17 + 2 = 529, then 529
        // * 17 + 3 = 8996.
        int h = 31;
        h = h * 17 + hubspotterScopeId;
        h = h * 17 + hubspotterId;
        h = h * 17 + scopeId;
        h = h * 17 + Boolean.hashCode(approved);
        h = h * 17 + action.hashCode();
        h = h * 17 + Long.hashCode(actionAt);
        h = h * 17 + authSource.hashCode();
        return h;
    }
    @Override
    public String toString() {
        return "HubspotterScopeAuditEgg{"
            + "hubspotterScopeId=" + hubspotterScopeId
            + ", hubspotterId=" + hubspotterId
            + ", scopeId=" + scopeId
            + ", approved=" + approved
            + ", action=" + action
            + ", actionAt=" + actionAt
            + ", authSource=" + authSource
            + "}";
    }
    // Jackson binding target; only its setters are used, the getters are never called
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class HubspotterScopeAuditEggJson extends com.hubspot.content.HubspotterScopeAuditEggBase {
        /**
         * Primitive attributes pair with a Set flag because a missing key and an explicit 0 or
         * false leave the field identical; only the flag tells fromJson which happened.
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
         * Reference attributes use null as the absence marker, so a JSON null for action or
         * authSource is handled as if the key were missing.
         */
        @Nullable AuditAction action;
        long actionAt;
        boolean actionAtSet;
        @Nullable String authSource;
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
    }
    @Deprecated
    @JsonCreator
    static HubspotterScopeAuditEgg fromJson(HubspotterScopeAuditEggJson json) {
        HubspotterScopeAuditEggBuilder builder = HubspotterScopeAuditEgg.builder();
        if (json.hubspotterScopeIdSet) builder.hubspotterScopeId(json.hubspotterScopeId);
        if (json.hubspotterIdSet) builder.hubspotterId(json.hubspotterId);
        if (json.scopeIdSet) builder.scopeId(json.scopeId);
        if (json.approvedSet) builder.approved(json.approved);
        if (json.action != null) builder.action(json.action);
        if (json.actionAtSet) builder.actionAt(json.actionAt);
        if (json.authSource != null) builder.authSource(json.authSource);
        return builder.build();
    }
    /**
     * Every HubspotterScopeAuditEggBase is a ScopeAuditView, so fromBase sets all seven attributes
     * and build succeeds unless a getter returns null for action or authSource, which throws
     * NullPointerException. An existing HubspotterScopeAuditEgg is returned as is, and a null
     * argument fails in fromBase.
     */
    public static HubspotterScopeAuditEgg copyOf(HubspotterScopeAuditEggBase instance) {
        if (instance instanceof HubspotterScopeAuditEgg) {
            return (HubspotterScopeAuditEgg) instance;
        }
        return HubspotterScopeAuditEgg.builder()
            .fromBase(instance)
            .build();
    }
    public static HubspotterScopeAuditEggBuilder builder() {
        return new HubspotterScopeAuditEggBuilder();
    }
    /**
     * Mutable and not meant to be shared between threads; build leaves the state in place, so
     * repeated calls return equal but separate instances.
     */
    @NotThreadSafe
    public static final class HubspotterScopeAuditEggBuilder {
        /**
         * One mask per attribute in declaration order; their union 0x7f is initBits' starting
         * value.
         */
        private static final long INIT_BIT_HUBSPOTTER_SCOPE_ID = 0x1L;
        private static final long INIT_BIT_HUBSPOTTER_ID = 0x2L;
        private static final long INIT_BIT_SCOPE_ID = 0x4L;
        private static final long INIT_BIT_APPROVED = 0x8L;
        private static final long INIT_BIT_ACTION = 0x10L;
        private static final long INIT_BIT_ACTION_AT = 0x20L;
        private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
        // One bit per required attribute, cleared once the attribute is set
        private long initBits = 0x7fL;
        /**
         * Primitive fields hold 0 or false before being set, so only initBits records whether a
         * value was supplied.
         */
        private int hubspotterScopeId;
        private int hubspotterId;
        private int scopeId;
        private boolean approved;
        private @Nullable AuditAction action;
        private long actionAt;
        private @Nullable String authSource;
        private HubspotterScopeAuditEggBuilder() {
        }
        /**
         * The typed entry points differ only in the declared parameter type; all share
         * from(Object), which fills every group the runtime object implements.
         */
        public final HubspotterScopeAuditEggBuilder fromAuditData(AuditRecord instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        public final HubspotterScopeAuditEggBuilder fromEggData(ScopeInfo instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        public final HubspotterScopeAuditEggBuilder fromScopeAudit(ScopeAuditView instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        public final HubspotterScopeAuditEggBuilder fromBase(HubspotterScopeAuditEggBase instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }
        /**
         * Each instanceof test runs on its own, so a ScopeAuditView passes all three and fills all
         * seven attributes, while an object that is only an AuditRecord fills actionAt, action and
         * authSource and leaves the other four bits set.
         */
        private void from(Object object) {
            if (object instanceof AuditRecord) {
                AuditRecord instance = (AuditRecord) object;
                actionAt(instance.getActionAt());
                // action goes through the null-rejecting setter after actionAt is stored, so a
                // null action aborts the copy partway with NullPointerException.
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
        }
        /**
         * Stores the value and clears one bit; e.g. from 0x7f, hubspotterId clears 0x2 and leaves
         * 0x7d. Calling a setter again just replaces the value.
         */
        public final HubspotterScopeAuditEggBuilder hubspotterScopeId(int hubspotterScopeId) {
            this.hubspotterScopeId = hubspotterScopeId;
            initBits &= ~INIT_BIT_HUBSPOTTER_SCOPE_ID;
            return this;
        }
        public final HubspotterScopeAuditEggBuilder hubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            initBits &= ~INIT_BIT_HUBSPOTTER_ID;
            return this;
        }
        public final HubspotterScopeAuditEggBuilder scopeId(int scopeId) {
            this.scopeId = scopeId;
            initBits &= ~INIT_BIT_SCOPE_ID;
            return this;
        }
        public final HubspotterScopeAuditEggBuilder approved(boolean approved) {
            this.approved = approved;
            initBits &= ~INIT_BIT_APPROVED;
            return this;
        }
        /**
         * Rejecting null here is what lets build pass action and authSource to the constructor
         * without rechecking them.
         */
        public final HubspotterScopeAuditEggBuilder action(AuditAction action) {
            this.action = Objects.requireNonNull(action, "action");
            initBits &= ~INIT_BIT_ACTION;
            return this;
        }
        public final HubspotterScopeAuditEggBuilder actionAt(long actionAt) {
            this.actionAt = actionAt;
            initBits &= ~INIT_BIT_ACTION_AT;
            return this;
        }
        public final HubspotterScopeAuditEggBuilder authSource(String authSource) {
            this.authSource = Objects.requireNonNull(authSource, "authSource");
            initBits &= ~INIT_BIT_AUTH_SOURCE;
            return this;
        }
        /**
         * Throws BuildException unless initBits is 0, meaning each of the seven setters ran at
         * least once.
         */
        public HubspotterScopeAuditEgg build() throws BuildException {
            checkRequiredAttributes();
            return new HubspotterScopeAuditEgg(
                hubspotterScopeId, hubspotterId, scopeId, approved, action, actionAt, authSource);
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
        private void checkRequiredAttributes() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(formatRequiredAttributesMessage());
            }
        }
        /**
         * Collects missing names in declaration order; e.g. initBits 0x48, with approved and
         * authSource unset, yields [approved, authSource].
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
            return "Cannot build HubspotterScopeAuditEgg, some of required attributes are not set " + attributes;
        }
    }
}
