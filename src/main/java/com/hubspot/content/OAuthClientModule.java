/*
 * Guice wiring for the OAuth HTTP API. It builds a blocking client and a non-blocking client under
 * one name, combines them with the hubapi URL and base path into a singleton LegacyApiClient, and
 * exposes scope groups through a repository over that client.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class OAuthClientModule extends AbstractGuiceModule {

  public static final String oauthClientApiName = "OAuth Client Api";
  private static final String oauthPath = "oauth";

  @Override
  protected void configure() {
    // Installing OAuthModule also brings in the access-token signer bindings.
    install(new OAuthModule());
    install(new ApiModule());
  }

  @Provides
  @Named(oauthClientApiName)
  @Singleton
  public LegacyApiClient provideOAuthClientApi(@Named("hubapi.url") ConfigValue<String> hubapiUrl,
                                               @Named("hubspot.oauth.api.basePath") ConfigValue<String> basePath,
                                               @Named(oauthClientApiName) HttpClient2 client,
                                               @Named(oauthClientApiName) NioHttpClient nioClient) {
    return new LegacyApiClient(client, nioClient, oauthPath, hubapiUrl.get(), basePath.get());
  }

  @Provides
  @Named(oauthClientApiName)
  @Singleton
  public HttpClient2 provideOAuthClientInfo() {
    // Singleton clients are built once and shared by every consumer of this name.
    return HttpClient2.builder(oauthPath)
        .setDisplayName("OAuth Client")
        .build();
  }

  @Provides
  @Named(oauthClientApiName)
  @Singleton
  public NioHttpClient provideOAuthClientDescriptor() {
    return NioHttpClient.newBuilder("oauth")
        .setNamespace("OAuth Client")
        .build();
  }


  /**
   * The repository shares the same named singleton LegacyApiClient as the other OAuth calls.
   */
  @Provides
  @Singleton
  public ValueSource<ScopeGroupsInventory> provideScopeGroupsRepository(@Named(oauthClientApiName) LegacyApiClient legacyApiClient) {
    return new ScopeGroupsRepository(legacyApiClient);
  }
}
