package com.hubspot.content;

import java.net.URI;
import java.util.Optional;

/**
 * Model of a LinkedIn access token; {@link LinkedInToken} is its immutable form.
 */
public abstract class LinkedInTokenBase {

  public abstract String getToken();

  public abstract Optional<String> getSecret();

  public abstract Optional<URI> getAuthenticationUri();

  public abstract Optional<Long> getExpiresAt();
}
