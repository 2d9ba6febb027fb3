/*
 * Wires a local template server in Guice. configure installs the project modules, then loads the
 * settings and binds each one as a String and, where its text is an integer or a boolean, as
 * Integer, Long or Boolean too. It then builds a single JDBI instance for every listed DAO and
 * binds local classes or dynamic proxies in place of the remote services. The @Provides methods
 * call the factory methods of client modules that are never installed, so only the objects those
 * methods make enter the injector. Proxied services go through LocalService, which answers
 * Object's own methods and hands every other call to EmptyStore or LocalMemcached.
 */
package com.hubspot.content;

import au.com.bytecode.opencsv.CSVReader;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Functions;
import com.google.common.io.Resources;
import com.google.inject.Provides;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.hubspot.content.data.blog.BlogAuthorDAO;
import com.hubspot.content.data.blog.BlogDAO;
import com.hubspot.content.data.blog.TopicDAO;
import com.hubspot.content.data.buffer.BufferDAO;
import com.hubspot.content.data.content.BlogPostDAO;
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.data.content.ContentIdToPlacementGuidDao;
import com.hubspot.content.data.content.EmailDAO;
import com.hubspot.content.data.content.GeneralContentDAO;
import com.hubspot.content.data.content.PageDAO;
import com.hubspot.content.data.customwidgets.CustomWidgetRepository;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.ssl.DomainValidationStatusDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.email.ABEmailCampaignDAO;
import com.hubspot.content.data.email.CanSpamSettingsDAO;
import com.hubspot.content.data.email.EmailCampaignDAO;
import com.hubspot.content.data.guice.ContentDataModule;
import com.hubspot.content.data.layouts.LayoutDAO;
import com.hubspot.content.data.menus.SiteMenuDAO;
import com.hubspot.content.data.rss.RomeRssDataFetcher;
import com.hubspot.content.data.rss.RssDataFetcher;
import com.hubspot.content.data.sitesettings.SiteSettingsDAO;
import com.hubspot.content.data.templates.TemplateDAO;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.data.urlmappings.UrlMappingDAO;
import com.hubspot.content.data.widgets.WidgetDAO;
import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.hubdb.HubDbTable;
import com.hubspot.content.stubs.hbase.InMemoryTable;
import com.rometools.fetcher.FeedFetcher;
import com.rometools.fetcher.impl.HttpURLFeedFetcher;
import com.sun.jersey.spi.container.ExceptionMapperContext;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Meter;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.inject.Singleton;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.ext.ExceptionMapper;

import net.spy.memcached.MemcachedClientIF;

import org.apache.hadoop.cdh5.hbase.client.Table;
import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.S3ServiceException;
import org.jets3t.nine.service.impl.rest.httpclient.RestS3Service;
import org.joda.time.DateTimeZone;
import org.keyczar.AesKey;
import org.keyczar.Crypter;
import org.keyczar.DefaultKeyType;
import org.keyczar.HmacKey;
import org.keyczar.KeyMetadata;
import org.keyczar.KeyVersion;
import org.keyczar.enums.KeyPurpose;
import org.keyczar.enums.KeyStatus;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;
import org.skife.jdbi.v2.DBI;

/**
 * The bindings of the local template server: the project's tags, filter and functions
 * ({@link JinjavaModule}), templates and custom modules read from the configured folders, the
 * settings of {@code hubl-dev.properties} (each one overridable by a system property of the same
 * name), the data stores on the database of its settings (an in-memory H2 database by default),
 * and local replacements of the remote services on the render path.
 */
public class LocalDevModule extends AbstractGuiceModule {
  /**
   * Found on the classpath by loadSettings. Resources.getResource throws IllegalArgumentException
   * when the resource is absent, and that happens before the IOException handler is reached.
   */
  static final String SETTINGS_RESOURCE = "hubl-dev.properties";

  /**
   * Each class here becomes a singleton from dbi.onDemand, so adding a DAO needs only this entry.
   * A DAO left out gets no binding from this module.
   */
  private static final List<Class<?>> DAOS = java.util.Arrays.asList(
      DomainDAO.class, SiteSettingsDAO.class, GeneralContentDAO.class, EmailDAO.class, BlogDAO.class,
      ABEmailCampaignDAO.class, CanSpamSettingsDAO.class, DomainValidationStatusDAO.class, SslRequestDAO.class,
      BlogAuthorDAO.class, TopicDAO.class, BufferDAO.class, BlogPostDAO.class, PageDAO.class,
      EmailCampaignDAO.class, SiteMenuDAO.class, TemplateDAO.class, WidgetDAO.class,
      BufferSnapshotDao.class, UserSnapshotDao.class, ContentIdToPlacementGuidDao.class, LayoutDAO.class,
      UrlMappingDAO.class);

  private static final ContentRenderingModule RENDERING = new ContentRenderingModule();
  private static final ContentApiModule CONTENT_API = new ContentApiModule();
  private static final EmailModule2 EMAIL_API = new EmailModule2();
  private static final TagsModule TAGS = new TagsModule();
  private static final UrlMappingModule2 URL_MAPPING = new UrlMappingModule2();
  private static final HubShotV2Module HUBSHOT = new HubShotV2Module();

