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
 * Represents immutable model attributes {@link HubspotterPropertyCore#getHubspotterId() hubspotterId},
 * {@link HubspotterPropertyCore#getKey() key}, and {@link HubspotterPropertyCore#getValue() value}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterPropertyEgg
    extends AbstractHubspotterPropertyEgg
{
    /**
     * Three required attributes and no id. The constructor is private and every path into it
     * checks key and value, so neither is ever null.
     */
    private final int hubspotterId;
    private final String key;
    private final String value;

    /**
     * Stores the arguments without checks. Callers in this class must pass a non-null key and
     * value.
     */
    private HubspotterPropertyEgg(
            int hubspotterId,
            String key,
            String value) {
        this.hubspotterId = hubspotterId;
        this.key = key;
        this.value = value;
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
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getHubspotterId() hubspotterId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for hubspotterId
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyEgg withHubspotterId(int value) {
        // An unchanged value returns this, so an equal result is the same reference.
        if (this.hubspotterId == value) return this;
        return new HubspotterPropertyEgg(value, key, this.value);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getKey() key} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for key
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyEgg withKey(String value) {
        // equals runs first, so a null argument is not equal and reaches requireNonNull. That
        // throws NullPointerException with the message "key".
        if (this.key.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "key");
        return new HubspotterPropertyEgg(hubspotterId, newValue, this.value);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterPropertyCore#getValue() value} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for value
     * @return A modified copy of {@code this} object
     */
    public final HubspotterPropertyEgg withValue(String value) {
        // A null argument throws NullPointerException with the message "value", and no copy is
        // made.
        if (this.value.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "value");
        return new HubspotterPropertyEgg(hubspotterId, key, newValue);
    }

    /**
     * This instance is equal to all instances of {@code HubspotterPropertyEgg} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Only a HubspotterPropertyEgg can be equal. A HubspotterProperty with the same three
        // values never equals this egg.
        if (this == another) return true;
        return another instanceof HubspotterPropertyEgg
            && equalTo((HubspotterPropertyEgg) another);
    }

    private boolean equalTo(HubspotterPropertyEgg another) {
        // key and value need no null check because construction never lets them be null.
        return hubspotterId == another.hubspotterId
            && key.equals(another.key)
            && value.equals(another.value);
    }

    /**
     * Computes a hash code from attributes: {@code hubspotterId}, {@code key}, {@code value}.
     */
    @Override
    public int hashCode() {
        // Seed 31 and multiplier 17; int overflow wraps silently. Example: hubspotterId 1, key "a"
        // (hash 97) and value "b" (hash 98) give 528, 9073, then 154339. These are the first three
        // steps of HubspotterProperty's hash, which goes on to add id.
        int h = 31;
        h = h * 17 + hubspotterId;
        h = h * 17 + key.hashCode();
        h = h * 17 + value.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code HubspotterPropertyEgg} with attribute values.
     */
    @Override
    public String toString() {
        // key and value are printed as they are, with no quoting or escaping.
        return "HubspotterPropertyEgg{"
            + "hubspotterId=" + hubspotterId
            + ", key=" + key
            + ", value=" + value
            + "}";
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class EggJsonFields
        extends AbstractHubspotterPropertyEgg
    {
        /**
         * hubspotterId needs its own flag because 0 is a legal value. The strings use null as the
         * absence marker.
         */
        int hubspotterId;
        boolean hubspotterIdSet;
        @Nullable String key;
        @Nullable String value;

        /**
         * Jackson binds only through these annotated setters, since field auto-detection is
         * switched off.
         */
        @JsonProperty
        public void setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            this.hubspotterIdSet = true;
        }

        @JsonProperty
        public void setKey(String key) {
            // An explicit JSON null is stored as null, and fromJson treats it the same as a
            // missing key.
            this.key = key;
        }

        @JsonProperty
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * This holder only gathers values for fromJson, and its accessors always throw
         * UnsupportedOperationException.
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
    }

    /**
     * @param jsonFields field contents in JSON format
     * @return An immutable instance of HubspotterPropertyEgg
     */
    @Deprecated
    @JsonCreator
    static HubspotterPropertyEgg fromJson(EggJsonFields jsonFields) {
        // Copies only what the JSON supplied, so a missing attribute makes build throw
        // BuildException naming it. There is no id to read.
        EggBuilder builder = HubspotterPropertyEgg.builder();
        if (jsonFields.hubspotterIdSet) {
            builder.setHubspotterId(jsonFields.hubspotterId);
        }
        if (jsonFields.key != null) {
            builder.setKey(jsonFields.key);
        }
        if (jsonFields.value != null) {
            builder.setValue(jsonFields.value);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AbstractHubspotterPropertyEgg} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable HubspotterPropertyEgg instance
     */
    public static HubspotterPropertyEgg copyOf(AbstractHubspotterPropertyEgg instance) {
        // Already the immutable type, so it is returned unchanged.
        if (instance instanceof HubspotterPropertyEgg) {
            return (HubspotterPropertyEgg) instance;
        }
        // Copies only through HubspotterPropertyCore. An instance not implementing it leaves all
        // three bits set, and build throws.
        return HubspotterPropertyEgg.builder()
            .mergeEgg(instance)
            .build();
    }

    /**
     * Creates a builder for {@link HubspotterPropertyEgg HubspotterPropertyEgg}.
     * <pre>
     * HubspotterPropertyEgg.builder()
     *    .setHubspotterId(int) // required {@link HubspotterPropertyCore#getHubspotterId() hubspotterId}
     *    .setKey(String) // required {@link HubspotterPropertyCore#getKey() key}
     *    .setValue(String) // required {@link HubspotterPropertyCore#getValue() value}
     *    .build();
     * </pre>
     * @return A new HubspotterPropertyEgg builder
     */
    public static EggBuilder builder() {
        // Each call returns a fresh builder with all three bits set.
        return new EggBuilder();
    }

    /**
     * Builds instances of type {@link HubspotterPropertyEgg HubspotterPropertyEgg}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not synchronized and is not intended to be used
     * concurrently from multiple threads without external synchronization.</em>
     */
    @NotThreadSafe
    public static final class EggBuilder {
        private static final long HUBSPOTTER_ID_SET = 0x1L;
        private static final long KEY_SET = 0x2L;
        private static final long VALUE_SET = 0x4L;
        /**
         * 0x7 marks three attributes unset. Example: after only setHubspotterId, 0x7 & ~0x1 leaves
         * 0x6, and build reports [key, value].
         */
        private long initBits = 0x7L;

        private int hubspotterId;
        private @Nullable String key;
        private @Nullable String value;

        private EggBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterPropertyCore} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EggBuilder mergeProperty(HubspotterPropertyCore instance) {
            // A null instance throws NullPointerException before any attribute changes.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code AbstractHubspotterPropertyEgg} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EggBuilder mergeEgg(AbstractHubspotterPropertyEgg instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Only HubspotterPropertyCore is read. If getKey returns null, value and hubspotterId have
         * already been replaced when the exception is thrown.
         */
        private void from(Object object) {
            if (object instanceof HubspotterPropertyCore) {
                HubspotterPropertyCore instance = (HubspotterPropertyCore) object;
                setValue(instance.getValue());
                setHubspotterId(instance.getHubspotterId());
                setKey(instance.getKey());
            }
        }

        /**
         * Initializes the value for the {@link HubspotterPropertyCore#getHubspotterId() hubspotterId} attribute.
         * @param hubspotterId The value for hubspotterId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final EggBuilder setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            initBits &= ~HUBSPOTTER_ID_SET;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterPropertyCore#getKey() key} attribute.
         * @param key The value for key 
         * @return {@code this} builder for use in a chained invocation
         */
        public final EggBuilder setKey(String key) {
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
        public final EggBuilder setValue(String value) {
            this.value = Objects.requireNonNull(value, "value");
            initBits &= ~VALUE_SET;
            return this;
        }

        /**
         * Builds a new {@link HubspotterPropertyEgg HubspotterPropertyEgg}.
         * @return An immutable instance of HubspotterPropertyEgg
         * @throws BuildException if any required attributes are missing
         */
        public HubspotterPropertyEgg build() throws BuildException {
            // The check runs first, so no egg with an unset attribute is ever created.
            checkRequiredAttributes();
            return new HubspotterPropertyEgg(
                hubspotterId,
                key,
                value);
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

        private void checkRequiredAttributes() throws BuildException {
            // Zero only when all three setters have run.
            if (initBits != 0) {
                throw new BuildException(buildMissingAttributesMessage());
            }
        }

        /**
         * Names are listed in declaration order.
         */
        private String buildMissingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isHubspotterIdSet()) attributes.add("hubspotterId");
            if (!isKeySet()) attributes.add("key");
            if (!isValueSet()) attributes.add("value");
            return "Cannot build HubspotterPropertyEgg, some of required attributes are not set " + attributes;
        }
    }
}
