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
 * Immutable egg holding only a required, non-null name.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CostCenterEgg extends AbstractCostCenterEgg
{

    private final String name;


    private CostCenterEgg(
        String name) {
        this.name = name;
    }

    @Override
    @JsonProperty

    public String getName() {
        return this.name;
    }


    /**
     * Copy the current immutable object by setting a value for the {@link AbstractCostCenterEgg#getName() name} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for name
     * @return A modified copy of {@code this} object
     */
    public final CostCenterEgg withName(String value) {
        // A null value fails the equality test and then throws NullPointerException.
        if (this.name.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "name");
        return new CostCenterEgg(newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof CostCenterEgg
            && sameAs((CostCenterEgg) another);
    }
    private boolean sameAs(CostCenterEgg another) {
        return this.name.equals(another.name);
    }


    @Override
    public int hashCode() {
        // Example for name "a" (hash 97): 17 * 31 + 97 = 624.
        int h = 17;
        h = h * 31 + this.name.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "CostCenterEgg{"
            + "name=" + this.name
            + "}";
    }

    /**
     * Jackson fills this holder, and fromJson builds the real instance. getName throws because the
     * holder only carries the value.
     */
    @Deprecated


    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)


    static final class CostCenterEggJson extends AbstractCostCenterEgg {

        @Nullable
        String name;

        @JsonProperty
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getName() { throw new UnsupportedOperationException(); }
    }


    /**
     * A missing or null name leaves its bit set, so build throws BuildException.
     */
    @Deprecated
    @JsonCreator
    static CostCenterEgg fromJson(CostCenterEggJson json) {
        CostCenterEgg.CostCenterEggBuilder builder = CostCenterEgg.builder();
        if (json.name != null) {
            builder.setName3(json.name);
        }
        return builder.build();
    }

    public static CostCenterEgg copyOf(AbstractCostCenterEgg instance) {
        if (instance instanceof CostCenterEgg) {
            return (CostCenterEgg) instance;
        }
        return CostCenterEgg.builder()
            .fromEgg(instance)
            .build();
    }

    /**
     * Creates builder for {@link CostCenterEgg CostCenterEgg}.
     * @return new CostCenterEgg builder
     */
    public static CostCenterEgg.CostCenterEggBuilder builder() {
        return new CostCenterEgg.CostCenterEggBuilder();
    }

    /**
     * Builds instances of type {@link CostCenterEgg CostCenterEgg}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code CostCenterEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class CostCenterEggBuilder {

        private static final long NAME_BIT = 0x1L;

        /**
         * The single bit marks the name as unset. setName3 clears it, and build requires 0.
         */
        private long initBits = 0x1L;

        @Nullable
        private String name;

        private CostCenterEggBuilder() {}

        /**
         * Fill a builder with attribute values from the provided {@code Named2} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenterEgg.CostCenterEggBuilder fromNamed(Named2 instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code AbstractCostCenterEgg} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenterEgg.CostCenterEggBuilder fromEgg(AbstractCostCenterEgg instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Only Named2 supplies a value. Since AbstractCostCenterEgg implements it, fromEgg always
         * sets the name, overwriting any name set earlier.
         */
        private void from(Object object) {
            if (object instanceof Named2) {
                Named2 instance = (Named2) object;
                setName3(instance.getName());
            }
        }

        /**
         * Initializes the value for the {@link AbstractCostCenterEgg#getName() name} attribute.
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenterEgg.CostCenterEggBuilder setName3(String name) {
            // A null name throws before the bit is cleared.
            this.name = Objects.requireNonNull(name, "name");
            initBits &= ~NAME_BIT;
            return this;
        }

        /**
         * Builds a new {@link CostCenterEgg CostCenterEgg}.
         * @return An immutable instance of CostCenterEgg
         * @throws BuildException if any required attributes are missing
         */
        public CostCenterEgg build() throws BuildException {
            validate();
            return new CostCenterEgg(name);
        }

        private boolean isNameSet() {
            return (initBits & NAME_BIT) == 0;
        }

        private void validate() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(formatRequiredAttributesMessage());
            }
        }

        /**
         * Example: with no name set, the message ends in "[name]".
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if (!isNameSet()) attributes.add("name");
            return "Cannot build CostCenterEgg, some of required attributes are not set " + attributes;
        }
    }
}
