/*
 * Immutable wrapper over an EmployeeProto that exposes its fields as raw getters or as Optionals,
 * plus a Builder that normalizes input before building the proto. The Builder trims and
 * lower-cases username and email and trims the names. Department, subdepartment and title are
 * trimmed, and a null or blank value clears the field. Equality and hash come from the proto,
 * while ordering compares usernames only, so two unequal employees can compare as 0.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.seventeen.common.collect.ComparisonChain;

import java.util.Optional;

public class Employee implements Comparable {

  private static final String EMAIL_DOMAIN = "@staff.example";

  private final EmployeeProtos.EmployeeProto proto;

  public static Builder builder() {
      return new Builder();
  }

  public Employee(EmployeeProtos.EmployeeProto p) {
    proto = p;
  }

  public boolean hasUsername() {
    return proto.hasUsername();
  }

  /**
   * Returns the protobuf default when the field is unset; use hasUsername or findUsername where
   * that difference matters.
   */
  public String getUsername() {
    return proto.getUsername();
  }

  public Optional<String> findUsername() {
    return proto.hasUsername() ? Optional.of(proto.getUsername()) : Optional.empty();
  }

  public boolean hasEmail() {
    return proto.hasEmail();
  }

  public String getEmail() {
    return proto.getEmail();
  }

  public Optional<String> findEmail() {
    return proto.hasEmail() ? Optional.of(proto.getEmail()) : Optional.empty();
  }

  public Optional<String> findFirstName() {
    return proto.hasFirstName() ? Optional.of(proto.getFirstName()) : Optional.empty();
  }

  public Optional<String> findLastName() {
    return proto.hasLastName() ? Optional.of(proto.getLastName()) : Optional.empty();
  }

  public Optional<String> findDepartment() {
    return proto.hasDepartment() ? Optional.of(proto.getDepartment()) : Optional.empty();
  }

  public Optional<String> findSubdepartment() {
    return proto.hasSubdepartment() ? Optional.of(proto.getSubdepartment()) : Optional.empty();
  }

  public Optional<String> findTitle() {
    return proto.hasTitle() ? Optional.of(proto.getTitle()) : Optional.empty();
  }

  public EmployeeProtos.EmployeeProto getProto() {
    return proto;
  }

  public Builder toBuilder() {
    return new Builder(proto);
  }

  @Override
  public boolean equals(Object otherObject) {
    if (this == otherObject) {
      return true;
    }
    if ((otherObject == null) || getClass() != otherObject.getClass()) {
      return false;
    }
    final Employee otherEmployee = (Employee) otherObject;

    return Objects.equal(proto, otherEmployee.proto);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(proto);
  }

  @Override
  public String toString() {
    // Username and email go through the raw getters, so unset values print as proto defaults while
    // the other fields print as Optionals.
    return Objects.toStringHelper(this)
      .add("username", getUsername())
      .add("email", getEmail())
      .add("first", findFirstName())
      .add("last", findLastName())
      .add("department", findDepartment())
      .add("subdepartment", findSubdepartment())
      .add("title", findTitle())
      .toString();
  }

  public String toShortString() {
    return String.format("%s: %s [%s %s] %s > %s > %s",
                         getUsername(),
                         getEmail(),
                         findFirstName().orElse(null),
                         findLastName().orElse(null),
                         findDepartment().orElse(null),
                         findSubdepartment().orElse(null),
                         findTitle().orElse(null));
  }

  public int compareByUsername(Employee employee) {
    // Orders by the natural String order of usernames only; an unset username compares as its
    // proto default.
    return ComparisonChain.start()
      .compare(this.getUsername(), employee.getUsername())
      .result();
  }

  @Override
  public int compareTo(Object otherObject) {
    // Casts the argument, so comparing with a non-Employee throws ClassCastException; the order
    // agrees with compareByUsername, not with equals.
    return compareByUsername((Employee) otherObject);
  }

  public static class Builder {

    private EmployeeProtos.EmployeeProto.Builder protoBuilder;

    public Builder() {
      this.protoBuilder = EmployeeProtos.EmployeeProto.newBuilder();
    }

    public Builder(EmployeeProtos.EmployeeProto proto) {
      this.protoBuilder = proto.toBuilder();
    }

    public Builder setUsername(String username) {
      // For example, " JDoe " is stored as "jdoe"; a null argument throws NullPointerException
      // from trim.
      this.protoBuilder.setUsername(username.trim().toLowerCase());
      return this;
    }

    public Builder setEmail(String email) {
      this.protoBuilder.setEmail(email.trim().toLowerCase());
      return this;
    }

    public Builder setFirstName(String name) {
      // Trimmed only, so case is kept; null throws NullPointerException.
      this.protoBuilder.setFirstName(name.trim());
      return this;
    }

    public Builder setLastName(String name) {
      this.protoBuilder.setLastName(name.trim());
      return this;
    }

    public Builder setDepartment(String maybeDepartment) {
      // Null or whitespace-only input clears the field: "  " becomes an empty Optional, which
      // leads to clearDepartment, while " Sales " stores "Sales".
      return this.setDepartmentOptional(toOptional(maybeDepartment));
    }

    /**
     * The Optional's value is stored exactly as given, without trimming; only the String overload
     * normalizes.
     */
    public Builder setDepartmentOptional(Optional<String> maybeDepartment) {
      if (maybeDepartment.isPresent()) {
        this.protoBuilder.setDepartment(maybeDepartment.get());
      } else {
        this.protoBuilder.clearDepartment();
      }
      return this;
    }

    public Builder setSubdepartment(String maybeSubdepartment) {
      return this.setSubdepartmentOptional(toOptional(maybeSubdepartment));
    }

    public Builder setSubdepartmentOptional(Optional<String> maybeSubdepartment) {
      if (maybeSubdepartment.isPresent()) {
        this.protoBuilder.setSubdepartment(maybeSubdepartment.get());
      } else {
        this.protoBuilder.clearSubdepartment();
      }
      return this;
    }

    public Builder setTitle(String maybeTitle) {
      return this.setTitleOptional(toOptional(maybeTitle));
    }

    public Builder setTitleOptional(Optional<String> maybeTitle) {
      if (maybeTitle.isPresent()) {
        this.protoBuilder.setTitle(maybeTitle.get());
      } else {
        this.protoBuilder.clearTitle();
      }
      return this;
    }

    public Employee build() {
      // At least one of username or email must be set, or this throws IllegalArgumentException.
      Preconditions.checkArgument(this.protoBuilder.hasUsername() || this.protoBuilder.hasEmail());
      return new Employee(this.protoBuilder.build());
    }

    private Optional<String> toOptional(String maybeString) {
      return normalizeOptional(maybeString, false);
    }

    /**
     * Trims first, then returns empty for a string that is empty after trimming, and lower-cases
     * only when asked; null passes through to Optional.ofNullable and becomes empty.
     */
    private Optional<String> normalizeOptional(String maybeString, boolean lowercase) {

      if (maybeString != null) {
        maybeString = maybeString.trim();

        if (maybeString.length() == 0) {
          return Optional.empty();
        }

        if (lowercase) {
          maybeString = maybeString.toLowerCase();
        }
      }
      return Optional.ofNullable(maybeString);
    }
  }

}
