/*
 * Wraps an employee protobuf record with typed accessors and keeps its scopes and groups as sets,
 * so equality and hashing ignore their order and repeats. The nested builder is how one is made.
 * It normalises text as each field is set, derives username and email from each other, and maps
 * department spellings to a canonical name. In build it checks the required fields, may grant JITA
 * access, and then writes the collected scopes and groups into the record. toBuilder starts a new
 * builder from the record, splitting scopes and groups back out into sets.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.seventeen.common.collect.ComparisonChain;
import com.hubspot.content.EmployeeProtos.EmployeeRecord;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ordering is by name through compareByName and does not agree with equals: two employees with the
 * same last name, first name and username compare as 0 even when other fields differ.
 */
public class Employee2 implements Comparable<Object> {

  // Possible department values
  private static final List<String> DEPARTMENTS = Lists.newArrayList(
      "Customer Support",
      "Engineering",
      "G&A",
      "IT",
      "Marketing",
      "Occupancy",
      "Operations",
      "Other",
      "Sales",
      "Services",
      "People Operations",
      "Exec Mgmt & Ops",
      "Finance",
      "Legal");

  /**
   * Maps lowercased spellings to the canonical name. Each department adds its lowercase form, that
   * form without spaces, and that form with "&" written as "n": "Exec Mgmt & Ops" gives "exec mgmt
   * & ops", "execmgmt&ops" and "exec mgmt n ops". Where two forms coincide, as for names with no
   * space or no "&", the later put repeats the same value.
   */
  private static final Map<String, String> DEPARTMENT_ALIASES = Maps.newHashMap();
  static {
    for (String d : DEPARTMENTS) {
      DEPARTMENT_ALIASES.put(d.toLowerCase(), d);
      DEPARTMENT_ALIASES.put(d.replace(" ", "").toLowerCase(), d);
      // Convert "G&A" into "gna".
      DEPARTMENT_ALIASES.put(d.replace("&", "n").toLowerCase(), d);
    }
  }

  /**
   * Compared exactly, case included, by isTemporaryWorker and build; setEmployeeType trims, so
   * padding around it still matches.
   */
  private static final String TEMPORARY_WORKER_TYPE = "Temporary Worker";

  // 35 days
  public static final long ACCESS_GRACE_PERIOD_MILLIS = 3024000000L;

  private final EmployeeRecord record;
  /**
   * The record with scopes and groups cleared, so equals and hashCode compare every other field
   * through the protobuf's own equality while scopes and groups are compared as sets.
   */
  private final EmployeeRecord identity;
  private final Set<String> groups;
  private final Set<String> scopes;

  private static final String EMAIL_DOMAIN = "@corp.example";

  public static EmployeeBuilder builder() {
    return new EmployeeBuilder();
  }

  public Employee2(EmployeeRecord record) {
    this.record = record;
    this.identity = record.toBuilder().clearScopes().clearGroups().build();
    // Copying the repeated fields into hash sets drops order and duplicates: scopes [a, a, b] and
    // [b, a] give the same set.
    this.scopes = Sets.newHashSet(record.getScopesList());
    this.groups = Sets.newHashSet(record.getGroupsList());
  }

  public long getCreatedAt() {
    return record.getCreatedAt();
  }
  
  public String getUsername() {
    return record.getUsername();
  }
  
  public String getEmail() {
    return record.getEmail();
  }
  
  public String getFirstName() {
    return record.getFirstName();
  }
  
  public String getLastName() {
    return record.getLastName();
  }
  
  public boolean hasEmployeeId() {
    return record.hasEmployeeId();
  }
  
  public String getEmployeeId() {
    return record.getEmployeeId();
  }
  
  /**
   * Uses Guava's Optional, like the other find methods; absent when the field was never set on the
   * record.
   */
  public Optional<String> findEmployeeId() {
    if (record.hasEmployeeId()) {
      return Optional.of(record.getEmployeeId());
    } else {
      return Optional.absent();
    }
  }
  
  public String getEmployeeType() {
    return record.getEmployeeType();
  }
  
  public boolean isTemporaryWorker() {
    return getEmployeeType().equals(TEMPORARY_WORKER_TYPE);
  }
  
  public boolean hasDepartment() {
    return record.hasDepartment();
  }
  
  public String getDepartment() {
    return record.getDepartment();
  }
  
  public Optional<String> findDepartment() {
    if (record.hasDepartment()) {
      return Optional.of(record.getDepartment());
    } else {
      return Optional.absent();
    }
  }
  
  public boolean hasSubdepartment() {
    return record.hasSubdepartment();
  }
  
  public String getSubdepartment() {
    return record.getSubdepartment();
  }
  
