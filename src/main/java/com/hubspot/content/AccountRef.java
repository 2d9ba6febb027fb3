/*
 * Mutable holder for a name, a numeric position and a description, filled either through the
 * three-argument constructor or through the empty constructor plus setters.
 */
package com.hubspot.content;

public class AccountRef {
  private String name;
  private int position;
  private String description;

  public AccountRef() {

  }
  
  public AccountRef(String name, int position, String description) {
    this.name = name;
    this.position = position;
    this.description = description;
  }
  
  public String getName() {
    return name;
  }
  
  /**
   * Setters return this so calls can be chained, e.g. new AccountRef().setName(n).setPosition(1).
   */
  public AccountRef setName(String name) {
    this.name = name;
    return this;
  }
  
  public int getPosition() {
    return position;
  }
  
  public AccountRef setPosition(int position) {
    this.position = position;
    return this;
  }
  
  public String getDescription() {
    return description;
  }
  
  public AccountRef setDescription(String description) {
    this.description = description;
    return this;
  }
}
