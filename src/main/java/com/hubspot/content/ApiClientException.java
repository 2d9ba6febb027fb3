/*
 * ApiResponseException subtype whose status and message come from the response.
 */
package com.hubspot.content;

public class ApiClientException extends ApiResponseException {
  public ApiClientException(String apiName, HttpResponse2 response) {
    super(apiName, response);
  }
}