  public Optional<String> findSubdepartment() {
    if (record.hasSubdepartment()) {
      return Optional.of(record.getSubdepartment());
    } else {
      return Optional.absent();
    }
  }

  public List<String> getTeams() {
    return record.getTeamsList();
  }

  /**
   * Returns java.util.Optional, unlike the Guava Optional of the other find methods; it holds the
   * team at index 0, in the record's stored order.
   */
  public java.util.Optional<String> findFirstTeam() {
    if (record.getTeamsCount() > 0) {
      return java.util.Optional.of(record.getTeams(0));
    } else {
      return java.util.Optional.empty();
    }
  }
  
  /**
   * Exact, case-sensitive equality with each team in turn.
   */
  public boolean hasTeam(String team) {
    return getTeams().stream().anyMatch(s -> s.equals(team));
  }
  
  public boolean hasTitle() {
    return record.hasTitle();
  }
  
  public String getTitle() {
    return record.getTitle();
  }
  
  public Optional<String> findTitle() {
    if (record.hasTitle()) {
      return Optional.of(record.getTitle());
    } else {
      return Optional.absent();
    }
  }
  
  public boolean hasDescription() {
    return record.hasDescription();
  }
  
  public String getDescription() {
    return record.getDescription();
  }
  
  public Optional<String> findDescription() {
    if (record.hasDescription()) {
      return Optional.of(record.getDescription());
    } else {
      return Optional.absent();
    }
  }

  public boolean hasLocation() {
    return record.hasLocation();
  }

  public String getLocation() {
    return record.getLocation();
  }

  public Optional<String> findLocation() {
    if (record.hasLocation()) {
      return Optional.of(record.getLocation());
    } else {
      return Optional.absent();
    }
  }
  
  public boolean hasUserId() {
    return record.hasUserId();
  }
  
  public int getUserId() {
    return record.getUserId();
  }
  
  public Optional<Integer> findUserId() {
    if (record.hasUserId()) {
      return Optional.of(record.getUserId());
    } else {
      return Optional.absent();
    }
  }
  
  public Set<String> getGroups() {
    return groups;
  }

  public boolean inGroup(String group) {
    return groups.contains(group);
  }
  
  public Set<String> getScopes() {
    return scopes;
  }

  /**
   * Checks by the access level's name, so it agrees with containsScope given the same string.
   */
  public boolean hasScope(AccessLevel scope) {
    return containsScope(scope.getName());
  }
  
  public boolean containsScope(String scope) {
    return scopes.contains(scope);
  }

  public EmployeeRecord getRecord() {
    return record;
  }
  
  public EmployeeBuilder toBuilder() {
    return new EmployeeBuilder(record);
  }

  @SuppressWarnings("SimplifiableIfStatement")
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means a subclass instance never equals an Employee2.
    if (o == null || getClass() != o.getClass()) return false;

    Employee2 that = (Employee2) o;

    if (!Objects.equal(groups, that.groups)) {
      return false;
    }

    if (!Objects.equal(scopes, that.scopes)) {
      return false;
    }

