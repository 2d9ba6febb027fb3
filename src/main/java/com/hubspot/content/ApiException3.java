package com.hubspot.content;

/**
 * A failed API call whose cause is a local or transport failure (status 500).
 */
public class ApiException3 extends ApiException4 {

  public ApiException3(Throwable cause) {
    super(cause);
  }
}
