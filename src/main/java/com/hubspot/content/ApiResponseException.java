package com.hubspot.content;

/**
 * A base exceptions class that contains a response property to inspect when handling the error
 **/
public class ApiResponseException extends ApiException2 {
  /**
   * The same response also supplies the status code and message set in ApiException2.
   */
  private final AkamaiResponse response;
  
  public ApiResponseException(String apiName, AkamaiResponse response) {
    super(apiName, response);
    this.response = response;
  }
  
  public AkamaiResponse getResponse() {
    return response;
  }
}
