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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterAudit extends HubspotterRefValue {
  /**
   * The fields are final and set once in the constructor. employeeTypeId, jobFamilyId and
   * managerId are the only ones that may be null, and null stands for an absent value.
   */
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
  private final @Nullable Integer employeeTypeId;
  private final @Nullable Integer jobFamilyId;
  private final int jobProfileId;
  private final @Nullable Integer managerId;
  private final boolean management;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * The constructor is private and trusts its arguments. Callers must have done the null checks
   * already: Builder.build() does them through its init bits, and each with* method does them for
   * the one value it replaces.
   */
  private HubspotterAudit(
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
      String authSource,
      int id) {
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
    this.id = id;
  }

  /**
   * @return The value of the {@code hubspotterId} attribute
   */
  @JsonProperty
  @Override
  public int hubspotterId() {
    return hubspotterId;
  }

  /**
   * @return The value of the {@code username} attribute
   */
  @JsonProperty
  @Override
  public String getUsername() {
    return username;
  }

  /**
   * @return The value of the {@code employeeId} attribute
   */
  @JsonProperty
  @Override
  public String getEmployeeId() {
    return employeeId;
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @JsonProperty
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @JsonProperty
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * @return The value of the {@code legalFirstName} attribute
   */
  @JsonProperty
  @Override
  public String getLegalFirstName() {
    return legalFirstName;
  }

  /**
   * @return The value of the {@code legalLastName} attribute
   */
  @JsonProperty
  @Override
  public String getLegalLastName() {
    return legalLastName;
  }

  /**
   * @return The value of the {@code locationId} attribute
   */
  @JsonProperty
  @Override
  public int getLocationId() {
    return locationId;
  }

  /**
   * @return The value of the {@code departmentId} attribute
   */
  @JsonProperty
  @Override
  public int getDepartmentId() {
    return departmentId;
  }

  /**
   * @return The value of the {@code costCenterId} attribute
   */
  @JsonProperty
  @Override
  public int getCostCenterId() {
    return costCenterId;
  }

  /**
   * @return The value of the {@code employeeTypeId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getEmployeeTypeId() {
    // A new Optional is built on each call. It is empty exactly when the stored id is null.
    return Optional.ofNullable(employeeTypeId);
  }

  /**
   * @return The value of the {@code jobFamilyId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getJobFamilyId() {
    return Optional.ofNullable(jobFamilyId);
  }

  /**
   * @return The value of the {@code jobProfileId} attribute
   */
  @JsonProperty
  @Override
  public int getJobProfileId() {
    return jobProfileId;
  }

  /**
   * @return The value of the {@code managerId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getManagerId() {
    return Optional.ofNullable(managerId);
  }

  /**
   * @return The value of the {@code management} attribute
   */
  @JsonProperty
  @Override
  public boolean getManagement() {
    return management;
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
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#hubspotterId() hubspotterId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withHubspotterId(int value) {
    // Returning this on an equal value means callers must not rely on getting a distinct object
    // back from a with* method.
    if (this.hubspotterId == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getUsername() username} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for username
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withUsername(String value) {
    // The field is never null, so this equals call cannot throw. A null argument is not equal,
    // goes on to requireNonNull, and fails with a NullPointerException whose message is
    // "username". The other String with* methods behave the same way.
    if (this.username.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "username");
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getEmployeeId() employeeId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for employeeId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withEmployeeId(String value) {
    if (this.employeeId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "employeeId");
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getFirstName() firstName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withFirstName(String value) {
    if (this.firstName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "firstName");
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getLastName() lastName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withLastName(String value) {
    if (this.lastName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "lastName");
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getLegalFirstName() legalFirstName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for legalFirstName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withLegalFirstName(String value) {
    if (this.legalFirstName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "legalFirstName");
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getLegalLastName() legalLastName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for legalLastName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withLegalLastName(String value) {
    if (this.legalLastName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "legalLastName");
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getLocationId() locationId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for locationId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withLocationId(int value) {
    if (this.locationId == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getDepartmentId() departmentId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withDepartmentId(int value) {
    if (this.departmentId == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getCostCenterId() costCenterId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for costCenterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withCostCenterId(int value) {
    if (this.costCenterId == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link HubspotterRefValue#getEmployeeTypeId() employeeTypeId} attribute.
   * @param value The value for employeeTypeId (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final HubspotterAudit withEmployeeTypeId(@Nullable Integer value) {
    // Objects.equals compares boxed Integers by value, so two distinct Integer objects holding
    // 1000 count as the same, and no copy is made. Passing null clears the id.
    if (Objects.equals(this.employeeTypeId, value)) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HubspotterRefValue#getEmployeeTypeId() employeeTypeId} attribute.
   * Use an empty {@code Optional} value to reset the attribute value to {@code null}.
   * An equality check is used on the unwrapped value of {@code employeeTypeId} to prevent copying of the same value by returning {@code this}.
   * @param value The value for employeeTypeId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterAudit withEmployeeTypeId(Optional<Integer> value) {
    // An empty Optional turns into null and clears the id. If the id is already null, this is
    // returned.
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.employeeTypeId, newValue)) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link HubspotterRefValue#getJobFamilyId() jobFamilyId} attribute.
   * @param value The value for jobFamilyId (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final HubspotterAudit withJobFamilyId(@Nullable Integer value) {
    if (Objects.equals(this.jobFamilyId, value)) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HubspotterRefValue#getJobFamilyId() jobFamilyId} attribute.
   * Use an empty {@code Optional} value to reset the attribute value to {@code null}.
   * An equality check is used on the unwrapped value of {@code jobFamilyId} to prevent copying of the same value by returning {@code this}.
   * @param value The value for jobFamilyId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterAudit withJobFamilyId(Optional<Integer> value) {
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.jobFamilyId, newValue)) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getJobProfileId() jobProfileId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jobProfileId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withJobProfileId(int value) {
    if (this.jobProfileId == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link HubspotterRefValue#getManagerId() managerId} attribute.
   * @param value The value for managerId (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final HubspotterAudit withManagerId(@Nullable Integer value) {
    if (Objects.equals(this.managerId, value)) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HubspotterRefValue#getManagerId() managerId} attribute.
   * Use an empty {@code Optional} value to reset the attribute value to {@code null}.
   * An equality check is used on the unwrapped value of {@code managerId} to prevent copying of the same value by returning {@code this}.
   * @param value The value for managerId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterAudit withManagerId(Optional<Integer> value) {
    Integer newValue = value.orElse(null);
    if (Objects.equals(this.managerId, newValue)) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getManagement() management} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for management
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withManagement(boolean value) {
    if (this.management == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withAction(AuditAction value) {
    // This uses reference comparison, unlike the equals used in equalTo. An AuditAction that is
    // equal but a different object still produces a new copy. A null argument fails the next line
    // with a NullPointerException naming "action".
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getAuthSource() authSource} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubspotterAudit(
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
        newValue,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterRefValue#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterAudit withId(int value) {
    if (this.id == value) return this;
    return new HubspotterAudit(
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
        this.authSource,
        value);
  }

  /**
   * This instance is equal to all instances of {@code HubspotterAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another HubspotterAudit can be equal. A JsonDraft or any other HubspotterRefValue
    // holding the same data is not.
    if (this == another) return true;
    return another instanceof HubspotterAudit
        && equalTo((HubspotterAudit) another);
  }

  /**
   * Every one of the 19 attributes takes part. The list must stay in step with hashCode, so that
   * equal instances always hash alike.
   */
  private boolean equalTo(HubspotterAudit another) {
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
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterId}, {@code username}, {@code employeeId}, {@code firstName}, {@code lastName}, {@code legalFirstName}, {@code legalLastName}, {@code locationId}, {@code departmentId}, {@code costCenterId}, {@code employeeTypeId}, {@code jobFamilyId}, {@code jobProfileId}, {@code managerId}, {@code management}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 31, and each attribute multiplies the running value by 17 and then adds
    // its own hash. With hubspotterId 5, the first step gives 31 * 17 + 5 = 532. Overflow wraps as
    // plain int arithmetic, which is harmless for a hash.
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
    // Objects.hashCode gives 0 for a null id. An absent id therefore hashes like no contribution
    // at all at this step.
    h = h * 17 + Objects.hashCode(employeeTypeId);
    h = h * 17 + Objects.hashCode(jobFamilyId);
    h = h * 17 + jobProfileId;
    h = h * 17 + Objects.hashCode(managerId);
    // Boolean.hashCode gives 1231 for true and 1237 for false.
    h = h * 17 + Boolean.hashCode(management);
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the high 32 bits onto the low 32 bits with XOR, so both halves of the
    // long affect the hash.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // All String attributes are printed as they are, including the legal names. Null optional ids
    // are left out entirely instead of being printed as null.
    StringBuilder builder = new StringBuilder("HubspotterAudit{");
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
    // Each optional id writes its own ", " separator only when present, so an absent id does not
    // leave an empty slot in the output.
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
    builder.append(", ");
    builder.append("id=").append(id);
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that collects JSON properties before they are passed to the builder.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft extends HubspotterRefValue {
    /**
     * This class holds incoming JSON properties until fromJson checks them. Fields are
     * package-private and field detection is switched off, so Jackson fills it only through the
     * annotated setters below.
     */
    int hubspotterId;
    /**
     * An int or boolean left unset reads as 0 or false, which cannot be told apart from a real 0
     * or false. Each primitive therefore carries its own *Set flag, and fromJson uses the flag,
     * not the value, to decide whether the property came in.
     */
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
     * The three optional ids start as Optional.empty(), so a property missing from the JSON leaves
     * them empty rather than null.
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
    int id;
    boolean idSet;

    @JsonProperty
    public void setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      this.hubspotterIdSet = true;
    }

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

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * The accessors of this class all throw. It is only ever passed to fromJson and is never meant
     * to be read as a value.
     */
    @Override
    public int hubspotterId() { throw new UnsupportedOperationException(); }
    @Override
    public String getUsername() { throw new UnsupportedOperationException(); }
    @Override
    public String getEmployeeId() { throw new UnsupportedOperationException(); }
    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLegalFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLegalLastName() { throw new UnsupportedOperationException(); }
    @Override
    public int getLocationId() { throw new UnsupportedOperationException(); }
    @Override
    public int getDepartmentId() { throw new UnsupportedOperationException(); }
    @Override
    public int getCostCenterId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getEmployeeTypeId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getJobFamilyId() { throw new UnsupportedOperationException(); }
    @Override
    public int getJobProfileId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getManagerId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean getManagement() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * This is the JSON entry point. A required property that is missing, or null for a String or
   * AuditAction, is simply not passed on, so build() throws BuildException listing it rather than
   * failing with a NullPointerException.
   */
  @Deprecated
  @JsonCreator
  static HubspotterAudit fromJson(JsonDraft json) {
    Builder builder = HubspotterAudit.builder();
    // Primitive properties are forwarded on their flag, so an explicit 0 or false in the JSON
    // still counts as set.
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
    // This is null only if the setter was handed null. In that case the builder keeps its own
    // null, and the attribute ends up absent.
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    // Missing required properties surface here as one BuildException that names them all.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubspotterRefValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterAudit instance
   */
  public static HubspotterAudit copyOf(HubspotterRefValue instance) {
    // An instance that is already a HubspotterAudit is returned unchanged, with no copy made. Any
    // other HubspotterRefValue is read through its accessors and must supply every required
    // attribute, or build() throws BuildException.
    if (instance instanceof HubspotterAudit) {
      return (HubspotterAudit) instance;
    }
    // A null instance fails the instanceof test above and then fails the null check in
    // fromAuditRecord with a NullPointerException.
    return HubspotterAudit.builder()
        .fromAuditRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterAudit HubspotterAudit}.
   * <pre>
   * HubspotterAudit.builder()
   *    .setHubspotterId(int) // required {@link HubspotterRefValue#hubspotterId() hubspotterId}
   *    .setUsername(String) // required {@link HubspotterRefValue#getUsername() username}
   *    .setEmployeeId(String) // required {@link HubspotterRefValue#getEmployeeId() employeeId}
   *    .setFirstName(String) // required {@link HubspotterRefValue#getFirstName() firstName}
   *    .setLastName(String) // required {@link HubspotterRefValue#getLastName() lastName}
   *    .setLegalFirstName(String) // required {@link HubspotterRefValue#getLegalFirstName() legalFirstName}
   *    .setLegalLastName(String) // required {@link HubspotterRefValue#getLegalLastName() legalLastName}
   *    .setLocationId(int) // required {@link HubspotterRefValue#getLocationId() locationId}
   *    .setDepartmentId(int) // required {@link HubspotterRefValue#getDepartmentId() departmentId}
   *    .setCostCenterId(int) // required {@link HubspotterRefValue#getCostCenterId() costCenterId}
   *    .setEmployeeTypeId(Integer | Optional&lt;Integer&gt;) // optional {@link HubspotterRefValue#getEmployeeTypeId() employeeTypeId}
   *    .setJobFamilyId(Integer | Optional&lt;Integer&gt;) // optional {@link HubspotterRefValue#getJobFamilyId() jobFamilyId}
   *    .setJobProfileId(int) // required {@link HubspotterRefValue#getJobProfileId() jobProfileId}
   *    .setManagerId(Integer | Optional&lt;Integer&gt;) // optional {@link HubspotterRefValue#getManagerId() managerId}
   *    .setManagement(boolean) // required {@link HubspotterRefValue#getManagement() management}
   *    .setAction(AuditAction) // required {@link HubspotterRefValue#getAction() action}
   *    .setActionAt(long) // required {@link HubspotterRefValue#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link HubspotterRefValue#getAuthSource() authSource}
   *    .setId(int) // required {@link HubspotterRefValue#getId() id}
   *    .build();
   * </pre>
   * @return A new HubspotterAudit builder
   */
  public static Builder builder() {
    // Every call returns a fresh builder with all 16 required bits set.
    return new Builder();
  }

  /**
   * Builds instances of type {@link HubspotterAudit HubspotterAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * These are single-bit masks, one for each required attribute. Each must be a distinct power
     * of two so that clearing one bit never touches another.
     */
    private static final long HUBSPOTTER_ID_INIT_BIT = 0x1L;
    private static final long USERNAME_INIT_BIT = 0x2L;
    private static final long EMPLOYEE_ID_INIT_BIT = 0x4L;
    private static final long FIRST_NAME_INIT_BIT = 0x8L;
    private static final long LAST_NAME_INIT_BIT = 0x10L;
    private static final long LEGAL_FIRST_NAME_INIT_BIT = 0x20L;
    private static final long LEGAL_LAST_NAME_INIT_BIT = 0x40L;
    private static final long LOCATION_ID_INIT_BIT = 0x80L;
    private static final long DEPARTMENT_ID_INIT_BIT = 0x100L;
    private static final long COST_CENTER_ID_INIT_BIT = 0x200L;
    private static final long JOB_PROFILE_ID_INIT_BIT = 0x400L;
    private static final long MANAGEMENT_INIT_BIT = 0x800L;
    private static final long ACTION_INIT_BIT = 0x1000L;
    private static final long ACTION_AT_INIT_BIT = 0x2000L;
    private static final long AUTH_SOURCE_INIT_BIT = 0x4000L;
    private static final long ID_INIT_BIT = 0x8000L;

    /**
     * The mask 0xffff has 16 bits, one for each required attribute, from 0x1 through 0x8000. A new
     * required attribute needs the next bit, 0x10000, and this start value must grow to match it,
     * 0x1ffff. Otherwise the new bit is never checked.
     */
    private long initBits = 0xffffL;

    private int hubspotterId;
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
    private int id;

    /**
     * The constructor is private, so a Builder is only obtained through HubspotterAudit.builder().
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterRef} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromHubspotterIdentified(HubspotterRef instance) {
      // All five from* methods send the object to the same from(Object). What gets copied depends
      // on the runtime type of the argument, not on the declared parameter type. A
      // HubspotterRefValue passed here can fill every attribute.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromActionAuditable(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterEggView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromEmployeeAuditInfo(HubspotterEggView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterRefValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAuditRecord(HubspotterRefValue instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * These are four separate ifs, not an else-if chain. An object that is of several of these
     * types gives the attributes of each one. The blocks set disjoint attributes, so their order
     * does not change the result.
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
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
      if (object instanceof HubspotterEggView) {
        HubspotterEggView instance = (HubspotterEggView) object;
        // The required String getters go through the null-checking setters. A source that returns
        // null for any of them fails here with a NullPointerException naming that attribute.
        setLastName(instance.getLastName());
        setDepartmentId(instance.getDepartmentId());
        setEmployeeId(instance.getEmployeeId());
        {
          // An optional value is copied only when present. An empty Optional from the source
          // leaves whatever the builder already holds, rather than clearing it to null.
          Optional<Integer> optional = instance.getManagerId();
          if (optional.isPresent()) {
            setManagerId(optional);
          }
        }
        {
          Optional<Integer> optional = instance.getEmployeeTypeId();
          if (optional.isPresent()) {
            setEmployeeTypeId(optional);
          }
        }
        setFirstName(instance.getFirstName());
        setLegalLastName(instance.getLegalLastName());
        setCostCenterId(instance.getCostCenterId());
        setManagement(instance.getManagement());
        setLocationId(instance.getLocationId());
        {
          Optional<Integer> optional = instance.getJobFamilyId();
          if (optional.isPresent()) {
            setJobFamilyId(optional);
          }
        }
        setJobProfileId(instance.getJobProfileId());
        setLegalFirstName(instance.getLegalFirstName());
        setUsername(instance.getUsername());
      }
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#hubspotterId() hubspotterId} attribute.
     * @param hubspotterId The value for hubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      // Clearing the bit marks the attribute as given. Setting the same attribute again overwrites
      // the value and leaves the bit cleared. No builder method sets a bit back.
      initBits &= ~HUBSPOTTER_ID_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getUsername() username} attribute.
     * @param username The value for username 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUsername(String username) {
      // Null is refused at the time it is set. A null never reaches build(), where it would
      // otherwise pass the init-bit check.
      this.username = Objects.requireNonNull(username, "username");
      initBits &= ~USERNAME_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getEmployeeId() employeeId} attribute.
     * @param employeeId The value for employeeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmployeeId(String employeeId) {
      this.employeeId = Objects.requireNonNull(employeeId, "employeeId");
      initBits &= ~EMPLOYEE_ID_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFirstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      initBits &= ~FIRST_NAME_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      initBits &= ~LAST_NAME_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getLegalFirstName() legalFirstName} attribute.
     * @param legalFirstName The value for legalFirstName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLegalFirstName(String legalFirstName) {
      this.legalFirstName = Objects.requireNonNull(legalFirstName, "legalFirstName");
      initBits &= ~LEGAL_FIRST_NAME_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getLegalLastName() legalLastName} attribute.
     * @param legalLastName The value for legalLastName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLegalLastName(String legalLastName) {
      this.legalLastName = Objects.requireNonNull(legalLastName, "legalLastName");
      initBits &= ~LEGAL_LAST_NAME_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getLocationId() locationId} attribute.
     * @param locationId The value for locationId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLocationId(int locationId) {
      this.locationId = locationId;
      initBits &= ~LOCATION_ID_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      initBits &= ~DEPARTMENT_ID_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getCostCenterId() costCenterId} attribute.
     * @param costCenterId The value for costCenterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCostCenterId(int costCenterId) {
      this.costCenterId = costCenterId;
      initBits &= ~COST_CENTER_ID_INIT_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link HubspotterRefValue#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
     * @param employeeTypeId The value for employeeTypeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmployeeTypeId(@Nullable Integer employeeTypeId) {
      // This setter has no init bit. Passing null clears an id that was set earlier.
      this.employeeTypeId = employeeTypeId;
      return this;
    }

    /**
     * Initializes the optional value {@link HubspotterRefValue#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
     * @param employeeTypeId The value for employeeTypeId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmployeeTypeId(Optional<Integer> employeeTypeId) {
      // An empty Optional clears the id to null, in the same way as passing null to the Integer
      // overload.
      this.employeeTypeId = employeeTypeId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link HubspotterRefValue#getJobFamilyId() jobFamilyId} to jobFamilyId.
     * @param jobFamilyId The value for jobFamilyId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setJobFamilyId(@Nullable Integer jobFamilyId) {
      this.jobFamilyId = jobFamilyId;
      return this;
    }

    /**
     * Initializes the optional value {@link HubspotterRefValue#getJobFamilyId() jobFamilyId} to jobFamilyId.
     * @param jobFamilyId The value for jobFamilyId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setJobFamilyId(Optional<Integer> jobFamilyId) {
      this.jobFamilyId = jobFamilyId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getJobProfileId() jobProfileId} attribute.
     * @param jobProfileId The value for jobProfileId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setJobProfileId(int jobProfileId) {
      this.jobProfileId = jobProfileId;
      initBits &= ~JOB_PROFILE_ID_INIT_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link HubspotterRefValue#getManagerId() managerId} to managerId.
     * @param managerId The value for managerId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setManagerId(@Nullable Integer managerId) {
      this.managerId = managerId;
      return this;
    }

    /**
     * Initializes the optional value {@link HubspotterRefValue#getManagerId() managerId} to managerId.
     * @param managerId The value for managerId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setManagerId(Optional<Integer> managerId) {
      this.managerId = managerId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getManagement() management} attribute.
     * @param management The value for management 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setManagement(boolean management) {
      this.management = management;
      initBits &= ~MANAGEMENT_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAction(AuditAction action) {
      // The null check happens before the bit is cleared. A rejected null therefore leaves the
      // attribute counted as missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterRefValue#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~ID_INIT_BIT;
      return this;
    }

    /**
     * Builds a new {@link HubspotterAudit HubspotterAudit}.
     * @return An immutable instance of HubspotterAudit
     * @throws com.hubspot.content.BuildException if any required attributes are missing
     */
    public HubspotterAudit build() throws BuildException {
      // The checks must run first. The constructor does no null checks of its own, and the
      // builder's String and AuditAction fields stay null until their setters run.
      checkRequiredAttributes();
      return new HubspotterAudit(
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
          this.authSource,
          this.id);
    }

    /**
     * A cleared bit means the attribute was set. These checks are used only to build the error
     * message in requiredAttributesMessage.
     */
    private boolean isHubspotterIdSet() {
      return (initBits & HUBSPOTTER_ID_INIT_BIT) == 0;
    }

    private boolean isUsernameSet() {
      return (initBits & USERNAME_INIT_BIT) == 0;
    }

    private boolean isEmployeeIdSet() {
      return (initBits & EMPLOYEE_ID_INIT_BIT) == 0;
    }

    private boolean isFirstNameSet() {
      return (initBits & FIRST_NAME_INIT_BIT) == 0;
    }

    private boolean isLastNameSet() {
      return (initBits & LAST_NAME_INIT_BIT) == 0;
    }

    private boolean isLegalFirstNameSet() {
      return (initBits & LEGAL_FIRST_NAME_INIT_BIT) == 0;
    }

    private boolean isLegalLastNameSet() {
      return (initBits & LEGAL_LAST_NAME_INIT_BIT) == 0;
    }

    private boolean isLocationIdSet() {
      return (initBits & LOCATION_ID_INIT_BIT) == 0;
    }

    private boolean isDepartmentIdSet() {
      return (initBits & DEPARTMENT_ID_INIT_BIT) == 0;
    }

    private boolean isCostCenterIdSet() {
      return (initBits & COST_CENTER_ID_INIT_BIT) == 0;
    }

    private boolean isJobProfileIdSet() {
      return (initBits & JOB_PROFILE_ID_INIT_BIT) == 0;
    }

    private boolean isManagementSet() {
      return (initBits & MANAGEMENT_INIT_BIT) == 0;
    }

    private boolean isActionSet() {
      return (initBits & ACTION_INIT_BIT) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & ACTION_AT_INIT_BIT) == 0;
    }

    private boolean isAuthSourceSet() {
      return (initBits & AUTH_SOURCE_INIT_BIT) == 0;
    }

    private boolean isIdSet() {
      return (initBits & ID_INIT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Every required setter clears exactly one bit, so any bit still set means a required
      // attribute was never given. The three optional ids have no bit and never block the build.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      // This runs only once build() has already failed, so an allocation here costs nothing on the
      // success path.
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
      if (!isIdSet()) attributes.add("id");
      // Only the missing names are listed, in declaration order. If only id and action are
      // missing, initBits is 0x9000 and the list reads [action, id].
      return "Cannot build HubspotterAudit, some of required attributes are not set " + attributes;
    }
  }
}
