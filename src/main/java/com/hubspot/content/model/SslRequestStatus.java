/*
 * Records one state change of a certificate request: which request, the SslRequestState reached,
 * when, a message and an external status string. Apart from the id, its fields have no setters
 * here and are filled only by the five-argument constructor; reads go through plain getters.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Model;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SslRequestStatus implements Model<Long> {
  /**
   * Stays -1 until setId assigns a value; the five-argument constructor never sets it.
   */
  private long id = -1L;
  private long sslRequestId;
  /**
   * Can be null, since the no-argument constructor leaves it unset and nothing here supplies a
   * default.
   */
  private SslRequestState state;
  private long timestamp;
  private String message;
  private String akamaiStatus;

  // Used by Jackson
  public SslRequestStatus() {
  }

  public SslRequestStatus(long sslRequestId, SslRequestState state, long timestamp, String message, String akamaiStatus) {
    this.sslRequestId = sslRequestId;
    this.state = state;
    this.timestamp = timestamp;
    this.message = message;
    this.akamaiStatus = akamaiStatus;
  }

  @Override
  public String getTableName() {
    return "ssl_request_statuses";
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public long getSslRequestId() {
    return sslRequestId;
  }

  public SslRequestState getState() {
    return state;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getMessage() {
    return message;
  }

  public String getAkamaiStatus() {
    return akamaiStatus;
  }
}
