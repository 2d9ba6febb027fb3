/*
 * Builds request modifiers that run a wrapped function only when the request URI's host matches
 * the configured rules, and otherwise return the builder unchanged. The factory holds the suffix
 * set and the exact-host set. Each HostFilter it creates is an inner instance that reads both sets
 * on every call.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Throwables;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.net.URISyntaxException;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.http.client.utils.URIBuilder;

/**
 * Wraps a function so that it is only applied if the URL hostname ends with one of the
 * given suffixes or equals one of the given hosts.
 */
public class HostFilterFactory {
  private final Set<String> hostSuffixes;
  private final Set<String> exactHosts;

  public HostFilterFactory(Set<String> hostSuffixes, Set<String> exactHosts) {
    this.hostSuffixes = hostSuffixes;
    this.exactHosts = exactHosts;
  }

  public RequestModifier wrapFunction(Function<HttpRequestBuilder, HttpRequestBuilder> function) {
    return new HostFilter(function);
  }

  public RequestModifier wrapFilter(RequestModifier filter) {
    // A RequestModifier is accepted where a function is expected, so both wrap methods produce the
    // same kind of filter.
    return new HostFilter(filter);
  }

  class HostFilter implements RequestModifier {
    private final Function<HttpRequestBuilder, HttpRequestBuilder> function;

    public HostFilter(Function<HttpRequestBuilder, HttpRequestBuilder> function) {
      this.function = function;
    }

    public HttpRequestBuilder filter(@Nullable HttpRequestBuilder httpRequestBuilder) {
      return matchesHost(httpRequestBuilder) ?
          function.apply(httpRequestBuilder) :
          httpRequestBuilder;
    }

    private boolean matchesHost(HttpRequestBuilder builder) {
      String host = getHost(builder.getUri());
      // A URI with no host, such as "/path", never matches.
      if (host == null) {
        return false;
      }

      for (String suffix : hostSuffixes) {
        // This is a plain string suffix test: the suffix "example.com" matches the host
        // "api.example.com".
        if (host.endsWith(suffix)) {
          return true;
        }
      }
      // Exact hosts are checked only after every suffix fails, and the lookup is case-sensitive.
      return exactHosts.contains(host);
    }

    private String getHost(String rawUri) {
      try {
        return new URIBuilder(rawUri).getHost();
      } catch (URISyntaxException e) {
        // A malformed URI throws an unchecked exception instead of simply not matching.
        throw Throwables.propagate(e);
      }
    }

    @Override
    public HttpRequestBuilder apply(@Nullable HttpRequestBuilder httpRequestBuilder) {
      return filter(httpRequestBuilder);
    }
  }
}
