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
 * Unsaved employee-to-management link without an id; both ints are required. getEgg in the base
 * class turns it into an EmployeeManagement once an id is known.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeManagementEgg extends EmployeeManagementEggBase {
    private final int employeeId;

    private final int managementId;

    private EmployeeManagementEgg(final int employeeId, final int managementId) {
        this.employeeId = employeeId;
        this.managementId = managementId;
    }

    /**
     * @return The value of the {@code employeeId} attribute
     */
    @Override
    @JsonProperty
    public int employeeId() {
        return employeeId;
    }

    /**
     * @return The value of the {@code managementId} attribute
     */
    @Override
    @JsonProperty
    public int managementId() {
        return managementId;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmployeeManagementPair#employeeId() employeeId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for employeeId
     * @return A modified copy of the {@code this} object
     */
    public final EmployeeManagementEgg withEmployeeId(final int value) {
        // Passing the current value returns this rather than a copy.
        if (this.employeeId == value) return this;
        return new EmployeeManagementEgg(value, this.managementId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmployeeManagementPair#managementId() managementId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for managementId
     * @return A modified copy of the {@code this} object
     */
    public final EmployeeManagementEgg withManagementId(final int value) {
        if (this.managementId == value) return this;
        return new EmployeeManagementEgg(this.employeeId, value);
    }

    /**
     * This instance is equal to all instances of {@code EmployeeManagementEgg} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object another) {
        if (this == another) return true;
        return another instanceof EmployeeManagementEgg
                && sameAs((EmployeeManagementEgg) another);
    }

    private boolean sameAs(final EmployeeManagementEgg another) {
        return this.employeeId == another.employeeId
                && this.managementId == another.managementId;
    }

    /**
     * Computes a hash code from attributes: {@code employeeId}, {@code managementId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: employeeId 1 and managementId 2 give (31 * 17 + 1) * 17 + 2 = 8978. Overflow
        // wraps.
        int h = 31;
        h = h * 17 + this.employeeId;
        h = h * 17 + this.managementId;
        return h;
    }

    /**
     * Prints the immutable value {@code EmployeeManagementEgg} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "HubspotterManagementEgg{"
                + "hubspotterId=" + employeeId
                + ", managementId=" + managementId
                + "}";
    }

    /**
     * Jackson holder filled through the setters only; its accessors throw because it is never used
     * as a value.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class EmployeeManagementEggJson extends EmployeeManagementEggBase {
        int employeeId;

        /**
         * Tracks presence so that a missing property is not mistaken for 0.
         */
        boolean employeeIdSet;

        int managementId;

        boolean managementIdSet;

        @JsonProperty
        public void setEmployeeId(final int employeeId) {
            this.employeeId = employeeId;
            this.employeeIdSet = true;
        }

        @JsonProperty
        public void setManagementId(final int managementId) {
            this.managementId = managementId;
            this.managementIdSet = true;
        }

        @Override
        public int employeeId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int managementId() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated This creator is open for usage by framework only
     */
    @Deprecated
    @JsonCreator
    static EmployeeManagementEgg fromJson(final EmployeeManagementEggJson json) {
        EmployeeManagementEggBuilder builder = EmployeeManagementEgg.builder();
        // A property absent from the JSON leaves its builder bit set, so build throws a
        // BuildException.
        if (json.employeeIdSet) {
            builder.withEmployeeId(json.employeeId);
        }
        if (json.managementIdSet) {
            builder.withManagementId(json.managementId);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link EmployeeManagementEggBase} value.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return An immutable EmployeeManagementEgg instance
     */
    public static EmployeeManagementEgg from(final EmployeeManagementEggBase instance) {
        // Any other implementation is copied through its two ids.
        return instance instanceof EmployeeManagementEgg
                ? ((EmployeeManagementEgg) instance)
                : EmployeeManagementEgg.builder().mergeFromBase(instance).build();
    }

    /**
     * Creates a builder for {@link EmployeeManagementEgg EmployeeManagementEgg}.
     * <pre>
     *    EmployeeManagementEgg.builder()
     *    .withEmployeeId(&#32;int&#32;)&#32;//&#32;required&#32;{@link EmployeeManagementPair#employeeId employeeId}
     *    .withManagementId(&#32;int&#32;)&#32;//&#32;required&#32;{@link EmployeeManagementPair#managementId managementId}
     *    .build();
     *    </pre>
     * @return A new EmployeeManagementEgg builder
     */
    public static EmployeeManagementEggBuilder builder() {
        return new EmployeeManagementEggBuilder();
    }

    /**
     * Builds instances of type {@link EmployeeManagementEgg EmployeeManagementEgg}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p>
     * <em>{@code EmployeeManagementEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class EmployeeManagementEggBuilder {
        private static final long INIT_BIT_EMPLOYEE_ID = 0x1L;

        private static final long INIT_BIT_MANAGEMENT_ID = 0x2L;

        /**
         * 0x3 marks both employeeId and managementId as unset, and build requires every bit
         * cleared. Example: calling only withManagementId leaves 0x1, and the message lists
         * [hubspotterId].
         */
        private long initBits = 0x3L;

        private int employeeId;

        private int managementId;

        private EmployeeManagementEggBuilder() {}

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.EmployeeManagementPair} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementEggBuilder mergeFrom(
                final EmployeeManagementPair instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.EmployeeManagementEggBase} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementEggBuilder mergeFromBase(
                final EmployeeManagementEggBase instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Only the pair ids are copied; any id the source carries is ignored.
         */
        private void from(final Object object) {
            if (object instanceof EmployeeManagementPair) {
                EmployeeManagementPair instance = (EmployeeManagementPair) object;
                withEmployeeId(instance.employeeId());
                withManagementId(instance.managementId());
            }
        }

        /**
         * Initializes the value for the {@link EmployeeManagementPair#employeeId() employeeId} attribute.
         * @param employeeId The value for employeeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementEggBuilder withEmployeeId(final int employeeId) {
            this.employeeId = employeeId;
            initBits &= ~INIT_BIT_EMPLOYEE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link EmployeeManagementPair#managementId() managementId} attribute.
         * @param managementId The value for managementId
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementEggBuilder withManagementId(final int managementId) {
            this.managementId = managementId;
            initBits &= ~INIT_BIT_MANAGEMENT_ID;
            return this;
        }

        /**
         * Builds a new {@link EmployeeManagementEgg EmployeeManagementEgg}.
         * @return An immutable instance of EmployeeManagementEgg
         * @throws BuildException if a required attribute is not set
         */
        public EmployeeManagementEgg build() throws BuildException {
            // Rejects a missing attribute before construction.
            checkRequired();
            return new EmployeeManagementEgg(employeeId, managementId);
        }

        private boolean isEmployeeIdSet() {
            return (initBits & INIT_BIT_EMPLOYEE_ID) == 0;
        }

        private boolean isManagementIdSet() {
            return (initBits & INIT_BIT_MANAGEMENT_ID) == 0;
        }

        private void checkRequired() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(describeMissing());
            }
        }

        private String describeMissing() {
            List<String> missing = new ArrayList<>();

            if (!isEmployeeIdSet()) missing.add("hubspotterId");

            if (!isManagementIdSet()) missing.add("managementId");
            return "Cannot build HubspotterManagementEgg, some of required attributes are not set "
                    + missing;
        }
    }
}
