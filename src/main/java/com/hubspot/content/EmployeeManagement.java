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
 * Stored employee-to-management link with its own id. All three ints are required. Equality and
 * hashing cover all three, so two links that differ only in id are unequal.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeManagement extends EmployeeManagementBase {
    private final int employeeId;

    private final int managementId;

    private final int id;

    private EmployeeManagement(final int employeeId, final int managementId, final int id) {
        this.employeeId = employeeId;
        this.managementId = managementId;
        this.id = id;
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
     * @return The value of the {@code id} attribute
     */
    @Override
    @JsonProperty
    public int getId() {
        return id;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmployeeManagementPair#employeeId() employeeId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for employeeId
     * @return A modified copy of the {@code this} object
     */
    public final EmployeeManagement withEmployeeId(final int value) {
        // Passing the current value returns this rather than a new object, so callers must not
        // rely on getting a distinct instance.
        if (this.employeeId == value) return this;
        return new EmployeeManagement(value, this.managementId, this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link EmployeeManagementPair#managementId() managementId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for managementId
     * @return A modified copy of the {@code this} object
     */
    public final EmployeeManagement withManagementId(final int value) {
        if (this.managementId == value) return this;
        return new EmployeeManagement(this.employeeId, value, this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final EmployeeManagement withId(final int value) {
        if (this.id == value) return this;
        return new EmployeeManagement(this.employeeId, this.managementId, value);
    }

    /**
     * This instance is equal to all instances of {@code EmployeeManagement} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object another) {
        if (this == another) return true;
        return another instanceof EmployeeManagement
                && sameAs((EmployeeManagement) another);
    }

    private boolean sameAs(final EmployeeManagement another) {
        return this.employeeId == another.employeeId
                && this.managementId == another.managementId
                && this.id == another.id;
    }

    /**
     * Computes a hash code from attributes: {@code employeeId}, {@code managementId}, {@code id}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: employeeId 1, managementId 2 and id 3 give ((31 * 17 + 1) * 17 + 2) * 17 + 3 =
        // 152629. Larger values overflow and wrap, and the result stays consistent.
        int h = 31;
        h = h * 17 + this.employeeId;
        h = h * 17 + this.managementId;
        h = h * 17 + this.id;
        return h;
    }

    /**
     * Prints the immutable value {@code EmployeeManagement} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "HubspotterManagement{"
                + "hubspotterId=" + employeeId
                + ", managementId=" + managementId
                + ", id=" + id
                + "}";
    }

    /**
     * Jackson fills this holder through its setters before fromJson runs. Its accessors throw
     * because it is never used as a value.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class EmployeeManagementJson extends EmployeeManagementBase {
        int employeeId;

        /**
         * The set flags tell an absent property apart from an explicit 0, which the int fields
         * alone cannot do.
         */
        boolean employeeIdSet;

        int managementId;

        boolean managementIdSet;

        int id;

        boolean idSet;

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

        @JsonProperty
        public void setId(final int id) {
            this.id = id;
            this.idSet = true;
        }

        @Override
        public int employeeId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int managementId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getId() {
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
    static EmployeeManagement fromJson(final EmployeeManagementJson json) {
        EmployeeManagementBuilder builder = EmployeeManagement.builder();
        // Only properties present in the JSON reach the builder. A missing one leaves its init bit
        // set, so build throws a BuildException naming it.
        if (json.employeeIdSet) {
            builder.withEmployeeId(json.employeeId);
        }
        if (json.managementIdSet) {
            builder.withManagementId(json.managementId);
        }
        if (json.idSet) {
            builder.withId(json.id);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link EmployeeManagementBase} value.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return An immutable EmployeeManagement instance
     */
    public static EmployeeManagement from(final EmployeeManagementBase instance) {
        // Any other EmployeeManagementBase is copied through both of its pair ids and its id.
        return instance instanceof EmployeeManagement ? ((EmployeeManagement)instance) : EmployeeManagement.builder().mergeFromBase(instance).build();
    }

    /**
     * Creates a builder for {@link EmployeeManagement EmployeeManagement}.
     * <pre>
     *    EmployeeManagement.builder()
     *    .withEmployeeId(&#32;int&#32;)&#32;//&#32;required&#32;{@link EmployeeManagementPair#employeeId employeeId}
     *    .withManagementId(&#32;int&#32;)&#32;//&#32;required&#32;{@link EmployeeManagementPair#managementId managementId}
     *    .withId(&#32;int&#32;)&#32;//&#32;required&#32;{@link Identifiable#getId id}
     *    .build();
     *    </pre>
     * @return A new EmployeeManagement builder
     */
    public static EmployeeManagementBuilder builder() {
        return new EmployeeManagementBuilder();
    }

    /**
     * Builds instances of type {@link EmployeeManagement EmployeeManagement}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p>
     * <em>{@code EmployeeManagementBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class EmployeeManagementBuilder {
        private static final long INIT_BIT_EMPLOYEE_ID = 0x1L;

        private static final long INIT_BIT_MANAGEMENT_ID = 0x2L;

        private static final long INIT_BIT_ID = 0x4L;

        /**
         * One bit per required attribute, all set at the start (0x7 covers employeeId,
         * managementId and id). Each with method clears its bit, and build needs all bits cleared.
         * Example: after only withEmployeeId, initBits is 0x6 and the message lists [managementId,
         * id].
         */
        private long initBits = 0x7L;

        private int employeeId;

        private int managementId;

        private int id;

        private EmployeeManagementBuilder() {}

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.EmployeeManagementPair} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementBuilder mergeFrom(final EmployeeManagementPair instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementBuilder mergeFrom(final Identifiable instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.EmployeeManagementBase} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementBuilder mergeFromBase(final EmployeeManagementBase instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Takes Object so that each interface is tested on its own. An argument implementing both
         * copies all three values, whichever mergeFrom overload was called. Later calls overwrite
         * earlier values.
         */
        private void from(final Object object) {
            if (object instanceof EmployeeManagementPair) {
                EmployeeManagementPair instance = (EmployeeManagementPair) object;
                withEmployeeId(instance.employeeId());
                withManagementId(instance.managementId());
            }
            if (object instanceof Identifiable) {
                Identifiable instance = (Identifiable) object;
                withId(instance.getId());
            }
        }

        /**
         * Initializes the value for the {@link EmployeeManagementPair#employeeId() employeeId} attribute.
         * @param employeeId The value for employeeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementBuilder withEmployeeId(final int employeeId) {
            this.employeeId = employeeId;
            // Setting the same attribute twice keeps the last value, and its bit stays cleared.
            initBits &= ~INIT_BIT_EMPLOYEE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link EmployeeManagementPair#managementId() managementId} attribute.
         * @param managementId The value for managementId
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementBuilder withManagementId(final int managementId) {
            this.managementId = managementId;
            initBits &= ~INIT_BIT_MANAGEMENT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link Identifiable#getId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeManagementBuilder withId(final int id) {
            this.id = id;
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Builds a new {@link EmployeeManagement EmployeeManagement}.
         * @return An immutable instance of EmployeeManagement
         * @throws BuildException if a required attribute is not set
         */
        public EmployeeManagement build() throws BuildException {
            // Throws before construction, so no instance with an unset attribute is ever created.
            checkRequired();
            return new EmployeeManagement(employeeId, managementId, id);
        }

        private boolean isEmployeeIdSet() {
            return (initBits & INIT_BIT_EMPLOYEE_ID) == 0;
        }

        private boolean isManagementIdSet() {
            return (initBits & INIT_BIT_MANAGEMENT_ID) == 0;
        }

        private boolean isIdSet() {
            return (initBits & INIT_BIT_ID) == 0;
        }

        private void checkRequired() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(describeMissing());
            }
        }

        private String describeMissing() {
            List<String> missing = new ArrayList<>();

            // The names match the toString labels, so employeeId is reported as "hubspotterId".
            if (!isEmployeeIdSet()) missing.add("hubspotterId");

            if (!isManagementIdSet()) missing.add("managementId");

            if (!isIdSet()) missing.add("id");
            return "Cannot build HubspotterManagement, some of required attributes are not set "
                    + missing;
        }
    }
}
