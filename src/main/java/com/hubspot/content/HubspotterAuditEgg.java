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
 * Immutable record describing the state of a hubspotter
 * together with the action performed on it.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterAuditEgg extends HubspotterRefEggBase {
    private final int hubspotterId;
    private final String username;
    private final String employeeId;
    private final String firstName;
    private final String lastName;

    private final String legalFirstName;

    private final String legalLastName;

    private final int locationId;
    private final int departmentId;
    private final int costCenterId;

    /**
     * Null means absent. The getter wraps the value with Optional.ofNullable, so null never leaves
     * the class through the accessors.
     */
    @Nullable
    private final Integer employeeTypeId;

    @Nullable
    private final Integer jobFamilyId;

    private final int jobProfileId;

    @Nullable
    private final Integer managerId;

    private final boolean management;

    // action details
    private final AuditAction action;

    private final long actionAt;

    private final String authSource;

    /**
     * The constructor does no validation and trusts its callers. The builder rejects null and
     * missing required values, and the with* methods reject null before reaching this point, so
     * the required fields are never null.
     */
    private HubspotterAuditEgg(
        int hubspotterId,
        String username,
        String employeeId,
        String firstName,
        String lastName,
        String legalFirstName,
        String legalLastName,
        int locationId,
        int departmentId,
        int costCenterId,
        @Nullable Integer employeeTypeId,
        @Nullable Integer jobFamilyId,
        int jobProfileId,
        @Nullable Integer managerId,
        boolean management,
        AuditAction action,
        long actionAt,
        String authSource
    ) {
        this.hubspotterId = hubspotterId;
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
        this.action = action;
        this.actionAt = actionAt;
        this.authSource = authSource;
    }

    /**
     * @return the identifier of the hubspotter
     */
    @Override
    @JsonProperty
    public int hubspotterId() {
        return hubspotterId;
    }

    /**
     * @return the hubspotter's username
     */
    @Override
    @JsonProperty
    public String getUsername() {
        return username;
    }

    /**
     * @return the hubspotter's employee id
     */
    @Override
    @JsonProperty
    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * @return the hubspotter's first name
     */
    @Override
    @JsonProperty
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return the hubspotter's last name
     */
    @Override
    @JsonProperty
    public String getLastName() {
        return lastName;
    }

    /**
     * @return the hubspotter's legal first name
     */
    @Override
    @JsonProperty
    public String getLegalFirstName() {
        return legalFirstName;
    }

    /**
     * @return the hubspotter's legal last name
     */
    @Override
    @JsonProperty
    public String getLegalLastName() {
        return legalLastName;
    }

    /**
     * @return the hubspotter's location id
     *
     */
    @Override
    @JsonProperty
    public int getLocationId() {
        return locationId;
    }

    /**
     * @return the hubspotter's department id
     *
     */
    @Override
    @JsonProperty
    public int getDepartmentId() {
        return departmentId;
    }

    /**
     * @return the hubspotter's cost center id
     *
     */
    @Override
    @JsonProperty
    public int getCostCenterId() {
        return costCenterId;
    }

    /**
     * @return the hubspotter's employee type id
     *
     */
    @Override
    @JsonProperty
    public Optional<Integer> getEmployeeTypeId() {
        return Optional.ofNullable(employeeTypeId);
    }

    /**
     * @return the hubspotter's job family id
     *
     */
    @Override
    @JsonProperty
    public Optional<Integer> getJobFamilyId() {
        return Optional.ofNullable(jobFamilyId);
    }

    /**
     * @return the hubspotter's job profile id
     *
     */
    @Override
    @JsonProperty
    public int getJobProfileId() {
        return jobProfileId;
    }

    /**
     * @return the hubspotter's manager id
     *
     */
    @Override
    @JsonProperty
    public Optional<Integer> getManagerId() {
        return Optional.ofNullable(managerId);
    }

    /**
     * @return whether the hubspotter is management or not
     *
     */
    @Override
    @JsonProperty
    public boolean getManagement() {
        return management;
    }

    /**
     * @return the action type
     */
    @Override
    @JsonProperty
    public AuditAction getAction() {
        return action;
    }

    /**
     * @return the action time
     */
    @Override
    @JsonProperty
    public long getActionAt() {
        return actionAt;
    }

    /**
     * @return the action auth source
     */
    @Override
    @JsonProperty
    public String getAuthSource() {
        return authSource;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#hubspotterId() hubspotterId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for hubspotterId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withHubspotterId(int value) {
        // When the value is unchanged the same instance comes back, so callers cannot rely on a
        // with* method returning a distinct object.
        if (this.hubspotterId == value) {
            return this;
        }
        return new HubspotterAuditEgg(
            value,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getUsername() username} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for username
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withUsername(String value) {
        // equals runs before the null check. A null argument makes equals return false and falls
        // through, and requireNonNull then throws NullPointerException naming the attribute. So
        // null is never accepted and never returns this. The other String with* methods follow the
        // same order.
        if (this.username.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "username");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            newValue,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getEmployeeId() employeeId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for employeeId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withEmployeeId(String value) {
        if (this.employeeId.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "employeeId");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            newValue,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getFirstName() firstName} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for firstName
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withFirstName(String value) {
        if (this.firstName.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "firstName");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            newValue,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getLastName() lastName} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for lastName
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withLastName(String value) {
        if (this.lastName.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "lastName");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            newValue,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getLegalFirstName() legalFirstName} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for legalFirstName
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withLegalFirstName(String value) {
        if (this.legalFirstName.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "legalFirstName");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            newValue,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getLegalLastName() legalLastName} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for legalLastName
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withLegalLastName(String value) {
        if (this.legalLastName.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "legalLastName");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            newValue,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getLocationId() locationId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for locationId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withLocationId(int value) {
        if (this.locationId == value) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            value,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getDepartmentId() departmentId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for departmentId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withDepartmentId(int value) {
        if (this.departmentId == value) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            value,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getCostCenterId() costCenterId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for costCenterId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withCostCenterId(int value) {
        if (this.costCenterId == value) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            value,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link HubspotterAuditEgg#getEmployeeTypeId() employeeTypeId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for employeeTypeId (can be {@code null})
     * @return A modified copy of {@code this} object
     */
    public final HubspotterAuditEgg withEmployeeTypeId(@Nullable Integer value) {
        // Objects.equals treats two nulls as equal. Passing null when a value is present returns a
        // copy with the attribute absent. Passing null when it is already absent returns this.
        @Nullable Integer newValue = value;
        if (Objects.equals(this.employeeTypeId, newValue)) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            newValue,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link HubspotterAuditEgg#getEmployeeTypeId() employeeTypeId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for employeeTypeId
     * @return A modified copy of {@code this} object
     */
    public final HubspotterAuditEgg withEmployeeTypeId(Optional<Integer> optional) {
        // An empty Optional clears the attribute, the same as the nullable overload given null. A
        // bare null literal is ambiguous between the two overloads and does not compile without a
        // cast. A null Optional reference throws NullPointerException at orElse.
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.employeeTypeId, value)) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            value,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link HubspotterAuditEgg#getJobFamilyId() jobFamilyId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for jobFamilyId (can be {@code null})
     * @return A modified copy of {@code this} object
     */
    public final HubspotterAuditEgg withJobFamilyId(@Nullable Integer value) {
        @Nullable Integer newValue = value;
        if (Objects.equals(this.jobFamilyId, newValue)) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            newValue,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link HubspotterAuditEgg#getJobFamilyId() jobFamilyId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for jobFamilyId
     * @return A modified copy of {@code this} object
     */
    public final HubspotterAuditEgg withJobFamilyId(Optional<Integer> optional) {
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.jobFamilyId, value)) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            value,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getJobProfileId() jobProfileId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for jobProfileId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withJobProfileId(int value) {
        if (this.jobProfileId == value) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            value,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link HubspotterAuditEgg#getManagerId() managerId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for managerId (can be {@code null})
     * @return A modified copy of {@code this} object
     */
    public final HubspotterAuditEgg withManagerId(@Nullable Integer value) {
        @Nullable Integer newValue = value;
        if (Objects.equals(this.managerId, newValue)) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            newValue,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link HubspotterAuditEgg#getManagerId() managerId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for managerId
     * @return A modified copy of {@code this} object
     */
    public final HubspotterAuditEgg withManagerId(Optional<Integer> optional) {
        @Nullable Integer value = optional.orElse(null);
        if (Objects.equals(this.managerId, value)) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            value,
            this.management,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getManagement() management} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for management
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withManagement(boolean value) {
        if (this.management == value) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            value,
            this.action,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getAction() action} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for action
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withAction(AuditAction value) {
        // This compares references, unlike equalTo, which uses equals. An AuditAction that is
        // equal but a distinct object still produces a new copy, and that copy then compares equal
        // to this.
        if (this.action == value) {
            return this;
        }
        AuditAction newValue = Objects.requireNonNull(value, "action");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            newValue,
            this.actionAt,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getActionAt() actionAt} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for actionAt
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withActionAt(long value) {
        if (this.actionAt == value) {
            return this;
        }
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            value,
            this.authSource
    );
    }

    /**
     * Copy the current immutable object by setting a value for the {@link HubspotterAuditEgg#getAuthSource() authSource} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for authSource
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterAuditEgg withAuthSource(String value) {
        if (this.authSource.equals(value)) {
            return this;
        }
        String newValue = Objects.requireNonNull(value, "authSource");
        return new HubspotterAuditEgg(
            this.hubspotterId,
            this.username,
            this.employeeId,
            this.firstName,
            this.lastName,
            this.legalFirstName,
            this.legalLastName,
            this.locationId,
            this.departmentId,
            this.costCenterId,
            this.employeeTypeId,
            this.jobFamilyId,
            this.jobProfileId,
            this.managerId,
            this.management,
            this.action,
            this.actionAt,
            newValue
    );
    }

    /**
     * This instance is equal to all instances of {@code HubspotterAuditEgg} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. The class is final, so no
        // subclass can break symmetry.
        return another instanceof HubspotterAuditEgg
            && equalTo((HubspotterAuditEgg) another);
    }

    /**
     * The required String and action fields are dereferenced without null checks. This relies on
     * every construction path having already rejected null for them. The three nullable ids go
     * through Objects.equals, so null equals null. Any attribute added here must also be added to
     * hashCode.
     */
    private boolean equalTo(HubspotterAuditEgg another) {
        return hubspotterId == another.hubspotterId
            && username.equals(another.username)
            && employeeId.equals(another.employeeId)
            && firstName.equals(another.firstName)
            && lastName.equals(another.lastName)
            && legalFirstName.equals(another.legalFirstName)
            && legalLastName.equals(another.legalLastName)
            && locationId == another.locationId
            && departmentId == another.departmentId
            && costCenterId == another.costCenterId
            && Objects.equals(employeeTypeId, another.employeeTypeId)
            && Objects.equals(jobFamilyId, another.jobFamilyId)
            && jobProfileId == another.jobProfileId
            && Objects.equals(managerId, another.managerId)
            && management == another.management
            && action.equals(another.action)
            && actionAt == another.actionAt
            && authSource.equals(another.authSource);
    }

    /**
     * Computes a hash code from attributes: {@code hubspotterId}, {@code username}, {@code employeeId}, {@code firstName}, {@code lastName}, {@code legalFirstName}, {@code legalLastName}, {@code locationId}, {@code departmentId}, {@code costCenterId}, {@code employeeTypeId}, {@code jobFamilyId}, {@code jobProfileId}, {@code managerId}, {@code management}, {@code action}, {@code actionAt}, {@code authSource}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 17 and adds one attribute's hash, letting int
        // overflow wrap silently. For hubspotterId 7, the first two steps give 31 * 17 + 7 = 534,
        // then 534 * 17 = 9078 plus the username hash. Reordering these lines changes every hash
        // value. The attribute list here must stay in step with equalTo.
        int h = 31;
        h = h * 17 + hubspotterId;
        h = h * 17 + username.hashCode();
        h = h * 17 + employeeId.hashCode();
        h = h * 17 + firstName.hashCode();
        h = h * 17 + lastName.hashCode();
        h = h * 17 + legalFirstName.hashCode();
        h = h * 17 + legalLastName.hashCode();
        h = h * 17 + locationId;
        h = h * 17 + departmentId;
        h = h * 17 + costCenterId;
        // An absent optional contributes 0, the same as Integer 0, so absent and zero collide in
        // the hash. equalTo still tells them apart.
        h = h * 17 + Objects.hashCode(employeeTypeId);
        h = h * 17 + Objects.hashCode(jobFamilyId);
        h = h * 17 + jobProfileId;
        h = h * 17 + Objects.hashCode(managerId);
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        h = h * 17 + Boolean.hashCode(management);
        h = h * 17 + action.hashCode();
        // Long.hashCode folds the upper 32 bits into the lower 32 by XOR, so values that differ
        // only in the high word still change the hash.
        h = h * 17 + Long.hashCode(actionAt);
        h = h * 17 + authSource.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code HubspotterAuditEgg} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("HubspotterAuditEgg{");
        builder.append("hubspotterId=").append(hubspotterId);
        builder.append(", ");
        builder.append("username=").append(username);
        builder.append(", ");
        builder.append("employeeId=").append(employeeId);
        builder.append(", ");
        builder.append("firstName=").append(firstName);
        builder.append(", ");
        builder.append("lastName=").append(lastName);
        builder.append(", ");
        builder.append("legalFirstName=").append(legalFirstName);
        builder.append(", ");
        builder.append("legalLastName=").append(legalLastName);
        builder.append(", ");
        builder.append("locationId=").append(locationId);
        builder.append(", ");
        builder.append("departmentId=").append(departmentId);
        builder.append(", ");
        builder.append("costCenterId=").append(costCenterId);
        // Absent optional ids are left out of the string entirely rather than printed as null. The
        // number of listed attributes therefore varies between 15 and 18.
        if (employeeTypeId != null) {
            builder.append(", ");
            builder.append("employeeTypeId=").append(employeeTypeId);
        }
        if (jobFamilyId != null) {
            builder.append(", ");
            builder.append("jobFamilyId=").append(jobFamilyId);
        }
        builder.append(", ");
        builder.append("jobProfileId=").append(jobProfileId);
        if (managerId != null) {
            builder.append(", ");
            builder.append("managerId=").append(managerId);
        }
        builder.append(", ");
        builder.append("management=").append(management);
        builder.append(", ");
        builder.append("action=").append(action);
        builder.append(", ");
        builder.append("actionAt=").append(actionAt);
        builder.append(", ");
        builder.append("authSource=").append(authSource);
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class MutableHubspotterAuditEgg extends HubspotterRefEggBase {
        int hubspotterId;
        boolean hubspotterIdSet;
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
         * The optional ids start empty, so a missing JSON key leaves them empty rather than null.
         */
        Optional<Integer> employeeTypeId = Optional.empty();
        Optional<Integer> jobFamilyId = Optional.empty();
        int jobProfileId;
        boolean jobProfileIdSet;
        Optional<Integer> managerId = Optional.empty();
        boolean management;
        boolean managementSet;
        @Nullable AuditAction action;
        long actionAt;
        boolean actionAtSet;
        @Nullable String authSource;

        /**
         * The flag is raised on any call, so an explicit JSON 0 counts as present and satisfies
         * the required check in fromJson.
         */
        @JsonProperty
        public void setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            this.hubspotterIdSet = true;
        }

        /**
         * There is no null check here. An explicit JSON null leaves the field null, which fromJson
         * treats the same as a missing key, so build() then reports username as missing.
         */
        @JsonProperty
        public void setUsername(String username) {
            this.username = username;
        }

        @JsonProperty
        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        @JsonProperty
        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        @JsonProperty
        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        @JsonProperty
        public void setLegalFirstName(String legalFirstName) {
            this.legalFirstName = legalFirstName;
        }

        @JsonProperty
        public void setLegalLastName(String legalLastName) {
            this.legalLastName = legalLastName;
        }

        @JsonProperty
        public void setLocationId(int locationId) {
            this.locationId = locationId;
            this.locationIdSet = true;
        }

        @JsonProperty
        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
            this.departmentIdSet = true;
        }

        @JsonProperty
        public void setCostCenterId(int costCenterId) {
            this.costCenterId = costCenterId;
            this.costCenterIdSet = true;
        }

        @JsonProperty
        public void setEmployeeTypeId(Optional<Integer> employeeTypeId) {
            this.employeeTypeId = employeeTypeId;
        }

        @JsonProperty
        public void setJobFamilyId(Optional<Integer> jobFamilyId) {
            this.jobFamilyId = jobFamilyId;
        }

        @JsonProperty
        public void setJobProfileId(int jobProfileId) {
            this.jobProfileId = jobProfileId;
            this.jobProfileIdSet = true;
        }

        @JsonProperty
        public void setManagerId(Optional<Integer> managerId) {
            this.managerId = managerId;
        }

        @JsonProperty
        public void setManagement(boolean management) {
            this.management = management;
            this.managementSet = true;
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

        /**
         * The accessors inherited from HubspotterRefEggBase are stubs, and every one throws
         * UnsupportedOperationException. This type only collects JSON values for fromJson and must
         * never be read through them.
         */
        @Override
        public int hubspotterId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getUsername() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getEmployeeId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getFirstName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getLastName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getLegalFirstName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getLegalLastName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getLocationId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getDepartmentId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getCostCenterId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Integer> getEmployeeTypeId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Integer> getJobFamilyId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getJobProfileId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Integer> getManagerId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean getManagement() {
            throw new UnsupportedOperationException();
        }

        @Override
        public AuditAction getAction() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getActionAt() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthSource() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static HubspotterAuditEgg fromJson(MutableHubspotterAuditEgg json) {
        // Only values the JSON actually supplied reach the builder. Anything required but absent
        // leaves its bit set, so build() throws BuildException listing every missing name at once
        // rather than failing on the first.
        HubspotterAuditEggBuilder builder = HubspotterAuditEgg.builder();
        // Primitives are forwarded only when their flag was raised. Otherwise the default 0 held
        // here would be passed on and accepted as a real value.
        if (json.hubspotterIdSet) {
            builder.setHubspotterId(json.hubspotterId);
        }
        if (json.username != null) {
            builder.setUsername(json.username);
        }
        if (json.employeeId != null) {
            builder.setEmployeeId(json.employeeId);
        }
        if (json.firstName != null) {
            builder.setFirstName(json.firstName);
        }
        if (json.lastName != null) {
            builder.setLastName(json.lastName);
        }
        if (json.legalFirstName != null) {
            builder.setLegalFirstName(json.legalFirstName);
        }
        if (json.legalLastName != null) {
            builder.setLegalLastName(json.legalLastName);
        }
        if (json.locationIdSet) {
            builder.setLocationId(json.locationId);
        }
        if (json.departmentIdSet) {
            builder.setDepartmentId(json.departmentId);
        }
        if (json.costCenterIdSet) {
            builder.setCostCenterId(json.costCenterId);
        }
        // This check covers a setter having stored null in place of the initial empty Optional. An
        // empty Optional passes through and leaves the builder's value null.
        if (json.employeeTypeId != null) {
            builder.setEmployeeTypeId(json.employeeTypeId);
        }
        if (json.jobFamilyId != null) {
            builder.setJobFamilyId(json.jobFamilyId);
        }
        if (json.jobProfileIdSet) {
            builder.setJobProfileId(json.jobProfileId);
        }
        if (json.managerId != null) {
            builder.setManagerId(json.managerId);
        }
        if (json.managementSet) {
            builder.setManagement(json.management);
        }
        if (json.action != null) {
            builder.setAction(json.action);
        }
        if (json.actionAtSet) {
            builder.setActionAt(json.actionAt);
        }
        if (json.authSource != null) {
            builder.setAuthSource(json.authSource);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link HubspotterRefEggBase} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable HubspotterAuditEgg instance
     */
    public static HubspotterAuditEgg copyOf(HubspotterRefEggBase instance) {
        // An existing HubspotterAuditEgg is returned as is, not copied. Any other instance is read
        // through from(). build() throws BuildException if from() cannot supply every required
        // attribute from the instance's runtime type.
        if (instance instanceof HubspotterAuditEgg) {
            return (HubspotterAuditEgg) instance;
        }
        return HubspotterAuditEgg.builder()
            .fromView(instance)
            .build();
    }

    /**
     * Creates a builder for {@link HubspotterAuditEgg HubspotterAuditEgg}.
     * <pre>
     * HubspotterAuditEgg.builder()
     *    .setHubspotterId(int) // required {@link HubspotterAuditEgg#hubspotterId() hubspotterId}
     *    .setUsername(String) // required {@link HubspotterAuditEgg#getUsername() username}
     *    .setEmployeeId(String) // required {@link HubspotterAuditEgg#getEmployeeId() employeeId}
     *    .setFirstName(String) // required {@link HubspotterAuditEgg#getFirstName() firstName}
     *    .setLastName(String) // required {@link HubspotterAuditEgg#getLastName() lastName}
     *    .setLegalFirstName(String) // required {@link HubspotterAuditEgg#getLegalFirstName() legalFirstName}
     *    .setLegalLastName(String) // required {@link HubspotterAuditEgg#getLegalLastName() legalLastName}
     *    .setLocationId(int) // required {@link HubspotterAuditEgg#getLocationId() locationId}
     *    .setDepartmentId(int) // required {@link HubspotterAuditEgg#getDepartmentId() departmentId}
     *    .setCostCenterId(int) // required {@link HubspotterAuditEgg#getCostCenterId() costCenterId}
     *    .setEmployeeTypeId(int) // optional {@link HubspotterAuditEgg#getEmployeeTypeId() employeeTypeId}
     *    .setJobFamilyId(int) // optional {@link HubspotterAuditEgg#getJobFamilyId() jobFamilyId}
     *    .setJobProfileId(int) // required {@link HubspotterAuditEgg#getJobProfileId() jobProfileId}
     *    .setManagerId(int) // optional {@link HubspotterAuditEgg#getManagerId() managerId}
     *    .setManagement(boolean) // required {@link HubspotterAuditEgg#getManagement() management}
     *    .setAction(com.hubspot.content.AuditAction) // required {@link HubspotterAuditEgg#getAction() action}
     *    .setActionAt(long) // required {@link HubspotterAuditEgg#getActionAt() actionAt}
     *    .setAuthSource(String) // required {@link HubspotterAuditEgg#getAuthSource() authSource}
     *    .build();
     * </pre>
     * @return A new HubspotterAuditEgg builder
     */
    public static HubspotterAuditEggBuilder builder() {
        return new HubspotterAuditEggBuilder();
    }

    /**
     * Builds instances of type {@link HubspotterAuditEgg HubspotterAuditEgg}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code HubspotterAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class HubspotterAuditEggBuilder {
        /**
         * There is one bit per required attribute, in declaration order. These bits tell "never
         * set" apart from a primitive left at its default 0 or false, which the value fields alone
         * cannot do.
         */
        private static final long hubspotterIdBit = 0x1L;
        private static final long usernameBit = 0x2L;
        private static final long employeeIdBit = 0x4L;
        private static final long firstNameBit = 0x8L;
        private static final long lastNameBit = 0x10L;
        private static final long legalFirstNameBit = 0x20L;
        private static final long legalLastNameBit = 0x40L;
        private static final long locationIdBit = 0x80L;
        private static final long departmentIdBit = 0x100L;
        private static final long costCenterIdBit = 0x200L;
        private static final long jobProfileIdBit = 0x400L;
        private static final long managementBit = 0x800L;
        private static final long actionBit = 0x1000L;
        private static final long actionAtBit = 0x2000L;
        private static final long authSourceBit = 0x4000L;

        /**
         * All 15 required-attribute bits start set: 0x7fff is 0x1 through 0x4000 OR'd together.
         * Each required setter clears its own bit, and build() succeeds only once the value
         * reaches 0. The three optional ids have no bit. Adding a required attribute therefore
         * means adding a new bit constant and widening this mask to match.
         */
        private long initBits = 0x7fffL;

        /**
         * Primitive values stay at 0 or false until set. initBits, not these fields, records
         * whether they were supplied.
         */
        private int hubspotterId;
        /**
         * The setters reject null, so null in a required reference field here always means "not
         * yet set".
         */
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
        private @Nullable AuditAction action;
        private long actionAt;
        private @Nullable String authSource;

        /**
         * The constructor is private, so builders come only from HubspotterAuditEgg.builder().
         */
        private HubspotterAuditEggBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterRef} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder fromIdentity(HubspotterRef instance) {
            // The explicit check throws a NullPointerException named "instance" before from() is
            // reached. from() itself would not throw on null: instanceof is false for it, so
            // nothing would be copied.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder fromActionInfo(AuditRecord instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterEggView} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder fromRecord(HubspotterEggView instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code HubspotterRefEggBase} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder fromView(HubspotterRefEggBase instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * The three instanceof checks are independent, not else-if, so an object implementing
         * several of these types has every matching group copied. The runtime type decides what is
         * copied, whatever the declared parameter of the public from* method that called this.
         */
        private void from(Object object) {
            if (object instanceof HubspotterRef) {
                HubspotterRef instance = (HubspotterRef) object;
                setHubspotterId(instance.hubspotterId());
            }
            if (object instanceof AuditRecord) {
                AuditRecord instance = (AuditRecord) object;
                setActionAt(instance.getActionAt());
                setAction(instance.getAction());
                setAuthSource(instance.getAuthSource());
            }
            if (object instanceof HubspotterEggView) {
                HubspotterEggView instance = (HubspotterEggView) object;
                setLastName(instance.getLastName());
                setDepartmentId(instance.getDepartmentId());
                setEmployeeId(instance.getEmployeeId());
                // Optional ids are copied only when present, so an absent value in the source
                // never clears one already in the builder. Required values are always overwritten.
                // A null from a String accessor makes its setter throw NullPointerException.
                Optional<Integer> managerIdOptional = instance.getManagerId();
                if (managerIdOptional.isPresent()) {
                    setManagerId(managerIdOptional);
                }
                Optional<Integer> employeeTypeIdOptional = instance.getEmployeeTypeId();
                if (employeeTypeIdOptional.isPresent()) {
                    setEmployeeTypeId(employeeTypeIdOptional);
                }
                setFirstName(instance.getFirstName());
                setLegalLastName(instance.getLegalLastName());
                setCostCenterId(instance.getCostCenterId());
                setManagement(instance.getManagement());
                setLocationId(instance.getLocationId());
                Optional<Integer> jobFamilyIdOptional = instance.getJobFamilyId();
                if (jobFamilyIdOptional.isPresent()) {
                    setJobFamilyId(jobFamilyIdOptional);
                }
                setJobProfileId(instance.getJobProfileId());
                setLegalFirstName(instance.getLegalFirstName());
                setUsername(instance.getUsername());
            }
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#hubspotterId() hubspotterId} attribute.
         * @param hubspotterId The value for hubspotterId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            // Repeated calls overwrite the value. The bit stays cleared, and no builder method
            // sets it again.
            initBits &= ~hubspotterIdBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getUsername() username} attribute.
         * @param username The value for username
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setUsername(String username) {
            // requireNonNull runs before the bit is cleared, so a rejected null leaves username
            // unset and build() still reports it as missing.
            this.username = Objects.requireNonNull(username, "username");
            initBits &= ~usernameBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getEmployeeId() employeeId} attribute.
         * @param employeeId The value for employeeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setEmployeeId(String employeeId) {
            this.employeeId = Objects.requireNonNull(employeeId, "employeeId");
            initBits &= ~employeeIdBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getFirstName() firstName} attribute.
         * @param firstName The value for firstName
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setFirstName(String firstName) {
            this.firstName = Objects.requireNonNull(firstName, "firstName");
            initBits &= ~firstNameBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getLastName() lastName} attribute.
         * @param lastName The value for lastName
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setLastName(String lastName) {
            this.lastName = Objects.requireNonNull(lastName, "lastName");
            initBits &= ~lastNameBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getLegalFirstName() legalFirstName} attribute.
         * @param legalFirstName The value for legalFirstName
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setLegalFirstName(String legalFirstName) {
            this.legalFirstName = Objects.requireNonNull(legalFirstName, "legalFirstName");
            initBits &= ~legalFirstNameBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getLegalLastName() legalLastName} attribute.
         * @param legalLastName The value for legalLastName
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setLegalLastName(String legalLastName) {
            this.legalLastName = Objects.requireNonNull(legalLastName, "legalLastName");
            initBits &= ~legalLastNameBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getLocationId() locationId} attribute.
         * @param locationId The value for locationId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setLocationId(int locationId) {
            this.locationId = locationId;
            initBits &= ~locationIdBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getDepartmentId() departmentId} attribute.
         * @param departmentId The value for departmentId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
            initBits &= ~departmentIdBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getCostCenterId() costCenterId} attribute.
         * @param costCenterId The value for costCenterId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setCostCenterId(int costCenterId) {
            this.costCenterId = costCenterId;
            initBits &= ~costCenterIdBit;
            return this;
        }

        /**
         * Initializes the nullable value for the {@link HubspotterAuditEgg#getEmployeeTypeId() employeeTypeId} attribute.
         * @param employeeTypeId The named value
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setEmployeeTypeId(@Nullable Integer employeeTypeId) {
            // Optional attributes have no init bit, so build() never checks them. Passing null
            // here clears a value set earlier.
            this.employeeTypeId = employeeTypeId;
            return this;
        }

        /**
         * Assigns the value of the {@code Optional<Integer>} to the nullable {@link HubspotterAuditEgg#getEmployeeTypeId() employeeTypeId} attribute.
         * @param employeeTypeId The value for employeeTypeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setEmployeeTypeId(Optional<Integer> employeeTypeId) {
            // An empty Optional clears any earlier value, unlike from(), which skips absent
            // values. A null Optional reference throws NullPointerException at orElse.
            this.employeeTypeId = employeeTypeId.orElse(null);
            return this;
        }

        /**
         * Initializes the nullable value for the {@link HubspotterAuditEgg#getJobFamilyId() jobFamilyId} attribute.
         * @param jobFamilyId The named value
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setJobFamilyId(@Nullable Integer jobFamilyId) {
            this.jobFamilyId = jobFamilyId;
            return this;
        }

        /**
         * Assigns the value of the {@code Optional<Integer>} to the nullable {@link HubspotterAuditEgg#getJobFamilyId() jobFamilyId} attribute.
         * @param jobFamilyId The value for jobFamilyId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setJobFamilyId(Optional<Integer> jobFamilyId) {
            this.jobFamilyId = jobFamilyId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getJobProfileId() jobProfileId} attribute.
         * @param jobProfileId The value for jobProfileId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setJobProfileId(int jobProfileId) {
            this.jobProfileId = jobProfileId;
            initBits &= ~jobProfileIdBit;
            return this;
        }

        /**
         * Initializes the nullable value for the {@link HubspotterAuditEgg#getManagerId() managerId} attribute.
         * @param managerId The named value
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setManagerId(@Nullable Integer managerId) {
            this.managerId = managerId;
            return this;
        }

        /**
         * Assigns the value of the {@code Optional<Integer>} to the nullable {@link HubspotterAuditEgg#getManagerId() managerId} attribute.
         * @param managerId The value for managerId
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setManagerId(Optional<Integer> managerId) {
            this.managerId = managerId.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getManagement() management} attribute.
         * @param management The value for management
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setManagement(boolean management) {
            this.management = management;
            initBits &= ~managementBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getAction() action} attribute.
         * @param action The value for action
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setAction(AuditAction action) {
            this.action = Objects.requireNonNull(action, "action");
            initBits &= ~actionBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getActionAt() actionAt} attribute.
         * @param actionAt The value for actionAt
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setActionAt(long actionAt) {
            this.actionAt = actionAt;
            initBits &= ~actionAtBit;
            return this;
        }

        /**
         * Initializes the value for the {@link HubspotterAuditEgg#getAuthSource() authSource} attribute.
         * @param authSource The value for authSource
         * @return {@code this} builder for use in a chained invocation
         */
        public final HubspotterAuditEggBuilder setAuthSource(String authSource) {
            this.authSource = Objects.requireNonNull(authSource, "authSource");
            initBits &= ~authSourceBit;
            return this;
        }

        /**
         * Builds a new {@link HubspotterAuditEgg HubspotterAuditEgg}.
         * @return An immutable instance of HubspotterAuditEgg
         * @throws BuildException if any required attributes are missing
         */
        public HubspotterAuditEgg build() throws BuildException {
            // Validation happens before construction, so no partly initialised instance is ever
            // created. The builder keeps its state afterwards, so a second build() without changes
            // yields an equal but separate instance.
            checkRequiredAttributes();
            return new HubspotterAuditEgg(
                this.hubspotterId,
                this.username,
                this.employeeId,
                this.firstName,
                this.lastName,
                this.legalFirstName,
                this.legalLastName,
                this.locationId,
                this.departmentId,
                this.costCenterId,
                this.employeeTypeId,
                this.jobFamilyId,
                this.jobProfileId,
                this.managerId,
                this.management,
                this.action,
                this.actionAt,
                this.authSource
            );
        }

        /**
         * A cleared bit means the attribute was supplied.
         */
        private boolean isHubspotterIdSet() {
            return (initBits & hubspotterIdBit) == 0;
        }

        private boolean isUsernameSet() {
            return (initBits & usernameBit) == 0;
        }

        private boolean isEmployeeIdSet() {
            return (initBits & employeeIdBit) == 0;
        }

        private boolean isFirstNameSet() {
            return (initBits & firstNameBit) == 0;
        }

        private boolean isLastNameSet() {
            return (initBits & lastNameBit) == 0;
        }

        private boolean isLegalFirstNameSet() {
            return (initBits & legalFirstNameBit) == 0;
        }

        private boolean isLegalLastNameSet() {
            return (initBits & legalLastNameBit) == 0;
        }

        private boolean isLocationIdSet() {
            return (initBits & locationIdBit) == 0;
        }

        private boolean isDepartmentIdSet() {
            return (initBits & departmentIdBit) == 0;
        }

        private boolean isCostCenterIdSet() {
            return (initBits & costCenterIdBit) == 0;
        }

        private boolean isJobProfileIdSet() {
            return (initBits & jobProfileIdBit) == 0;
        }

        private boolean isManagementSet() {
            return (initBits & managementBit) == 0;
        }

        private boolean isActionSet() {
            return (initBits & actionBit) == 0;
        }

        private boolean isActionAtSet() {
            return (initBits & actionAtBit) == 0;
        }

        private boolean isAuthSourceSet() {
            return (initBits & authSourceBit) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // A single comparison covers every required attribute. Any remaining bit means at
            // least one required setter was never called.
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        /**
         * Names are listed in a fixed order, not in call order. For example, if only
         * setHubspotterId and setUsername ran, initBits is 0x7ffc and the message lists the other
         * 13 required names, from employeeId to authSource. Optional ids never appear here.
         */
        private String missingAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isHubspotterIdSet()) attributes.add("hubspotterId");
            if (!isUsernameSet()) attributes.add("username");
            if (!isEmployeeIdSet()) attributes.add("employeeId");
            if (!isFirstNameSet()) attributes.add("firstName");
            if (!isLastNameSet()) attributes.add("lastName");
            if (!isLegalFirstNameSet()) attributes.add("legalFirstName");
            if (!isLegalLastNameSet()) attributes.add("legalLastName");
            if (!isLocationIdSet()) attributes.add("locationId");
            if (!isDepartmentIdSet()) attributes.add("departmentId");
            if (!isCostCenterIdSet()) attributes.add("costCenterId");
            if (!isJobProfileIdSet()) attributes.add("jobProfileId");
            if (!isManagementSet()) attributes.add("management");
            if (!isActionSet()) attributes.add("action");
            if (!isActionAtSet()) attributes.add("actionAt");
            if (!isAuthSourceSet()) attributes.add("authSource");
            return "Cannot build HubspotterAuditEgg, some of required attributes are not set " + attributes;
        }
    }
}
