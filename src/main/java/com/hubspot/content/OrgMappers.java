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
 * Immutable holder of six mapping collections. Every field is non-null: the builder and the
 * with-methods reject null before reaching the constructor.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class OrgMappers implements OrgMappersSpec
{
  private final Locations locations;
  private final Departments departments;
  private final CostCenters costCenters;
  private final EmployeeTypes employeeTypes;
  private final JobProfiles jobProfiles;
  private final JobFamilies jobFamilies;

  /**
   * No checks here; callers must pass non-null values already validated by the builder or a
   * with-method.
   */
  private OrgMappers(Locations locations, Departments departments, CostCenters costCenters, EmployeeTypes employeeTypes, JobProfiles jobProfiles, JobFamilies jobFamilies)
  {
    this.locations = locations;
    this.departments = departments;
    this.costCenters = costCenters;
    this.employeeTypes = employeeTypes;
    this.jobProfiles = jobProfiles;
    this.jobFamilies = jobFamilies;
  }

  /**
   * @return The value of the {@code locations} attribute
   */
  @JsonProperty
  @Override
  public Locations getLocations()
  {
    return locations;
  }

  /**
   * @return The value of the {@code departments} attribute
   */
  @JsonProperty
  @Override
  public Departments getDepartments()
  {
    return departments;
  }

  /**
   * @return The value of the {@code costCenters} attribute
   */
  @JsonProperty
  @Override
  public CostCenters getCostCenters()
  {
    return costCenters;
  }

  /**
   * @return The value of the {@code employeeTypes} attribute
   */
  @JsonProperty
  @Override
  public EmployeeTypes getEmployeeTypes()
  {
    return employeeTypes;
  }

  /**
   * @return The value of the {@code jobProfiles} attribute
   */
  @JsonProperty
  @Override
  public JobProfiles getJobProfiles()
  {
    return jobProfiles;
  }

  /**
   * @return The value of the {@code jobFamilies} attribute
   */
  @JsonProperty
  @Override
  public JobFamilies getJobFamilies()
  {
    return jobFamilies;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrgMappersSpec#getLocations() locations} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for locations
   * @return A modified copy of the {@code this} object
   */
  public final OrgMappers withLocations(Locations value)
  {
    // Compared by reference, not equals: passing the same instance returns this, while an equal
    // but distinct instance still makes a new copy.
    if (this.locations == value)
    {
      return this;
    }
    // The null check comes after the identity test; null never equals a held field, so
    // withLocations(null) always throws NullPointerException.
    Locations newValue = Objects.requireNonNull(value, "locations");
    return new OrgMappers(newValue, this.departments, this.costCenters, this.employeeTypes, this.jobProfiles, this.jobFamilies);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrgMappersSpec#getDepartments() departments} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for departments
   * @return A modified copy of the {@code this} object
   */
  public final OrgMappers withDepartments(Departments value)
  {
    if (this.departments == value)
    {
      return this;
    }
    Departments newValue = Objects.requireNonNull(value, "departments");
    return new OrgMappers(this.locations, newValue, this.costCenters, this.employeeTypes, this.jobProfiles, this.jobFamilies);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrgMappersSpec#getCostCenters() costCenters} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for costCenters
   * @return A modified copy of the {@code this} object
   */
  public final OrgMappers withCostCenters(CostCenters value)
  {
    if (this.costCenters == value)
    {
      return this;
    }
    CostCenters newValue = Objects.requireNonNull(value, "costCenters");
    return new OrgMappers(this.locations, this.departments, newValue, this.employeeTypes, this.jobProfiles, this.jobFamilies);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrgMappersSpec#getEmployeeTypes() employeeTypes} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for employeeTypes
   * @return A modified copy of the {@code this} object
   */
  public final OrgMappers withEmployeeTypes(EmployeeTypes value)
  {
    if (this.employeeTypes == value)
    {
      return this;
    }
    EmployeeTypes newValue = Objects.requireNonNull(value, "employeeTypes");
    return new OrgMappers(this.locations, this.departments, this.costCenters, newValue, this.jobProfiles, this.jobFamilies);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrgMappersSpec#getJobProfiles() jobProfiles} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for jobProfiles
   * @return A modified copy of the {@code this} object
   */
  public final OrgMappers withJobProfiles(JobProfiles value)
  {
    if (this.jobProfiles == value)
    {
      return this;
    }
    JobProfiles newValue = Objects.requireNonNull(value, "jobProfiles");
    return new OrgMappers(this.locations, this.departments, this.costCenters, this.employeeTypes, newValue, this.jobFamilies);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrgMappersSpec#getJobFamilies() jobFamilies} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for jobFamilies
   * @return A modified copy of the {@code this} object
   */
  public final OrgMappers withJobFamilies(JobFamilies value)
  {
    if (this.jobFamilies == value)
    {
      return this;
    }
    JobFamilies newValue = Objects.requireNonNull(value, "jobFamilies");
    return new OrgMappers(this.locations, this.departments, this.costCenters, this.employeeTypes, this.jobProfiles, newValue);
  }

  /**
   * This instance is equal to all instances of {@code OrgMappers} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another)
    {
      return true;
    }
    // Only OrgMappers instances compare equal. Another OrgMappersSpec implementation with the same
    // values is not equal.
    return another instanceof OrgMappers
        && equalTo((OrgMappers) another);
  }

  private boolean equalTo(OrgMappers another)
  {
    // Fields are never null, so equals is called directly without a null guard.
    return locations.equals(another.locations)
        && departments.equals(another.departments)
        && costCenters.equals(another.costCenters)
        && employeeTypes.equals(another.employeeTypes)
        && jobProfiles.equals(another.jobProfiles)
        && jobFamilies.equals(another.jobFamilies);
  }

  /**
   * Computes a hash code from attributes: {@code locations}, {@code departments}, {@code costCenters}, {@code employeeTypes}, {@code jobProfiles}, {@code jobFamilies}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Seed 31, then h = h * 17 + field hash for each field in declaration order; int overflow
    // wraps silently. Reordering these lines changes every hash value.
    int h = 31;

    h = h * 17 + locations.hashCode();
    h = h * 17 + departments.hashCode();
    h = h * 17 + costCenters.hashCode();
    h = h * 17 + employeeTypes.hashCode();
    h = h * 17 + jobProfiles.hashCode();
    h = h * 17 + jobFamilies.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code OrgMappers} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    // The text begins "Mappers{", not the class name, matching the builder's error message.
    return "Mappers{locations=" + locations + ", departments=" + departments + ", costCenters=" + costCenters + ", employeeTypes=" + employeeTypes + ", jobProfiles=" + jobProfiles + ", jobFamilies=" + jobFamilies + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft implements OrgMappersSpec
  {
    /**
     * Stays null when the key is absent from the JSON.
     */
    @Nullable Locations locations;
    @Nullable Departments departments;
    @Nullable CostCenters costCenters;
    @Nullable EmployeeTypes employeeTypes;
    @Nullable JobProfiles jobProfiles;
    @Nullable JobFamilies jobFamilies;

    @JsonProperty
    public void setLocations(Locations locations)
    {
      this.locations = locations;
    }

    @JsonProperty
    public void setDepartments(Departments departments)
    {
      this.departments = departments;
    }

    @JsonProperty
    public void setCostCenters(CostCenters costCenters)
    {
      this.costCenters = costCenters;
    }

    @JsonProperty
    public void setEmployeeTypes(EmployeeTypes employeeTypes)
    {
      this.employeeTypes = employeeTypes;
    }

    @JsonProperty
    public void setJobProfiles(JobProfiles jobProfiles)
    {
      this.jobProfiles = jobProfiles;
    }

    @JsonProperty
    public void setJobFamilies(JobFamilies jobFamilies)
    {
      this.jobFamilies = jobFamilies;
    }

    @Override
    public Locations getLocations()
    {
      // All draft getters throw, so passing a draft to copyOf or copyFrom fails with
      // UnsupportedOperationException.
      throw new UnsupportedOperationException();
    }

    @Override
    public Departments getDepartments()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public CostCenters getCostCenters()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public EmployeeTypes getEmployeeTypes()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public JobProfiles getJobProfiles()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public JobFamilies getJobFamilies()
    {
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
  static OrgMappers fromJson(JsonDraft json)
  {
    // Absent (null) fields are left unset rather than passed on, so a missing key surfaces as a
    // BuildException naming it instead of a NullPointerException.
    OrgMappersBuilder builder = OrgMappers.builder();
    if (json.locations != null)
    {
      builder.setLocations(json.locations);
    }
    if (json.departments != null)
    {
      builder.setDepartments(json.departments);
    }
    if (json.costCenters != null)
    {
      builder.setCostCenters(json.costCenters);
    }
    if (json.employeeTypes != null)
    {
      builder.setEmployeeTypes(json.employeeTypes);
    }
    if (json.jobProfiles != null)
    {
      builder.setJobProfiles(json.jobProfiles);
    }
    if (json.jobFamilies != null)
    {
      builder.setJobFamilies(json.jobFamilies);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link OrgMappersSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable OrgMappers instance
   */
  public static OrgMappers copyOf(OrgMappersSpec instance)
  {
    // Returns the same object, not a copy, when it is already an OrgMappers.
    if (instance instanceof OrgMappers)
    {
      return (OrgMappers) instance;
    }
    // Reads every accessor of the source, so any null value throws NullPointerException in the
    // builder setters.
    return OrgMappers.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link OrgMappers OrgMappers}.
   * <pre>
   * OrgMappers.builder()
   *    .setLocations(Locations) // required {@link OrgMappersSpec#getLocations() locations}
   *    .setDepartments(Departments) // required {@link OrgMappersSpec#getDepartments() departments}
   *    .setCostCenters(CostCenters) // required {@link OrgMappersSpec#getCostCenters() costCenters}
   *    .setEmployeeTypes(EmployeeTypes) // required {@link OrgMappersSpec#getEmployeeTypes() employeeTypes}
   *    .setJobProfiles(JobProfiles) // required {@link OrgMappersSpec#getJobProfiles() jobProfiles}
   *    .setJobFamilies(JobFamilies) // required {@link OrgMappersSpec#getJobFamilies() jobFamilies}
   *    .build();
   * </pre>
   *
   * @return A new OrgMappers builder
   */
  public static OrgMappersBuilder builder()
  {
    return new OrgMappersBuilder();
  }

  /**
   * Builds instances of type {@link OrgMappers OrgMappers}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code OrgMappersBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class OrgMappersBuilder
  {
    /**
     * One bit per required attribute. A set bit means the attribute has not been given yet.
     */
    private static final long INIT_BIT_LOCATIONS = 0x1L;
    private static final long INIT_BIT_DEPARTMENTS = 0x2L;
    private static final long INIT_BIT_COST_CENTERS = 0x4L;
    private static final long INIT_BIT_EMPLOYEE_TYPES = 0x8L;
    private static final long INIT_BIT_JOB_PROFILES = 0x10L;
    private static final long INIT_BIT_JOB_FAMILIES = 0x20L;
    /**
     * All six bits set (0x3f = 0b111111): nothing is initialized yet.
     */
    private long initBits = 0x3fL;

    private @Nullable Locations locations;
    private @Nullable Departments departments;
    private @Nullable CostCenters costCenters;
    private @Nullable EmployeeTypes employeeTypes;
    private @Nullable JobProfiles jobProfiles;
    private @Nullable JobFamilies jobFamilies;

    private OrgMappersBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OrgMappersSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final OrgMappersBuilder copyFrom(OrgMappersSpec instance)
    {
      Objects.requireNonNull(instance, "instance");
      // Overwrites every attribute and clears all six bits, so build() succeeds afterwards unless
      // an accessor returns null.
      setLocations(instance.getLocations());
      setDepartments(instance.getDepartments());
      setCostCenters(instance.getCostCenters());
      setEmployeeTypes(instance.getEmployeeTypes());
      setJobProfiles(instance.getJobProfiles());
      setJobFamilies(instance.getJobFamilies());
      return this;
    }

    /**
     * Initializes the value for the {@link OrgMappersSpec#getLocations() locations} attribute.
     *
     * @param locations The value for locations
     * @return {@code this} builder for use in a chained invocation
     */
    public final OrgMappersBuilder setLocations(Locations locations)
    {
      this.locations = Objects.requireNonNull(locations, "locations");
      // Clears only this attribute's bit. Example: after setLocations and setDepartments, initBits
      // is 0x3c.
      initBits &= ~INIT_BIT_LOCATIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link OrgMappersSpec#getDepartments() departments} attribute.
     *
     * @param departments The value for departments
     * @return {@code this} builder for use in a chained invocation
     */
    public final OrgMappersBuilder setDepartments(Departments departments)
    {
      this.departments = Objects.requireNonNull(departments, "departments");
      initBits &= ~INIT_BIT_DEPARTMENTS;
      return this;
    }

    /**
     * Initializes the value for the {@link OrgMappersSpec#getCostCenters() costCenters} attribute.
     *
     * @param costCenters The value for costCenters
     * @return {@code this} builder for use in a chained invocation
     */
    public final OrgMappersBuilder setCostCenters(CostCenters costCenters)
    {
      this.costCenters = Objects.requireNonNull(costCenters, "costCenters");
      initBits &= ~INIT_BIT_COST_CENTERS;
      return this;
    }

    /**
     * Initializes the value for the {@link OrgMappersSpec#getEmployeeTypes() employeeTypes} attribute.
     *
     * @param employeeTypes The value for employeeTypes
     * @return {@code this} builder for use in a chained invocation
     */
    public final OrgMappersBuilder setEmployeeTypes(EmployeeTypes employeeTypes)
    {
      this.employeeTypes = Objects.requireNonNull(employeeTypes, "employeeTypes");
      initBits &= ~INIT_BIT_EMPLOYEE_TYPES;
      return this;
    }

    /**
     * Initializes the value for the {@link OrgMappersSpec#getJobProfiles() jobProfiles} attribute.
     *
     * @param jobProfiles The value for jobProfiles
     * @return {@code this} builder for use in a chained invocation
     */
    public final OrgMappersBuilder setJobProfiles(JobProfiles jobProfiles)
    {
      this.jobProfiles = Objects.requireNonNull(jobProfiles, "jobProfiles");
      initBits &= ~INIT_BIT_JOB_PROFILES;
      return this;
    }

    /**
     * Initializes the value for the {@link OrgMappersSpec#getJobFamilies() jobFamilies} attribute.
     *
     * @param jobFamilies The value for jobFamilies
     * @return {@code this} builder for use in a chained invocation
     */
    public final OrgMappersBuilder setJobFamilies(JobFamilies jobFamilies)
    {
      this.jobFamilies = Objects.requireNonNull(jobFamilies, "jobFamilies");
      initBits &= ~INIT_BIT_JOB_FAMILIES;
      return this;
    }

    /**
     * Builds a new {@link OrgMappers OrgMappers}.
     *
     * @return An immutable instance of OrgMappers
     * @throws BuildException if some required attributes are not set
     */
    public OrgMappers build() throws BuildException
    {
      // Must run before the constructor, because unset fields are still null here.
      checkRequired();
      return new OrgMappers(locations, departments, costCenters, employeeTypes, jobProfiles, jobFamilies);
    }

    private boolean isLocationsUnset()
    {
      return (initBits & INIT_BIT_LOCATIONS) != 0;
    }

    private boolean isDepartmentsUnset()
    {
      return (initBits & INIT_BIT_DEPARTMENTS) != 0;
    }

    private boolean isCostCentersUnset()
    {
      return (initBits & INIT_BIT_COST_CENTERS) != 0;
    }

    private boolean isEmployeeTypesUnset()
    {
      return (initBits & INIT_BIT_EMPLOYEE_TYPES) != 0;
    }

    private boolean isJobProfilesUnset()
    {
      return (initBits & INIT_BIT_JOB_PROFILES) != 0;
    }

    private boolean isJobFamiliesUnset()
    {
      return (initBits & INIT_BIT_JOB_FAMILIES) != 0;
    }

    private void checkRequired() throws BuildException
    {
      // Zero means all six setters have been called at least once.
      if (initBits != 0)
      {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage()
    {
      // Names are listed in declaration order. Example: initBits 0x3c lists costCenters,
      // employeeTypes, jobProfiles, jobFamilies.
      List<String> attributes = new ArrayList<String>();
      if (isLocationsUnset())
      {
        attributes.add("locations");
      }
      if (isDepartmentsUnset())
      {
        attributes.add("departments");
      }
      if (isCostCentersUnset())
      {
        attributes.add("costCenters");
      }
      if (isEmployeeTypesUnset())
      {
        attributes.add("employeeTypes");
      }
      if (isJobProfilesUnset())
      {
        attributes.add("jobProfiles");
      }
      if (isJobFamiliesUnset())
      {
        attributes.add("jobFamilies");
      }
      return "Cannot build Mappers, some of required attributes are not set " + attributes;
    }
  }
}
