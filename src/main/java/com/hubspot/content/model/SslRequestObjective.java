/*
 * Names a certificate request's purpose, serialized by Jackson as its numeric id.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SslRequestObjective {
  PROVISIONING(0),
  DEPROVISIONING(1),
  CANCELLED_REQUEST_CLEANUP(2);

  private int id;

  SslRequestObjective(int id) {
    this.id = id;
  }

  @JsonCreator
  public static SslRequestObjective fromId(int id) {
    // Indexes values() by id, so ids must equal declaration order; an id outside 0..2 throws
    // ArrayIndexOutOfBoundsException.
    return SslRequestObjective.values()[id];
  }

  @JsonValue
  public int getId() {
    return id;
  }
}
