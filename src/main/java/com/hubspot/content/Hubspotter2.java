package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Represents information about a hubspotter.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class Hubspotter2 extends UserProfile {

    private final String username;
    private final String employeeId;
    private final String firstName;
    private final String lastName;
    private final String legalFirstName;
    private final String legalLastName;
    private final int locationId;
    private final int departmentId;
    private final int costCenterId;
    @Nullable private final Integer employeeTypeId;
    @Nullable private final Integer jobFamilyId;
    private final int jobProfileId;
    @Nullable private final Integer managerId;
    private final boolean management;
    private final int id;

    /**
     * Performs no checks of its own. Every caller passes either fields of an existing instance or
     * builder values already guarded by requireNonNull and verified by build. Null in the three
     * Integer parameters means the attribute is absent.
     */
    private Hubspotter2(String username, String employeeId, String firstName, String lastName, String legalFirstName, String legalLastName, int locationId, int departmentId, int costCenterId, final @Nullable Integer employeeTypeId, final @Nullable Integer jobFamilyId, int jobProfileId, final @Nullable Integer managerId, boolean management, int id) {
        this.username = username;
        this.employeeId = employeeId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.legalFirstName = legalFirstName;
        this.legalLastName = legalLastName;
        this.locationId = locationId;
        this.departmentId = departmentId;
        this.costCenterId = costCenterId;
        this.employeeTypeId = employeeTypeId;
        this.jobFamilyId = jobFamilyId;
        this.jobProfileId = jobProfileId;
        this.managerId = managerId;
        this.management = management;
        this.id = id;
    }

    /**
     * The username of this hubspotter.
     */
    public @Override @JsonProperty String getUsername() { return username; }

    /**
     * The employee ID of this hubspotter.
     */
    public @Override @JsonProperty String getEmployeeId() { return employeeId; }

    /**
     * The first name of this hubspotter.
     */
    public @Override @JsonProperty String getFirstName() { return firstName; }

    /**
     * The last name of this hubspotter.
     */
    public @Override @JsonProperty String getLastName() { return lastName; }

    /**
     * The "legal" first name of this hubspotter.
     */
    public @Override @JsonProperty String getLegalFirstName() { return legalFirstName; }

    /**
     * The "legal" last name of this hubspotter.
     */
    public @Override @JsonProperty String getLegalLastName() { return legalLastName; }

    /**
     * The location ID of this hubspotter.
     */
    public @Override @JsonProperty int getLocationId() { return locationId; }

    /**
     * The department ID of this hubspotter.
     */
    public @Override @JsonProperty int getDepartmentId() { return departmentId; }

    /**
     * The cost center ID of this hubspotter.
     */
    public @Override @JsonProperty int getCostCenterId() { return costCenterId; }

    /**
     * The employee type ID of this hubspotter.
     */
    public @Override @JsonProperty Optional<Integer> getEmployeeTypeId() { return Optional.ofNullable(employeeTypeId); }

    /**
     * The job family ID of this hubspotter.
     */
    public @Override @JsonProperty Optional<Integer> getJobFamilyId() { return Optional.ofNullable(jobFamilyId); }

    /**
     * The job profile ID of this hubspotter.
     */
    public @Override @JsonProperty int getJobProfileId() { return jobProfileId; }

    /**
     * The ID of this hubspotter's manager.
     */
    public @Override @JsonProperty Optional<Integer> getManagerId() { return Optional.ofNullable(managerId); }

    /**
     * {@code true} if this hubspotter is management.
     */
    public @Override @JsonProperty boolean getManagement() { return management; }

    /**
     * The internal ID of this hubspotter.
     */
    public @Override @JsonProperty int getId() { return id; }

    /**
     * this.username is never null, so equals can be called on it first. A null argument fails that
     * comparison and then throws NullPointerException with the message "username". An unchanged
     * value returns this instance instead of a copy. The other String withers follow the same
     * order.
     */
    public final Hubspotter2 withUsername(String value) {
        if (this.username.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "username");
        return new Hubspotter2(newValue, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withEmployeeId(String value) {
        if (this.employeeId.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "employeeId");
        return new Hubspotter2(this.username, newValue, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withFirstName(String value) {
        if (this.firstName.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "firstName");
        return new Hubspotter2(this.username, this.employeeId, newValue, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withLastName(String value) {
        if (this.lastName.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "lastName");
        return new Hubspotter2(this.username, this.employeeId, this.firstName, newValue, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withLegalFirstName(String value) {
        if (this.legalFirstName.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "legalFirstName");
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, newValue, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withLegalLastName(String value) {
        if (this.legalLastName.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "legalLastName");
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, newValue, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    /**
     * Int attributes accept any value, including zero and negatives. Nothing is checked beyond the
     * equality shortcut.
     */
    public final Hubspotter2 withLocationId(int value) {
        if (this.locationId == value) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, value, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withDepartmentId(int value) {
        if (this.departmentId == value) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, value, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withCostCenterId(int value) {
        if (this.costCenterId == value) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, value, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    /**
     * A bare null literal passed to withEmployeeTypeId, withJobFamilyId or withManagerId does not
     * compile, because both the Integer and the Optional overload accept it. Cast it to Integer or
     * pass Optional.empty() instead.
     */
    public final Hubspotter2 withEmployeeTypeId(@Nullable Integer value) {
        if (Objects.equals(this.employeeTypeId, value)) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, value, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    /** @see #getEmployeeTypeId() */
    public final Hubspotter2 withEmployeeTypeId(Optional<Integer> optional) {
        // Optional.empty() clears the attribute to absent. A null Optional throws
        // NullPointerException from orElse before any comparison.
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.employeeTypeId, value)) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, value, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withJobFamilyId(@Nullable Integer value) {
        if (Objects.equals(this.jobFamilyId, value)) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, value, this.jobProfileId, this.managerId, this.management, this.id);
    }

    /** @see #getJobFamilyId() */
    public final Hubspotter2 withJobFamilyId(Optional<Integer> optional) {
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.jobFamilyId, value)) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, value, this.jobProfileId, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withJobProfileId(int value) {
        if (this.jobProfileId == value) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, value, this.managerId, this.management, this.id);
    }

    public final Hubspotter2 withManagerId(@Nullable Integer value) {
        if (Objects.equals(this.managerId, value)) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, value, this.management, this.id);
    }

    /** @see #getManagerId() */
    public final Hubspotter2 withManagerId(Optional<Integer> optional) {
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.managerId, value)) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, value, this.management, this.id);
    }

    public final Hubspotter2 withManagement(boolean value) {
        if (this.management == value) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, value, this.id);
    }

    public final Hubspotter2 withId(int value) {
        if (this.id == value) return this;
        return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, value);
    }

    /**
     * This instance is equal to all instances of {@code Hubspotter2} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        // The class is final, so instanceof matches only Hubspotter2 itself and equality stays
        // symmetric. A JsonHubspotter or any other UserProfile holding the same values is never
        // equal.
        return another instanceof Hubspotter2
            && equalTo((Hubspotter2) another);
    }

    /**
     * Strings are compared with equals directly because they are never null. The nullable Integer
     * attributes go through Objects.equals, so two absent values compare equal.
     */
    private boolean equalTo(Hubspotter2 another) {
        return this.username.equals(another.username)
            && this.employeeId.equals(another.employeeId)
            && this.firstName.equals(another.firstName)
            && this.lastName.equals(another.lastName)
            && this.legalFirstName.equals(another.legalFirstName)
            && this.legalLastName.equals(another.legalLastName)
            && this.locationId == another.locationId
            && this.departmentId == another.departmentId
            && this.costCenterId == another.costCenterId
            && Objects.equals(this.employeeTypeId, another.employeeTypeId)
            && Objects.equals(this.jobFamilyId, another.jobFamilyId)
            && this.jobProfileId == another.jobProfileId
            && Objects.equals(this.managerId, another.managerId)
            && this.management == another.management
            && this.id == another.id;
    }

    /**
     * Computes a hash code from attributes: {@code username}, {@code employeeId}, {@code firstName}, {@code lastName}, {@code legalFirstName}, {@code legalLastName}, {@code locationId}, {@code departmentId}, {@code costCenterId}, {@code employeeTypeId}, {@code jobFamilyId}, {@code jobProfileId}, {@code managerId}, {@code management}, {@code id}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts from 31 and folds in each attribute by multiplying by 17; int overflow wraps
        // silently and does no harm to hashing. Absent optional attributes add
        // Objects.hashCode(null), which is 0, and the boolean adds 1231 for true or 1237 for
        // false. For example, a username hashing to 5 gives 31 * 17 + 5 = 532 after the first
        // step. Any attribute folded in here must also be compared in equalTo, or equal instances
        // could hash differently.
        int h = 31;
        h = h * 17 + this.username.hashCode();
        h = h * 17 + this.employeeId.hashCode();
        h = h * 17 + this.firstName.hashCode();
        h = h * 17 + this.lastName.hashCode();
        h = h * 17 + this.legalFirstName.hashCode();
        h = h * 17 + this.legalLastName.hashCode();
        h = h * 17 + this.locationId;
        h = h * 17 + this.departmentId;
        h = h * 17 + this.costCenterId;
        h = h * 17 + Objects.hashCode(this.employeeTypeId);
        h = h * 17 + Objects.hashCode(this.jobFamilyId);
        h = h * 17 + this.jobProfileId;
        h = h * 17 + Objects.hashCode(this.managerId);
        h = h * 17 + Boolean.hashCode(this.management);
        h = h * 17 + this.id;
        return h;
    }

    /**
     * Prints the immutable value {@code Hubspotter} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // The printed name is Hubspotter, not the class name. Absent optional attributes are left
        // out rather than printed as null. Each separator is written just before its field, so
        // skipping a field never leaves a doubled or trailing comma.
        StringBuilder builder = new StringBuilder("Hubspotter")
            .append('{');
        builder.append("username").append('=').append(this.username);
        builder.append(',').append(' ');
        builder.append("employeeId").append('=').append(this.employeeId);
        builder.append(',').append(' ');
        builder.append("firstName").append('=').append(this.firstName);
        builder.append(',').append(' ');
        builder.append("lastName").append('=').append(this.lastName);
        builder.append(',').append(' ');
        builder.append("legalFirstName").append('=').append(this.legalFirstName);
        builder.append(',').append(' ');
        builder.append("legalLastName").append('=').append(this.legalLastName);
        builder.append(',').append(' ');
        builder.append("locationId").append('=').append(this.locationId);
        builder.append(',').append(' ');
        builder.append("departmentId").append('=').append(this.departmentId);
        builder.append(',').append(' ');
        builder.append("costCenterId").append('=').append(this.costCenterId);
        if (this.employeeTypeId != null) {
            builder.append(',').append(' ');
            builder.append("employeeTypeId").append('=').append(this.employeeTypeId);
        }
        if (this.jobFamilyId != null) {
            builder.append(',').append(' ');
            builder.append("jobFamilyId").append('=').append(this.jobFamilyId);
        }
        builder.append(',').append(' ');
        builder.append("jobProfileId").append('=').append(this.jobProfileId);
        if (this.managerId != null) {
            builder.append(',').append(' ');
            builder.append("managerId").append('=').append(this.managerId);
        }
        builder.append(',').append(' ');
        builder.append("management").append('=').append(this.management);
        builder.append(',').append(' ');
        builder.append("id").append('=').append(this.id);
        return builder.append('}').toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonHubspotter extends UserProfile {
        /**
         * Mutable holder that Jackson fills through the setters below; with field visibility NONE
         * the fields themselves are not bound. For strings, null means not supplied. The int and
         * boolean attributes need a separate *Set flag, because their defaults of 0 or false
         * cannot be told apart from a value that was actually sent.
         */
        @Nullable String username;
        @Nullable String employeeId;
        @Nullable String firstName;
        @Nullable String lastName;
        @Nullable String legalFirstName;
        @Nullable String legalLastName;
        int locationId;
        boolean locationIdSet;
        int departmentId;
        boolean departmentIdSet;
        int costCenterId;
        boolean costCenterIdSet;
        /**
         * Optionals start empty, so an attribute missing from the JSON reads as absent rather than
         * null.
         */
        Optional<Integer> employeeTypeId = Optional.empty();
        Optional<Integer> jobFamilyId = Optional.empty();
        int jobProfileId;
        boolean jobProfileIdSet;
        Optional<Integer> managerId = Optional.empty();
        boolean management;
        boolean managementSet;
        int id;
        boolean idSet;

        @JsonProperty public void setUsername(String username) { this.username = username; }

        @JsonProperty public void setEmployeeId(String employeeId) { this.employeeId = employeeId; }

        @JsonProperty public void setFirstName(String firstName) { this.firstName = firstName; }

        @JsonProperty public void setLastName(String lastName) { this.lastName = lastName; }

        @JsonProperty public void setLegalFirstName(String legalFirstName) { this.legalFirstName = legalFirstName; }

        @JsonProperty public void setLegalLastName(String legalLastName) { this.legalLastName = legalLastName; }

        @JsonProperty public void setLocationId(int locationId) {
            this.locationId = locationId;
            this.locationIdSet = true;
        }

        @JsonProperty public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
            this.departmentIdSet = true;
        }

        @JsonProperty public void setCostCenterId(int costCenterId) {
            this.costCenterId = costCenterId;
            this.costCenterIdSet = true;
        }

        @JsonProperty public void setEmployeeTypeId(Optional<Integer> employeeTypeId) { this.employeeTypeId = employeeTypeId; }

        @JsonProperty public void setJobFamilyId(Optional<Integer> jobFamilyId) { this.jobFamilyId = jobFamilyId; }

        @JsonProperty public void setJobProfileId(int jobProfileId) {
            this.jobProfileId = jobProfileId;
            this.jobProfileIdSet = true;
        }

        @JsonProperty public void setManagerId(Optional<Integer> managerId) { this.managerId = managerId; }

        @JsonProperty public void setManagement(boolean management) {
            this.management = management;
            this.managementSet = true;
        }

        @JsonProperty public void setId(int id) {
            this.id = id;
            this.idSet = true;
        }

        /**
         * fromMutable reads the holder's fields directly. These accessors exist only to satisfy
         * UserProfile, and every call throws UnsupportedOperationException.
         */
        public String getUsername() { throw new UnsupportedOperationException(); }
        public String getEmployeeId() { throw new UnsupportedOperationException(); }
        public String getFirstName() { throw new UnsupportedOperationException(); }
        public String getLastName() { throw new UnsupportedOperationException(); }
        public String getLegalFirstName() { throw new UnsupportedOperationException(); }
        public String getLegalLastName() { throw new UnsupportedOperationException(); }
        public int getLocationId() { throw new UnsupportedOperationException(); }
        public int getDepartmentId() { throw new UnsupportedOperationException(); }
        public int getCostCenterId() { throw new UnsupportedOperationException(); }
        public Optional<Integer> getEmployeeTypeId() { throw new UnsupportedOperationException(); }
        public Optional<Integer> getJobFamilyId() { throw new UnsupportedOperationException(); }
        public int getJobProfileId() { throw new UnsupportedOperationException(); }
        public Optional<Integer> getManagerId() { throw new UnsupportedOperationException(); }
        public boolean getManagement() { throw new UnsupportedOperationException(); }
        public int getId() { throw new UnsupportedOperationException(); }
    }

    /**
     * Creates an immutable instance from the values read by Jackson.
     * @param mutable the Jackson-bound values
     * @return immutable instance of Hubspotter
     */
    @Deprecated
    @JsonCreator
    static Hubspotter2 fromMutable(JsonHubspotter mutable) {
        // Only attributes present in the JSON are forwarded. A required field missing from the
        // input keeps its bit set, so build throws a BuildException naming it instead of producing
        // a default 0, false or null.
        HubspotterBuilder builder = Hubspotter2.builder();
        if (mutable.username != null) {
            builder.withUsername(mutable.username);
        }
        if (mutable.employeeId != null) {
            builder.withEmployeeId(mutable.employeeId);
        }
        if (mutable.firstName != null) {
            builder.withFirstName(mutable.firstName);
        }
        if (mutable.lastName != null) {
            builder.withLastName(mutable.lastName);
        }
        if (mutable.legalFirstName != null) {
            builder.withLegalFirstName(mutable.legalFirstName);
        }
        if (mutable.legalLastName != null) {
            builder.withLegalLastName(mutable.legalLastName);
        }
        if (mutable.locationIdSet) {
            builder.withLocationId(mutable.locationId);
        }
        if (mutable.departmentIdSet) {
            builder.withDepartmentId(mutable.departmentId);
        }
        if (mutable.costCenterIdSet) {
            builder.withCostCenterId(mutable.costCenterId);
        }
        // The null check skips an Optional that a setter replaced with null, which the builder's
        // orElse call would otherwise dereference.
        if (mutable.employeeTypeId != null) {
            builder.withEmployeeTypeId(mutable.employeeTypeId);
        }
        if (mutable.jobFamilyId != null) {
            builder.withJobFamilyId(mutable.jobFamilyId);
        }
        if (mutable.jobProfileIdSet) {
            builder.withJobProfileId(mutable.jobProfileId);
        }
        if (mutable.managerId != null) {
            builder.withManagerId(mutable.managerId);
        }
        if (mutable.managementSet) {
            builder.withManagement(mutable.management);
        }
        if (mutable.idSet) {
            builder.withId(mutable.id);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link UserProfile} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Hubspotter instance
     */
    public static Hubspotter2 copyOf(UserProfile instance) {
        // An existing Hubspotter2 is immutable, so it is returned as is. Any other instance goes
        // through the builder and must supply every required attribute, or build throws. A null
        // argument reaches fromBase and throws NullPointerException.
        if (instance instanceof Hubspotter2) {
            return (Hubspotter2) instance;
        }
        return Hubspotter2.builder()
            .fromBase(instance)
            .build();
    }

    /**
     * Creates a builder for {@link Hubspotter2 Hubspotter}.
     * <pre>
     * Hubspotter2.builder()
     *    .withUsername(String) // required {@link Hubspotter2#getUsername() username}
     *    .withEmployeeId(String) // required {@link Hubspotter2#getEmployeeId() employeeId}
     *    .withFirstName(String) // required {@link Hubspotter2#getFirstName() firstName}
     *    .withLastName(String) // required {@link Hubspotter2#getLastName() lastName}
     *    .withLegalFirstName(String) // required {@link Hubspotter2#getLegalFirstName() legalFirstName}
     *    .withLegalLastName(String) // required {@link Hubspotter2#getLegalLastName() legalLastName}
     *    .withLocationId(int) // required {@link Hubspotter2#getLocationId() locationId}
     *    .withDepartmentId(int) // required {@link Hubspotter2#getDepartmentId() departmentId}
     *    .withCostCenterId(int) // required {@link Hubspotter2#getCostCenterId() costCenterId}
     *    .withEmployeeTypeId(Integer) // optional {@link Hubspotter2#getEmployeeTypeId() employeeTypeId}
     *    .withJobFamilyId(Integer) // optional {@link Hubspotter2#getJobFamilyId() jobFamilyId}
     *    .withJobProfileId(int) // required {@link Hubspotter2#getJobProfileId() jobProfileId}
     *    .withManagerId(Integer) // optional {@link Hubspotter2#getManagerId() managerId}
     *    .withManagement(boolean) // required {@link Hubspotter2#getManagement() management}
     *    .withId(int) // required {@link Hubspotter2#getId() id}
     *    .build();
     * </pre>
     * @return A new Hubspotter builder
     */
    public static HubspotterBuilder builder() {
        return new HubspotterBuilder();
    }

    /**
     * Builds instances of type {@link Hubspotter2 Hubspotter}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code HubspotterBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class HubspotterBuilder {
        /**
         * The flags are distinct powers of two. Two constants sharing a value would let one setter
         * satisfy both requirements.
         */
        private static final long USERNAME_BIT = 0x1L;
        private static final long EMPLOYEE_ID_BIT = 0x2L;
        private static final long FIRST_NAME_BIT = 0x4L;
        private static final long LAST_NAME_BIT = 0x8L;
        private static final long LEGAL_FIRST_NAME_BIT = 0x10L;
        private static final long LEGAL_LAST_NAME_BIT = 0x20L;
        private static final long LOCATION_ID_BIT = 0x40L;
        private static final long DEPARTMENT_ID_BIT = 0x80L;
        private static final long COST_CENTER_ID_BIT = 0x100L;
        private static final long JOB_PROFILE_ID_BIT = 0x200L;
        private static final long MANAGEMENT_BIT = 0x400L;
        private static final long ID_BIT = 0x800L;

        /**
         * Each of the twelve required attributes owns one bit, from 0x1 through 0x800, so 0xfff
         * starts with all twelve marked unset. Every required setter clears its own bit, and build
         * succeeds only once the value reaches zero. The three optional attributes have no bit. If
         * the mask gains a bit that no setter clears, build can never succeed. If a setter clears
         * a bit the mask lacks, that attribute is never enforced.
         */
        private long initBits = 0xfffL;

        private @Nullable String username;
        private @Nullable String employeeId;
        private @Nullable String firstName;
        private @Nullable String lastName;
        private @Nullable String legalFirstName;
        private @Nullable String legalLastName;
        private int locationId;
        private int departmentId;
        private int costCenterId;
        private @Nullable Integer employeeTypeId;
        private @Nullable Integer jobFamilyId;
        private int jobProfileId;
        private @Nullable Integer managerId;
        private boolean management;
        private int id;

        /**
         * Instances come only from builder(). Setters may be called repeatedly, with the last
         * value winning, and build may be called more than once. Each call produces a new instance
         * from the current values.
         */
        private HubspotterBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Identifiable} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder fromIdentifiable(Identifiable instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterEggView} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder fromView(HubspotterEggView instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code UserProfile} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder fromBase(UserProfile instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * The attributes copied depend on the runtime type, not on which from* method was called.
         * An object implementing both Identifiable and HubspotterEggView has all its attributes
         * copied, even through fromIdentifiable. An object implementing neither copies nothing and
         * leaves every required bit set.
         */
        private void from(Object object) {
            if (object instanceof Identifiable) {
                Identifiable instance = (Identifiable) object;
                withId(instance.getId());
            }
            if (object instanceof HubspotterEggView) {
                HubspotterEggView instance = (HubspotterEggView) object;
                withLastName(instance.getLastName());
                withDepartmentId(instance.getDepartmentId());
                withEmployeeId(instance.getEmployeeId());
                Optional<Integer> managerIdOptional = instance.getManagerId();
                // An empty optional is skipped so it does not clear a value already set on this
                // builder. A present one replaces it.
                if (managerIdOptional.isPresent()) {
                    withManagerId(managerIdOptional);
                }
                Optional<Integer> employeeTypeIdOptional = instance.getEmployeeTypeId();
                if (employeeTypeIdOptional.isPresent()) {
                    withEmployeeTypeId(employeeTypeIdOptional);
                }
                withFirstName(instance.getFirstName());
                withLegalLastName(instance.getLegalLastName());
                withCostCenterId(instance.getCostCenterId());
                withManagement(instance.getManagement());
                withLocationId(instance.getLocationId());
                Optional<Integer> jobFamilyIdOptional = instance.getJobFamilyId();
                if (jobFamilyIdOptional.isPresent()) {
                    withJobFamilyId(jobFamilyIdOptional);
                }
                withJobProfileId(instance.getJobProfileId());
                withLegalFirstName(instance.getLegalFirstName());
                withUsername(instance.getUsername());
            }
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getUsername() username} attribute.
         * @param username The value for username 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withUsername(String username) {
            // The null check comes before the bit is cleared, so a rejected null leaves username
            // marked unset. The failure also names the attribute at the call that supplied it
            // rather than later in build.
            this.username = Objects.requireNonNull(username, "username");
            initBits &= ~USERNAME_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getEmployeeId() employeeId} attribute.
         * @param employeeId The value for employeeId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withEmployeeId(String employeeId) {
            this.employeeId = Objects.requireNonNull(employeeId, "employeeId");
            initBits &= ~EMPLOYEE_ID_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getFirstName() firstName} attribute.
         * @param firstName The value for firstName 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withFirstName(String firstName) {
            this.firstName = Objects.requireNonNull(firstName, "firstName");
            initBits &= ~FIRST_NAME_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getLastName() lastName} attribute.
         * @param lastName The value for lastName 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withLastName(String lastName) {
            this.lastName = Objects.requireNonNull(lastName, "lastName");
            initBits &= ~LAST_NAME_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getLegalFirstName() legalFirstName} attribute.
         * @param legalFirstName The value for legalFirstName 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withLegalFirstName(String legalFirstName) {
            this.legalFirstName = Objects.requireNonNull(legalFirstName, "legalFirstName");
            initBits &= ~LEGAL_FIRST_NAME_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getLegalLastName() legalLastName} attribute.
         * @param legalLastName The value for legalLastName 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withLegalLastName(String legalLastName) {
            this.legalLastName = Objects.requireNonNull(legalLastName, "legalLastName");
            initBits &= ~LEGAL_LAST_NAME_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getLocationId() locationId} attribute.
         * @param locationId The value for locationId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withLocationId(int locationId) {
            this.locationId = locationId;
            initBits &= ~LOCATION_ID_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getDepartmentId() departmentId} attribute.
         * @param departmentId The value for departmentId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withDepartmentId(int departmentId) {
            this.departmentId = departmentId;
            initBits &= ~DEPARTMENT_ID_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getCostCenterId() costCenterId} attribute.
         * @param costCenterId The value for costCenterId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withCostCenterId(int costCenterId) {
            this.costCenterId = costCenterId;
            initBits &= ~COST_CENTER_ID_BIT;
            return this;
        }

        /**
         * Initializes the optional value {@link Hubspotter2#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
         * @param employeeTypeId The value for employeeTypeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withEmployeeTypeId(@Nullable Integer employeeTypeId) {
            // Optional attributes clear no bit; null here means absent, and build accepts it.
            this.employeeTypeId = employeeTypeId;
            return this;
        }

        /**
         * Initializes the optional value {@link Hubspotter2#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
         * @param employeeTypeId The value for employeeTypeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withEmployeeTypeId(Optional<Integer> employeeTypeId) {
            // Optional.empty() resets the attribute to absent and overwrites any earlier value,
            // unlike from, which skips empty optionals.
            this.employeeTypeId = employeeTypeId.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link Hubspotter2#getJobFamilyId() jobFamilyId} to jobFamilyId.
         * @param jobFamilyId The value for jobFamilyId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withJobFamilyId(@Nullable Integer jobFamilyId) {
            this.jobFamilyId = jobFamilyId;
            return this;
        }

        /**
         * Initializes the optional value {@link Hubspotter2#getJobFamilyId() jobFamilyId} to jobFamilyId.
         * @param jobFamilyId The value for jobFamilyId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withJobFamilyId(Optional<Integer> jobFamilyId) {
            this.jobFamilyId = jobFamilyId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getJobProfileId() jobProfileId} attribute.
         * @param jobProfileId The value for jobProfileId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withJobProfileId(int jobProfileId) {
            this.jobProfileId = jobProfileId;
            initBits &= ~JOB_PROFILE_ID_BIT;
            return this;
        }

        /**
         * Initializes the optional value {@link Hubspotter2#getManagerId() managerId} to managerId.
         * @param managerId The value for managerId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withManagerId(@Nullable Integer managerId) {
            this.managerId = managerId;
            return this;
        }

        /**
         * Initializes the optional value {@link Hubspotter2#getManagerId() managerId} to managerId.
         * @param managerId The value for managerId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withManagerId(Optional<Integer> managerId) {
            this.managerId = managerId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getManagement() management} attribute.
         * @param management The value for management 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withManagement(boolean management) {
            this.management = management;
            initBits &= ~MANAGEMENT_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link Hubspotter2#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterBuilder withId(int id) {
            this.id = id;
            initBits &= ~ID_BIT;
            return this;
        }

        /**
         * Builds a new {@link Hubspotter2 Hubspotter}.
         * @return An immutable instance of Hubspotter
         * @throws BuildException if any required attributes are missing
         */
        public Hubspotter2 build() throws BuildException {
            // Validation must come before construction because the constructor checks nothing.
            checkRequiredAttributes();
            return new Hubspotter2(this.username, this.employeeId, this.firstName, this.lastName, this.legalFirstName, this.legalLastName, this.locationId, this.departmentId, this.costCenterId, this.employeeTypeId, this.jobFamilyId, this.jobProfileId, this.managerId, this.management, this.id);
        }

        private boolean isUsernameUnset() {
            return (initBits & USERNAME_BIT) != 0;
        }

        private boolean isEmployeeIdUnset() {
            return (initBits & EMPLOYEE_ID_BIT) != 0;
        }

        private boolean isFirstNameUnset() {
            return (initBits & FIRST_NAME_BIT) != 0;
        }

        private boolean isLastNameUnset() {
            return (initBits & LAST_NAME_BIT) != 0;
        }

        private boolean isLegalFirstNameUnset() {
            return (initBits & LEGAL_FIRST_NAME_BIT) != 0;
        }

        private boolean isLegalLastNameUnset() {
            return (initBits & LEGAL_LAST_NAME_BIT) != 0;
        }

        private boolean isLocationIdUnset() {
            return (initBits & LOCATION_ID_BIT) != 0;
        }

        private boolean isDepartmentIdUnset() {
            return (initBits & DEPARTMENT_ID_BIT) != 0;
        }

        private boolean isCostCenterIdUnset() {
            return (initBits & COST_CENTER_ID_BIT) != 0;
        }

        private boolean isJobProfileIdUnset() {
            return (initBits & JOB_PROFILE_ID_BIT) != 0;
        }

        private boolean isManagementUnset() {
            return (initBits & MANAGEMENT_BIT) != 0;
        }

        private boolean isIdUnset() {
            return (initBits & ID_BIT) != 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // One comparison to zero covers all twelve required attributes. For example, after
            // only withUsername and withId, initBits is 0xfff & ~0x1 & ~0x800 = 0x7fe. That is
            // non-zero, so build throws and the message lists the other ten attributes.
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        /**
         * Attributes are listed in declaration order, not in the order the setters were called,
         * and only those whose bit is still set. Optional attributes never appear here.
         */
        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (isUsernameUnset()) attributes.add("username");
            if (isEmployeeIdUnset()) attributes.add("employeeId");
            if (isFirstNameUnset()) attributes.add("firstName");
            if (isLastNameUnset()) attributes.add("lastName");
            if (isLegalFirstNameUnset()) attributes.add("legalFirstName");
            if (isLegalLastNameUnset()) attributes.add("legalLastName");
            if (isLocationIdUnset()) attributes.add("locationId");
            if (isDepartmentIdUnset()) attributes.add("departmentId");
            if (isCostCenterIdUnset()) attributes.add("costCenterId");
            if (isJobProfileIdUnset()) attributes.add("jobProfileId");
            if (isManagementUnset()) attributes.add("management");
            if (isIdUnset()) attributes.add("id");
            return "Cannot build Hubspotter, some of required attributes are not set " + attributes;
        }
    }
}
