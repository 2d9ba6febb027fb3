/*
 * Signals an HTTP 500 error whose body carries the fixed not-connected message, with the
 * constructor argument as the only entry in its errors list.
 */
package com.hubspot.content;

import java.util.Collections;

public class AdwordsNotConnectedException extends HttpStatusException {
  private static final String message = "Adwords account hasn't been connected to this portal during the oauth flow";

  public AdwordsNotConnectedException(String count) {
    super(500, message, null);
    StringErrorsEntity stringErrorsEntity = new StringErrorsEntity();
    stringErrorsEntity.setMessage(message);
    stringErrorsEntity.withErrors(Collections.singletonList(count));
    setErrorEntity(stringErrorsEntity);
  }
}
