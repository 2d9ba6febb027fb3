/*
 * Mutable bean with an implicit no-argument constructor and a getter and setter per field: ids
 * start at 0, superAdmin at false, and the strings and roles stay null until they are set.
 */
package com.hubspot.content;

import java.util.Set;

/**
 * A user as a contact of one realm: its id, names, email, username and the role names it holds
 * there.
 */
public class ContactRecord3 {
  private int id;
  private int realmId;
  private String email;
  private String username;
  private String firstName;
  private String lastName;
  /**
   * The primitive boolean defaults to false, so a record that never has it set reads as not a
   * super admin.
   */
  private boolean superAdmin;
  private Set<String> roles;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getRealmId() {
    return realmId;
  }

  public void setRealmId(int realmId) {
    this.realmId = realmId;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public boolean isSuperAdmin() {
    return superAdmin;
  }

  public void setSuperAdmin(boolean superAdmin) {
    this.superAdmin = superAdmin;
  }

  public Set<String> getRoles() {
    return roles;
  }

  /**
   * The set is kept by reference and getRoles returns the same set, so a change to it after the
   * call shows through this record.
   */
  public void setRoles(Set<String> roles) {
    this.roles = roles;
  }
}
