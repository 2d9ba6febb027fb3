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
 * Immutable value holding one person's record. Required strings are non-null in every instance
 * built through the builder or the with-methods. The three optional ids are stored as nullable
 * Integer and exposed as Optional, with null meaning absent.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class HubspotterEgg extends UserNode {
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

  /**
   * Performs no checks of its own. Callers, the builder's build and the with-methods, must already
   * have rejected null required strings, or equals and hashCode will later throw
   * NullPointerException on this instance.
   */
  private HubspotterEgg(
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
    // A new Optional is made from the nullable field on each call. An absent value is held as
    // null, never as a stored Optional.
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getUsername() username} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for username
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withUsername(String value) {
    // The equality check runs before the null check, so passing the current value returns this
    // without allocating. Null equals no stored string, so it always reaches requireNonNull and
    // throws NullPointerException with message "username". The other string with-methods follow
    // the same order.
    if (this.username.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "username");
    // Every with-method passes all fourteen values positionally in constructor order. Putting one
    // int id in another's slot still compiles, so check the position of the replaced value.
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getEmployeeId() employeeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for employeeId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withEmployeeId(String value) {
    if (this.employeeId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "employeeId");
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withFirstName(String value) {
    if (this.firstName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "firstName");
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withLastName(String value) {
    if (this.lastName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "lastName");
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getLegalFirstName() legalFirstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for legalFirstName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withLegalFirstName(String value) {
    if (this.legalFirstName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "legalFirstName");
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getLegalLastName() legalLastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for legalLastName
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withLegalLastName(String value) {
    if (this.legalLastName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "legalLastName");
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getLocationId() locationId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for locationId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withLocationId(int value) {
    // Primitive comparison. An equal value returns this unchanged, so an identity check by the
    // caller sees no change.
    if (this.locationId == value) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getDepartmentId() departmentId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withDepartmentId(int value) {
    if (this.departmentId == value) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getCostCenterId() costCenterId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for costCenterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withCostCenterId(int value) {
    if (this.costCenterId == value) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the optional {@link UserNode#getEmployeeTypeId() employeeTypeId} attribute.
   * An equality check is used on the value to prevent copying of the same value by returning {@code this}.
   * @param value The value for employeeTypeId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterEgg withEmployeeTypeId(@Nullable Integer value) {
    // Null is accepted here and clears the attribute. Objects.equals treats two nulls as equal, so
    // clearing an already absent value returns this.
    @Nullable Integer newValue = value;
    if (Objects.equals(this.employeeTypeId, newValue)) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting an optional value for the {@link UserNode#getEmployeeTypeId() employeeTypeId} attribute.
   * An equality check is used on the unwrapped value to prevent copying of the same value by returning {@code this}.
   * @param value The value for employeeTypeId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterEgg withEmployeeTypeId(Optional<Integer> value) {
    // Optional.empty() unwraps to null and clears the attribute. A null Optional reference throws
    // NullPointerException on orElse.
    @Nullable Integer newValue = value.orElse(null);
    if (Objects.equals(this.employeeTypeId, newValue)) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the optional {@link UserNode#getJobFamilyId() jobFamilyId} attribute.
   * An equality check is used on the value to prevent copying of the same value by returning {@code this}.
   * @param value The value for jobFamilyId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterEgg withJobFamilyId(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.jobFamilyId, newValue)) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting an optional value for the {@link UserNode#getJobFamilyId() jobFamilyId} attribute.
   * An equality check is used on the unwrapped value to prevent copying of the same value by returning {@code this}.
   * @param optional The value for jobFamilyId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterEgg withJobFamilyId(Optional<Integer> optional) {
    @Nullable Integer newValue = optional.orElse(null);
    if (Objects.equals(this.jobFamilyId, newValue)) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getJobProfileId() jobProfileId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jobProfileId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withJobProfileId(int value) {
    if (this.jobProfileId == value) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the optional {@link UserNode#getManagerId() managerId} attribute.
   * An equality check is used on the value to prevent copying of the same value by returning {@code this}.
   * @param value The value for managerId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterEgg withManagerId(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.managerId, newValue)) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting an optional value for the {@link UserNode#getManagerId() managerId} attribute.
   * An equality check is used on the unwrapped value to prevent copying of the same value by returning {@code this}.
   * @param optional The value for managerId
   * @return A modified copy of {@code this} object
   */
  public final HubspotterEgg withManagerId(Optional<Integer> optional) {
    @Nullable Integer newValue = optional.orElse(null);
    if (Objects.equals(this.managerId, newValue)) return this;
    return new HubspotterEgg(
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
   * Copy the current immutable object by setting a value for the {@link UserNode#getManagement() management} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for management
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterEgg withManagement(boolean value) {
    if (this.management == value) return this;
    return new HubspotterEgg(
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
   * This instance is equal to all instances of {@code HubspotterEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Identity shortcut. Null and JsonDraft instances fail the instanceof test and are never equal
    // to a HubspotterEgg.
    if (this == another) return true;
    return another instanceof HubspotterEgg
        && equalTo((HubspotterEgg) another);
  }

  /**
   * Compares every attribute. The string fields are dereferenced directly, relying on the non-null
   * invariant. Keep this in step with hashCode: an attribute added here must also be mixed in
   * there.
   */
  private boolean equalTo(HubspotterEgg another) {
    return username.equals(another.username)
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
        && management == another.management;
  }

  /**
   * Computes a hash code from attributes: {@code username}, {@code employeeId}, {@code firstName}, {@code lastName}, {@code legalFirstName}, {@code legalLastName}, {@code locationId}, {@code departmentId}, {@code costCenterId}, {@code employeeTypeId}, {@code jobFamilyId}, {@code jobProfileId}, {@code managerId}, {@code management}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, one step per attribute in declaration order. Int overflow wraps
    // silently, which hashing tolerates. Example: if username.hashCode() were 5, the first step
    // gives 31 * 17 + 5 = 532. Absent optional ids contribute 0, and Boolean.hashCode gives 1231
    // for true and 1237 for false.
    int h = 31;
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
    h = h * 17 + Boolean.hashCode(management);
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Required strings are appended as they are, without quotes or escaping.
    StringBuilder builder = new StringBuilder("HubspotterEgg{");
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
    // Absent optional ids are left out rather than printed as null. For example, with
    // employeeTypeId and jobFamilyId absent the output runs "costCenterId=3, jobProfileId=7".
    // Required fields are always printed.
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

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft extends UserNode {
    /**
     * Mutable holder that Jackson fills only through the annotated setters, since field
     * auto-detection is off. A string missing from the JSON stays null.
     */
    @Nullable String username;
    @Nullable String employeeId;
    @Nullable String firstName;
    @Nullable String lastName;
    @Nullable String legalFirstName;
    @Nullable String legalLastName;
    int locationId;
    /**
     * Each primitive has a companion flag because 0 or false cannot be told apart from a key
     * missing in the JSON. fromJson forwards a primitive only when its flag is true, so a missing
     * key becomes a missing required attribute instead of a silent 0.
     */
    boolean locationIdSet;
    int departmentId;
    boolean departmentIdSet;
    int costCenterId;
    boolean costCenterIdSet;
    /**
     * Starts empty, so a key missing from the JSON leaves the attribute absent.
     */
    Optional<Integer> employeeTypeId = Optional.empty();
    Optional<Integer> jobFamilyId = Optional.empty();
    int jobProfileId;
    boolean jobProfileIdSet;
    Optional<Integer> managerId = Optional.empty();
    boolean management;
    boolean managementSet;

    /**
     * Stores whatever Jackson passes, including null. fromJson then treats a null string as not
     * set.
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

    /**
     * The draft only carries parsed values into fromJson. Every accessor throws
     * UnsupportedOperationException, so a draft must not be handed to code that reads a UserNode.
     */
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
  static HubspotterEgg fromJson(JsonDraft json) {
    // Forwards only the values the JSON supplied. Anything left unset makes build throw
    // MissingAttributesException naming every missing required attribute, so a partial document
    // fails as a whole rather than getting defaults.
    Builder builder = HubspotterEgg.builder();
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
    // Skips a null Optional reference from the setter. An empty Optional passes and sets the
    // builder's value to null, which is the same as not setting it.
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
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link UserNode} value.
   * If an instance is already immutable, it is returned as is.
   * <p>Note that this is a shallow copy and will not include
   * deep copies of any nested structures linked from attributes returned by accessors.
   *
   * @param instance The instance to copy
   * @return A copied immutable HubspotterEgg instance
   */
  public static HubspotterEgg copyOf(UserNode instance) {
    // Already immutable, so the same instance is returned without copying.
    if (instance instanceof HubspotterEgg) {
      return (HubspotterEgg) instance;
    }
    // merge copies only when the instance also implements HubspotterEggView. Otherwise nothing is
    // copied and build throws MissingAttributesException listing all eleven required attributes.
    return HubspotterEgg.builder()
        .merge(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterEgg HubspotterEgg}.
   * <pre>
   * HubspotterEgg.builder()
   *    .setUsername(String) // required {@link UserNode#getUsername() username}
   *    .setEmployeeId(String) // required {@link UserNode#getEmployeeId() employeeId}
   *    .setFirstName(String) // required {@link UserNode#getFirstName() firstName}
   *    .setLastName(String) // required {@link UserNode#getLastName() lastName}
   *    .setLegalFirstName(String) // required {@link UserNode#getLegalFirstName() legalFirstName}
   *    .setLegalLastName(String) // required {@link UserNode#getLegalLastName() legalLastName}
   *    .setLocationId(int) // required {@link UserNode#getLocationId() locationId}
   *    .setDepartmentId(int) // required {@link UserNode#getDepartmentId() departmentId}
   *    .setCostCenterId(int) // required {@link UserNode#getCostCenterId() costCenterId}
   *    .setEmployeeTypeId(Integer) // optional {@link UserNode#getEmployeeTypeId() employeeTypeId}
   *    .setJobFamilyId(Integer) // optional {@link UserNode#getJobFamilyId() jobFamilyId}
   *    .setJobProfileId(int) // required {@link UserNode#getJobProfileId() jobProfileId}
   *    .setManagerId(Integer) // optional {@link UserNode#getManagerId() managerId}
   *    .setManagement(boolean) // required {@link UserNode#getManagement() management}
   *    .build();
   * </pre>
   * @return A new HubspotterEgg builder
   */
  public static Builder builder() {
    // Each call returns a new builder with every required bit still set.
    return new Builder();
  }

  /**
   * Builds instances of type {@link HubspotterEgg HubspotterEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute, 0x1 through 0x400; the optional ids have none. A new
     * required attribute needs the next bit, 0x800, and initBits must widen to cover it, for
     * example to 0xfffL.
     */
    private static final long INIT_BIT_USERNAME = 0x1L;
    private static final long INIT_BIT_EMPLOYEE_ID = 0x2L;
    private static final long INIT_BIT_FIRST_NAME = 0x4L;
    private static final long INIT_BIT_LAST_NAME = 0x8L;
    private static final long INIT_BIT_LEGAL_FIRST_NAME = 0x10L;
    private static final long INIT_BIT_LEGAL_LAST_NAME = 0x20L;
    private static final long INIT_BIT_LOCATION_ID = 0x40L;
    private static final long INIT_BIT_DEPARTMENT_ID = 0x80L;
    private static final long INIT_BIT_COST_CENTER_ID = 0x100L;
    private static final long INIT_BIT_JOB_PROFILE_ID = 0x200L;
    private static final long INIT_BIT_MANAGEMENT = 0x400L;
    /**
     * 0x7ff sets the eleven low bits, so every required attribute starts missing. Each required
     * setter clears its own bit, and build accepts only 0.
     */
    private long initBits = 0x7ffL;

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

    /**
     * Private, so builders come only from HubspotterEgg.builder().
     */
    private Builder() {}

    /**
     * Fill a builder with attribute values from the provided {@link HubspotterEggView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  public final Builder merge(HubspotterEggView instance) {
    // A null instance fails here with message "instance" before any attribute is touched.
    Objects.requireNonNull(instance, "instance");
    from(instance);
    return this;
  }

  /**
   * Fill a builder with attribute values from the provided {@link UserNode} instance,
   * if it is also a {@link HubspotterEggView}.
   * Regular attribute values will be replaced with those from the given instance.
   * Absent optional values will not replace present values.
   * @param instance The instance from which to copy values
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder merge(UserNode instance) {
    Objects.requireNonNull(instance, "instance");
    from(instance);
    return this;
  }

  /**
   * Takes Object so both merge overloads share one path. Anything that does not implement
   * HubspotterEggView is ignored without error. Required values always overwrite. Optional ones
   * are copied only when present, so an absent value keeps what the builder already holds. The
   * order of the calls carries no meaning. A null from any required string getter throws midway
   * and leaves the attributes copied before it in place.
   */
  private void from(Object object) {
    if (object instanceof HubspotterEggView) {
      HubspotterEggView instance = (HubspotterEggView) object;
      this.setLastName(instance.getLastName());
      this.setDepartmentId(instance.getDepartmentId());
      this.setEmployeeId(instance.getEmployeeId());
      Optional<Integer> managerIdOptional = instance.getManagerId();
      if (managerIdOptional.isPresent()) {
        this.setManagerId(managerIdOptional);
      }
      Optional<Integer> employeeTypeIdOptional = instance.getEmployeeTypeId();
      if (employeeTypeIdOptional.isPresent()) {
        this.setEmployeeTypeId(employeeTypeIdOptional);
      }
      this.setFirstName(instance.getFirstName());
      this.setLegalLastName(instance.getLegalLastName());
      this.setCostCenterId(instance.getCostCenterId());
      this.setManagement(instance.getManagement());
      this.setLocationId(instance.getLocationId());
      Optional<Integer> jobFamilyIdOptional = instance.getJobFamilyId();
      if (jobFamilyIdOptional.isPresent()) {
        this.setJobFamilyId(jobFamilyIdOptional);
      }
      this.setJobProfileId(instance.getJobProfileId());
      this.setLegalFirstName(instance.getLegalFirstName());
      this.setUsername(instance.getUsername());
    }
  }

  /**
   * Initializes the value for the {@link UserNode#getUsername() username} attribute.
   * @param username The value for username 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setUsername(String username) {
    // Null is rejected before the bit is cleared, so a failed call leaves the attribute missing.
    // Calling again overwrites, and the last value wins.
    this.username = Objects.requireNonNull(username, "username");
    initBits &= ~INIT_BIT_USERNAME;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getEmployeeId() employeeId} attribute.
   * @param employeeId The value for employeeId 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setEmployeeId(String employeeId) {
    this.employeeId = Objects.requireNonNull(employeeId, "employeeId");
    initBits &= ~INIT_BIT_EMPLOYEE_ID;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getFirstName() firstName} attribute.
   * @param firstName The value for firstName 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setFirstName(String firstName) {
    this.firstName = Objects.requireNonNull(firstName, "firstName");
    initBits &= ~INIT_BIT_FIRST_NAME;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getLastName() lastName} attribute.
   * @param lastName The value for lastName 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setLastName(String lastName) {
    this.lastName = Objects.requireNonNull(lastName, "lastName");
    initBits &= ~INIT_BIT_LAST_NAME;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getLegalFirstName() legalFirstName} attribute.
   * @param legalFirstName The value for legalFirstName 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setLegalFirstName(String legalFirstName) {
    this.legalFirstName = Objects.requireNonNull(legalFirstName, "legalFirstName");
    initBits &= ~INIT_BIT_LEGAL_FIRST_NAME;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getLegalLastName() legalLastName} attribute.
   * @param legalLastName The value for legalLastName 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setLegalLastName(String legalLastName) {
    this.legalLastName = Objects.requireNonNull(legalLastName, "legalLastName");
    initBits &= ~INIT_BIT_LEGAL_LAST_NAME;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getLocationId() locationId} attribute.
   * @param locationId The value for locationId 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setLocationId(int locationId) {
    // Any int counts as set, including 0 and negatives. Only the bit records whether the call
    // happened.
    this.locationId = locationId;
    initBits &= ~INIT_BIT_LOCATION_ID;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getDepartmentId() departmentId} attribute.
   * @param departmentId The value for departmentId 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setDepartmentId(int departmentId) {
    this.departmentId = departmentId;
    initBits &= ~INIT_BIT_DEPARTMENT_ID;
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getCostCenterId() costCenterId} attribute.
   * @param costCenterId The value for costCenterId 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setCostCenterId(int costCenterId) {
    this.costCenterId = costCenterId;
    initBits &= ~INIT_BIT_COST_CENTER_ID;
    return this;
  }

  /**
   * Initializes the optional value {@link UserNode#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
   * @param employeeTypeId The value for employeeTypeId
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setEmployeeTypeId(@Nullable Integer employeeTypeId) {
    // Optional setters never touch initBits. Null or an empty Optional leaves the attribute
    // absent, and build never requires it.
    this.employeeTypeId = employeeTypeId;
    return this;
  }

  /**
   * Initializes the optional value {@link UserNode#getEmployeeTypeId() employeeTypeId} to employeeTypeId.
   * @param employeeTypeId The value for employeeTypeId
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setEmployeeTypeId(Optional<Integer> employeeTypeId) {
    // A null Optional reference throws NullPointerException on orElse.
    this.employeeTypeId = employeeTypeId.orElse(null);
    return this;
  }

  /**
   * Initializes the optional value {@link UserNode#getJobFamilyId() jobFamilyId} to jobFamilyId.
   * @param jobFamilyId The value for jobFamilyId
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setJobFamilyId(@Nullable Integer jobFamilyId) {
    this.jobFamilyId = jobFamilyId;
    return this;
  }

  /**
   * Initializes the optional value {@link UserNode#getJobFamilyId() jobFamilyId} to jobFamilyId.
   * @param jobFamilyId The value for jobFamilyId
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setJobFamilyId(Optional<Integer> jobFamilyId) {
    this.jobFamilyId = jobFamilyId.orElse(null);
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getJobProfileId() jobProfileId} attribute.
   * @param jobProfileId The value for jobProfileId 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setJobProfileId(int jobProfileId) {
    this.jobProfileId = jobProfileId;
    initBits &= ~INIT_BIT_JOB_PROFILE_ID;
    return this;
  }

  /**
   * Initializes the optional value {@link UserNode#getManagerId() managerId} to managerId.
   * @param managerId The value for managerId
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setManagerId(@Nullable Integer managerId) {
    this.managerId = managerId;
    return this;
  }

  /**
   * Initializes the optional value {@link UserNode#getManagerId() managerId} to managerId.
   * @param managerId The value for managerId
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setManagerId(Optional<Integer> managerId) {
    this.managerId = managerId.orElse(null);
    return this;
  }

  /**
   * Initializes the value for the {@link UserNode#getManagement() management} attribute.
   * @param management The value for management 
   * @return {@code this} builder for use in a chained invocation
   */
  public final Builder setManagement(boolean management) {
    this.management = management;
    initBits &= ~INIT_BIT_MANAGEMENT;
    return this;
  }

  /**
   * Builds a new {@link HubspotterEgg HubspotterEgg}.
   * @return An immutable instance of HubspotterEgg
   * @throws MissingAttributesException if any required attributes are missing
   */
  public HubspotterEgg build() throws MissingAttributesException {
    // Must run before the constructor, which makes no null checks of its own.
    checkRequiredAttributes();
    // Arguments must follow the constructor's parameter order. Swapping two of the int ids, or two
    // of the strings, compiles without complaint.
    return new HubspotterEgg(username, employeeId, firstName, lastName, legalFirstName, legalLastName, locationId, departmentId, costCenterId, employeeTypeId, jobFamilyId, jobProfileId, managerId, management);
  }

  private boolean isUsernameSet() {
    // A cleared bit means the attribute was set.
    return (initBits & INIT_BIT_USERNAME) == 0;
  }

  private boolean isEmployeeIdSet() {
    return (initBits & INIT_BIT_EMPLOYEE_ID) == 0;
  }

  private boolean isFirstNameSet() {
    return (initBits & INIT_BIT_FIRST_NAME) == 0;
  }

  private boolean isLastNameSet() {
    return (initBits & INIT_BIT_LAST_NAME) == 0;
  }

  private boolean isLegalFirstNameSet() {
    return (initBits & INIT_BIT_LEGAL_FIRST_NAME) == 0;
  }

  private boolean isLegalLastNameSet() {
    return (initBits & INIT_BIT_LEGAL_LAST_NAME) == 0;
  }

  private boolean isLocationIdSet() {
    return (initBits & INIT_BIT_LOCATION_ID) == 0;
  }

  private boolean isDepartmentIdSet() {
    return (initBits & INIT_BIT_DEPARTMENT_ID) == 0;
  }

  private boolean isCostCenterIdSet() {
    return (initBits & INIT_BIT_COST_CENTER_ID) == 0;
  }

  private boolean isJobProfileIdSet() {
    return (initBits & INIT_BIT_JOB_PROFILE_ID) == 0;
  }

  private boolean isManagementSet() {
    return (initBits & INIT_BIT_MANAGEMENT) == 0;
  }

  private void checkRequiredAttributes() throws MissingAttributesException {
    // Any remaining bit means at least one required attribute was never set.
    if (initBits != 0) {
      throw new MissingAttributesException(formatRequiredAttributesMessage());
    }
  }

  private String formatRequiredAttributesMessage() {
    // Names appear in declaration order regardless of call order. For example, with only username
    // and management set, the list holds nine names running from employeeId to jobProfileId.
    List<String> attributes = new ArrayList<>();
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
    // The list prints in square brackets, for example "[locationId, management]".
    return "Cannot build HubspotterEgg, some of required attributes are not set " + attributes;
  }
  }
}
