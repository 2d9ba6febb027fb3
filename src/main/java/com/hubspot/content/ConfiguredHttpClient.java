package com.hubspot.content;

/**
 * A named {@link HttpClient2} configuration: builder() starts an HttpClient2 with that name, on
 * which redirect following and the request timeout are set before it is built.
 */
public class ConfiguredHttpClient {
  private final String name;

  private ConfiguredHttpClient(String name) {
    this.name = name;
  }

  public static ConfiguredHttpClient create(String name) {
    return new ConfiguredHttpClient(name);
  }

  public Builder builder() {
    return new Builder(HttpClient2.builder(name));
  }

  public static class Builder {
    private final HttpClient2.Builder delegate;

    private Builder(HttpClient2.Builder delegate) {
      this.delegate = delegate;
    }

    public Builder followRedirects(boolean followRedirects) {
      delegate.setFollowRedirects(followRedirects);
      return this;
    }

    public Builder setTimeout(int timeoutMillis) {
      delegate.setRequestTimeoutMillis(timeoutMillis);
      return this;
    }

    public HttpClient2 build() {
      return delegate.build();
    }
  }
}
