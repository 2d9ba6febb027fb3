/*
 * Guice module that installs the modules the email library depends on, binds EmailSender to a
 * singleton implementation, and provides the @NioClient HTTP clients and rate limiter that
 * EmailApiClient.Builder injects. A separately named non-blocking client with no retries and
 * longer timeouts is provided for sending. The static block triggers EmailBootstrap's one-time
 * codec registration when this class loads.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

/**
 * Guice module for the Email API library.
 */
public class EmailModule2 extends AbstractGuiceModule {

  /** The name of the nio client used for email sending. */
  public static final String NIO_CLIENT_NAME = "Email Hystrix sending nio client.";

  static {
    // Common bootstrapping (e.g., registering protobuf encoders/decoders)
    // is done from a static initializer
    EmailBootstrap.ensureInitialized();
  }

  protected void configure() {
    install(new HubSpotContentModule());
    install(new HttpClientModule());
    install(new ContentGuiceModule());
    install(new TaskServiceModule());
    install(new EventTrackingModule());
    install(new TrackingModule());
    install(new GloballyInvalidatingCacheModule());
    install(new AutoAuthModule());

    bind(EmailSender.class).to(HystrixEmailSender.class).in(Scopes.SINGLETON);
  }

  /**
   * The limit comes from the named int binding and is passed as both arguments of
   * Limiters2.windowed.
   */
  @Provides @Singleton @NioClient
  public Limiter provideNioRateLimiter(@Named("email.api.nio.ratelimit") final int rateLimit) {
    return Limiters2.windowed(rateLimit, rateLimit);
  }

  @Provides @Singleton @NioClient
  public NioHttpClient provideNioAsyncClient() {
    return NioHttpClient.newBuilder("emailapiclient-nio").build();
  }

  @Provides @Singleton @NioClient
  public HttpClient2 provideHttpClient() {
    return HttpClient2.builder("emailapiclient").build();
  }

  @Provides @Singleton @NioClient
  public QueueClient provideTaskServiceClient(QueueClient taskServiceClient) { return taskServiceClient; }

  @Provides @Singleton @NioClient
  public LinkRewriter provideLinkRewriter(LinkRewriter linkRewriter) {
    return linkRewriter;
  }

  /**
   * Zero retries means this client attempts each send once; the request timeout is 60000 ms and
   * the connect timeout 30000 ms.
   */
  @Provides @Singleton @Named(NIO_CLIENT_NAME)
  public NioHttpClient provideEmailSendingAsyncClient() {
    return NioHttpClient.newBuilder("emailapiclient-emailsending")
        .setMaxRetries(0)
        .setRequestTimeoutMillis(60000)
        .setConnectTimeoutMillis(30000)
        .build();
  }

}
