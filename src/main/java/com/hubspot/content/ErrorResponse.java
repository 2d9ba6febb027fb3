package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The JSON body of a failed LinkedIn API call. A new instance (an empty body) holds error code 0,
 * no message and no field errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse extends XmlBase {
  /**
   * The error code of a response that lists per-field errors in "fieldErrors".
   */
  public static final int FIELD_ERRORS_CODE = 1;

  @JsonProperty("errorCode")
  private int errorCode;
  @JsonProperty("message")
  private String message;
  @JsonProperty("requestId")
  private String requestId;
  @JsonProperty("status")
  private int status;
  @JsonProperty("timestamp")
  private long timestamp;
  @JsonProperty("fieldErrors")
  private ValueList2<ApiError2> fieldErrors = new ValueList2<ApiError2>();

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public ValueList2<ApiError2> getFieldErrors() {
    return fieldErrors;
  }

  public void setFieldErrors(ValueList2<ApiError2> fieldErrors) {
    this.fieldErrors = fieldErrors;
  }
}
