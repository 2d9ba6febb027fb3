package com.hubspot.content;

/**
 * A base exceptions class that contains a response property to inspect when handling the error
 **/
public class ApiResponseException extends ApiException2 {
  /**
   * The same response also supplies the status code and message set in ApiException2.
   */
  private final HttpResponse2 response;
  
  public ApiResponseException(String apiName, HttpResponse2 response) {
    super(apiName, response);
    this.response = response;
  }
  
  public HttpResponse2 getResponse() {
    return response;
  }
}
