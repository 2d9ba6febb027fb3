package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One warning of a property activation. An activation is retried with the message ids of its
 * warnings acknowledged.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Warning {
  private final String messageId;

  @JsonCreator
  public Warning(@JsonProperty("messageId") String messageId) {
    this.messageId = messageId;
  }

  public String getMessageId() {
    return messageId;
  }
}
