package com.hubspot.content;

/**
 * An unsuccessful call to the named API, with the response's status code when there is one; the
 * same failure as {@link ApiException2}.
 */
public class ApiException extends ApiException2 {

  public ApiException(String apiName, String responseMessage) {
    super(apiName, responseMessage);
  }

  public ApiException(String apiName, int code, String responseMessage) {
    super(apiName, code, responseMessage);
  }
}
