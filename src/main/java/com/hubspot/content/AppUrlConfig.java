package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

public class AppUrlConfig {

  private static final Splitter SCHEME_SPLITTER = Splitter.on("://")
      .trimResults()
      .omitEmptyStrings()
      .limit(2);

  public static final String APP_DOMAIN_PROPERTY = "hubspot.app.domain";
  public static final String API_URL_PROPERTY = "hubapi.url";

  private final Value2<String> apiHost;
  private final Value2<String> apiUrl;
  private final Value2<String> appDomain;
  private final Value2<String> appUrl;

  @Inject
  public AppUrlConfig(ConfigSource configSource) {
    appDomain = configSource.getValue(APP_DOMAIN_PROPERTY);
    apiUrl = configSource.getValue(API_URL_PROPERTY);

    appUrl = configSource.getTransformedValue(APP_DOMAIN_PROPERTY, new Function<String, String>() {
      @Override
      public String apply(String input) {
        return "https://" + input.trim();
      }
    });

    // strips the scheme, leaving only the host part
    apiHost = configSource.getTransformedValue(API_URL_PROPERTY, new Function<String, String>() {
      @Override
      public String apply(String input) {
        return Iterables.getLast(SCHEME_SPLITTER.split(input.trim()));
      }
    });
  }

  public Value2<String> getApiHost() {
    return apiHost;
  }

  public Value2<String> getApiUrl() {
    return apiUrl;
  }

  public Value2<String> getAppDomain() {
    return appDomain;
  }

  public Value2<String> getAppUrl() {
    return appUrl;
  }
}
