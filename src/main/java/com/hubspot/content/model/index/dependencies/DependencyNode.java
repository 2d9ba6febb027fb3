/*
 * Value object for one dependency: a string id, a string type and a numeric object type id. It is
 * built from JSON through the creator constructor and can be changed through setters. Equality and
 * hash code use all three fields.
 */
package com.hubspot.content.model.index.dependencies;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.base.Objects;

public class DependencyNode {
  String id;
  String type;
  int cosObjectTypeId;

  @JsonCreator
  public DependencyNode(@JsonProperty("id") String id,
                        @JsonProperty("type") String type,
                        @JsonProperty("cosObjectTypeId") int cosObjectTypeId) {
    this.id = id;
    this.type = type;
    this.cosObjectTypeId = cosObjectTypeId;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public void setCosObjectTypeId(int cosObjectTypeId) {
    this.cosObjectTypeId = cosObjectTypeId;
  }

  public int getCosObjectTypeId() {
    return cosObjectTypeId;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal nodes hash equally; calling a
    // setter changes the hash, so a node must not be changed while it sits in a hash-based set.
    return Objects.hashCode(getId(), getType(), getCosObjectTypeId());
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    // The exact class check means an instance of a subclass never equals a DependencyNode.
    if (object == null || object.getClass() != DependencyNode.class) {
      return false;
    }

    DependencyNode node = (DependencyNode) object;

    // The id and type are compared null-safely, so either may be null.
    if(Objects.equal(node.getId(), this.getId())
       && Objects.equal(node.getType(), this.getType())
       && node.getCosObjectTypeId() == this.getCosObjectTypeId()) {
      return true;
    }

    return false;
  }

  @Override
  public String toString() {
    // The leading newline makes a list of nodes, such as the one DependenciesResult prints, show
    // one node per line.
    return "\n DependencyNode: "
           + "id: " + id
           + ", type: " + type
           + ", cosObjectTypeId: " + cosObjectTypeId;
  }
}