    return Objects.equal(identity, that.identity);
  }

  @Override
  public int hashCode() {
    // Hashes the same three values that equals compares, so equal employees hash alike.
    return Objects.hashCode(groups, scopes, identity);
  }
  
  @Override
  public String toString() {
    return Objects.toStringHelper(this)
      .add("username", getUsername())
      .add("email", getEmail())
      .add("first", getFirstName())
      .add("last", getLastName())
      .add("employeeId", findEmployeeId())
      .add("employeeType", getEmployeeType())
      .add("department", findDepartment())
      .add("subdepartment", findSubdepartment())
      .add("teams", getTeams())
      .add("title", findTitle())
      .add("description", findDescription())
      .add("location", findLocation())
      .add("user-id", findUserId())
      .add("scopes", scopes)
      .add("groups", groups)
      .toString();
  }

  /**
   * Absent optional fields print as "null" through orNull and %s. The layout is: email [first
   * last] id type department > subdepartment > title : location (teams) scopes groups.
   */
  public String toShortString() {
    return String.format(
        "%s [%s %s] %s %s %s > %s > %s : %s (%s) %s %s",
        getEmail(),
        getFirstName(),
        getLastName(),
        findEmployeeId().orNull(),
        getEmployeeType(),
        findDepartment().orNull(),
        findSubdepartment().orNull(),
        findTitle().orNull(),
        findLocation().orNull(),
        getTeams(),
        getScopes(),
        getGroups());
  }

  /**
   * Orders by last name, breaking ties on first name and then on username.
   */
  public int compareByName(Employee2 other) {
    return ComparisonChain.start()
        .compare(this.getLastName(), other.getLastName())
        .compare(this.getFirstName(), other.getFirstName())
        .compare(this.getUsername(), other.getUsername())
        .result();
  }

  @Override
  public int compareTo(Object otherObj) {
    // Throws ClassCastException when given anything other than an Employee2.
    final Employee2 other = (Employee2)otherObj;
    return compareByName(other);
  }
  
  /**
   * Keeps scopes and groups in sets apart from the record builder and adds them to it only in
   * build, so repeated addGroup or addScope calls with one value keep a single copy.
   */
  public static class EmployeeBuilder {

    private EmployeeRecord.Builder recordBuilder;
    private Set<String> scopes;
    private Set<String> groups;

    public EmployeeBuilder() {
      this.scopes = Sets.newHashSet();
      this.groups = Sets.newHashSet();
      this.recordBuilder = EmployeeRecord.newBuilder();
    }

    /**
     * Starts from an existing record: its scopes and groups are split out into sets and cleared
     * from the copied builder, so build does not add them twice.
     */
    public EmployeeBuilder(EmployeeRecord record) {
      this.scopes = Sets.newHashSet(record.getScopesList());
      this.groups = Sets.newHashSet(record.getGroupsList());
      this.recordBuilder = record.toBuilder().clearScopes().clearGroups();
    }
    
    public EmployeeBuilder setCreatedAt(long createdAt) {
      recordBuilder.setCreatedAt(createdAt);
      return this;
    }
    
    /**
     * Trims and lowercases. When no email is set yet, it derives one as this username plus
     * EMAIL_DOMAIN; a later setEmail still replaces it, but an email set earlier is kept. Example:
     * " JDoe " stores "jdoe".
     */
    public EmployeeBuilder setUsername(String username) {
      recordBuilder.setUsername(username.trim().toLowerCase());
      if (!recordBuilder.hasEmail()) {
        recordBuilder.setEmail(recordBuilder.getUsername() + EMAIL_DOMAIN);
      }
      return this;
    }
    
    /**
     * Trims and lowercases. Only when no username is set and the address ends in EMAIL_DOMAIN is
     * the username taken as the part before that suffix. An address in another domain leaves the
     * username unset, so build then fails unless setUsername is called.
     */
    public EmployeeBuilder setEmail(String email) {
      recordBuilder.setEmail(email.trim().toLowerCase());
      if (!recordBuilder.hasUsername()) {
        if (recordBuilder.getEmail().endsWith(EMAIL_DOMAIN)) {
          recordBuilder.setUsername(recordBuilder.getEmail().substring(0, recordBuilder.getEmail().length() - EMAIL_DOMAIN.length()));
        }
      }
      return this;
    }
    
    /**
     * Names are trimmed but keep their case.
     */
    public EmployeeBuilder setFirstName(String firstName) {
      recordBuilder.setFirstName(firstName.trim());
      return this;
    }
    
    public EmployeeBuilder setLastName(String lastName) {
      recordBuilder.setLastName(lastName.trim());
      return this;
    }
    
    /**
     * A present value is stored as given, without trimming; absent clears the field.
     */
    public EmployeeBuilder setEmployeeId(Optional<String> employeeId) {
      if (employeeId.isPresent()) {
        recordBuilder.setEmployeeId(employeeId.get());
      } else {
        recordBuilder.clearEmployeeId();
      }
      return this;
    }
    
    public EmployeeBuilder setEmployeeType(String employeeType) {
      recordBuilder.setEmployeeType(employeeType.trim());
      return this;
    }
    
    /**
     * A null or blank string becomes absent through toOptional and clears the department; any
     * other value is trimmed first.
     */
    public EmployeeBuilder setDepartment(String department) {
      return setDepartment(toOptional(department));
    }
    
    /**
     * This overload does not trim. canonicalDepartment lowercases the value for the alias lookup
     * and keeps the input as given when no alias matches: "peopleoperations" becomes "People
     * Operations", but "Eng" stays "Eng".
     */
    public EmployeeBuilder setDepartment(Optional<String> department) {
      if (department.isPresent()) {
        recordBuilder.setDepartment(canonicalDepartment(department.get()));
      } else {
        recordBuilder.clearDepartment();
      }
      return this;
    }
    
    public EmployeeBuilder setSubdepartment(String subdepartment) {
      return setSubdepartment(toOptional(subdepartment));
    }
    
    public EmployeeBuilder setSubdepartment(Optional<String> subdepartment) {
      if (subdepartment.isPresent()) {
        recordBuilder.setSubdepartment(subdepartment.get());
      } else {
        recordBuilder.clearSubdepartment();
      }
      return this;
    }

    /**
     * Replaces rather than appends; list order and duplicates are kept, unlike groups and scopes.
     */
    public EmployeeBuilder setTeams(List<String> teams) {
      recordBuilder.clearTeams();
      recordBuilder.addAllTeams(teams);
      return this;
    }
    
    public EmployeeBuilder setTitle(String title) {
      return setTitle(toOptional(title));
    }
    
    public EmployeeBuilder setTitle(Optional<String> title) {
      if (title.isPresent()) {
        recordBuilder.setTitle(title.get());
      } else {
        recordBuilder.clearTitle();
      }
      return this;
    }
    
    public EmployeeBuilder setDescription(String description) {
      return setDescription(toOptional(description));
    }
    
    public EmployeeBuilder setDescription(Optional<String> description) {
      if (description.isPresent()) {
        recordBuilder.setDescription(description.get());
      } else {
        recordBuilder.clearDescription();
      }
      return this;
    }

    public EmployeeBuilder setLocation(String location) {
      return setLocation(toOptional(location));
    }

    public EmployeeBuilder setLocation(Optional<String> location) {
      if (location.isPresent()) {
        recordBuilder.setLocation(location.get());
      } else {
        recordBuilder.clearLocation();
      }
      return this;
    }

    public EmployeeBuilder setUserId(int userId) {
      return setUserId(Optional.of(userId));
    }
    
    public EmployeeBuilder setUserId(Optional<Integer> userId) {
      if (userId.isPresent()) {
        recordBuilder.setUserId(userId.get());
      } else {
        recordBuilder.clearUserId();
      }
      return this;
    }
    
    /**
     * Taking the first value apart from the varargs means at least one is always passed.
     */
    public EmployeeBuilder addGroup(String group, String... groups) {
      this.groups.addAll(Lists.asList(group, groups));
      return this;
    }

    /**
     * Replaces the whole set with a copy of the iterable; duplicates collapse.
     */
    public EmployeeBuilder setGroups(Iterable<String> groups) {
      this.groups = Sets.newHashSet(groups);
      return this;
    }

    public EmployeeBuilder addScope(String scope, String... scopes) {
      this.scopes.addAll(Lists.asList(scope, scopes));
      return this;
    }

    public EmployeeBuilder setScopes(Iterable<String> scopes) {
      this.scopes = Sets.newHashSet(scopes);
      return this;
    }

    /**
     * Each checkArgument throws IllegalArgumentException when its field was never set; department,
     * title, user id and the other fields are optional.
     */
    public Employee2 build() {
      Preconditions.checkArgument(recordBuilder.hasCreatedAt());
      Preconditions.checkArgument(recordBuilder.hasUsername());
      Preconditions.checkArgument(recordBuilder.hasEmail());
      Preconditions.checkArgument(recordBuilder.hasFirstName());
      Preconditions.checkArgument(recordBuilder.hasLastName());
      Preconditions.checkArgument(recordBuilder.hasEmployeeType());

      // Temporary workers created within the grace period get JITA access
      if (!this.scopes.contains(AccessLevel.JITA_ACCESS.getName()) && recordBuilder.getCreatedAt() > System.currentTimeMillis() - ACCESS_GRACE_PERIOD_MILLIS && recordBuilder.getEmployeeType().equals(TEMPORARY_WORKER_TYPE)) {
        // Created after now minus the grace period means created within the last 35 days: one
        // created 10 days ago passes, and one created 40 days ago does not. An existing JITA scope
        // is left alone, and the type must match exactly.
        this.scopes.add(AccessLevel.JITA_ACCESS.getName());
      }

      // Scopes and groups enter the record only here, after the grace-period check, so the built
      // record carries any JITA scope just added.
      return new Employee2(
          recordBuilder
              .addAllScopes(scopes)
              .addAllGroups(groups)
              .build());
    }

    private Optional<String> toOptional(String value) {
      return trimToOptional(value, false);
    }

    /**
     * null stays absent through fromNullable, and blank text trims to empty and becomes absent;
     * lowercasing happens only when toLowerCase is true.
     */
    private Optional<String> trimToOptional(String value, boolean toLowerCase) {
      if (value != null) {
        value = value.trim();
        if (value.length() == 0) { return Optional.<String> absent(); }
        if (toLowerCase) value = value.toLowerCase();
      }
      return Optional.fromNullable(value);
    }

    /**
     * The lookup key is lowercased but not trimmed, so the caller's trimming decides whether
     * padded input finds its alias.
     */
    private static String canonicalDepartment(String inDepartment) {
      final String maybe = inDepartment.toLowerCase();
      if (DEPARTMENT_ALIASES.containsKey(maybe)) {
        return DEPARTMENT_ALIASES.get(maybe);
      } else {
        return inDepartment;
      }
    }
  }
}
