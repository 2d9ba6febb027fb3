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
 * Immutable value with four required attributes. The constructor is private and every path into it
 * checks key and value, so neither is ever null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterProperty
    extends AbstractHubspotterProperty
{
    private final int hubspotterId;
    private final String key;
    private final String value;
    private final int id;

    /**
     * Stores the arguments without checks. Callers in this class must pass a non-null key and
     * value, because equals, hashCode and the with methods dereference them.
     */
    private HubspotterProperty(
            int hubspotterId,
            String key,
            String value,
            int id) {
        this.hubspotterId = hubspotterId;
        this.key = key;
        this.value = value;
        this.id = id;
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
     * @return The value of the {@code id} attribute
     */
    @JsonProperty
    @Override
    public int getId() {
        return id;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getHubspotterId() hubspotterId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for hubspotterId
     * @return A modified copy of {@code this} object
     */
    public final HubspotterProperty withHubspotterId(int value) {
        // An unchanged value returns this rather than a copy, so an equal result is the same
        // reference.
        if (this.hubspotterId == value) return this;
        return new HubspotterProperty(value, key, this.value, id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getKey() key} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for key
     * @return A modified copy of {@code this} object
     */
    public final HubspotterProperty withKey(String value) {
        // equals runs first, so a null argument is not equal and reaches requireNonNull. That
        // throws NullPointerException with the message "key", and no copy is made.
        if (this.key.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "key");
        return new HubspotterProperty(hubspotterId, newValue, this.value, id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getValue() value} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for value
     * @return A modified copy of {@code this} object
     */
    public final HubspotterProperty withValue(String value) {
        // A null argument throws NullPointerException with the message "value", after the equals
        // check fails.
        if (this.value.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "value");
        return new HubspotterProperty(hubspotterId, key, newValue, id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of {@code this} object
     */
    public final HubspotterProperty withId(int value) {
        if (this.id == value) return this;
        return new HubspotterProperty(hubspotterId, key, this.value, value);
    }

    /**
     * This instance is equal to all instances of {@code HubspotterProperty} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Identity shortcut. Otherwise only another HubspotterProperty can be equal, never some
        // other AbstractHubspotterProperty holding the same values.
        if (this == another) return true;
        return another instanceof HubspotterProperty
            && equalTo((HubspotterProperty) another);
    }

    /**
     * All four attributes take part. key and value need no null check because construction never
     * lets them be null.
     */
    private boolean equalTo(HubspotterProperty another) {
        return hubspotterId == another.hubspotterId
            && key.equals(another.key)
            && value.equals(another.value)
            && id == another.id;
    }

    /**
     * Computes a hash code from attributes: {@code hubspotterId}, {@code key}, {@code value}, {@code id}.
     */
    @Override
    public int hashCode() {
        // Seed 31 and multiplier 17, one step per attribute in declaration order. Int overflow
        // wraps silently, and reordering the steps changes every hash. Example: hubspotterId 1,
        // key "a" (hash 97), value "b" (hash 98) and id 2 give 528, 9073, 154339, then 2623765.
        int h = 31;
        h = h * 17 + hubspotterId;
        h = h * 17 + key.hashCode();
        h = h * 17 + value.hashCode();
        h = h * 17 + id;
        return h;
    }

    /**
     * Prints the immutable value {@code HubspotterProperty} with attribute values.
     */
    @Override
    public String toString() {
        // key and value are printed as they are, with no quoting or escaping.
        return "HubspotterProperty{"
            + "hubspotterId=" + hubspotterId
            + ", key=" + key
            + ", value=" + value
            + ", id=" + id
            + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonFields
        extends AbstractHubspotterProperty
    {
        /**
         * Each primitive has its own Set flag because 0 is a legal value and cannot mark absence.
         * The strings use null as the absence marker.
         */
        int hubspotterId;
        boolean hubspotterIdSet;
        @Nullable String key;
        @Nullable String value;
        int id;
        boolean idSet;

        /**
         * Jackson binds only through these annotated setters, since field auto-detection is
         * switched off for this class.
         */
        @JsonProperty
        public void setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            this.hubspotterIdSet = true;
        }

        @JsonProperty
        public void setKey(String key) {
            // An explicit JSON null arrives here as null, and fromJson then treats it the same as
            // a missing key.
            this.key = key;
        }

        @JsonProperty
        public void setValue(String value) {
            this.value = value;
        }

        @JsonProperty
        public void setId(int id) {
            this.id = id;
            this.idSet = true;
        }

        /**
         * This holder only gathers values for fromJson. Its accessors are never meant to be read
         * and always throw UnsupportedOperationException.
         */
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
        public int getId() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param jsonFields field contents in JSON format
     * @return An immutable instance of HubspotterProperty
     */
    @Deprecated
    @JsonCreator
    static HubspotterProperty fromJson(JsonFields jsonFields) {
        // Copies only what the JSON supplied. Anything missing stays unset, so build throws
        // BuildException naming it instead of defaulting to 0 or null.
        Builder builder = HubspotterProperty.builder();
        if (jsonFields.hubspotterIdSet) {
            builder.setHubspotterId(jsonFields.hubspotterId);
        }
        if (jsonFields.key != null) {
            builder.setKey(jsonFields.key);
        }
        if (jsonFields.value != null) {
            builder.setValue(jsonFields.value);
        }
        if (jsonFields.idSet) {
            builder.setId(jsonFields.id);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AbstractHubspotterProperty} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable HubspotterProperty instance
     */
    public static HubspotterProperty copyOf(AbstractHubspotterProperty instance) {
        // Already the immutable type, so it is returned unchanged.
        if (instance instanceof HubspotterProperty) {
            return (HubspotterProperty) instance;
        }
        // Values are read only through the HubspotterPropertyCore and Identifiable accessors. An
        // instance implementing neither fills nothing, and build then throws BuildException.
        return HubspotterProperty.builder()
            .mergeBase(instance)
            .build();
    }

    /**
     * Creates a builder for {@link HubspotterProperty HubspotterProperty}.
     * <pre>
     * HubspotterProperty.builder()
     *    .setHubspotterId(int) // required {@link HubspotterPropertyCore#getHubspotterId() hubspotterId}
     *    .setKey(String) // required {@link HubspotterPropertyCore#getKey() key}
     *    .setValue(String) // required {@link HubspotterPropertyCore#getValue() value}
     *    .setId(int) // required {@link Identifiable#getId() id}
     *    .build();
     * </pre>
     * @return A new HubspotterProperty builder
     */
    public static Builder builder() {
        // Each call returns a fresh builder with every required bit still set.
        return new Builder();
    }

    /**
     * Builds instances of type {@link HubspotterProperty HubspotterProperty}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not synchronized and is not intended to be used
     * concurrently from multiple threads without external synchronization.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute. A setter clears its bit, and build requires every bit to
         * be cleared.
         */
        private static final long HUBSPOTTER_ID_SET = 0x1L;
        private static final long KEY_SET = 0x2L;
        private static final long VALUE_SET = 0x4L;
        private static final long ID_SET = 0x8L;
        /**
         * 0xf marks all four attributes unset. Example: after only setKey and setId, 0xf & ~0x2 &
         * ~0x8 leaves 0x5, and build reports [hubspotterId, value].
         */
        private long initBits = 0xfL;

        private int hubspotterId;
        private @Nullable String key;
        private @Nullable String value;
        private int id;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterPropertyCore} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder mergeProperty(HubspotterPropertyCore instance) {
            // A null instance throws NullPointerException before any attribute changes.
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
        public final Builder mergeIdentified(Identifiable instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code AbstractHubspotterProperty} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder mergeBase(AbstractHubspotterProperty instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * All merge methods share this, so the declared parameter type only limits what callers
         * may pass; every matching interface the object implements is read. The checks run
         * independently, and later merges overwrite earlier values. If getKey returns null, value
         * and hubspotterId have already been replaced when NullPointerException is thrown.
         */
        private void from(Object object) {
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
         * Initializes the value for the {@link HubspotterPropertyCore#getHubspotterId() hubspotterId} attribute.
         * @param hubspotterId The value for hubspotterId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setHubspotterId(int hubspotterId) {
            // Calling a setter again overwrites the value, and the bit stays cleared.
            this.hubspotterId = hubspotterId;
            initBits &= ~HUBSPOTTER_ID_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterPropertyCore#getKey() key} attribute.
         * @param key The value for key 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setKey(String key) {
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
        public final Builder setValue(String value) {
            this.value = Objects.requireNonNull(value, "value");
            initBits &= ~VALUE_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link Identifiable#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setId(int id) {
            this.id = id;
            initBits &= ~ID_SET;
            return this;
        }

        /**
         * Builds a new {@link HubspotterProperty HubspotterProperty}.
         * @return An immutable instance of HubspotterProperty
         * @throws BuildException if any required attributes are missing
         */
        public HubspotterProperty build() throws BuildException {
            // The check runs before construction, so no instance with an unset attribute is ever
            // created. build does not reset the builder, which can build again.
            checkRequiredAttributes();
            return new HubspotterProperty(
                hubspotterId,
                key,
                value,
                id);
        }

        /**
         * A cleared bit means the attribute has been set.
         */
        private boolean isHubspotterIdSet() {
            return (initBits & HUBSPOTTER_ID_SET) == 0;
        }

        private boolean isKeySet() {
            return (initBits & KEY_SET) == 0;
        }

        private boolean isValueSet() {
            return (initBits & VALUE_SET) == 0;
        }

        private boolean isIdSet() {
            return (initBits & ID_SET) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Zero only when every setter has run at least once.
            if (initBits != 0) {
                throw new BuildException(buildMissingAttributesMessage());
            }
        }

        /**
         * Names are listed in declaration order, whatever order the setters were skipped in.
         */
        private String buildMissingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isHubspotterIdSet()) attributes.add("hubspotterId");
            if (!isKeySet()) attributes.add("key");
            if (!isValueSet()) attributes.add("value");
            if (!isIdSet()) attributes.add("id");
            return "Cannot build HubspotterProperty, some of required attributes are not set " + attributes;
        }
    }
}
