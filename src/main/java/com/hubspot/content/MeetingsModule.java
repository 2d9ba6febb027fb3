/*
 * Wires the meetings API client for Guice: it installs the content and HTTP client modules, then
 * provides one shared HttpClient2 and one NioHttpClient, both named by HTTP_CLIENT_NAME. Those two
 * are combined with the hubapi.url and meetings.root.path settings into the LegacyApiClient that
 * AuditClient and LinkClient inject by MEETINGS_API_CLIENT.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

public class MeetingsModule extends ClassEqualityModule
{
  public static final String MEETINGS_API_CLIENT = "Meetings Client API";
  public static final String HTTP_CLIENT_NAME = "Meetings Client HTTP Client";

  @Override
  protected void configure()
  {
    install(new ContentModule());
    install(new HttpClientModule());
  }

  @Provides
  @Singleton
  @Named(MEETINGS_API_CLIENT)
  public LegacyApiClient provideMeetingsApi(@Named(HTTP_CLIENT_NAME) HttpClient2 client,
                                      @Named(HTTP_CLIENT_NAME) NioHttpClient httpClient,
                                      @Named("hubapi.url") String url,
                                      @Named("meetings.root.path") String root)
  {
    return new LegacyApiClient(client, httpClient, "meetings", url, root);
  }

  @Provides
  @Singleton
  @Named(HTTP_CLIENT_NAME)
  public HttpClient2 provideHttpClient()
  {
    return HttpClient2
        .builder("meetings")
        .build();
  }

  @Provides
  @Singleton
  @Named(HTTP_CLIENT_NAME)
  public NioHttpClient provideHttpTransport()
  {
    return NioHttpClient.newBuilder("meetings")
                        .build();
  }
}
