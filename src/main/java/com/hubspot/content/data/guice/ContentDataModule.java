/*
 * Top-level Guice module for the content data layer. It installs the DAO, repository, API, URL
 * mapping and CCU modules, adds a Jackson module to a multibound set, binds the RSS fetching
 * interfaces to concrete classes, and supplies named singletons through provider methods. Several
 * providers return the same type, HttpClient2, so the @Named value is the only thing that tells
 * those bindings apart, and it must match at each injection point.
 */
package com.hubspot.content.data.guice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.hubspot.content.AkamaiCcuModule;
import com.hubspot.content.ConfigSource;
import com.hubspot.content.Value2;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.ObjectMapperFactory;
import com.hubspot.content.UrlMappingModule2;
import com.hubspot.content.ContentApiModule;
import com.hubspot.content.HystrixHttpClient2;
import com.hubspot.content.data.rss.HubSpotFeedFetcher;
import com.hubspot.content.data.rss.RomeRssDataFetcher;
import com.hubspot.content.data.rss.RssDataFetcher;
import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.ContentRepositoryModule;
import com.hubspot.content.ThreadPoolFactory;
import com.hubspot.content.model.jackson.JacksonModule;
import com.rometools.fetcher.FeedFetcher;

import de.malkusch.whoisServerList.publicSuffixList.PublicSuffixList;
import de.malkusch.whoisServerList.publicSuffixList.PublicSuffixListFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ContentDataModule extends AbstractGuiceModule {
    /**
     * Serves as both the binding name and the config key read in provideSwimlaneRedirectMap, so
     * renaming it changes both.
     */
    private static final String swimlanesRedirectKey = "cosrendererredirect.ip.swimlanes";
    public static final String rssName = "RSS";
    /**
     * Also used as the thread pool name passed to ThreadPoolFactory, as well as the executor's
     * binding name.
     */
    public static final String pythonCacheInvalidationExecutorName = "contentdata.python-cache-invalidation-executor";

    @Override
    protected void configure() {
        install(new ContentDaoModule());
        install(new ContentRepositoryModule());
        install(new ContentApiModule());
        install(new UrlMappingModule2());
        install(new AkamaiCcuModule());

        // Adds JacksonModule as one element of the Guice-managed Set<Module>. Other modules can
        // contribute more elements to the same set without clashing.
        Multibinder.newSetBinder(binder(), Module.class)
                .addBinding()
                .to(JacksonModule.class);

        bind(RssDataFetcher.class).to(RomeRssDataFetcher.class);
        bind(FeedFetcher.class).to(HubSpotFeedFetcher.class);
    }

    @Provides
    @Named(rssName)
    @Singleton
    HttpClient2 provideRssClient() {
        // The style, follow-me and bundle clients below are wrapped in HystrixHttpClient2, but
        // this one is built through the HttpClient2 builder.
        return HttpClient2.builder("rss").withDefaults().build();
    }

    @Provides
    @Named("PublicSuffixList")
    @Singleton
    PublicSuffixList providePublicSuffixList() {
        return new PublicSuffixListFactory().build();
    }

    @Provides
    @Named("Style")
    @Singleton
    HttpClient2 provideStyleClient() {
        return new HystrixHttpClient2("style");
    }

    @Provides
    @Named("FollowMe")
    @Singleton
    HttpClient2 provideFollowMeClient() { return new HystrixHttpClient2("follow-me"); }

    @Provides
    @Named("S3BundleFetcher")
    @Singleton
    HttpClient2 provideS3BundleFetcherClient() { return new HystrixHttpClient2("s3-bundle-fetcher"); }

    @Provides
    @Named(swimlanesRedirectKey)
    @Singleton
    Value2<Map<String, List<String>>> provideSwimlaneRedirectMap(ConfigSource configSource, ObjectMapper mapper) {
        // The anonymous TypeReference subclass keeps the generic Map<String, List<String>> type at
        // runtime, so the JSON can be read into that shape.
        return configSource.getJsonValue(swimlanesRedirectKey, new TypeReference<Map<String, List<String>>>(){}, mapper);
    }

    @Provides
    @Singleton
    @Named("contentdata.snakecaseobjectmapper")
    public ObjectMapper provideSnakeCaseObjectMapper() {
        // Maps Java property names to snake case, so a field portalId is read and written as
        // portal_id.
        return ObjectMapperFactory.INSTANCE
                .build()
                .setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    }

    @Provides
    @Singleton
    @Named(pythonCacheInvalidationExecutorName)
    public ExecutorService providePythonCacheInvalidationExecutor() {
        // Fixed pool of 20 threads. Singleton scope means the whole injector shares this one pool.
        return ThreadPoolFactory.newBuilder(pythonCacheInvalidationExecutorName)
                .setThreadCount(20)
                .build();
    }
}