  private static final List<String> HTTP_CLIENT_NAMES = java.util.Arrays.asList(
      "S3BundleFetcher", "sslProvisioning.http.client.redirect.check", CommentsModule.COMMENTS_HTTP_CLIENT_NAME,
      EventTrackingModule.VALIDATION_HTTP_CLIENT_NAME, "FollowMe", "contentblog.default.http.client",
      "email.tracking.domains.http.client");

  @Override
  protected void configure() {
    // Guice rejects a key bound twice across these modules and this one, so a binding added here
    // must not already be made by one of them.
    install(new JinjavaModule());
    install(new LanguageNamesModule());
    install(new ContentBindingsModule2());
    install(new KafkaIndexModule());

    bind(TemplateLocator.class).to(TemplateResourceLocator.class);
    bind(CustomWidgetRepository.class).to(CustomWidgetFileRepository.class);
    bind(TemplateRepository.class).to(TemplateFileRepository.class);

    // Runs before any HttpClient2 is built further down, because those builders read the bootstrap
    // that this call registers.
    Properties properties = supplyBootstrap();
    ConfigSource settings = new ConfigSource(properties);
    bind(ConfigSource.class).toInstance(settings);
    // bindProperties makes each setting a @Named String constant, which Guice can also convert for
    // an injected int or long. The loop adds typed ConfigValue bindings through bindSetting.
    Names.bindProperties(binder(), settings.asMap());
    for (String key : settings.getKeys()) {
      bindSetting(key, String.class, settings.getConfigValue(key, Functions.<String>identity()));
      // Trimmed only to choose the types. The parsers below trim again because they read the value
      // through the ConfigValue, not from this variable.
      String value = settings.get(key).trim();
      // Nine digits always fit an int, as in 999999999. Ten digits, such as 9999999999, could
      // overflow Integer.valueOf, so such a value gets only the Long binding. A leading minus is
      // allowed.
      if (value.matches("-?\\d{1,9}")) {
        bindSetting(key, Integer.class, settings.getConfigValue(key, s -> Integer.valueOf(s.trim())));
      }
      // Up to eighteen digits always fit a long, since Long.MAX_VALUE has nineteen. A value such
      // as 42 is therefore bound as String, Integer and Long.
      if (value.matches("-?\\d{1,18}")) {
        bindSetting(key, Long.class, settings.getConfigValue(key, s -> Long.valueOf(s.trim())));
      }
      // Case is ignored here, and Boolean.valueOf ignores it too, so "TRUE" is bound as true. Any
      // other text gets no Boolean binding.
      if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
        bindSetting(key, Boolean.class, settings.getConfigValue(key, s -> Boolean.valueOf(s.trim())));
      }
    }

    HikariConfig database = new HikariConfig();
    database.setJdbcUrl(settings.get("content.hubl.dev.database.url"));
    database.setUsername(settings.get("content.hubl.dev.database.user"));
    database.setPassword(settings.get("content.hubl.dev.database.password"));
    // HikariDataSource's constructor starts its pool from the config, so the pool exists once
    // configure has run, before anything injects a DAO.
    DBI dbi = new DBI(new HikariDataSource(database));
    bind(DBI.class).toInstance(dbi);
    for (Class<?> dao : DAOS) {
      bindDao(dbi, dao);
    }

    for (String name : HTTP_CLIENT_NAMES) {
      bind(HttpClient2.class).annotatedWith(Names.named(name)).toInstance(HttpClient2.builder(name).build());
    }
    // The local server has no CTA service: a CTA's embed code is rendered from its template.
    bind(HttpClient2.class).annotatedWith(Names.named("cta.http.client")).toInstance(new HttpClient2());
    // The default mapper and the blog's named one are the same shared instance, so a change to one
    // changes both.
    bind(ObjectMapper.class).toInstance(Json.mapper);
    bind(ObjectMapper.class).annotatedWith(Names.named("contentblog.objectmapper")).toInstance(Json.mapper);
    // Each meter is created in the shared metrics registry under CtaEmbedCodeService and bound
    // under its own name.
    for (String meter : new String[] {"CTAEmbedCode Cache Hit Meter", "CTAEmbedCode Cache Miss Meter", "CTAEmbedCode GetCachedEmbedCode Meter"}) {
      bind(Meter.class).annotatedWith(Names.named(meter))
          .toInstance(Metrics.newMeter(CtaEmbedCodeService.class, meter, "calls", TimeUnit.SECONDS));
    }

