/*
 * Reads the set of failures to inject from the testing header of the current servlet request. The
 * request must pass FitAuthenticator; the header is then parsed as a JSON array of TimedFailure
 * subtypes, each naming its class. Unauthorized requests and unparsable headers both give an empty
 * set.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class FailureSetProvider implements Provider<Set<TimedFailure>> {
  private final Logger LOG = LoggerFactory.getLogger(FailureSetProvider.class);
  private Provider<HttpServletRequest> requestProvider;
  private final ObjectMapper mapper;
  private FitAuthenticator auth;

  @Inject
  public FailureSetProvider(Provider<HttpServletRequest> requestProvider,
      ObjectMapper mapper, FitAuthenticator auth) {
    this.requestProvider = requestProvider;
    // The copy leaves the shared mapper untouched; the validator only admits class names that
    // begin with this package name plus a dot, so each class named in the JSON must lie in this
    // package.
    this.mapper = mapper.copy().setPolymorphicTypeValidator(
        BasicPolymorphicTypeValidator.builder()
            .allowIfSubType(TimedFailure.class.getPackage().getName() + ".")
            .build());
    this.auth = auth;
  }

  @Override
  public Set<TimedFailure> get() {
    // Resolved on each call through the provider, so this singleton reads the request of the
    // current scope.
    HttpServletRequest request = requestProvider.get();
    if (auth.isAuthorized(request)) {
      try {
        return mapper.readValue(request.getHeader("X-HubSpot-Failure-Injection-Testing"),
            new TypeReference<Set<TimedFailure>>() {});
      } catch (IOException e) {
        LOG.warn("Could not parse failure injection testing header", e);
        return Collections.emptySet();
      }
    }
    return Collections.emptySet();
  }
}
