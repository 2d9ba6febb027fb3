/*
 * Supplies a request modifier that copies the failure-injection testing and signature headers from
 * the incoming servlet request onto outgoing requests. It copies them only inside an active
 * request scope, and only when FitAuthenticator accepts the incoming request.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import javax.servlet.http.HttpServletRequest;

@Singleton
public class FailureHeaderProvider implements Provider<RequestModifier> {
  private static final String TESTING_HEADER = "X-HubSpot-Failure-Injection-Testing";
  private static final String SIGNATURE_HEADER = "X-HubSpot-Failure-Injection-Signature";
  private static final Key<Boolean> IN_SCOPE_KEY = Key.get(Boolean.class, Names.named("guice.is.in.scope"));
  private FitAuthenticator auth;
  private HostFilterFactory builderFactory;
  private Injector injector;

  @Inject
  FailureHeaderProvider(FitAuthenticator auth, HostFilterFactory builderFactory, Injector injector) {
    this.auth = auth;
    this.builderFactory = builderFactory;
    this.injector = injector;
  }

  public RequestModifier buildHeaders() {
    return builderFactory.wrapFilter(b -> {
      // Both guards are needed: with no binding for the in-scope flag, or with the flag false,
      // there is no request to read, so the builder passes through unchanged. The check sits
      // inside the lambda, so it runs each time the lambda runs, not once when buildHeaders is
      // called.
      if (injector.getExistingBinding(IN_SCOPE_KEY) == null || !injector.getProvider(IN_SCOPE_KEY).get()) {
        return b;
      }

      // Fetched from the injector when the lambda runs, so it is the request of the current scope.
      HttpServletRequest request = injector.getInstance(HttpServletRequest.class);
      if (auth.isAuthorized(request)) {
        b.addHeader(TESTING_HEADER, request.getHeader(TESTING_HEADER)).addHeader(SIGNATURE_HEADER,
            request.getHeader(SIGNATURE_HEADER));
      }
      return b;
    });
  }

  @Override
  public RequestModifier get() {
    return buildHeaders();
  }
}
