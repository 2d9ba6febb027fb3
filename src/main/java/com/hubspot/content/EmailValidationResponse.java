/*
 * JSON-mapped validation response carrying a response string, a timestamp and an email. The nested
 * builder implements the interface itself, so a filled builder is the value that gets read or
 * serialized.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null strings are left out of the JSON, but timestamp is a primitive and is always written, as 0
 * if never set; unknown incoming properties are skipped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public interface EmailValidationResponse extends BuilderSource<EmailValidationResponse.EmailValidationResponseBuilder> {
  public String getResponse();
  public long getTimestamp();
  public String getEmail();

  public static class EmailValidationResponseBuilder extends EqualityBuilderBase<EmailValidationResponse, EmailValidationResponseBuilder> implements EmailValidationResponse {

    private String response;
    private long timestamp;
    private String email;

    @Override
    public String getResponse() {
      return response;
    }

    public EmailValidationResponseBuilder setResponse(String response) {
      this.response = response;
      return this;
    }

    @Override
    public long getTimestamp() {
      return timestamp;
    }

    public EmailValidationResponseBuilder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public String getEmail() {
      return email;
    }

    public EmailValidationResponseBuilder setEmail(String email) {
      this.email = email;
      return this;
    }
  }
}
