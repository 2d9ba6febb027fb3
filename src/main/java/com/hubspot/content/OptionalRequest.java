/*
 * Returns the current servlet request wrapped in an Optional, empty when no provider was injected.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

/*
  The containing context may not have a request.
 */
public class OptionalRequest {
  /**
   * Optional injection leaves this field null when no binding exists.
   */
  @Inject(optional=true)
  private Provider<HttpServletRequest> requestProvider;

  public Optional<HttpServletRequest> get() {
    if (requestProvider == null) {
      return Optional.empty();
    } else {
      return Optional.of(requestProvider.get());
    }
  }
}
