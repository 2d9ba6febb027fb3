/*
 * Serializable holder for one stored buffer record. It carries the portal, an id, created and
 * updated numbers, the name of the user who made the update, and the id and table name of the
 * object it belongs to, with that object's data as raw bytes. Every field is a boxed value or a
 * reference, so each stays null until set. The byte array is stored and returned as the same
 * object, not a copy.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

import java.io.Serializable;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Buffer implements Serializable {
  private static final long serialVersionUID = -6670103468237127625L;

  private Integer portalId;
  private Long id;
  private Long created;
  private Long updated;
  private String updateUserName;
  private Long objectId;
  private String objectTableName;
  /**
   * Opaque payload that this class stores and returns without reading it.
   */
  private byte[] objectData;

  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getCreated() {
    return created;
  }

  public void setCreated(Long created) {
    this.created = created;
  }

  public Long getUpdated() {
    return updated;
  }

  public void setUpdated(Long updated) {
    this.updated = updated;
  }

  public String getUpdateUserName() {
    return updateUserName;
  }

  public void setUpdateUserName(String updateUserName) {
    this.updateUserName = updateUserName;
  }

  public Long getObjectId() {
    return objectId;
  }

  public void setObjectId(Long objectId) {
    this.objectId = objectId;
  }

  public String getObjectTableName() {
    return objectTableName;
  }

  public void setObjectTableName(String objectTableName) {
    this.objectTableName = objectTableName;
  }

  public byte[] getObjectData() {
    return objectData;
  }

  public void setObjectData(byte[] objectData) {
    this.objectData = objectData;
  }
}
