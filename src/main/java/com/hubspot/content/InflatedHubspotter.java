package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * This is an immutable value: every field is final, and each with* method returns either this or a
 * new instance. Required attributes are never null, and optional attributes are stored as null and
 * exposed as Optional.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class InflatedHubspotter extends InflatedHubspotterBase {
  private final int id;
  private final String location;
  private final String department;
  private final String costCenter;
  @Nullable
  private final String employeeType;
  @Nullable
  private final String jobFamily;
  private final String jobProfile;
  @Nullable
  private final String managerUsername;
  private final List<String> managerChain;
  private final String username;
  private final String employeeId;
  private final String firstName;
  private final String lastName;
  private final String legalFirstName;
  private final String legalLastName;
  private final int locationId;
  private final int departmentId;
  private final int costCenterId;
  @Nullable
  private final Integer employeeTypeId;
  @Nullable
  private final Integer jobFamilyId;
  private final int jobProfileId;
  @Nullable
  private final Integer managerId;
  private final boolean management;

  /**
   * Performs no checks. The non-null rules for required fields and the unmodifiable managerChain
   * are guaranteed by the builder and the with* methods, which are the only callers shown.
   */
  private InflatedHubspotter(
            int id,
            String location,
            String department,
            String costCenter,
            @Nullable String employeeType,
            @Nullable String jobFamily,
            String jobProfile,
            @Nullable String managerUsername,
            List<String> managerChain,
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
            boolean management) {
    this.id = id;
    this.location = location;
    this.department = department;
    this.costCenter = costCenter;
    this.employeeType = employeeType;
    this.jobFamily = jobFamily;
    this.jobProfile = jobProfile;
    this.managerUsername = managerUsername;
    // The reference is stored as is. Every caller passes a list already made unmodifiable by
    // unmodifiableCopy, so getTags can hand it out directly.
    this.managerChain = managerChain;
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
  }

  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  @JsonProperty
  @Override
  public String getLocation() {
    return location;
  }

  /**
   * This getter returns the department field. The InflatedHubspotterBase method names map onto these fields
   * one by one as shown in the getters of this class.
   */
  @JsonProperty
  @Override
  public String getCode() {
    return department;
  }

  @JsonProperty
  @Override
  public String getLabel() {
    return costCenter;
  }

  @JsonProperty
  @Override
  public Optional<String> getShortLabel() {
    // The nullable field is wrapped on each call, so absent values come out as Optional.empty()
    // rather than null.
    return Optional.ofNullable(employeeType);
  }

  @JsonProperty
  @Override
  public Optional<String> getAlternateLabel() {
    return Optional.ofNullable(jobFamily);
  }

  @JsonProperty
  @Override
  public String getSlug() {
    return jobProfile;
  }

  @JsonProperty
  @Override
  public Optional<String> getNotes() {
    return Optional.ofNullable(managerUsername);
  }

  @JsonProperty
  @Override
  public List<String> getTags() {
    // The returned list is unmodifiable on every construction path in this class, so callers
    // cannot change the instance through it.
    return managerChain;
  }

  @JsonProperty
  @Override
  public String getUsername() {
    return username;
  }

  @JsonProperty
  @Override
  public String getEmployeeId() {
    return employeeId;
  }

  @JsonProperty
  @Override
  public String getFirstName() {
    return firstName;
  }

  @JsonProperty
  @Override
  public String getLastName() {
    return lastName;
  }

  @JsonProperty
  @Override
  public String getLegalFirstName() {
    return legalFirstName;
  }

  @JsonProperty
  @Override
  public String getLegalLastName() {
    return legalLastName;
  }

  @JsonProperty
  @Override
  public int getLocationId() {
    return locationId;
  }

  @JsonProperty
  @Override
  public int getDepartmentId() {
    return departmentId;
  }

  @JsonProperty
  @Override
  public int getCostCenterId() {
    return costCenterId;
  }

  @JsonProperty
  @Override
  public Optional<Integer> getEmployeeTypeId() {
    return Optional.ofNullable(employeeTypeId);
  }

  @JsonProperty
  @Override
  public Optional<Integer> getJobFamilyId() {
    return Optional.ofNullable(jobFamilyId);
  }

  @JsonProperty
  @Override
  public int getJobProfileId() {
    return jobProfileId;
  }

  @JsonProperty
  @Override
  public Optional<Integer> getManagerId() {
    return Optional.ofNullable(managerId);
  }

  @JsonProperty
  @Override
  public boolean getManagement() {
    return management;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getId() id} attribute .
   * A value strict bits equality used to compare value attributes for equality.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withId(int value) {
    // Primitive values are compared with ==. A call with the current value returns this instead of
    // a copy, so callers cannot rely on getting a new reference back.
    if (this.id == value) return this;
    return new InflatedHubspotter(
        value,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getLocation() location} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for location (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withLocation(String value) {
    // The equals check comes first. A null argument makes it false, and the next line then throws
    // NullPointerException with "location" as the message. A null can therefore never be stored.
    if (this.location.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "location");
    return new InflatedHubspotter(
        this.id,
        newValue,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getCode() department} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for department (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withDepartment(String value) {
    if (this.department.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "department");
    return new InflatedHubspotter(
        this.id,
        this.location,
        newValue,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getLabel() costCenter} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for costCenter (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withCostCenter(String value) {
    if (this.costCenter.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "costCenter");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        newValue,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link InflatedHubspotterBase#getShortLabel() employeeType} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for employeeType
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withEmployeeType(@Nullable String value) {
    String newValue = value;
    // Objects.equals treats two nulls as equal. Clearing an already absent value therefore returns
    // this.
    if (Objects.equals(this.employeeType, newValue)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        newValue,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link InflatedHubspotterBase#getShortLabel() employeeType} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for employeeType
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withEmployeeType(Optional<String> optional) {
    // Optional.empty() clears the attribute to null. A null Optional argument throws
    // NullPointerException when orElse is called on it.
    String value = optional.orElse(null);
    if (Objects.equals(this.employeeType, value)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        value,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link InflatedHubspotterBase#getAlternateLabel() jobFamily} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for jobFamily
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withJobFamily(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.jobFamily, newValue)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        newValue,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link InflatedHubspotterBase#getAlternateLabel() jobFamily} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for jobFamily
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withJobFamily(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.jobFamily, value)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        value,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getSlug() jobProfile} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jobProfile (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withJobProfile(String value) {
    if (this.jobProfile.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "jobProfile");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        newValue,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link InflatedHubspotterBase#getNotes() managerUsername} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for managerUsername
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withManagerUsername(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.managerUsername, newValue)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        newValue,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link InflatedHubspotterBase#getNotes() managerUsername} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for managerUsername
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withManagerUsername(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.managerUsername, value)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        value,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InflatedHubspotterBase#getTags() managerChain}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withManagerChain(String... elements) {
    // The varargs array is wrapped and then copied by filterCopy, so later writes to the caller's
    // array do not reach the new instance. A null element throws before any instance is built.
    // Unlike the Iterable overload, this one always returns a new instance, even for identical
    // contents.
    List<String> newValue = unmodifiableCopy(false, filterCopy(Arrays.asList(elements), true, false));
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        newValue,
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
        this.management);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link InflatedHubspotterBase#getTags() managerChain}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of managerChain elements to set
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withManagerChain(Iterable<String> elements) {
    // This is a reference check only. An equal but distinct list still produces a new instance.
    // Passing back this instance's own getTags() result returns this.
    if (this.managerChain == elements) return this;
    // The elements are copied, so later changes to the caller's Iterable are not seen. A null
    // element throws NullPointerException.
    List<String> newValue = unmodifiableCopy(false, filterCopy(elements, true, false));
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        newValue,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getUsername() username} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for username (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withUsername(String value) {
    if (this.username.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "username");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getEmployeeId() employeeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for employeeId (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withEmployeeId(String value) {
    if (this.employeeId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "employeeId");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withFirstName(String value) {
    if (this.firstName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "firstName");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withLastName(String value) {
    if (this.lastName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "lastName");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getLegalFirstName() legalFirstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for legalFirstName (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withLegalFirstName(String value) {
    if (this.legalFirstName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "legalFirstName");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getLegalLastName() legalLastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for legalLastName (can not be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withLegalLastName(String value) {
    if (this.legalLastName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "legalLastName");
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getLocationId() locationId} attribute.
   * A value strict bits equality used to compare value attributes for equality.
   * @param value A new value for locationId
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withLocationId(int value) {
    if (this.locationId == value) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getDepartmentId() departmentId} attribute.
   * A value strict bits equality used to compare value attributes for equality.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withDepartmentId(int value) {
    if (this.departmentId == value) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getCostCenterId() costCenterId} attribute.
   * A value strict bits equality used to compare value attributes for equality.
   * @param value A new value for costCenterId
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withCostCenterId(int value) {
    if (this.costCenterId == value) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link InflatedHubspotterBase#getEmployeeTypeId() employeeTypeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for employeeTypeId
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withEmployeeTypeId(@Nullable Integer value) {
    Integer newValue = value;
    if (Objects.equals(this.employeeTypeId, newValue)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link InflatedHubspotterBase#getEmployeeTypeId() employeeTypeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for employeeTypeId
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withEmployeeTypeId(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.employeeTypeId, value)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link InflatedHubspotterBase#getJobFamilyId() jobFamilyId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for jobFamilyId
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withJobFamilyId(@Nullable Integer value) {
    Integer newValue = value;
    if (Objects.equals(this.jobFamilyId, newValue)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link InflatedHubspotterBase#getJobFamilyId() jobFamilyId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for jobFamilyId
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withJobFamilyId(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.jobFamilyId, value)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getJobProfileId() jobProfileId} attribute.
   * A value strict bits equality used to compare value attributes for equality.
   * @param value A new value for jobProfileId
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withJobProfileId(int value) {
    if (this.jobProfileId == value) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link InflatedHubspotterBase#getManagerId() managerId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for managerId
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withManagerId(@Nullable Integer value) {
    Integer newValue = value;
    if (Objects.equals(this.managerId, newValue)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link InflatedHubspotterBase#getManagerId() managerId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for managerId
   * @return A modified copy of {@code this} object
   */
  public final InflatedHubspotter withManagerId(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.managerId, value)) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        this.management);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link InflatedHubspotterBase#getManagement() management} attribute.
   * A value strict bits equality used to compare value attributes for equality.
   * @param value A new value for management
   * @return A modified copy of the {@code this} object
   */
  public final InflatedHubspotter withManagement(boolean value) {
    if (this.management == value) return this;
    return new InflatedHubspotter(
        this.id,
        this.location,
        this.department,
        this.costCenter,
        this.employeeType,
        this.jobFamily,
        this.jobProfile,
        this.managerUsername,
        this.managerChain,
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
        value);
  }

  /**
   * This instance is equal to all instances of {@code InflatedHubspotter} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The identity check comes first, which makes the with* calls that return this cheap to
    // compare.
    if (this == another) return true;
    // The class is final, so instanceof cannot admit a subclass. That keeps equals symmetric.
    return another instanceof InflatedHubspotter
        && sameAs((InflatedHubspotter) another);
  }

  private boolean sameAs(InflatedHubspotter other) {
    // Every one of the 23 attributes takes part, so two instances differing in any single field
    // are unequal. Required fields are never null here, so plain equals is used for them. Optional
    // fields go through Objects.equals.
    return this.id == other.id
        && this.location.equals(other.location)
        && this.department.equals(other.department)
        && this.costCenter.equals(other.costCenter)
        && Objects.equals(this.employeeType, other.employeeType)
        && Objects.equals(this.jobFamily, other.jobFamily)
        && this.jobProfile.equals(other.jobProfile)
        && Objects.equals(this.managerUsername, other.managerUsername)
        && this.managerChain.equals(other.managerChain)
        && this.username.equals(other.username)
        && this.employeeId.equals(other.employeeId)
        && this.firstName.equals(other.firstName)
        && this.lastName.equals(other.lastName)
        && this.legalFirstName.equals(other.legalFirstName)
        && this.legalLastName.equals(other.legalLastName)
        && this.locationId == other.locationId
        && this.departmentId == other.departmentId
        && this.costCenterId == other.costCenterId
        && Objects.equals(this.employeeTypeId, other.employeeTypeId)
        && Objects.equals(this.jobFamilyId, other.jobFamilyId)
        && this.jobProfileId == other.jobProfileId
        && Objects.equals(this.managerId, other.managerId)
        && this.management == other.management;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code location}, {@code department}, {@code costCenter}, {@code employeeType}, {@code jobFamily}, {@code jobProfile}, {@code managerUsername}, {@code managerChain}, {@code username}, {@code employeeId}, {@code firstName}, {@code lastName}, {@code legalFirstName}, {@code legalLastName}, {@code locationId}, {@code departmentId}, {@code costCenterId}, {@code employeeTypeId}, {@code jobFamilyId}, {@code jobProfileId}, {@code managerId}, {@code management}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Rolling hash over every attribute, in field order, with int arithmetic that wraps on
    // overflow. For example, after the first step h is 31 * 17 + id = 527 + id. Equal instances
    // hash equally because equals compares the same set of fields.
    int h = 31;
    h = h * 17 + id;
    h = h * 17 + location.hashCode();
    h = h * 17 + department.hashCode();
    h = h * 17 + costCenter.hashCode();
    // Objects.hashCode maps an absent optional to 0, matching the null-safe comparison in sameAs.
    h = h * 17 + Objects.hashCode(employeeType);
    h = h * 17 + Objects.hashCode(jobFamily);
    h = h * 17 + jobProfile.hashCode();
    h = h * 17 + Objects.hashCode(managerUsername);
    // List.hashCode depends on element order, just as List.equals does in sameAs. The same names
    // in a different order give an unequal value.
    h = h * 17 + managerChain.hashCode();
    h = h * 17 + username.hashCode();
    h = h * 17 + employeeId.hashCode();
    h = h * 17 + firstName.hashCode();
    h = h * 17 + lastName.hashCode();
    h = h * 17 + legalFirstName.hashCode();
    h = h * 17 + legalLastName.hashCode();
    h = h * 17 + locationId;
    h = h * 17 + departmentId;
    h = h * 17 + costCenterId;
    h = h * 17 + Objects.hashCode(employeeTypeId);
    h = h * 17 + Objects.hashCode(jobFamilyId);
    h = h * 17 + jobProfileId;
    h = h * 17 + Objects.hashCode(managerId);
    // Boolean.hashCode gives 1231 for true and 1237 for false.
    h = h * 17 + Boolean.hashCode(management);
    return h;
  }

  /**
   * Prints the immutable value {@code InflatedHubspotter} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("InflatedHubspotter{");
    builder.append("id=").append(id);
    builder.append(", ");
    builder.append("location=").append(location);
    builder.append(", ");
    builder.append("department=").append(department);
    builder.append(", ");
    builder.append("costCenter=").append(costCenter);
    // Absent optional attributes are left out entirely rather than printed as null. Required ones
    // are always printed.
    if (employeeType != null) {
      builder.append(", ");
      builder.append("employeeType=").append(employeeType);
    }
    if (jobFamily != null) {
      builder.append(", ");
      builder.append("jobFamily=").append(jobFamily);
    }
    builder.append(", ");
    builder.append("jobProfile=").append(jobProfile);
    if (managerUsername != null) {
      builder.append(", ");
      builder.append("managerUsername=").append(managerUsername);
    }
    builder.append(", ");
    // Prints the list in its own bracketed form, for example "[a, b]", or "[]" when empty.
    builder.append("managerChain=").append(managerChain);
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
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonInput extends InflatedHubspotterBase {
    int id;
    /**
     * Primitive fields cannot signal absence, so each has a companion flag. fromJson forwards a
     * primitive only when its flag is set. A missing id then ends in BuildException instead of
     * silently becoming 0.
     */
    boolean idSet;
    @Nullable String location;
    @Nullable String department;
    @Nullable String costCenter;
    /**
     * The field starts as Optional.empty(), so an attribute missing from the JSON reads as absent.
     * fromJson still checks for null in case a setter stored one.
     */
    Optional<String> employeeType = Optional.empty();
    Optional<String> jobFamily = Optional.empty();
    @Nullable String jobProfile;
    Optional<String> managerUsername = Optional.empty();
    /**
     * Defaults to the shared empty list, so a JSON document without managerChain builds an
     * instance with an empty chain.
     */
    List<String> managerChain = Collections.emptyList();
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
    Optional<Integer> employeeTypeId = Optional.empty();
    Optional<Integer> jobFamilyId = Optional.empty();
    int jobProfileId;
    boolean jobProfileIdSet;
    Optional<Integer> managerId = Optional.empty();
    boolean management;
    boolean managementSet;

    /**
     * Records that id was present in the input, even when the value is 0.
     */
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }
    @JsonProperty
    public void setLocation(String location) {
      // A null from the input leaves the field null. fromJson then skips it, and build() reports
      // "location" as missing.
      this.location = location;
    }
    @JsonProperty
    public void setDepartment(String department) {
      this.department = department;
    }
    @JsonProperty
    public void setCostCenter(String costCenter) {
      this.costCenter = costCenter;
    }
    @JsonProperty
    public void setEmployeeType(Optional<String> employeeType) {
      this.employeeType = employeeType;
    }
    @JsonProperty
    public void setJobFamily(Optional<String> jobFamily) {
      this.jobFamily = jobFamily;
    }
    @JsonProperty
    public void setJobProfile(String jobProfile) {
      this.jobProfile = jobProfile;
    }
    @JsonProperty
    public void setManagerUsername(Optional<String> managerUsername) {
      this.managerUsername = managerUsername;
    }
    /**
     * The list is stored as given. fromJson copies its elements into the builder, so this
     * reference never reaches the built instance.
     */
    @JsonProperty
    public void setManagerChain(List<String> managerChain) {
      this.managerChain = managerChain;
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

    /**
     * These accessors exist only to satisfy InflatedHubspotterBase. JsonInput holds raw input, and reading
     * it through the interface throws UnsupportedOperationException.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
    @Override
    public String getLocation() { throw new UnsupportedOperationException(); }
    @Override
    public String getCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getShortLabel() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getAlternateLabel() { throw new UnsupportedOperationException(); }
    @Override
    public String getSlug() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getNotes() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getTags() { throw new UnsupportedOperationException(); }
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
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static InflatedHubspotter fromJson(JsonInput json) {
    // Every value goes through the builder, so JSON input gets the same non-null checks and
    // missing-attribute checks as code callers.
    Builder builder = builder();
    if (json.idSet) {
      builder.id(json.id);
    }
    if (json.location != null) {
      builder.location(json.location);
    }
    if (json.department != null) {
      builder.department(json.department);
    }
    if (json.costCenter != null) {
      builder.costCenter(json.costCenter);
    }
    // A null Optional is skipped, leaving the builder's default of null for this optional
    // attribute.
    if (json.employeeType != null) {
      builder.employeeType(json.employeeType);
    }
    if (json.jobFamily != null) {
      builder.jobFamily(json.jobFamily);
    }
    if (json.jobProfile != null) {
      builder.jobProfile(json.jobProfile);
    }
    if (json.managerUsername != null) {
      builder.managerUsername(json.managerUsername);
    }
    // Elements are appended one by one. A null element inside the JSON array throws
    // NullPointerException with the message "managerChain element".
    if (json.managerChain != null) {
      builder.addAllManagerChain(json.managerChain);
    }
    if (json.username != null) {
      builder.username(json.username);
    }
    if (json.employeeId != null) {
      builder.employeeId(json.employeeId);
    }
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    if (json.legalFirstName != null) {
      builder.legalFirstName(json.legalFirstName);
    }
    if (json.legalLastName != null) {
      builder.legalLastName(json.legalLastName);
    }
    if (json.locationIdSet) {
      builder.locationId(json.locationId);
    }
    if (json.departmentIdSet) {
      builder.departmentId(json.departmentId);
    }
    if (json.costCenterIdSet) {
      builder.costCenterId(json.costCenterId);
    }
    if (json.employeeTypeId != null) {
      builder.employeeTypeId(json.employeeTypeId);
    }
    if (json.jobFamilyId != null) {
      builder.jobFamilyId(json.jobFamilyId);
    }
    if (json.jobProfileIdSet) {
      builder.jobProfileId(json.jobProfileId);
    }
    if (json.managerId != null) {
      builder.managerId(json.managerId);
    }
    if (json.managementSet) {
      builder.management(json.management);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link InflatedHubspotterBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already an {@code InflatedHubspotter}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InflatedHubspotter instance
   */
  public static InflatedHubspotter of(InflatedHubspotterBase instance) {
    // An existing instance is returned without copying. That is enough because all its fields are
    // final and its list is unmodifiable.
    if (instance instanceof InflatedHubspotter) {
      return (InflatedHubspotter) instance;
    }
    // The instance is read through its accessors. If a required value cannot be obtained that way,
    // build() throws BuildException.
    return InflatedHubspotter.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InflatedHubspotter InflatedHubspotter}.
   * <pre>
   * InflatedHubspotter.builder()
   *    .mergeFrom(locationInfo) // optional
   *    .mergeFrom(hubspotterEggView) // optional
   *    .id(int) // required {@link InflatedHubspotterBase#getId() id}
   *    .location(String) // required {@link InflatedHubspotterBase#getLocation() location}
   *    .department(String) // required {@link InflatedHubspotterBase#getCode() department}
   *    .costCenter(String) // required {@link InflatedHubspotterBase#getLabel() costCenter}
   *    .employeeType(String) // optional {@link InflatedHubspotterBase#getShortLabel() employeeType}
   *    .jobFamily(String) // optional {@link InflatedHubspotterBase#getAlternateLabel() jobFamily}
   *    .jobProfile(String) // required {@link InflatedHubspotterBase#getSlug() jobProfile}
   *    .managerUsername(String) // optional {@link InflatedHubspotterBase#getNotes() managerUsername}
   *    .addManagerChain|addAllManagerChain(String) // {@link InflatedHubspotterBase#getTags() managerChain} elements
   *    .username(String) // required {@link InflatedHubspotterBase#getUsername() username}
   *    .employeeId(String) // required {@link InflatedHubspotterBase#getEmployeeId() employeeId}
   *    .firstName(String) // required {@link InflatedHubspotterBase#getFirstName() firstName}
   *    .lastName(String) // required {@link InflatedHubspotterBase#getLastName() lastName}
   *    .legalFirstName(String) // required {@link InflatedHubspotterBase#getLegalFirstName() legalFirstName}
   *    .legalLastName(String) // required {@link InflatedHubspotterBase#getLegalLastName() legalLastName}
   *    .locationId(int) // required {@link InflatedHubspotterBase#getLocationId() locationId}
   *    .departmentId(int) // required {@link InflatedHubspotterBase#getDepartmentId() departmentId}
   *    .costCenterId(int) // required {@link InflatedHubspotterBase#getCostCenterId() costCenterId}
   *    .employeeTypeId(Integer) // optional {@link InflatedHubspotterBase#getEmployeeTypeId() employeeTypeId}
   *    .jobFamilyId(Integer) // optional {@link InflatedHubspotterBase#getJobFamilyId() jobFamilyId}
   *    .jobProfileId(int) // required {@link InflatedHubspotterBase#getJobProfileId() jobProfileId}
   *    .managerId(Integer) // optional {@link InflatedHubspotterBase#getManagerId() managerId}
   *    .management(boolean) // required {@link InflatedHubspotterBase#getManagement() management}
   *    .build();
   * </pre>
   * @return A new InflatedHubspotter builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InflatedHubspotter InflatedHubspotter}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one distinct power of two. A new required attribute needs the
     * next free bit, and the starting mask in unsetFlags must be widened to cover it. Otherwise
     * build() would never report that attribute as missing.
     */
    private static final long ID_BIT = 0x1L;
    private static final long LOCATION_BIT = 0x2L;
    private static final long DEPARTMENT_BIT = 0x4L;
    private static final long COST_CENTER_BIT = 0x8L;
    private static final long JOB_PROFILE_BIT = 0x10L;
    private static final long USERNAME_BIT = 0x20L;
    private static final long EMPLOYEE_ID_BIT = 0x40L;
    private static final long FIRST_NAME_BIT = 0x80L;
    private static final long LAST_NAME_BIT = 0x100L;
    private static final long LEGAL_FIRST_NAME_BIT = 0x200L;
    private static final long LEGAL_LAST_NAME_BIT = 0x400L;
    private static final long LOCATION_ID_BIT = 0x800L;
    private static final long DEPARTMENT_ID_BIT = 0x1000L;
    private static final long COST_CENTER_ID_BIT = 0x2000L;
    private static final long JOB_PROFILE_ID_BIT = 0x4000L;
    private static final long MANAGEMENT_BIT = 0x8000L;
    /**
     * Every required attribute starts out unset. 0xffff has the low 16 bits set, one for each
     * *_BIT constant, and each setter clears its own bit. For example, after only id() and
     * location() have run, the mask is 0xffff & ~0x1 & ~0x2 = 0xfffc. Optional attributes and
     * managerChain have no bit, so leaving them alone never blocks build().
     */
    private long unsetFlags = 0xffffL;
    private int id;
    @Nullable private String location;
    @Nullable private String department;
    @Nullable private String costCenter;
    @Nullable private String employeeType;
    @Nullable private String jobFamily;
    @Nullable private String jobProfile;
    @Nullable private String managerUsername;
    /**
     * Each builder owns its own mutable list. build() copies it, so the builder may keep being
     * used after build().
     */
    private List<String> managerChain = new ArrayList<String>();
    @Nullable private String username;
    @Nullable private String employeeId;
    @Nullable private String firstName;
    @Nullable private String lastName;
    @Nullable private String legalFirstName;
    @Nullable private String legalLastName;
    private int locationId;
    private int departmentId;
    private int costCenterId;
    @Nullable private Integer employeeTypeId;
    @Nullable private Integer jobFamilyId;
    private int jobProfileId;
    @Nullable private Integer managerId;
    private boolean management;

    /**
     * Instances are created only through builder().
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.InflatedHubspotterBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(InflatedHubspotterBase instance) {
      // A null instance fails here with the message "instance", before any builder state changes.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.HubspotterEggView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(HubspotterEggView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both mergeFrom overloads pass through here as Object. That way an argument implementing both
     * interfaces is read through both branches, and neither overload has to know about the other.
     */
    private void from(Object object) {
      // Required values from the instance always overwrite what the builder already holds. Absent
      // optionals are skipped, so they never clear a value set earlier. managerChain elements are
      // appended, so merging twice repeats them.
      if (object instanceof InflatedHubspotterBase) {
        InflatedHubspotterBase instance = (InflatedHubspotterBase) object;
        jobProfile(instance.getSlug());
        Optional<String> employeeTypeOptional = instance.getShortLabel();
        // Guarding on isPresent keeps an absent value from overwriting a value the builder already
        // holds. Calling employeeType(Optional.empty()) would set it to null.
        if (employeeTypeOptional.isPresent()) {
          employeeType(employeeTypeOptional);
        }
        costCenter(instance.getLabel());
        Optional<String> jobFamilyOptional = instance.getAlternateLabel();
        if (jobFamilyOptional.isPresent()) {
          jobFamily(jobFamilyOptional);
        }
        location(instance.getLocation());
        // This appends rather than replaces. Elements already added to the builder stay in front
        // of the copied ones.
        addAllManagerChain(instance.getTags());
        id(instance.getId());
        department(instance.getCode());
        Optional<String> managerUsernameOptional = instance.getNotes();
        if (managerUsernameOptional.isPresent()) {
          managerUsername(managerUsernameOptional);
        }
      }
      // This branch runs only when the object is also a HubspotterEggView. It is an independent
      // if, not an else, so one object can fill both groups of attributes.
      if (object instanceof HubspotterEggView) {
        HubspotterEggView instance = (HubspotterEggView) object;
        lastName(instance.getLastName());
        departmentId(instance.getDepartmentId());
        employeeId(instance.getEmployeeId());
        Optional<Integer> managerIdOptional = instance.getManagerId();
        // Same rule as for the string optionals: an absent managerId leaves any earlier builder
        // value in place.
        if (managerIdOptional.isPresent()) {
          managerId(managerIdOptional);
        }
        Optional<Integer> employeeTypeIdOptional = instance.getEmployeeTypeId();
        if (employeeTypeIdOptional.isPresent()) {
          employeeTypeId(employeeTypeIdOptional);
        }
        firstName(instance.getFirstName());
        legalLastName(instance.getLegalLastName());
        costCenterId(instance.getCostCenterId());
        management(instance.getManagement());
        locationId(instance.getLocationId());
        Optional<Integer> jobFamilyIdOptional = instance.getJobFamilyId();
        if (jobFamilyIdOptional.isPresent()) {
          jobFamilyId(jobFamilyIdOptional);
        }
        jobProfileId(instance.getJobProfileId());
        legalFirstName(instance.getLegalFirstName());
        username(instance.getUsername());
      }
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(int id) {
      this.id = id;
      // The flag is cleared only, never set again. Calling the setter a second time just
      // overwrites the value.
      unsetFlags &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getLocation() location} attribute.
     * @param location The value for location 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder location(String location) {
      // The null check runs before the flag is cleared. A rejected null therefore leaves the
      // attribute counted as missing.
      this.location = Objects.requireNonNull(location, "location");
      unsetFlags &= ~LOCATION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getCode() department} attribute.
     * @param department The value for department 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder department(String department) {
      this.department = Objects.requireNonNull(department, "department");
      unsetFlags &= ~DEPARTMENT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getLabel() costCenter} attribute.
     * @param costCenter The value for costCenter 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder costCenter(String costCenter) {
      this.costCenter = Objects.requireNonNull(costCenter, "costCenter");
      unsetFlags &= ~COST_CENTER_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getShortLabel() employeeType} to employeeType.
     * @param employeeType The value for employeeType
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder employeeType(@Nullable String employeeType) {
      // Optional attributes have no flag, so passing null here means "absent" and is never
      // reported by build().
      this.employeeType = employeeType;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getShortLabel() employeeType} to employeeType.
     * @param employeeType The value for employeeType
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder employeeType(Optional<String> employeeType) {
      // Optional.empty() resets the attribute to absent. This differs from the merge path in from,
      // which skips empty values.
      this.employeeType = employeeType.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getAlternateLabel() jobFamily} to jobFamily.
     * @param jobFamily The value for jobFamily
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder jobFamily(@Nullable String jobFamily) {
      this.jobFamily = jobFamily;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getAlternateLabel() jobFamily} to jobFamily.
     * @param jobFamily The value for jobFamily
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder jobFamily(Optional<String> jobFamily) {
      this.jobFamily = jobFamily.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getSlug() jobProfile} attribute.
     * @param jobProfile The value for jobProfile 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder jobProfile(String jobProfile) {
      this.jobProfile = Objects.requireNonNull(jobProfile, "jobProfile");
      unsetFlags &= ~JOB_PROFILE_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getNotes() managerUsername} to managerUsername.
     * @param managerUsername The value for managerUsername
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder managerUsername(@Nullable String managerUsername) {
      this.managerUsername = managerUsername;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getNotes() managerUsername} to managerUsername.
     * @param managerUsername The value for managerUsername
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder managerUsername(Optional<String> managerUsername) {
      this.managerUsername = managerUsername.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link InflatedHubspotterBase#getTags() managerChain} list.
     * @param element A managerChain element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addManagerChain(String element) {
      // A single argument selects this overload rather than the varargs one below. Either way,
      // null elements are rejected.
      this.managerChain.add(Objects.requireNonNull(element, "managerChain element"));
      return this;
    }

    /**
     * Adds elements to {@link InflatedHubspotterBase#getTags() managerChain} list.
     * @param elements An array of managerChain elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addManagerChain(String... elements) {
      // Elements are added one at a time. If a later element is null, the ones before it stay in
      // the list when the exception is thrown.
      for (String element : elements) {
        this.managerChain.add(Objects.requireNonNull(element, "managerChain element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link InflatedHubspotterBase#getTags() managerChain} list.
     * @param elements An iterable of managerChain elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setManagerChain(Iterable<String> elements) {
      // The old elements are dropped before the new ones are checked. A null in the new elements
      // therefore leaves a partly filled list.
      this.managerChain.clear();
      return addAllManagerChain(elements);
    }

    /**
     * Adds elements to {@link InflatedHubspotterBase#getTags() managerChain} list.
     * @param elements An iterable of managerChain elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllManagerChain(Iterable<String> elements) {
      // The order of the Iterable is kept, and duplicates are kept.
      for (String element : elements) {
        this.managerChain.add(Objects.requireNonNull(element, "managerChain element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getUsername() username} attribute.
     * @param username The value for username 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder username(String username) {
      this.username = Objects.requireNonNull(username, "username");
      unsetFlags &= ~USERNAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getEmployeeId() employeeId} attribute.
     * @param employeeId The value for employeeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder employeeId(String employeeId) {
      this.employeeId = Objects.requireNonNull(employeeId, "employeeId");
      unsetFlags &= ~EMPLOYEE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder firstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      unsetFlags &= ~FIRST_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder lastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      unsetFlags &= ~LAST_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getLegalFirstName() legalFirstName} attribute.
     * @param legalFirstName The value for legalFirstName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder legalFirstName(String legalFirstName) {
      this.legalFirstName = Objects.requireNonNull(legalFirstName, "legalFirstName");
      unsetFlags &= ~LEGAL_FIRST_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getLegalLastName() legalLastName} attribute.
     * @param legalLastName The value for legalLastName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder legalLastName(String legalLastName) {
      this.legalLastName = Objects.requireNonNull(legalLastName, "legalLastName");
      unsetFlags &= ~LEGAL_LAST_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getLocationId() locationId} attribute.
     * @param locationId The value for locationId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder locationId(int locationId) {
      this.locationId = locationId;
      unsetFlags &= ~LOCATION_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder departmentId(int departmentId) {
      this.departmentId = departmentId;
      unsetFlags &= ~DEPARTMENT_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getCostCenterId() costCenterId} attribute.
     * @param costCenterId The value for costCenterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder costCenterId(int costCenterId) {
      this.costCenterId = costCenterId;
      unsetFlags &= ~COST_CENTER_ID_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
     * @param employeeTypeId The value for employeeTypeId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder employeeTypeId(@Nullable Integer employeeTypeId) {
      this.employeeTypeId = employeeTypeId;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
     * @param employeeTypeId The value for employeeTypeId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder employeeTypeId(Optional<Integer> employeeTypeId) {
      this.employeeTypeId = employeeTypeId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getJobFamilyId() jobFamilyId} to jobFamilyId.
     * @param jobFamilyId The value for jobFamilyId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder jobFamilyId(@Nullable Integer jobFamilyId) {
      this.jobFamilyId = jobFamilyId;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getJobFamilyId() jobFamilyId} to jobFamilyId.
     * @param jobFamilyId The value for jobFamilyId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder jobFamilyId(Optional<Integer> jobFamilyId) {
      this.jobFamilyId = jobFamilyId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getJobProfileId() jobProfileId} attribute.
     * @param jobProfileId The value for jobProfileId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder jobProfileId(int jobProfileId) {
      this.jobProfileId = jobProfileId;
      unsetFlags &= ~JOB_PROFILE_ID_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getManagerId() managerId} to managerId.
     * @param managerId The value for managerId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder managerId(@Nullable Integer managerId) {
      this.managerId = managerId;
      return this;
    }

    /**
     * Initializes the optional value {@link InflatedHubspotterBase#getManagerId() managerId} to managerId.
     * @param managerId The value for managerId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder managerId(Optional<Integer> managerId) {
      this.managerId = managerId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link InflatedHubspotterBase#getManagement() management} attribute.
     * @param management The value for management 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder management(boolean management) {
      this.management = management;
      unsetFlags &= ~MANAGEMENT_BIT;
      return this;
    }

    /**
     * Builds a new {@link InflatedHubspotter InflatedHubspotter}.
     * @return An immutable instance of InflatedHubspotter
     * @throws BuildException if any required attributes are missing
     */
    public InflatedHubspotter build() throws BuildException {
      // Validation runs before any list is copied, so an incomplete builder throws BuildException
      // without allocating the instance.
      checkNotMissing();
      // The builder's managerChain is copied (clone = true) because the builder keeps its own
      // mutable list. Later addManagerChain calls on a reused builder then cannot change an
      // already built instance.
      return new InflatedHubspotter(
          id,
          location,
          department,
          costCenter,
          employeeType,
          jobFamily,
          jobProfile,
          managerUsername,
          unmodifiableCopy(true, managerChain),
          username,
          employeeId,
          firstName,
          lastName,
          legalFirstName,
          legalLastName,
          locationId,
          departmentId,
          costCenterId,
          employeeTypeId,
          jobFamilyId,
          jobProfileId,
          managerId,
          management);
    }

    /**
     * A cleared bit means the setter was called. These helpers are used only to list the missing
     * names once build() has already failed.
     */
    private boolean idIsSet() { return (unsetFlags & ID_BIT) == 0; }
    private boolean locationIsSet() { return (unsetFlags & LOCATION_BIT) == 0; }
    private boolean departmentIsSet() { return (unsetFlags & DEPARTMENT_BIT) == 0; }
    private boolean costCenterIsSet() { return (unsetFlags & COST_CENTER_BIT) == 0; }
    private boolean jobProfileIsSet() { return (unsetFlags & JOB_PROFILE_BIT) == 0; }
    private boolean usernameIsSet() { return (unsetFlags & USERNAME_BIT) == 0; }
    private boolean employeeIdIsSet() { return (unsetFlags & EMPLOYEE_ID_BIT) == 0; }
    private boolean firstNameIsSet() { return (unsetFlags & FIRST_NAME_BIT) == 0; }
    private boolean lastNameIsSet() { return (unsetFlags & LAST_NAME_BIT) == 0; }
    private boolean legalFirstNameIsSet() { return (unsetFlags & LEGAL_FIRST_NAME_BIT) == 0; }
    private boolean legalLastNameIsSet() { return (unsetFlags & LEGAL_LAST_NAME_BIT) == 0; }
    private boolean locationIdIsSet() { return (unsetFlags & LOCATION_ID_BIT) == 0; }
    private boolean departmentIdIsSet() { return (unsetFlags & DEPARTMENT_ID_BIT) == 0; }
    private boolean costCenterIdIsSet() { return (unsetFlags & COST_CENTER_ID_BIT) == 0; }
    private boolean jobProfileIdIsSet() { return (unsetFlags & JOB_PROFILE_ID_BIT) == 0; }
    private boolean managementIsSet() { return (unsetFlags & MANAGEMENT_BIT) == 0; }

    private void checkNotMissing() throws BuildException {
      // A non-zero mask means at least one required setter was never called. The check only knows
      // whether a setter ran, not what value it was given. A setter that ran with 0 or false still
      // counts as set.
      if (unsetFlags != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Attribute names are added in bit order, not in the order the caller skipped them. For
     * example, if only id and management were left unset, the message ends with "[id,
     * management]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!idIsSet()) attributes.add("id");
      if (!locationIsSet()) attributes.add("location");
      if (!departmentIsSet()) attributes.add("department");
      if (!costCenterIsSet()) attributes.add("costCenter");
      if (!jobProfileIsSet()) attributes.add("jobProfile");
      if (!usernameIsSet()) attributes.add("username");
      if (!employeeIdIsSet()) attributes.add("employeeId");
      if (!firstNameIsSet()) attributes.add("firstName");
      if (!lastNameIsSet()) attributes.add("lastName");
      if (!legalFirstNameIsSet()) attributes.add("legalFirstName");
      if (!legalLastNameIsSet()) attributes.add("legalLastName");
      if (!locationIdIsSet()) attributes.add("locationId");
      if (!departmentIdIsSet()) attributes.add("departmentId");
      if (!costCenterIdIsSet()) attributes.add("costCenterId");
      if (!jobProfileIdIsSet()) attributes.add("jobProfileId");
      if (!managementIsSet()) attributes.add("management");
      return "Cannot build InflatedHubspotter, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Always returns a list that no caller holds, except for an empty Collection, where the shared
   * empty list is returned. With nonNull true a null element throws NullPointerException naming
   * "element". With skipNulls true, nulls are dropped before that check is reached.
   */
  private static <T> List<T> filterCopy(Iterable<? extends T> iterable, boolean nonNull, boolean skipNulls) {
    ArrayList<T> filteredList;
    if (iterable instanceof Collection<?>) {
      // An empty Collection short-circuits to the shared empty list, so no ArrayList is allocated.
      // An empty non-Collection Iterable still produces an empty ArrayList, which unmodifiableCopy
      // then maps to the shared empty list.
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      filteredList = new ArrayList<T>();
    } else {
      filteredList = new ArrayList<T>();
    }
    for (T element : iterable) {
      // Skipping comes before the null check, so when both flags are true a null is dropped rather
      // than rejected.
      if (skipNulls && element == null) continue;
      if (nonNull) {
        Objects.requireNonNull(element, "element");
      }
      filteredList.add(element);
    }
    return filteredList;
  }

  /**
   * Returns an unmodifiable list. For example, 0 elements give the shared empty list and 1 element
   * gives a singleton list. When clone is false and there are 2 or more elements, the list passed
   * in is wrapped rather than copied. Callers must then hand over a list that nothing else still
   * holds.
   */
  private static <T> List<T> unmodifiableCopy(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default: 
      // A defensive copy is needed when the source list stays reachable and mutable, as the
      // builder's list does.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // This path is only reached with a list built fresh by filterCopy. Trimming drops unused
        // capacity before the list is kept in a long-lived immutable value.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
