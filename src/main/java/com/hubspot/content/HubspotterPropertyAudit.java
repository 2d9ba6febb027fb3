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

/**
 * Represents immutable model attributes {@code hubspotterPropertyId}, {@link HubspotterPropertyCore#getHubspotterId() hubspotterId},
 * {@link HubspotterPropertyCore#getKey() key}, {@link HubspotterPropertyCore#getValue() value}, {@link PropertyAuditEntry#getAction() action},
 * {@link PropertyAuditEntry#getActionAt() actionAt}, {@link PropertyAuditEntry#getAuthSource() authSource}, {@link Identifiable#getId() id}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterPropertyAudit
    extends HubspotterPropertyAuditBase
{
    /**
     * Eight required attributes. The constructor is private and every path into it checks the
     * three strings and action, so none is ever null.
     */
    private final int hubspotterPropertyId;
    private final int hubspotterId;
    private final String key;
    private final String value;
    private final AuditAction action;
    private final long actionAt;
    private final String authSource;
    private final int id;

    /**
     * Stores the arguments without checks. Argument order must match this list, since the two
     * leading ints and the three strings share types and a swap would still compile.
     */
    private HubspotterPropertyAudit(
            int hubspotterPropertyId,
            int hubspotterId,
            String key,
            String value,
            AuditAction action,
            long actionAt,
            String authSource,
            int id) {
        this.hubspotterPropertyId = hubspotterPropertyId;
        this.hubspotterId = hubspotterId;
        this.key = key;
        this.value = value;
        this.action = action;
        this.actionAt = actionAt;
        this.authSource = authSource;
        this.id = id;
    }

    /**
     * @return The value of the {@code hubspotterPropertyId} attribute
     */
    @JsonProperty
    @Override
    public int getPropertyId() {
        // The accessor name comes from PropertyAuditEntry. The field and the builder setter use
        // hubspotterPropertyId; JSON is read under either name.
        return hubspotterPropertyId;
    }

    /**
     * @return The value of the {@code hubspotterId} attribute
     */
    @JsonProperty
    @Override
    public int getHubspotterId() {
        return hubspotterId;
    }

    /**
     * @return The value of the {@code key} attribute
     */
    @JsonProperty
    @Override
    public String getKey() {
        return key;
    }

    /**
     * @return The value of the {@code value} attribute
     */
    @JsonProperty
    @Override
    public String getValue() {
        return value;
    }

    /**
     * @return The value of the {@code action} attribute
     */
    @JsonProperty
    @Override
    public AuditAction getAction() {
        return action;
    }

    /**
     * @return The value of the {@code actionAt} attribute
     */
    @JsonProperty
    @Override
    public long getActionAt() {
        return actionAt;
    }

    /**
     * @return The value of the {@code authSource} attribute
     */
    @JsonProperty
    @Override
    public String getAuthSource() {
        return authSource;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @JsonProperty
    @Override
    public int getId() {
        return id;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PropertyAuditEntry#getPropertyId() hubspotterPropertyId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for hubspotterPropertyId
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withHubspotterPropertyId(int value) {
        // An unchanged value returns this. Otherwise a copy is made that carries over the other
        // seven attributes.
        if (this.hubspotterPropertyId == value) return this;
        return new HubspotterPropertyAudit(
            value,
            this.hubspotterId,
            this.key,
            this.value,
            this.action,
            this.actionAt,
            this.authSource,
            this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getHubspotterId() hubspotterId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for hubspotterId
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withHubspotterId(int value) {
        // An unchanged value returns this, so an equal result is the same reference.
        if (this.hubspotterId == value) return this;
        return new HubspotterPropertyAudit(
            this.hubspotterPropertyId,
            value,
            this.key,
            this.value,
            this.action,
            this.actionAt,
            this.authSource,
            this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getKey() key} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for key
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withKey(String value) {
        // equals runs first, so a null argument reaches requireNonNull and throws
        // NullPointerException with the message "key".
        if (this.key.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "key");
        return new HubspotterPropertyAudit(
            this.hubspotterPropertyId,
            this.hubspotterId,
            newValue,
            this.value,
            this.action,
            this.actionAt,
            this.authSource,
            this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getValue() value} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for value
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withValue(String value) {
        // A null argument throws NullPointerException with the message "value", and no copy is
        // made.
        if (this.value.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "value");
        return new HubspotterPropertyAudit(
            this.hubspotterPropertyId,
            this.hubspotterId,
            this.key,
            newValue,
            this.action,
            this.actionAt,
            this.authSource,
            this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PropertyAuditEntry#getAction() action} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for action
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withAction(AuditAction value) {
        // This compares by reference, not equals, so a distinct but equal action still yields a
        // new copy. A null argument never matches the stored non-null action, and it throws
        // NullPointerException with the message "action".
        if (this.action == value) return this;
        AuditAction newValue = Objects.requireNonNull(value, "action");
        return new HubspotterPropertyAudit(
            this.hubspotterPropertyId,
            this.hubspotterId,
            this.key,
            this.value,
            newValue,
            this.actionAt,
            this.authSource,
            this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PropertyAuditEntry#getActionAt() actionAt} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for actionAt
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withActionAt(long value) {
        // Primitive comparison, so the same timestamp returns this.
        if (this.actionAt == value) return this;
        return new HubspotterPropertyAudit(
            this.hubspotterPropertyId,
            this.hubspotterId,
            this.key,
            this.value,
            this.action,
            value,
            this.authSource,
            this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PropertyAuditEntry#getAuthSource() authSource} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for authSource
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withAuthSource(String value) {
        // A null argument throws NullPointerException with the message "authSource" after the
        // equals check fails.
        if (this.authSource.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "authSource");
        return new HubspotterPropertyAudit(
            this.hubspotterPropertyId,
            this.hubspotterId,
            this.key,
            this.value,
            this.action,
            this.actionAt,
            newValue,
            this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyAudit withId(int value) {
        if (this.id == value) return this;
        return new HubspotterPropertyAudit(
            this.hubspotterPropertyId,
            this.hubspotterId,
            this.key,
            this.value,
            this.action,
            this.actionAt,
            this.authSource,
            value);
    }

    /**
     * This instance is equal to all instances of {@code HubspotterPropertyAudit} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Identity shortcut. Otherwise only another HubspotterPropertyAudit can be equal, never
        // another HubspotterPropertyAuditBase.
        if (this == another) return true;
        return another instanceof HubspotterPropertyAudit
            && equalTo((HubspotterPropertyAudit) another);
    }

    private boolean equalTo(HubspotterPropertyAudit another) {
        // action is compared with equals here, unlike the reference check in withAction.
        return hubspotterPropertyId == another.hubspotterPropertyId
            && hubspotterId == another.hubspotterId
            && key.equals(another.key)
            && value.equals(another.value)
            && action.equals(another.action)
            && actionAt == another.actionAt
            && authSource.equals(another.authSource)
            && id == another.id;
    }

    /**
     * Computes a hash code from attributes: {@code hubspotterPropertyId}, {@code hubspotterId}, {@code key}, {@code value}, {@code action},
     * {@code actionAt}, {@code authSource}, {@code id}.
     */
    @Override
    public int hashCode() {
        // Seed 31 and multiplier 17, one step per attribute in declaration order; int overflow
        // wraps silently.
        int h = 31;
        h = h * 17 + hubspotterPropertyId;
        h = h * 17 + hubspotterId;
        h = h * 17 + key.hashCode();
        h = h * 17 + value.hashCode();
        h = h * 17 + action.hashCode();
        // Long.hashCode XORs the high and low 32 bits. So actionAt 1L << 32 and actionAt 1 both
        // contribute 1.
        h = h * 17 + Long.hashCode(actionAt);
        h = h * 17 + authSource.hashCode();
        h = h * 17 + id;
        return h;
    }

    /**
     * Prints the immutable value {@code HubspotterPropertyAudit} with attribute values.
     */
    @Override
    public String toString() {
        // Strings are printed as they are, with no quoting or escaping.
        return "HubspotterPropertyAudit{"
            + "hubspotterPropertyId=" + hubspotterPropertyId
            + ", hubspotterId=" + hubspotterId
            + ", key=" + key
            + ", value=" + value
            + ", action=" + action
            + ", actionAt=" + actionAt
            + ", authSource=" + authSource
            + ", id=" + id
            + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class AuditJsonFields
        extends HubspotterPropertyAuditBase
    {
        /**
         * Each primitive has its own Set flag because 0 is a legal value. The strings and action
         * use null as the absence marker.
         */
        int hubspotterPropertyId;
        boolean hubspotterPropertyIdSet;
        int hubspotterId;
        boolean hubspotterIdSet;
        @Nullable String key;
        @Nullable String value;
        @Nullable AuditAction action;
        long actionAt;
        boolean actionAtSet;
        @Nullable String authSource;
        int id;
        boolean idSet;

        /**
         * Jackson binds only through these annotated setters, since field auto-detection is
         * switched off.
         */
        @JsonProperty
        public void setHubspotterPropertyId(int hubspotterPropertyId) {
            this.hubspotterPropertyId = hubspotterPropertyId;
            this.hubspotterPropertyIdSet = true;
        }

        @JsonProperty("propertyId")
        private void setPropertyId(int propertyId) {
            setHubspotterPropertyId(propertyId);
        }

        @JsonProperty
        public void setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            this.hubspotterIdSet = true;
        }

        @JsonProperty
        public void setKey(String key) {
            this.key = key;
        }

        @JsonProperty
        public void setValue(String value) {
            this.value = value;
        }

        @JsonProperty
        public void setAction(AuditAction action) {
            // An explicit JSON null action is stored as null, and fromJson treats it the same as a
            // missing one.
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

        /**
         * This holder only gathers values for fromJson, and its accessors always throw
         * UnsupportedOperationException.
         */
        @SuppressWarnings("javadoc")
        @Override
        public int getPropertyId() { throw new UnsupportedOperationException(); }
        @SuppressWarnings("javadoc")
        @Override
        public int getHubspotterId() { throw new UnsupportedOperationException(); }
        @SuppressWarnings("javadoc")
        @Override
        public String getKey() { throw new UnsupportedOperationException(); }
        @SuppressWarnings("javadoc")
        @Override
        public String getValue() { throw new UnsupportedOperationException(); }
        @SuppressWarnings("javadoc")
        @Override
        public AuditAction getAction() { throw new UnsupportedOperationException(); }
        @SuppressWarnings("javadoc")
        @Override
        public long getActionAt() { throw new UnsupportedOperationException(); }
        @SuppressWarnings("javadoc")
        @Override
        public String getAuthSource() { throw new UnsupportedOperationException(); }
        @SuppressWarnings("javadoc")
        @Override
        public int getId() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param jsonFields field contents in JSON format
     * @return An immutable instance of HubspotterPropertyAudit
     */
    @Deprecated
    @JsonCreator
    static HubspotterPropertyAudit fromJson(AuditJsonFields jsonFields) {
        // Copies only what the JSON supplied. Any of the eight attributes left out makes build
        // throw BuildException listing it. An actionAt of 0 counts as supplied when present.
        AuditBuilder builder = HubspotterPropertyAudit.builder();
        if (jsonFields.hubspotterPropertyIdSet) {
            builder.setHubspotterPropertyId(jsonFields.hubspotterPropertyId);
        }
        if (jsonFields.hubspotterIdSet) {
            builder.setHubspotterId(jsonFields.hubspotterId);
        }
        if (jsonFields.key != null) {
            builder.setKey(jsonFields.key);
        }
        if (jsonFields.value != null) {
            builder.setValue(jsonFields.value);
        }
        if (jsonFields.action != null) {
            builder.setAction(jsonFields.action);
        }
        if (jsonFields.actionAtSet) {
            builder.setActionAt(jsonFields.actionAt);
        }
        if (jsonFields.authSource != null) {
            builder.setAuthSource(jsonFields.authSource);
        }
        if (jsonFields.idSet) {
            builder.setId(jsonFields.id);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link HubspotterPropertyAuditBase} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable HubspotterPropertyAudit instance
     */
    public static HubspotterPropertyAudit copyOf(HubspotterPropertyAuditBase instance) {
        // Already the immutable type, so it is returned unchanged.
        if (instance instanceof HubspotterPropertyAudit) {
            return (HubspotterPropertyAudit) instance;
        }
        // from reads whichever of AuditRecord, PropertyAuditEntry, HubspotterPropertyCore and
        // Identifiable the instance implements. Anything still unset makes build throw.
        return HubspotterPropertyAudit.builder()
            .mergeBase(instance)
            .build();
    }

    /**
     * Creates a builder for {@link HubspotterPropertyAudit HubspotterPropertyAudit}.
     * <pre>
     * HubspotterPropertyAudit.builder()
     *    .setHubspotterPropertyId(int) // required {@link PropertyAuditEntry#getPropertyId() hubspotterPropertyId}
     *    .setHubspotterId(int) // required {@link HubspotterPropertyCore#getHubspotterId() hubspotterId}
     *    .setKey(String) // required {@link HubspotterPropertyCore#getKey() key}
     *    .setValue(String) // required {@link HubspotterPropertyCore#getValue() value}
     *    .setAction(com.hubspot.content.AuditAction) // required {@link PropertyAuditEntry#getAction() action}
     *    .setActionAt(long) // required {@link PropertyAuditEntry#getActionAt() actionAt}
     *    .setAuthSource(String) // required {@link PropertyAuditEntry#getAuthSource() authSource}
     *    .setId(int) // required {@link Identifiable#getId() id}
     *    .build();
     * </pre>
     * @return A new HubspotterPropertyAudit builder
     */
    public static AuditBuilder builder() {
        // Each call returns a fresh builder with all eight bits set.
        return new AuditBuilder();
    }

    /**
     * Builds instances of type {@link HubspotterPropertyAudit HubspotterPropertyAudit}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not synchronized and is not intended to be used
     * concurrently from multiple threads without external synchronization.</em>
     */
    @NotThreadSafe
    public static final class AuditBuilder {
        /**
         * One bit per required attribute. A setter clears its bit, and build requires every bit to
         * be cleared.
         */
        private static final long HUBSPOTTER_PROPERTY_ID_SET = 0x1L;
        private static final long HUBSPOTTER_ID_SET = 0x2L;
        private static final long KEY_SET = 0x4L;
        private static final long VALUE_SET = 0x8L;
        private static final long ACTION_SET = 0x10L;
        private static final long ACTION_AT_SET = 0x20L;
        private static final long AUTH_SOURCE_SET = 0x40L;
        private static final long ID_SET = 0x80L;
        /**
         * 0xff marks eight attributes unset. Example: setting all but actionAt and id leaves 0x20
         * | 0x80 = 0xa0, and build reports [actionAt, id].
         */
        private long initBits = 0xffL;

        private int hubspotterPropertyId;
        private int hubspotterId;
        private @Nullable String key;
        private @Nullable String value;
        private @Nullable AuditAction action;
        private long actionAt;
        private @Nullable String authSource;
        private int id;

        private AuditBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder mergeRecord(AuditRecord instance) {
            // A null instance throws NullPointerException before any attribute changes.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code PropertyAuditEntry} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder mergeCore(PropertyAuditEntry instance) {
            // All merge methods share from, so the declared type only limits what callers may
            // pass; every matching interface the object implements is read.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterPropertyCore} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder mergeProperty(HubspotterPropertyCore instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code Identifiable} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder mergeIdentified(Identifiable instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterPropertyAuditBase} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder mergeBase(HubspotterPropertyAuditBase instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * The checks run independently, and a later merge overwrites earlier values. If getAction
         * returns null, actionAt has already been replaced when NullPointerException is thrown. A
         * null key likewise leaves value and hubspotterId replaced.
         */
        private void from(Object object) {
            if (object instanceof AuditRecord) {
                AuditRecord instance = (AuditRecord) object;
                setActionAt(instance.getActionAt());
                setAction(instance.getAction());
                setAuthSource(instance.getAuthSource());
            }
            if (object instanceof PropertyAuditEntry) {
                PropertyAuditEntry instance = (PropertyAuditEntry) object;
                setHubspotterPropertyId(instance.getPropertyId());
            }
            if (object instanceof HubspotterPropertyCore) {
                HubspotterPropertyCore instance = (HubspotterPropertyCore) object;
                setValue(instance.getValue());
                setHubspotterId(instance.getHubspotterId());
                setKey(instance.getKey());
            }
            if (object instanceof Identifiable) {
                Identifiable instance = (Identifiable) object;
                setId(instance.getId());
            }
        }

        /**
         * Initializes the value for the {@link PropertyAuditEntry#getPropertyId() hubspotterPropertyId} attribute.
         * @param hubspotterPropertyId The value for hubspotterPropertyId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setHubspotterPropertyId(int hubspotterPropertyId) {
            this.hubspotterPropertyId = hubspotterPropertyId;
            initBits &= ~HUBSPOTTER_PROPERTY_ID_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterPropertyCore#getHubspotterId() hubspotterId} attribute.
         * @param hubspotterId The value for hubspotterId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            initBits &= ~HUBSPOTTER_ID_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterPropertyCore#getKey() key} attribute.
         * @param key The value for key 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setKey(String key) {
            // A null key throws before assignment, leaving the old key and its bit unchanged.
            this.key = Objects.requireNonNull(key, "key");
            initBits &= ~KEY_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterPropertyCore#getValue() value} attribute.
         * @param value The value for value 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setValue(String value) {
            this.value = Objects.requireNonNull(value, "value");
            initBits &= ~VALUE_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link PropertyAuditEntry#getAction() action} attribute.
         * @param action The value for action 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setAction(AuditAction action) {
            // A null action throws before assignment, leaving the old action and its bit
            // unchanged.
            this.action = Objects.requireNonNull(action, "action");
            initBits &= ~ACTION_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link PropertyAuditEntry#getActionAt() actionAt} attribute.
         * @param actionAt The value for actionAt 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setActionAt(long actionAt) {
            this.actionAt = actionAt;
            initBits &= ~ACTION_AT_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link PropertyAuditEntry#getAuthSource() authSource} attribute.
         * @param authSource The value for authSource 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setAuthSource(String authSource) {
            // A null authSource throws before assignment, leaving the bit set.
            this.authSource = Objects.requireNonNull(authSource, "authSource");
            initBits &= ~AUTH_SOURCE_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link Identifiable#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditBuilder setId(int id) {
            this.id = id;
            initBits &= ~ID_SET;
            return this;
        }

        /**
         * Builds a new {@link HubspotterPropertyAudit HubspotterPropertyAudit}.
         * @return An immutable instance of HubspotterPropertyAudit
         * @throws BuildException if any required attributes are missing
         */
        public HubspotterPropertyAudit build() throws BuildException {
            // The check runs before construction, so no audit with an unset attribute is ever
            // created. The builder can build again.
            checkRequiredAttributes();
            return new HubspotterPropertyAudit(
                hubspotterPropertyId,
                hubspotterId,
                key,
                value,
                action,
                actionAt,
                authSource,
                id);
        }

        /**
         * A cleared bit means the attribute has been set.
         */
        private boolean isHubspotterPropertyIdSet() {
            return (initBits & HUBSPOTTER_PROPERTY_ID_SET) == 0;
        }

        private boolean isHubspotterIdSet() {
            return (initBits & HUBSPOTTER_ID_SET) == 0;
        }

        private boolean isKeySet() {
            return (initBits & KEY_SET) == 0;
        }

        private boolean isValueSet() {
            return (initBits & VALUE_SET) == 0;
        }

        private boolean isActionSet() {
            return (initBits & ACTION_SET) == 0;
        }

        private boolean isActionAtSet() {
            return (initBits & ACTION_AT_SET) == 0;
        }

        private boolean isAuthSourceSet() {
            return (initBits & AUTH_SOURCE_SET) == 0;
        }

        private boolean isIdSet() {
            return (initBits & ID_SET) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Zero only when all eight setters have run at least once.
            if (initBits != 0) {
                throw new BuildException(buildMissingAttributesMessage());
            }
        }

        /**
         * Names are listed in declaration order, whatever order the setters were skipped in.
         */
        private String buildMissingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isHubspotterPropertyIdSet()) attributes.add("hubspotterPropertyId");
            if (!isHubspotterIdSet()) attributes.add("hubspotterId");
            if (!isKeySet()) attributes.add("key");
            if (!isValueSet()) attributes.add("value");
            if (!isActionSet()) attributes.add("action");
            if (!isActionAtSet()) attributes.add("actionAt");
            if (!isAuthSourceSet()) attributes.add("authSource");
            if (!isIdSet()) attributes.add("id");
            return "Cannot build HubspotterPropertyAudit, some of required attributes are not set " + attributes;
        }
    }
}
