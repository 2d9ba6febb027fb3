/*
 * Mutable, chainable description of the user attached to a usage event; every setter returns this,
 * as UsageLoggingClient uses with setId and setTeam. Optional fields start absent, and setters
 * turn null into absent; email also treats an empty string as absent. JSON properties with no
 * matching setter are collected into a free-form map through putProperty. equals, hashCode and
 * toString all cover the same full set of fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class User2 {
  /**
   * The only field with no default. UsageLogValidator rejects a user whose id is null or empty.
   */
  private String id;
  /**
   * The Optional fields start as absent and their setters never assign null, so their getters do
   * not return null through normal use.
   */
  private Optional<String> team = Optional.absent();
  private Optional<String> email = Optional.absent();
  private Optional<String> firstName = Optional.absent();
  private Optional<String> lastName = Optional.absent();
  private Optional<String> companyName = Optional.absent();
  private Optional<Boolean> internal = Optional.absent();
  private Optional<Boolean> trial = Optional.absent();
  private Optional<String> product = Optional.absent();
  /**
   * roles and properties start as empty mutable collections. Their getters return the live
   * instances, so changes made by callers alter this user.
   */
  private Collection<String> roles = new ArrayList<>();
  private Optional<DateTime> createdAt = Optional.absent();
  private Optional<DateTime> teamCreatedAt = Optional.absent();
  private Map<String, Object> properties = new HashMap<>();
  private Optional<String> utk = Optional.absent();
  private Optional<Integer> trackingPortal = Optional.absent();

  public String getId() {
    return id;
  }

  public User2 setId(String id) {
    this.id = id;
    return this;
  }

  public Optional<String> getTeam() {
    return team;
  }

  public User2 setTeam(String team) {
    this.team = Optional.fromNullable(team);
    return this;
  }

  public Optional<String> getEmail() {
    return email;
  }

  /**
   * Null and the empty string both clear the email. The other String setters keep an empty string
   * as a present value.
   */
  public User2 setEmail(String email) {
    if (Strings.isNullOrEmpty(email)) {
      this.email = Optional.absent();
    } else {
      this.email = Optional.of(email);
    }
    return this;
  }

  public Optional<String> getFirstName() {
    return firstName;
  }

  public User2 setFirstName(String firstName) {
    this.firstName = Optional.fromNullable(firstName);
    return this;
  }

  public Optional<String> getLastName() {
    return lastName;
  }

  public User2 setLastName(String lastName) {
    this.lastName = Optional.fromNullable(lastName);
    return this;
  }

  public Optional<String> getCompanyName() {
    return companyName;
  }

  public User2 setCompanyName(String companyName) {
    this.companyName = Optional.fromNullable(companyName);
    return this;
  }

  public Optional<Boolean> getInternal() {
    return internal;
  }

  /**
   * The parameter is a primitive, so once internal is set through this setter it cannot go back to
   * absent; setTrial behaves the same way.
   */
  public User2 setInternal(boolean internal) {
    this.internal = Optional.of(internal);
    return this;
  }

  public Optional<Boolean> getTrial() {
    return trial;
  }

  public User2 setTrial(boolean trial) {
    this.trial = Optional.of(trial);
    return this;
  }

  public Optional<String> getProduct() {
    return product;
  }

  public User2 setProduct(String product) {
    this.product = Optional.fromNullable(product);
    return this;
  }

  public Collection<String> getRoles() {
    return roles;
  }

  /**
   * The given collection is stored as is, including null, unlike setProperties; equals and
   * hashCode tolerate a null roles value.
   */
  public User2 setRoles(Collection<String> roles) {
    this.roles = roles;
    return this;
  }

  public Optional<DateTime> getCreatedAt() {
    return createdAt;
  }

  public User2 setCreatedAt(DateTime createdAt) {
    this.createdAt = Optional.fromNullable(createdAt);
    return this;
  }

  public Optional<DateTime> getTeamCreatedAt() {
    return teamCreatedAt;
  }

  public User2 setTeamCreatedAt(DateTime teamCreatedAt) {
    this.teamCreatedAt = Optional.fromNullable(teamCreatedAt);
    return this;
  }

  public Map<String, Object> getProperties() {
    return properties;
  }

  public User2 setProperties(Map<String, Object> properties) {
    // We use JsonAnySetter annotation to deserialize extra properties to the map.  If we don't
    // null check the setter, the properties member can be set to null during deserialization.
    if (properties != null) {
      this.properties = properties;
    }
    return this;
  }

  /**
   * During deserialization Jackson calls this once per unknown property. The value is written into
   * whatever map properties currently holds, including one passed earlier to setProperties.
   */
  @JsonAnySetter
  public User2 putProperty(String key, Object value) {
    properties.put(key, value);
    return this;
  }

  public Optional<String> getUtk() {
    return utk;
  }

  public User2 setUtk(String utk) {
    this.utk = Optional.fromNullable(utk);
    return this;
  }

  public Optional<Integer> getTrackingPortal() {
    return trackingPortal;
  }

  public User2 setTrackingPortal(Integer trackingPortal) {
    this.trackingPortal = Optional.fromNullable(trackingPortal);
    return this;
  }

  /**
   * Two users are equal only when every field matches. Through the setters only id and roles can
   * become null, which is why each comparison guards for null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    User2 user = (User2) o;

    if (id != null ? !id.equals(user.id) : user.id != null) {
      return false;
    }
    if (team != null ? !team.equals(user.team) : user.team != null) {
      return false;
    }
    if (email != null ? !email.equals(user.email) : user.email != null) {
      return false;
    }
    if (firstName != null ? !firstName.equals(user.firstName) : user.firstName != null) {
      return false;
    }
    if (lastName != null ? !lastName.equals(user.lastName) : user.lastName != null) {
      return false;
    }
    if (companyName != null ? !companyName.equals(user.companyName) : user.companyName != null) {
      return false;
    }
    if (internal != null ? !internal.equals(user.internal) : user.internal != null) {
      return false;
    }
    if (trial != null ? !trial.equals(user.trial) : user.trial != null) {
      return false;
    }
    if (product != null ? !product.equals(user.product) : user.product != null) {
      return false;
    }
    if (roles != null ? !roles.equals(user.roles) : user.roles != null) {
      return false;
    }
    if (createdAt != null ? !createdAt.equals(user.createdAt) : user.createdAt != null) {
      return false;
    }
    if (teamCreatedAt != null ? !teamCreatedAt.equals(user.teamCreatedAt) :
      user.teamCreatedAt != null) {
      return false;
    }
    if (properties != null ? !properties.equals(user.properties) : user.properties != null) {
      return false;
    }
    if (utk != null ? !utk.equals(user.utk) : user.utk != null) {
      return false;
    }
    return trackingPortal != null ? trackingPortal.equals(user.trackingPortal) :
      user.trackingPortal == null;
  }

  @Override
  public int hashCode() {
    // The fields are combined in the same order as in equals, each step multiplying by 31, with 0
    // for a null field, so equal users get equal hashes.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (team != null ? team.hashCode() : 0);
    result = 31 * result + (email != null ? email.hashCode() : 0);
    result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
    result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
    result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
    result = 31 * result + (internal != null ? internal.hashCode() : 0);
    result = 31 * result + (trial != null ? trial.hashCode() : 0);
    result = 31 * result + (product != null ? product.hashCode() : 0);
    result = 31 * result + (roles != null ? roles.hashCode() : 0);
    result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
    result = 31 * result + (teamCreatedAt != null ? teamCreatedAt.hashCode() : 0);
    result = 31 * result + (properties != null ? properties.hashCode() : 0);
    result = 31 * result + (utk != null ? utk.hashCode() : 0);
    result = 31 * result + (trackingPortal != null ? trackingPortal.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Optional fields print in Guava's own text form, such as Optional.absent(), and the id is
    // quoted.
    return "User{" +
      "id='" + id + '\'' +
      ", team=" + team +
      ", email=" + email +
      ", firstName=" + firstName +
      ", lastName=" + lastName +
      ", companyName=" + companyName +
      ", internal=" + internal +
      ", trial=" + trial +
      ", product=" + product +
      ", roles=" + roles +
      ", createdAt=" + createdAt +
      ", teamCreatedAt=" + teamCreatedAt +
      ", properties=" + properties +
      ", utk=" + utk +
      ", trackingPortal=" + trackingPortal +
      '}';
  }
}
