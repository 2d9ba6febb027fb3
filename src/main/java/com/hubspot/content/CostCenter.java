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
 * Immutable cost center with a required name and an int id. The name is never null in a built
 * instance.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CostCenter extends AbstractCostCenter
{

    private final String name;
    private final int id;


    /**
     * Stores values unchecked. The builder and with-methods do the null checks.
     */
    private CostCenter(
        String name,
        int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    @JsonProperty

    public String getName() {
        return this.name;
    }


    @Override

    @JsonProperty
    public int getId() {
        return this.id;
    }


    /**
     * Copy the current immutable object by setting a value for the {@link AbstractCostCenter#getName() name} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for name
     * @return A modified copy of {@code this} object
     */
    public final CostCenter withName(String value) {
        // A null value fails the equality test and then throws NullPointerException rather than
        // being stored.
        if (this.name.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "name");
        return new CostCenter(newValue, this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractCostCenter#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final CostCenter withId(int value) {
        // Any int is accepted, including 0 and negatives.
        if (this.id == value) return this;
        return new CostCenter(this.name, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof CostCenter
            && sameAs((CostCenter) another);
    }
    private boolean sameAs(CostCenter another) {
        return this.name.equals(another.name)
            && this.id == another.id;
    }


    /**
     * Example for name "a" (hash 97) and id 5: 17 * 31 + 97 = 624, then 624 * 17 + 5 = 10613.
     */
    @Override
    public int hashCode() {
        int h = 17;
        h = h * 31 + this.name.hashCode();
        h = h * 17 + this.id;
        return h;
    }

    @Override
    public String toString() {
        return "CostCenter{"
            + "name=" + this.name
            + ", id=" + this.id
            + "}";
    }

    /**
     * Jackson fills this holder through its setters, and fromJson builds the real instance. The
     * getters throw because the holder only carries values.
     */
    @Deprecated


    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)


    static final class CostCenterJson extends AbstractCostCenter {

        @Nullable
        String name;
        int id;
        /**
         * Records whether the id property appeared at all, since 0 is also a valid id and cannot
         * mark absence.
         */
        boolean idSet;

        @JsonProperty
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty
        public void setId(int id) {
            this.id = id;
            this.idSet = true;
        }

        @Override
        public String getName() { throw new UnsupportedOperationException(); }

        @Override
        public int getId() { throw new UnsupportedOperationException(); }
    }


    /**
     * A missing name or id leaves its bit set, so build throws BuildException naming that
     * attribute.
     */
    @Deprecated
    @JsonCreator
    static CostCenter fromJson(CostCenterJson json) {
        CostCenter.CostCenterBuilder builder = CostCenter.builder();
        if (json.name != null) {
            builder.setName2(json.name);
        }
        if (json.idSet) {
            builder.setId5(json.id);
        }
        return builder.build();
    }

    /**
     * An existing CostCenter is returned as is. Anything else is copied through the builder and
     * must supply both name and id.
     */
    public static CostCenter copyOf(AbstractCostCenter instance) {
        if (instance instanceof CostCenter) {
            return (CostCenter) instance;
        }
        return CostCenter.builder()
            .fromCostCenter(instance)
            .build();
    }

    /**
     * Creates builder for {@link CostCenter CostCenter}.
     * @return new CostCenter builder
     */
    public static CostCenter.CostCenterBuilder builder() {
        return new CostCenter.CostCenterBuilder();
    }

    /**
     * Builds instances of type {@link CostCenter CostCenter}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code CostCenterBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class CostCenterBuilder {

        /**
         * Each bit marks a required attribute that is still unset. initBits starts with both bits
         * (0x3), each setter clears its own bit, and build requires 0.
         */
        private static final long NAME_BIT = 0x1L;
        private static final long ID_BIT = 0x2L;

        private long initBits = 0x3L;

        @Nullable
        private String name;
        private int id;

        private CostCenterBuilder() {}

        /**
         * Fill a builder with attribute values from the provided {@code Named2} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenter.CostCenterBuilder fromNamed(Named2 instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code IdNamed} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenter.CostCenterBuilder fromIdentified(IdNamed instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code Identifiable} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenter.CostCenterBuilder fromRef(Identifiable instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code AbstractCostCenter} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenter.CostCenterBuilder fromCostCenter(AbstractCostCenter instance) {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * The local bits ensure each attribute is copied at most once when the object implements
         * several of these interfaces. The name comes from the first matching interface, and the
         * id comes from IdNamed before Identifiable. Any attribute copied here overwrites one set
         * earlier on the builder. An object that is only Identifiable supplies just the id, so the
         * name must still be set before build.
         */
        private void from(Object object) {
            long bits = 0;
            if (object instanceof Named2) {
                Named2 instance = (Named2) object;
                if ((bits & 0x1L) == 0) {
                    setName2(instance.getName());
                    bits |= 0x1L;
                }
            }
            if (object instanceof IdNamed) {
                IdNamed instance = (IdNamed) object;
                if ((bits & 0x1L) == 0) {
                    setName2(instance.getName());
                    bits |= 0x1L;
                }
                if ((bits & 0x2L) == 0) {
                    setId5(instance.getId());
                    bits |= 0x2L;
                }
            }
            if (object instanceof Identifiable) {
                Identifiable instance = (Identifiable) object;
                if ((bits & 0x2L) == 0) {
                    setId5(instance.getId());
                    bits |= 0x2L;
                }
            }
        }

        /**
         * Initializes the value for the {@link AbstractCostCenter#getName() name} attribute.
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenter.CostCenterBuilder setName2(String name) {
            // A null name throws before the bit is cleared, so the name stays unset.
            this.name = Objects.requireNonNull(name, "name");
            initBits &= ~NAME_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractCostCenter#getId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenter.CostCenterBuilder setId5(int id) {
            this.id = id;
            initBits &= ~ID_BIT;
            return this;
        }

        /**
         * Builds a new {@link CostCenter CostCenter}.
         * @return An immutable instance of CostCenter
         * @throws BuildException if any required attributes are missing
         */
        public CostCenter build() throws BuildException {
            // Validation runs first, so a half-filled builder never reaches the constructor.
            validate();
            return new CostCenter(name, id);
        }

        private boolean isNameSet() {
            return (initBits & NAME_BIT) == 0;
        }

        private boolean isIdSet() {
            return (initBits & ID_BIT) == 0;
        }

        private void validate() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(formatRequiredAttributesMessage());
            }
        }

        /**
         * Example: with nothing set the message ends in "[name, id]"; with only the id set it ends
         * in "[name]".
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if (!isNameSet()) attributes.add("name");
            if (!isIdSet()) attributes.add("id");
            return "Cannot build CostCenter, some of required attributes are not set " + attributes;
        }
    }
}
