/*
 * Turns raw user-agent strings into UserAgent objects. Parsing uses a UASparser built once from
 * the DATA object in S3, or from the parser library's vendored data when that read fails. Parsed
 * UserAgentInfo is cached per string, and the factory wraps it on every call, so each parse
 * returns a new UserAgent around info that may be shared.
 */
package com.hubspot.content;

import com.decibel.uasparser.OnlineUpdater;
import com.decibel.uasparser.UASparser;
import com.decibel.uasparser.UserAgentInfo;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class UserAgentParser {
    private static final Logger LOG = LoggerFactory.getLogger(UserAgentParser.class);

    private final UASparser parser;
    private final UserAgentInfo defaultInfo;
    private final UserAgentFactory factory;
    private final LoadingCache<String, UserAgentInfo> cache;

    @Inject
    public UserAgentParser(UserAgentFactory factory,
                           S3DataStore dataStore,
                           GuavaCacheFactory cacheFactory) throws IOException {
        this.factory = factory;

        // This read goes through S3DataStore's retry policy, so construction can block until the
        // retries end.
        Optional<InputStream> userAgentDataStream = dataStore.readStream(S3DataStore.S3DataKind.DATA);

        if (!userAgentDataStream.isPresent()) {
            LOG.error("Failed to get useragent data from S3, falling back to stale data.");
            parser = new UASparser(OnlineUpdater.getVendoredInputStream());
        } else {
            parser = new UASparser(userAgentDataStream.get());
        }

        // Parsing the empty string gives the fallback info used when a lookup fails.
        this.defaultInfo = parser.parse("");

        CacheLoader loader = new CacheLoader<String, UserAgentInfo>() {
            @Override
            public UserAgentInfo load(String userAgent) throws Exception {
                return parser.parse(userAgent);
            }
        };

        // Keeps up to 5000 distinct strings and drops each one an hour after it was last read.
        this.cache = cacheFactory.newBuilder("user.agent.parser.cache")
                .recordStats()
                .maximumSize(5_000)
                .expireAfterAccess(1, TimeUnit.HOURS)
                .build(loader);
    }

    public UserAgent parse(String userAgent) {
        // Null and empty input share one cache entry, and the UserAgent receives the normalized
        // string.
        String normalizedUserAgent = Strings.nullToEmpty(userAgent);

        UserAgentInfo info;
        try {
            info = cache.get(normalizedUserAgent);
        } catch (Exception e) {
            LOG.error(String.format("Could not parse: %s", userAgent));
            info = defaultInfo;
        }

        return factory.create(normalizedUserAgent, info);
    }
}
