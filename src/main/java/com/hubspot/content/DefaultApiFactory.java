/*
 * Validates an API name, then returns a builder that resolves the ApiClient's host lazily from
 * configuration and normalises its base path. The inner builder keeps the name, the path and
 * optional client options, and build() combines them into one ApiClient.
 */
package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class DefaultApiFactory implements ApiFactory {
  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultApiFactory.class);
  /**
   * Allows letters, digits, dots, hyphens and underscores, so "blog-posts.v2" passes.
   */
  private static final CharMatcher NAMESPACE_MATCHER = CharMatcher.JAVA_LETTER_OR_DIGIT.or(CharMatcher.anyOf(".-_"));
  private static final String API_HOST_SUFFIX = ".api.host";
  private static final String FALLBACK_HOST_KEY = "private.hubapi.url";
  
  private final ConfigSource properties;
  
  @Inject
  public DefaultApiFactory(ConfigSource properties) {
    this.properties = properties;
  }

  @Override
  public ApiBuilder forApi(String apiName, String basePath) {
    // "1api" is rejected because its first character is not a letter; an empty name passes
    // matchesAllOf but throws StringIndexOutOfBoundsException at charAt(0).
    Preconditions.checkArgument(
        NAMESPACE_MATCHER.matchesAllOf(apiName) && CharMatcher.JAVA_LETTER.matches(apiName.charAt(0)),
        "apiName is not a valid namespace identifier: '%s'",
        apiName);
    return new ApiBuilderImpl(apiName, basePath);
  }
  
  class ApiBuilderImpl implements ApiBuilder {
    private final String apiName;
    private final String basePath;
    /**
     * Empty until withOptions is called; each later call replaces the earlier value.
     */
    private Optional<NioHttpClient> options = Optional.empty();
    
    private ApiBuilderImpl(String apiName, String basePath) {
      this.apiName = apiName;
      this.basePath = basePath;
    }

    @Override
    public ApiBuilder withOptions(NioHttpClient options) {
      // Optional.of rejects null, so withOptions(null) throws NullPointerException.
      this.options = Optional.of(options);
      return this;
    }

    @Override
    public ApiClient build() {
      return new ApiClient(
          apiName,
          hostSupplier(),
          getBasePath(),
          options);
    }
    
    private String getBasePath() {
      return ensureSlashes(basePath);
    }
    
    /**
     * Example: "blog/posts" becomes "/blog/posts/", and an empty path becomes "/".
     */
    private String ensureSlashes(String path) {
      if (!path.endsWith("/")) {
        path = path + "/";
      }
      if (!path.startsWith("/")) {
        path = "/" + path;
      }
      return path;
    }
    
    private ConfigValue<String> hostSupplier() {
      // Nothing is read until the supplier runs; it looks up the key apiName + ".api.host", with
      // "private.hubapi.url" as the fallback key.
      return ConfigValue.fromSupplier(() -> logHost(properties.getWithFallback(apiName + API_HOST_SUFFIX, FALLBACK_HOST_KEY)));
    }
    
    private String logHost(String host) {
      LOGGER.debug("using host url '{}' for api '{}'", host, apiName);
      return host;
    }
  }
}