    // A proxy answers only the methods its handler knows. Any other call throws
    // UnsupportedOperationException when it is made, not when the injector starts.
    bind(MemcachedClientIF.class).toInstance(localService(MemcachedClientIF.class, new LocalMemcached()));
    bind(GateManager.class).toInstance(localService(GateManager.class, new EmptyStore("gates")));
    bind(HubService.class).toInstance(localService(HubService.class, new EmptyStore("hubs")));
    bind(SettingsStore.class).to(LocalSettingsStore.class);
    bind(ExceptionMapperContext.class).to(LocalExceptionMappers.class);
    bind(TimeZoneProvider2.class).to(LocalTimeZoneProvider.class);
    bind(RssDataFetcher.class).to(RomeRssDataFetcher.class);
    bind(FeedFetcher.class).to(HttpURLFeedFetcher.class);
    bind(TicketIdClient.class).to(LocalTicketIds.class);
    bind(HubDbTableStore.class).to(LocalHubDbTables.class);
    bind(UserApi.class).toInstance(localService(UserApi.class, new EmptyStore("users")));
    bind(UserStore.class).toInstance(localService(UserStore.class, new EmptyStore("users")));
    bind(RoleSource.class).toInstance(localService(RoleSource.class, new EmptyStore("roles")));
    bind(RoleStore2.class).toInstance(localService(RoleStore2.class, new EmptyStore("realms")));
    bind(TargetedContentApi.class).toInstance(localService(TargetedContentApi.class, new EmptyStore("targeted content")));
    bind(EventStore.class).to(LocalEventStore.class);
    bind(BlogPostClient.class).to(LocalBlogPostClient.class);
    // The local server has no HBase: the HubDB rows are kept in an in-memory table, filled at start.
    Table hubDbRows = new InMemoryTable().asTable();
    // The lambda returns the same table on every call, so each reader sees the rows that
    // LocalHubDbLoader imports.
    bind(HBaseTableProvider.class).toInstance(() -> hubDbRows);
    // Eager, so the HubDB files are imported while the injector is being created.
    bind(LocalHubDbLoader.class).asEagerSingleton();
  }

  /**
   * The content rendering client's mappers and HTTP clients, as its module makes them (the module
   * itself also binds the cluster settings, which this server binds from its own).
   */
  @Provides
  @Singleton
  @Named(ContentRenderingModule.SNAKE_MAPPER_NAME)
  ObjectMapper provideRenderingSnakeMapper() {
    // @Singleton keeps one result of each factory call per injector, even though the factory
    // module itself is shared.
    return RENDERING.snakeMapper();
  }

  @Provides
  @Singleton
  @Named(ContentRenderingModule.CAMEL_MAPPER_NAME)
  ObjectMapper provideRenderingCamelMapper() {
    return RENDERING.camelMapper();
  }

  @Provides
  @Singleton
  @Named(ContentRenderingModule.DEFAULT_HTTP_CLIENT_NAME)
  HttpClient2 provideRenderingHttpClient() {
    return RENDERING.defaultHttpClient();
  }

  @Provides
  @Singleton
  @Named(ContentRenderingModule.NO_REDIRECTS_HTTP_CLIENT_NAME)
  HttpClient2 provideRenderingNoRedirectsHttpClient() {
    return RENDERING.noRedirectsHttpClient();
  }

  @Provides
  @Singleton
  @Named(ContentRenderingModule.PUBLIC_NO_REDIRECTS_HTTP_CLIENT_NAME)
  HttpClient2 provideRenderingPublicNoRedirectsHttpClient() {
    return RENDERING.publicNoRedirectsHttpClient();
  }

  /**
   * The content API's cache client's mapper and HTTP client, as its module makes them (the module
   * itself also installs a memcached client, which this server replaces).
   */
  @Provides
  @Singleton
  @Named(ContentApiModule.SNAKECASE_OBJECT_MAPPER_NAME)
  ObjectMapper provideContentApiSnakeMapper() {
    return CONTENT_API.provideSnakecaseObjectMapper();
  }

  @Provides
  @Singleton
  @Named(ContentApiModule.CONTENT_API_CLIENT_NAME)
  HttpClient2 provideContentApiHttpClient() {
    return CONTENT_API.provideContentApiClient();
  }

  @Provides
  @Singleton
  @Named(ContentApiModule.CONTENT_API_NIO_CLIENT_NAME)
  NioHttpClient provideContentApiNioClient() {
    return CONTENT_API.provideContentApiNioClient();
  }

  @Provides
  @Singleton
  @Named(ContentApiModule.LEGACY_HTTP_CLIENT_NAME)
  HttpClient2 provideContentApiLegacyHttpClient() {
    return CONTENT_API.provideLegacyHttpClient();
  }

  /**
   * The pool that the python cache invalidation mixins hand their calls to, as the content data
   * module makes it.
   */
  @Provides
  @Singleton
  @Named(ContentDataModule.pythonCacheInvalidationExecutorName)
  java.util.concurrent.ExecutorService providePythonCacheInvalidationExecutor() {
    // A new ContentDataModule is made inside each of these two providers, and @Singleton limits
    // each provider to one call.
    return new ContentDataModule().providePythonCacheInvalidationExecutor();
  }

  /**
   * The snake case mapper of the content data layer (widget presets, content mixins), as the
   * content data module makes it.
   */
  @Provides
  @Singleton
  @Named("contentdata.snakecaseobjectmapper")
  ObjectMapper provideSnakeCaseObjectMapper() {
    return new ContentDataModule().provideSnakeCaseObjectMapper();
  }

  /**
   * An S3 client without credentials: the local server uploads nothing.
   */
  @Provides
  @Singleton
  S3Service provideS3Service() throws S3ServiceException {
    return new RestS3Service(null);
  }

  /**
   * The email API's clients, as the email module makes them.
   */
  @Provides
  @Singleton
  @NioClient
  HttpClient2 provideEmailApiHttpClient() {
    return EMAIL_API.provideHttpClient();
  }

  @Provides
  @Singleton
  @NioClient
  NioHttpClient provideEmailApiAsyncClient() {
    return EMAIL_API.provideNioAsyncClient();
  }

  @Provides
  @Singleton
  @NioClient
  Limiter provideEmailApiRateLimiter(@Named("email.api.nio.ratelimit") int rateLimit) {
    // Guice converts the String constant email.api.nio.ratelimit to this int, so a non-numeric
    // value in the settings fails injection.
    return EMAIL_API.provideNioRateLimiter(rateLimit);
  }

  /**
   * The tags client's publishers and HTTP client, as the tags module makes them (the publishers
   * register their events with the local event store).
   */
  @Provides
  @Singleton
  @Named(TagPubSubPayloads.TAG_DELETED_PUBLISHER_NAME)
  EventPublisher provideTagDeletedPublisher(EventPublisher.EventPublisherBuilder builder) {
    return TAGS.tagDeletedPublisher(builder);
  }

  @Provides
  @Singleton
  @Named(TagPubSubPayloads.ASSET_DELETED_PUBLISHER_NAME)
  EventPublisher provideAssetDeletedPublisher(EventPublisher.EventPublisherBuilder builder) {
    return TAGS.assetDeletedPublisher(builder);
  }

  @Provides
  @Singleton
  @Named(TagsModule.TAGS_HTTP_CLIENT_NAME)
  HttpClient2 provideTagsHttpClient() {
    return TAGS.tagsHttpClient();
  }

  /**
   * The URL mapping client's mapper and HTTP client, as its module makes them.
   */
  @Provides
  @Singleton
  @Named(UrlMappingModule2.OBJECT_MAPPER_NAMED)
  ObjectMapper provideUrlMappingObjectMapper() {
    return URL_MAPPING.provideObjectMapper();
  }

  @Provides
  @Singleton
  @Named(UrlMappingModule2.HTTP_CLIENT_NAMED)
  HttpClient2 provideUrlMappingHttpClient() {
    return URL_MAPPING.provideHttpClient();
  }

  /**
   * The screenshot client's HTTP client, as its module makes it.
   */
  @Provides
  @Singleton
  @Named("HubShotV2 HTTP Client")
  HttpClient2 provideHubShotHttpClient() {
    return HUBSHOT.provideHttpClient();
  }

  /**
   * The server itself is the only environment there is.
   */
  @Provides
  @Singleton
  Environment2 provideEnvironment() {
    return Environment2.local();
  }

  /**
   * Products belong to hubs, and the local server holds none (see {@link HubService} above).
   */
  @Provides
  ProductCatalog provideProductCatalog() {
    // Not a singleton, so the exception is thrown each time ProductCatalog is injected, and only
    // code that needs it fails.
    throw new UnsupportedOperationException("The local server holds no hubs, so it has no product catalog");
  }

  /**
   * Form data that rendered forms carry is encrypted with a key made at start, known to this
   * process only.
   */
  @Provides
  @Singleton
  Crypter provideCrypter() throws KeyczarException {
    // New random keys at each start mean that form data rendered before a restart can't be
    // decrypted afterwards. The 16-byte array gives an AES-128 key, and the 32-byte array gives
    // the HMAC key.
    SecureRandom random = new SecureRandom();
    byte[] aesKey = new byte[16];
    byte[] hmacKey = new byte[32];
    random.nextBytes(aesKey);
    random.nextBytes(hmacKey);
    String key = new AesKey(aesKey, new HmacKey(hmacKey)).toString();
    KeyMetadata metadata = new KeyMetadata("hubl-dev", KeyPurpose.DECRYPT_AND_ENCRYPT, DefaultKeyType.AES);
    // The keyset has a single version, numbered 1 and primary. The reader below returns the same
    // key for whatever version is asked.
    metadata.addVersion(new KeyVersion(1, KeyStatus.PRIMARY, false));
    String meta = metadata.toString();
    return new Crypter(new KeyczarReader() {
      @Override
      public String getKey(int version) {
        return key;
      }

      @Override
      public String getKey() {
        return key;
      }

      @Override
      public String getMetadata() {
        return meta;
      }
    });
  }

  private <T> void bindSetting(String key, Class<T> type, ConfigValue<T> value) {
    // Hands the binding to the shared content module's bindSetting, together with this module's
    // binder.
    HubSpotContentModule.bindSetting(binder(), key, type, value);
  }

  @SuppressWarnings("unchecked")
  private <T> void bindDao(DBI dbi, Class<T> dao) {
    // onDemand gives a DAO that takes a connection for each call. The Singleton scope makes the
    // lambda run once per injector.
    bind(dao).toProvider(() -> dbi.onDemand(dao)).in(com.google.inject.Singleton.class);
  }

  /**
   * Reads the settings and supplies them as the cluster bootstrap: the HTTP clients read their
   * settings from the bootstrap properties, and this server is its own cluster, so it supplies them
   * instead of a bootstrap file.
   */
  public static Properties supplyBootstrap() {
    // The settings are loaded before they are registered, so the bootstrap already carries the
    // system property overrides.
    Properties properties = loadSettings();
    ZkBootstrap.setSuppliedBootstrap(ClusterConfig.builder().setEnvironment(Environment2.local()).setProperties(properties).build());
    return properties;
  }

  private static Properties loadSettings() {
    Properties properties = new Properties();
    // try-with-resources closes the stream whether or not load succeeds.
    try (InputStream in = Resources.getResource(SETTINGS_RESOURCE).openStream()) {
      properties.load(in);
    } catch (IOException e) {
      throw new IllegalStateException("Can't read " + SETTINGS_RESOURCE, e);
    }
    // Only keys already in the file can be overridden. A system property with a key the file lacks
    // is ignored and adds no setting.
    for (String key : properties.stringPropertyNames()) {
      String override = System.getProperty(key);
      if (override != null) {
        properties.setProperty(key, override);
      }
    }
    return properties;
  }

  @SuppressWarnings("unchecked")
  private static <T> T localService(Class<T> type, InvocationHandler handler) {
    // The proxy is made in the interface's own class loader and implements only that interface.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
  }

  /**
   * Common answers of a proxied local service: its name, equality and hash by identity.
   */
  private abstract static class LocalService implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      // Object's methods reach the handler too, so they are answered here and not by the store.
      // equals is true only for the same proxy instance.
      switch (method.getName()) {
        case "toString":
          return describe();
        case "hashCode":
          return System.identityHashCode(proxy);
        case "equals":
          return proxy == args[0];
        default:
          // A method with no parameters is called with null args, which is replaced here so that
          // call never sees null.
          return call(method, args == null ? new Object[0] : args);
      }
    }

    abstract String describe();

    abstract Object call(Method method, Object[] args);
  }

  /**
   * A store of a remote service that holds nothing on this machine: every lookup finds nothing,
   * and a change is refused.
   */
  private static final class EmptyStore extends LocalService {
    private final String contents;

    EmptyStore(String contents) {
      this.contents = contents;
    }

    @Override
    String describe() {
      return "local " + contents + " (none)";
    }

    @Override
    Object call(Method method, Object[] args) {
      Class<?> type = method.getReturnType();
      // A lookup is recognized by its name prefix, for example getHub or findUser. Only the
      // container and Optional types below are answered; a lookup that returns any other type,
      // such as a single object, falls through to the exception.
      boolean lookup = method.getName().startsWith("find") || method.getName().startsWith("get")
          || method.getName().startsWith("stream") || method.getName().startsWith("query") || method.getName().startsWith("fetch")
          || method.getName().startsWith("list");
      // Calls that clear cached data and return nothing succeed as no-ops, since there is nothing
      // to clear.
      if (type == void.class && (method.getName().startsWith("invalidate") || method.getName().equals("refresh"))) {
        return null;
      }
      if (lookup) {
        if (type == java.util.Optional.class) {
          return java.util.Optional.empty();
        }
        if (type == com.google.common.base.Optional.class) {
          return com.google.common.base.Optional.absent();
        }
        if (type == Stream.class) {
          return Stream.empty();
        }
        if (type == List.class || type == Collection.class) {
          // The check compares exact types, so List and Collection both get an empty list. A
          // return type such as ArrayList is not matched and throws.
          return Collections.emptyList();
        }
        if (type == Set.class) {
          return Collections.emptySet();
        }
        if (type == Map.class) {
          return Collections.emptyMap();
        }
      }
      throw new UnsupportedOperationException(method.getName() + ": the local server holds no " + contents);
    }
  }

  /**
   * A cache client that keeps entries in this process's memory; expiry times are not kept.
   */
  private static final class LocalMemcached extends LocalService {
    /**
     * set, add and replace take a key, an expiry and a value, so args[2] is stored and the expiry
     * in args[1] is dropped.
     */
    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    @Override
    String describe() {
      return "local cache (" + entries.size() + " entries)";
    }

    @Override
    Object call(Method method, Object[] args) {
      String name = method.getName();
      switch (name) {
        case "get":
          // A missing key gives null, as it does for asyncGet's completed future.
          return entries.get((String) args[0]);
        case "asyncGet":
          return CompletableFuture.completedFuture(entries.get((String) args[0]));
        case "getBulk":
          return getBulk(args);
        case "set":
          entries.put((String) args[0], args[2]);
          // set always reports success. add reports true only when the key was absent, and replace
          // only when it was present.
          return CompletableFuture.completedFuture(Boolean.TRUE);
        case "add":
          return CompletableFuture.completedFuture(entries.putIfAbsent((String) args[0], args[2]) == null);
        case "replace":
          return CompletableFuture.completedFuture(entries.replace((String) args[0], args[2]) != null);
        case "delete":
          return CompletableFuture.completedFuture(entries.remove((String) args[0]) != null);
        case "touch":
          // Reports only whether the key exists, since expiry times are not kept.
          return CompletableFuture.completedFuture(entries.containsKey((String) args[0]));
        case "incr":
        case "decr":
          return count(name, args);
        case "shutdown":
          // Answers both a boolean-returning form of shutdown and a void one.
          return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        default:
          throw new UnsupportedOperationException(name + " is not kept by the local cache");
      }
    }

    /**
     * Keys may come as a String array, a Collection or an Iterator, in any argument position; any
     * other argument is skipped. Keys with no entry are left out of the returned map.
     */
    private Map<String, Object> getBulk(Object[] args) {
      Map<String, Object> found = new java.util.HashMap<>();
      for (Object arg : args) {
        Iterable<?> keys = arg instanceof String[] ? java.util.Arrays.asList((String[]) arg)
            : arg instanceof Collection ? (Collection<?>) arg
            : arg instanceof java.util.Iterator ? (Iterable<Object>) () -> (java.util.Iterator<Object>) arg : null;
        if (keys != null) {
          for (Object key : keys) {
            Object value = entries.get((String) key);
            if (value != null) {
              found.put((String) key, value);
            }
          }
        }
      }
      return found;
    }

    private Object count(String name, Object[] args) {
      // by is the delta with its sign set by the call: incr(key, 5) adds 5, and decr(key, 5)
      // subtracts 5.
      long by = ((Number) args[1]).longValue() * ("incr".equals(name) ? 1 : -1);
      Object result = entries.compute((String) args[0], (key, old) -> {
        if (old == null) {
          // A missing key with a default in the third argument is created holding that default,
          // unchanged by the delta. With no default the key stays absent, and the call returns -1.
          return args.length > 2 ? String.valueOf(((Number) args[2]).longValue()) : null;
        }
        // Counters are stored as text and never go below 0: "3" decremented by 5 gives "0", and
        // "3" incremented by 2 gives "5". A stored value that is not a number throws
        // NumberFormatException.
        return String.valueOf(Math.max(0, Long.parseLong(old.toString().trim()) + by));
      });
      return result == null ? -1L : Long.parseLong(result.toString());
    }
  }

  /**
   * Finds exception mappers the way the server does for the one kind that it handles itself: a
   * {@link WebApplicationException} answers with its own response.
   */
  static final class LocalExceptionMappers implements ExceptionMapperContext {
    @Override
    public ExceptionMapper find(Class<? extends Throwable> type) {
      // Any subclass of WebApplicationException maps to the response it carries. Every other type
      // gets null, as if no mapper were registered.
      if (WebApplicationException.class.isAssignableFrom(type)) {
        return (ExceptionMapper<WebApplicationException>) WebApplicationException::getResponse;
      }
      return null;
    }
  }

  /**
   * Hands out ids from a counter per ticket name, kept in this process.
   */
  @Singleton
  static final class LocalTicketIds extends TicketIdClient {
    private final Map<String, java.util.concurrent.atomic.AtomicLong> counters = new ConcurrentHashMap<>();

    LocalTicketIds() {
      // The parent receives null. getNextTicketId below does not call the parent.
      super(null);
    }

    @Override
    public long getNextTicketId(String ticketName) {
      // Each counter starts at 0, so the first id for a name is 1 and the next is 2. Names count
      // apart, and every counter starts again when the process restarts.
      return counters.computeIfAbsent(ticketName, name -> new java.util.concurrent.atomic.AtomicLong()).incrementAndGet();
    }
  }

  /**
   * The blog API's popular posts, answered from the server's database: a blog's published posts,
   * most viewed first by the views its rows hold (the local server keeps no page views per period,
   * so the period is not applied).
   */
  @Singleton
  static final class LocalBlogPostClient extends BlogPostClient {
    private final BlogPostRepository posts;

    @javax.inject.Inject
    LocalBlogPostClient(@Named("contentblog.objectmapper") ObjectMapper objectMapper,
                        @Named("contentblog.default.http.client") HttpClient2 httpClient,
                        @Named("contentblog.hubapi.url") Value2<String> blogApiUrl, BlogPostRepository posts) {
      super(objectMapper, httpClient, blogApiUrl);
      this.posts = posts;
    }

    @Override
    public PagedResult<BlogPost> fetchPopularPosts(int portalId, long groupId, int limit, long startTimestamp, long endTimestamp) {
      // Of the method's arguments, only portalId, groupId and limit are passed on. The two
      // timestamps are not used.
      return posts.findPublishedPostsByGroup(portalId, groupId, 0, limit, null, null, true, null, null);
    }
  }

  /**
   * The pub/sub event store: keeps the events registered while the server runs in this process's
   * memory. Nothing outside this process subscribes to them, so a publish reaches no one.
   */
  @Singleton
  static final class LocalEventStore implements EventStore {
    private final Map<String, PubsubProtos.Event> events = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger();

    @Override
    public synchronized PubsubProtos.Event register(PubsubProtos.Event event) {
      // Events are keyed by name after normalizing. Registering an unchanged event again returns
      // the stored one with its id, and a changed event under the same name replaces it.
      PubsubProtos.Event normalized = EventCacheFactory.normalize(event);
      PubsubProtos.Event existing = events.get(normalized.getName());
      // The stored copy's id and subscriptions are cleared before the comparison, so only the
      // remaining fields decide whether the event changed.
      if (existing != null && existing.toBuilder().clearId().clearSubscriptions().build().equals(normalized)) {
        return existing;
      }
      // Ids come from one counter that starts at 1. A changed event gets the next id, not the one
      // it replaces.
      PubsubProtos.Event registered = normalized.toBuilder().setId(ids.incrementAndGet()).build();
      events.put(registered.getName(), registered);
      return registered;
    }

    @Override
    public void deregister(int eventId) {
      // Removes every event with that id. An unknown id changes nothing.
      events.values().removeIf(event -> event.getId() == eventId);
    }

    @Override
    public PubsubProtos.Subscription subscribe(PubsubProtos.SubscribeRequest request) {
      throw new UnsupportedOperationException("subscribe: the local server delivers events to no subscriber");
    }

    @Override
    public void unsubscribe(int subscriptionId) {
      throw new UnsupportedOperationException("unsubscribe: the local server delivers events to no subscriber");
    }

    @Override
    public void publish(PubsubProtos.PublishRequest request) {
    }

    @Override
    public PubsubProtos.EventList getEvents() {
      return PubsubProtos.EventList.newBuilder().addAllEvents(events.values()).build();
    }

    @Override
    public EventIndex getEventCache() {
      // Built afresh on each call from the events held at that moment.
      return new EventIndex(getEvents());
    }

    @Override
    public void bust() {
    }
  }

  /**
   * Keeps the HubDB tables made while the server runs in this process's memory.
   */
  @Singleton
  static final class LocalHubDbTables implements HubDbTableStore {
    private final Map<String, HubDbTable> tables = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong();

    private static String key(int portalId, long tableId) {
      // Tables are keyed by portal and id, so portal 5 and table 7 give "5:7". Ids come from one
      // counter shared by all portals.
      return portalId + ":" + tableId;
    }

    @Override
    public java.util.Optional<HubDbTable> getTable(int portalId, long tableId) {
      return java.util.Optional.ofNullable(tables.get(key(portalId, tableId)));
    }

    @Override
    public List<HubDbTable> list(int portalId) {
      List<HubDbTable> found = new java.util.ArrayList<>();
      for (HubDbTable table : tables.values()) {
        if (table.getPortalId() == portalId) {
          found.add(table);
        }
      }
      // Ids only grow, so sorting by id lists the portal's tables in the order they were created.
      found.sort(java.util.Comparator.comparingLong(HubDbTable::getId));
      return found;
    }

    @Override
    public HubDbTable createTable(int portalId, HubDbTable table) {
      long now = System.currentTimeMillis();
      table.setPortalId(portalId).setId(ids.incrementAndGet()).setCreatedAt(now).setUpdatedAt(now);
      // Runs after the ids are set and before the put, so a table for which it throws is never
      // stored.
      table.checkConsistency();
      tables.put(key(portalId, table.getId()), table);
      return table;
    }

    @Override
    public HubDbTable updateTable(int userId, int portalId, long tableId, HubDbTable table) {
      HubDbTable old = getTable(portalId, tableId)
          .orElseThrow(() -> new TableNotFoundException2("table " + tableId + " does not exist in portal " + portalId));
      // The counts are taken from the old table before the check. Creation time, creator and row
      // count are then copied from the old table, so an update can't change them.
      table.setCounts(old);
      table.checkConsistency();
      table.setPortalId(portalId).setId(tableId).setCreatedAt(old.getCreatedAt()).setCreatedBy(old.getCreatedBy())
          .setRowCount(old.getRowCount());
      tables.put(key(portalId, tableId), table);
      // touch changes the table in place and returns it, so the object stored above is the one
      // with the new update time.
      return touch(table, userId);
    }

    @Override
    public void deleteTable(int userId, int portalId, long tableId) {
      // Removing a table that does not exist changes nothing.
      tables.remove(key(portalId, tableId));
    }

    @Override
    public void addRowCount(HubDbTable table, int delta, int userId) {
      // delta may be negative: a row count of 10 with a delta of -3 gives 7. The object is changed
      // in place, so a table fetched from getTable is updated in the store as well.
      touch(table.setRowCount(table.getRowCount() + delta), userId);
    }

    @Override
    public void addRowCountById(int portalId, long tableId, int delta, int userId) {
      // An unknown table is ignored, as it is in touchTableById.
      getTable(portalId, tableId).ifPresent(table -> addRowCount(table, delta, userId));
    }

    @Override
    public void touchTable(HubDbTable table, int userId) {
      touch(table, userId);
    }

    @Override
    public void touchTableById(int portalId, long tableId, int userId) {
      getTable(portalId, tableId).ifPresent(table -> touch(table, userId));
    }

    private HubDbTable touch(HubDbTable table, int userId) {
      return table.setUpdatedAt(System.currentTimeMillis()).setUpdatedBy(userId);
    }
  }

  /**
   * Creates at start the HubDB tables under {@code <contextBaseDir>/hubdb/} in the portal of
   * {@code site-settings.json}: each {@code NAME.json} is a table, and the {@code NAME.csv} beside
   * it, whose first line names the table's columns, holds its rows.
   */
  static final class LocalHubDbLoader {
    @javax.inject.Inject
    LocalHubDbLoader(LocalHubLConfiguration configuration, JsonFileReader jsonReader,
                     HubDbTableService tables) throws IOException {
      // listFiles returns null when the folder is missing or unreadable, and then nothing is
      // loaded.
      File[] files = new File(configuration.getContextBaseDir(), "hubdb").listFiles((dir, name) -> name.endsWith(".json"));
      if (files == null) {
        return;
      }
      // Read whenever the folder exists, even if it holds no .json file.
      int portalId = jsonReader.readObject(configuration.getContextBaseDir() + "/site-settings.json",
          SiteSettings.class).getPortalId();
      // Sorting by path creates the tables in file-name order, for example a.json before b.json,
      // so their ids follow that order.
      java.util.Arrays.sort(files);
      for (File file : files) {
        HubDbTable table = tables.createTable(java.util.Optional.empty(), portalId, jsonReader.readObject(file.getPath(), HubDbTable.class));
        // The .json suffix is replaced, so hubdb/stores.json pairs with hubdb/stores.csv. A table
        // with no CSV beside it is left without rows.
        File csv = new File(file.getPath().replaceAll("\\.json$", ".csv"));
        if (!csv.exists()) {
          continue;
        }
        List<ExportColumn> columns = new java.util.ArrayList<>();
        try (CSVReader reader = new CSVReader(new FileReader(csv))) {
          String[] names = reader.readNext();
          // An empty CSV leaves the table without rows. continue still closes the reader, since it
          // is inside try-with-resources.
          if (names == null) {
            continue;
          }
          for (int i = 0; i < names.length; i++) {
            // CSV column i becomes position i + 1 and is matched by its trimmed header name to the
            // table's column id. A name the table lacks maps to 0.
            columns.add(new ExportColumn(i + 1, table.findAssignedIdByName(names[i].trim()).orElse(0)));
          }
        }
        // The file is opened a second time, because the reader above has already used up the
        // header line.
        try (InputStream rows = new FileInputStream(csv)) {
          ValidationReport report = tables.importCsv(java.util.Optional.empty(), portalId, table.getId(), rows,
              new ExportOptions("csv", 1, columns, java.util.Optional.empty(), false));
          if (report.hasErrors()) {
            // The loader is an eager singleton, so any import error stops creation of the
            // injector.
            throw new IllegalStateException("Can't import " + csv + ": " + report.getErrors());
          }
        }
      }
    }
  }

  /**
   * The hubs' settings service: the local server holds no hub settings, so every hub and query
   * finds none, and a change is refused.
   */
  static final class LocalSettingsStore implements SettingsStore {
    @Override
    public SettingsProtos.HubSettings fetchByIndex(int hubId) {
      // Returns the empty default instance rather than null, so callers read unset settings
      // instead of checking for null.
      return SettingsProtos.HubSettings.getDefaultInstance();
    }

    @Override
    public SettingsProtos.HubSettings query(SettingsProtos.SettingsQuery query) {
      return SettingsProtos.HubSettings.getDefaultInstance();
    }

    @Override
    public SettingsProtos.HubIds queryDetail(SettingsProtos.SettingsQuery query) {
      return SettingsProtos.HubIds.getDefaultInstance();
    }

    @Override
    public SettingsProtos.Setting save(SettingsProtos.Setting setting, HubProtos.RequestMetadata options) {
      throw new UnsupportedOperationException("save: the local server holds no hub settings");
    }

    @Override
    public void delete(int hubId, String key, HubProtos.RequestMetadata options) {
      throw new UnsupportedOperationException("delete: the local server holds no hub settings");
    }

    @Override
    public SettingsProtos.SettingsAudit getSetting(int hubId, String key) {
      throw new UnsupportedOperationException("getSetting: the local server holds no hub settings");
    }
  }

  /**
   * Every hub of the local server is in the time zone of the setting
   * {@code content.hubl.dev.timezone}.
   */
  @Singleton
  static final class LocalTimeZoneProvider implements TimeZoneProvider2 {
    private final TimeZone timeZone;

    @javax.inject.Inject
    LocalTimeZoneProvider(@Named("content.hubl.dev.timezone") String timeZoneId) {
      // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a misspelled setting
      // gives GMT.
      this.timeZone = TimeZone.getTimeZone(timeZoneId);
    }

    @Override
    public TimeZone getTimeZone(int hubId) {
      return timeZone;
    }

    @Override
    public DateTimeZone getDateTimeZone(int hubId) {
      // Converted afresh on each call from the single stored zone.
      return DateTimeZone.forTimeZone(timeZone);
    }

    @Override
    public Map<Integer, TimeZone> getTimeZonesByHub() {
      // Empty, because no hub has a zone of its own; every hub uses the single zone.
      return Collections.emptyMap();
    }

    @Override
    public TimeZone getDefaultTimeZone() {
      return timeZone;
    }

    @Override
    public DateTimeZone getDefaultDateTimeZone() {
      return DateTimeZone.forTimeZone(timeZone);
    }

    @Override
    public TimeZone resolveTimeZone(Map<String, SettingsProtos.Setting> settings) {
      // The settings passed in are not read; the configured zone is always returned.
      return timeZone;
    }
  }
}
