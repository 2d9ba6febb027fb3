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
 * Immutable booking form field
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BookingFormField implements NamedValue {
    private final String name;

    private final String value;

    /**
     * Only the builder and the with methods call this, and both reject null first, so name and
     * value are never null after construction.
     */
    private BookingFormField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    @JsonProperty
    public String getName() {
        return this.name;
    }

    @Override
    @JsonProperty
    public String getValue() {
        return this.value;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link NamedValue#getName() name} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for name
     * @return A modified copy of the {@code this} object
     * @throws java.lang.NullPointerException if {@code name} is null
     */
    public final BookingFormField withName(String value) {
        // Comparing first lets an equal name return the same instance. A null argument fails this
        // check and is then rejected by requireNonNull.
        if (this.name.equals(value)) {
            return this;
        }

        String newValue = Objects.requireNonNull(value, "name");
        return new BookingFormField(newValue, this.value);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link NamedValue#getValue() value} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for value
     * @return A modified copy of the {@code this} object
     * @throws java.lang.NullPointerException if {@code value} is null
     */
    public final BookingFormField withValue(String value) {
        // Same order as withName: an equal value returns this, and null falls through to the null
        // check.
        if (this.value.equals(value)) {
            return this;
        }

        String newValue = Objects.requireNonNull(value, "value");
        return new BookingFormField(this.name, newValue);
    }

    /**
     * This instance is equal to all instances of {@code BookingFormField} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        // instanceof is false for null, so equals(null) returns false without a cast.
        return another instanceof BookingFormField
            && equalTo((BookingFormField) another);
    }

    private boolean equalTo(BookingFormField another) {
        return name.equals(another.name)
            && value.equals(another.value);
    }

    /**
     * Computes a hash code from attributes: {@code name}, {@code value}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Uses int arithmetic that silently wraps on overflow. For name "a" (97) and value "b"
        // (98): 17*31+97 = 624, then 624*17+98 = 10706.
        int h = 17;
        h = h * 31 + name.hashCode();
        h = h * 17 + value.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code BookingFormField} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "BookingFormField{"
            + "name=" + name
            + ", value=" + value
            + "}";
    }

    /*
     * Deprecated data transfer type used by the JSON creator.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class MutableBookingFormField implements NamedValue {
        @Nullable String name;
        @Nullable String value;

        @JsonProperty
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * This holder only collects setter input for fromMutable. Reading it through NamedValue
         * throws, so it cannot be passed to copyOf or Builder.from.
         */
        @Override
        public String getName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getValue() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param instance The JavaBeans object
     * @return An immutable value type
     * @deprecated This creator is only for Jackson instantiation
     */
    @Deprecated
    @JsonCreator
    static BookingFormField fromMutable(MutableBookingFormField instance) {
        Builder builder = builder();
        // Null or absent JSON properties are skipped rather than passed on. Their init bits stay
        // set, so build throws a BuildException naming them.
        if (instance.name != null) {
            builder.name(instance.name);
        }
        if (instance.value != null) {
            builder.value(instance.value);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link NamedValue} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable BookingFormField instance
     */
    public static BookingFormField copyOf(NamedValue instance) {
        // An existing instance is returned as is, so the result may be the same object as the
        // argument.
        if (instance instanceof BookingFormField) {
            return (BookingFormField) instance;
        }
        return builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@code BookingFormField}.
     * @return A new BookingFormField builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link BookingFormField BookingFormField}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Each required attribute owns one bit. initBits starts with both set (0x3), and each
         * setter clears its own bit.
         */
        private static final long INIT_BIT_NAME = 0x1L;
        private static final long INIT_BIT_VALUE = 0x2L;
        /**
         * Setting only the name leaves 0x2, so the build message lists [value].
         */
        private long initBits = 0x3L;

        private @Nullable String name;
        private @Nullable String value;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code NamedValue} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(NamedValue instance) {
            // A source whose accessors return null makes name or value throw NullPointerException.
            Objects.requireNonNull(instance, "instance");
            name(instance.getName());
            value(instance.getValue());
            return this;
        }

        /**
         * Initializes the value for the {@link NamedValue#getName() name} attribute.
         * @param name The value for name 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder name(String name) {
            // Calling this again overwrites the earlier name. Clearing an already clear bit has no
            // effect.
            this.name = Objects.requireNonNull(name, "name");
            initBits &= ~INIT_BIT_NAME;
            return this;
        }

        /**
         * Initializes the value for the {@link NamedValue#getValue() value} attribute.
         * @param value The value for value 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder value(String value) {
            this.value = Objects.requireNonNull(value, "value");
            initBits &= ~INIT_BIT_VALUE;
            return this;
        }

        /**
         * Builds a new {@link BookingFormField BookingFormField}.
         * @return An immutable instance of BookingFormField
         * @throws BuildException if a required attribute is not set
         */
        public BookingFormField build() throws BuildException {
            checkRequiredAttributes();
            return new BookingFormField(name, value);
        }

        private boolean isNameSet() {
            return (initBits & INIT_BIT_NAME) == 0;
        }

        private boolean isValueSet() {
            return (initBits & INIT_BIT_VALUE) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Zero means every required setter ran at least once. Any remaining bit rejects the
            // build before the constructor sees a null.
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if (!isNameSet()) attributes.add("name");
            if (!isValueSet()) attributes.add("value");
            return "Cannot build BookingFormField, some of required attributes are not set " + attributes;
        }
    }
}
