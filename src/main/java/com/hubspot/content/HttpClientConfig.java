/*
 * Holds the connection, timeout, retry, redirect, address-policy and threading settings for an
 * HTTP client, as a read-only interface plus a builder that also implements it. The builder's
 * constructor fills most fields from one shared bootstrap ConfigSource. For each setting it passes
 * both a namespace-specific key and the default-namespace key, built by buildSettingKeys, so one
 * namespace name selects a whole set of properties. The user agent and worker thread count are
 * derived rather than read directly, using instance metadata for the task request ID and the CPU
 * core estimate. After construction, setters override single fields, checking numeric ranges and
 * rejecting null for credentials, proxy and user agent.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.seventeen.common.primitives.Floats;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Getter contract shared by the builder and any code that only reads settings; getHttpCredentials
 * and getProxy may return null, and getMaxBodySize uses an Optional rather than a sentinel number.
 */
public interface HttpClientConfig extends BuilderSource<HttpClientConfig.HttpClientConfigBuilder>
{
    int getMaxConnectionsPerHost();

    int getMaxTotalConnections();

    int getConnectTimeoutMillis();

    int getRequestTimeoutMillis();

    int getRetries();

    int getInitialBackoffMillis();

    int getMaxBackoffMillis();

    int getKeepAliveMillis();

    Optional<Integer> getMaxBodySize();

    int getMaxRedirects();

    String getUserAgent();

    @Nullable
    HttpCredentials getHttpCredentials();

    boolean isAcceptAllSsl();

    boolean getFollowRedirects();

    boolean isRejectRelativeRedirects();

    boolean isSingleThreaded();

    boolean isHardTimeoutEnabled();

    boolean isIgnoreCookies();

    boolean isCacheResponses();

    @Nullable
    ServerAddress2 getProxy();

    boolean getKeepAlive();

    boolean isAllowLinkLocal();

    boolean isAllowSiteLocal();

    boolean isAllowLoopback();

    String getNamespace();

    String getThreadKey();

    int getNumWorkerThreads();

    /**
     * Mutable builder that is itself an HttpClientConfig, so values can be read back while they
     * are still being set; it starts from configuration values rather than from Java field
     * defaults.
     */
    class HttpClientConfigBuilder extends ImmutableBuilderBase<HttpClientConfig, HttpClientConfigBuilder> implements HttpClientConfig
    {
        private static final Logger LOG = LoggerFactory.getLogger(HttpClientConfig.class);

        /**
         * Floor the constructor applies to the worker thread count, whether that count came from
         * config or from the CPU estimate.
         */
        private static final int MIN_WORKER_THREADS = 2;
        /**
         * Fallback used only when there is no configured worker count and no usable CPU-core
         * estimate.
         */
        private static final int DEFAULT_WORKER_THREADS = 3;

        /**
         * Fetched once when the class loads and shared by every builder instance.
         */
        private static final ConfigSource config = ZkBootstrap.getBootstrapProperties();
        /**
         * Key segment for the second lookup key of any other namespace, and the namespace the
         * no-argument constructor uses.
         */
        private static final String DEFAULT_NAMESPACE = "default";

        /**
         * Final, so it always names the namespace whose keys the constructor read; no setter can
         * change it afterwards.
         */
        private final String namespace;
        private int maxConnectionsPerHost;
        private int maxTotalConnections;
        private int connectTimeoutMillis;
        private int requestTimeoutMillis;
        private int retries;
        private int initialBackoffMillis;
        private int maxBackoffMillis;
        private int keepAliveMillis;
        private Optional<Integer> maxBodySize;
        private int maxRedirects;
        private String userAgent;
        private HttpCredentials httpCredentials;
        private boolean acceptAllSsl;
        private boolean followRedirects;
        private boolean rejectRelativeRedirects;
        private boolean singleThreaded;
        private boolean hardTimeoutEnabled;
        private boolean ignoreCookies;
        private boolean cacheResponses = true;
        private ServerAddress2 proxy;
        private boolean keepAlive;
        private boolean allowLinkLocal;
        private boolean allowSiteLocal;
        private boolean allowLoopback;
        /**
         * Null when no thread key is configured, because the constructor unwraps an absent
         * Optional with orNull.
         */
        private String threadKey;
        private int numWorkerThreads;

        public HttpClientConfigBuilder()
        {
            this(DEFAULT_NAMESPACE);
        }

        public HttpClientConfigBuilder(String namespace)
        {
            // A null namespace fails here, before any key is formatted from it.
            Preconditions.checkNotNull(namespace, "namespace");
            // A namespace with spaces is only logged; it is still stored and used to build every
            // key below.
            if (namespace.contains(" ")) {
                LOG.error("namespace '{}' contains spaces (this will break configuration via properties)", namespace);
            }
            this.namespace = namespace;

            // Each read sends the namespace key and then the default key to the ConfigSource;
            // values read here skip the range checks the setters apply.
            this.maxConnectionsPerHost = getIntSetting("hubspot.connect.http.%s.max.concurrent.requests.per.host", namespace);
            this.maxTotalConnections = getIntSetting("hubspot.connect.http.%s.max.concurrent.requests", namespace);
            this.connectTimeoutMillis = getIntSetting("hubspot.connect.http.%s.connect.timeout.millis", namespace);
            this.requestTimeoutMillis = getIntSetting("hubspot.connect.http.%s.request.timeout.millis", namespace);
            this.retries = getIntSetting("hubspot.connect.http.%s.retries", namespace);
            this.initialBackoffMillis = getIntSetting("hubspot.connect.http.%s.initial.backoff.millis", namespace);
            this.maxBackoffMillis = getIntSetting("hubspot.connect.http.%s.max.backoff.millis", namespace);
            this.keepAliveMillis = getIntSetting("hubspot.connect.http.%s.keep.alive.millis", namespace);
            // Kept as an Optional so an unset body size stays distinct from every number.
            this.maxBodySize = getOptionalIntSetting("hubspot.connect.http.%s.max.body.size", namespace);
            this.maxRedirects = getIntSetting("hubspot.connect.http.%s.max.redirects", namespace);
            // Runs after the namespace check because it formats user agent keys from the namespace
            // and also reads the default namespace's value.
            this.userAgent = userAgentFor(namespace);
            // Credentials and proxy have no configuration keys; they stay null until their setters
            // are called.
            this.httpCredentials = null;
            this.acceptAllSsl = getBooleanSetting("hubspot.connect.http.%s.accept.all.ssl", namespace);
            this.followRedirects = getBooleanSetting("hubspot.connect.http.%s.follow.redirects", namespace);
            this.rejectRelativeRedirects = getBooleanSetting("hubspot.connect.http.%s.reject.relative.redirects", namespace);
            this.singleThreaded = getBooleanSetting("hubspot.connect.http.%s.single.threaded", namespace);
            this.hardTimeoutEnabled = getBooleanSetting("hubspot.connect.http.%s.hard.timeout.enabled", namespace);
            this.ignoreCookies = getBooleanSetting("hubspot.connect.http.%s.ignore.cookies", namespace);
            this.cacheResponses = getBooleanSetting("hubspot.connect.http.%s.cache.responses", namespace);
            this.proxy = null;
            this.keepAlive = getBooleanSetting("hubspot.connect.http.%s.keep.alive", namespace);
            this.allowLinkLocal = getBooleanSetting("hubspot.connect.http.%s.allow.link.local", namespace);
            this.allowSiteLocal = getBooleanSetting("hubspot.connect.http.%s.allow.site.local", namespace);
            this.allowLoopback = getBooleanSetting("hubspot.connect.http.%s.allow.loopback", namespace);
            // An absent key becomes null here, so getThreadKey returns null unless config or
            // setThreadKey gives a value.
            this.threadKey = getOptionalStringSetting("hubspot.connect.http.%s.threadKey", namespace).orNull();

            // Takes the configured worker count, else the CPU core estimate parsed as a float and
            // truncated, else 3, and then raises the result to at least 2. For example, an
            // estimate of "1.5" becomes 1 and then 2, and "8.0" gives 8. A configured 0 also
            // becomes 2. This key puts an extra nio segment before the namespace, unlike the other
            // keys.
            this.numWorkerThreads = Math.max(MIN_WORKER_THREADS,
                    getOptionalIntSetting("hubspot.connect.http.nio.%s.numWorkerThreads", namespace)
                            .or(() -> InstanceMetadata.get(ConfigKey.DEPLOY_ESTIMATED_CPU_CORES)
                                    .map(Floats::tryParse)
                                    .map(Float::intValue)
                                    .orElse(DEFAULT_WORKER_THREADS)));
        }

        /**
         * Returns the namespace's agent, with the task request ID appended only when an ID exists
         * and the namespace's value equals the default namespace's. For example, agent
         * "svc-client" with ID "r42" gives "svc-client - r42". Values are compared, not key
         * presence, so a namespace that sets the same text as the default also gets the suffix.
         * The default namespace always gets it whenever an ID exists.
         */
        private String userAgentFor(String namespace)
        {
            // If the user agent was not set specifically for this namespace,
            // the request ID is appended to it.
            String userAgentSetting = "hubspot.connect.http.%s.user.agent";

            // The user agent for the current namespace.
            String setting = getStringSetting(userAgentSetting, namespace);

            // The user agent of the default namespace.
            String defaultSetting = getStringSetting(userAgentSetting, DEFAULT_NAMESPACE);

            // A missing request ID becomes null, which the isNullOrEmpty check below treats the
            // same as an empty one.
            String requestId = InstanceMetadata.get(ConfigKey.TASK_REQUEST_ID).orElse(null);

            if (!Strings.isNullOrEmpty(requestId) && setting.equals(defaultSetting)) {
                return String.format("%s - %s", setting, requestId);
            }
            else {
                return setting;
            }
        }

        /**
         * All five typed readers build keys the same way and differ only in which ConfigSource
         * getter they call.
         */
        private int getIntSetting(String format, String namespace)
        {
            return config.getInt(buildSettingKeys(format, namespace));
        }

        /**
         * Used where an unset key must stay distinguishable from a number, namely the body size
         * and the worker count.
         */
        private Optional<Integer> getOptionalIntSetting(String format, String namespace)
        {
            return config.getOptionalInt(buildSettingKeys(format, namespace));
        }

        private String getStringSetting(String format, String namespace)
        {
            return config.getString(buildSettingKeys(format, namespace));
        }

        private Optional<String> getOptionalStringSetting(String format, String namespace)
        {
            return config.getOptionalString(buildSettingKeys(format, namespace));
        }

        private boolean getBooleanSetting(String format, String namespace)
        {
            return config.getBoolean(buildSettingKeys(format, namespace));
        }

        // Namespace-specific key first, then the key of the default namespace.
        private String[] buildSettingKeys(String format, String namespace)
        {
            // Returns a single key for the default namespace, so that key is not passed twice. For
            // example, format "a.%s.retries" with namespace "search" gives "a.search.retries" then
            // "a.default.retries", and with "default" it gives only "a.default.retries".
            String defaultSetting = String.format(format, DEFAULT_NAMESPACE);
            if (DEFAULT_NAMESPACE.equals(namespace)) {
                return new String[] { defaultSetting };
            }
            String namespaceSetting = String.format(format, namespace);
            return new String[] { namespaceSetting, defaultSetting };
        }

        @Override
        public String getNamespace()
        {
            return namespace;
        }

        @Override
        public int getMaxConnectionsPerHost()
        {
            return maxConnectionsPerHost;
        }

        /**
         * Rejects zero and negatives with IllegalArgumentException; the constructor's config
         * values never pass through this check.
         */
        public HttpClientConfigBuilder setMaxConnectionsPerHost(int maxConnectionsPerHost)
        {
            Preconditions.checkArgument(maxConnectionsPerHost > 0);
            this.maxConnectionsPerHost = maxConnectionsPerHost;
            return this;
        }

        @Override
        public int getMaxTotalConnections()
        {
            return maxTotalConnections;
        }

        /**
         * Must be positive, like the per-host limit; the two limits are not checked against each
         * other.
         */
        public HttpClientConfigBuilder setMaxTotalConnections(int maxTotalConnections)
        {
            Preconditions.checkArgument(maxTotalConnections > 0);
            this.maxTotalConnections = maxTotalConnections;
            return this;
        }

        @Override
        public int getConnectTimeoutMillis()
        {
            return connectTimeoutMillis;
        }

        /**
         * Zero is rejected along with negatives.
         */
        public HttpClientConfigBuilder setConnectTimeoutMillis(int connectTimeoutMillis)
        {
            Preconditions.checkArgument(connectTimeoutMillis > 0);
            this.connectTimeoutMillis = connectTimeoutMillis;
            return this;
        }

        @Override
        public int getRequestTimeoutMillis()
        {
            return requestTimeoutMillis;
        }

        /**
         * Must be positive, the same rule as the connect timeout.
         */
        public HttpClientConfigBuilder setRequestTimeoutMillis(int requestTimeoutMillis)
        {
            Preconditions.checkArgument(requestTimeoutMillis > 0);
            this.requestTimeoutMillis = requestTimeoutMillis;
            return this;
        }

        @Override
        public int getRetries()
        {
            return retries;
        }

        /**
         * Zero is accepted here, unlike the connection and timeout setters; only negatives are
         * rejected.
         */
        public HttpClientConfigBuilder setRetries(int retries)
        {
            Preconditions.checkArgument(retries >= 0);
            this.retries = retries;
            return this;
        }

        @Override
        public int getInitialBackoffMillis()
        {
            return initialBackoffMillis;
        }

        /**
         * Zero or more; the value is not compared with the maximum backoff.
         */
        public HttpClientConfigBuilder setInitialBackoffMillis(int initialBackoffMillis)
        {
            Preconditions.checkArgument(initialBackoffMillis >= 0);
            this.initialBackoffMillis = initialBackoffMillis;
            return this;
        }

        @Override
        public int getMaxBackoffMillis()
        {
            return maxBackoffMillis;
        }

        /**
         * Zero or more, checked independently of the initial backoff.
         */
        public HttpClientConfigBuilder setMaxBackoffMillis(int maxBackoffMillis)
        {
            Preconditions.checkArgument(maxBackoffMillis >= 0);
            this.maxBackoffMillis = maxBackoffMillis;
            return this;
        }

        @Override
        public int getKeepAliveMillis()
        {
            return keepAliveMillis;
        }

        /**
         * Zero or more; only negatives fail.
         */
        public HttpClientConfigBuilder setKeepAliveMillis(int keepAliveMillis)
        {
            Preconditions.checkArgument(keepAliveMillis >= 0);
            this.keepAliveMillis = keepAliveMillis;
            return this;
        }

        @Override
        public Optional<Integer> getMaxBodySize()
        {
            return maxBodySize;
        }

        /**
         * The only way to give a size after construction, and it can only make the Optional
         * present; zero is rejected.
         */
        public HttpClientConfigBuilder setMaxBodySize(int maxBodySize)
        {
            Preconditions.checkArgument(maxBodySize > 0);
            this.maxBodySize = Optional.of(maxBodySize);
            return this;
        }

        @Override
        public int getMaxRedirects()
        {
            return maxRedirects;
        }

        /**
         * Zero is accepted; only negatives fail.
         */
        public HttpClientConfigBuilder setMaxRedirects(int maxRedirects)
        {
            Preconditions.checkArgument(maxRedirects >= 0);
            this.maxRedirects = maxRedirects;
            return this;
        }

        @Override
        public String getUserAgent()
        {
            return userAgent;
        }

        /**
         * Replaces the derived agent outright, so no request ID is appended to a value set here.
         */
        public HttpClientConfigBuilder setUserAgent(@Nonnull String userAgent)
        {
            this.userAgent = Preconditions.checkNotNull(userAgent, "userAgent");
            return this;
        }

        @Override
        public HttpCredentials getHttpCredentials()
        {
            return httpCredentials;
        }

        /**
         * A null argument throws NullPointerException, so credentials can be set through this
         * method but never cleared.
         */
        public HttpClientConfigBuilder setHttpCredentials(HttpCredentials httpCredentials)
        {
            this.httpCredentials = Preconditions.checkNotNull(httpCredentials, "httpCredentials");
            return this;
        }

        @Override
        public boolean isAcceptAllSsl()
        {
            return acceptAllSsl;
        }

        public HttpClientConfigBuilder setAcceptAllSsl(boolean acceptAllSsl)
        {
            this.acceptAllSsl = acceptAllSsl;
            return this;
        }

        @Override
        public boolean getFollowRedirects()
        {
            return followRedirects;
        }

        public HttpClientConfigBuilder setFollowRedirects(boolean followRedirects)
        {
            this.followRedirects = followRedirects;
            return this;
        }

        @Override
        public boolean isRejectRelativeRedirects()
        {
            return rejectRelativeRedirects;
        }

        public HttpClientConfigBuilder setRejectRelativeRedirects(boolean rejectRelativeRedirects)
        {
            this.rejectRelativeRedirects = rejectRelativeRedirects;
            return this;
        }

        @Override
        public boolean isSingleThreaded()
        {
            return singleThreaded;
        }

        public HttpClientConfigBuilder setSingleThreaded(boolean singleThreaded)
        {
            this.singleThreaded = singleThreaded;
            return this;
        }

        @Override
        public boolean isHardTimeoutEnabled()
        {
            return hardTimeoutEnabled;
        }

        public HttpClientConfigBuilder setHardTimeoutEnabled(boolean hardTimeoutEnabled)
        {
            this.hardTimeoutEnabled = hardTimeoutEnabled;
            return this;
        }

        @Override
        public boolean isCacheResponses()
        {
            return cacheResponses;
        }

        public HttpClientConfigBuilder setCacheResponses(boolean cacheResponses)
        {
            this.cacheResponses = cacheResponses;
            return this;
        }

        @Override
        public boolean isIgnoreCookies()
        {
            return ignoreCookies;
        }

        public HttpClientConfigBuilder setIgnoreCookies(boolean ignoreCookies) {
            this.ignoreCookies = ignoreCookies;
            return this;
        }

        @Override
        public ServerAddress2 getProxy()
        {
            return proxy;
        }

        /**
         * Like the credentials setter, null is rejected, so a proxy can be set here but not
         * removed.
         */
        public HttpClientConfigBuilder setProxy(ServerAddress2 proxy)
        {
            this.proxy = Preconditions.checkNotNull(proxy, "proxy");
            return this;
        }

        @Override
        public boolean getKeepAlive()
        {
            return keepAlive;
        }

        /**
         * Returns void, unlike most setters, so it cannot be chained; the three address-policy
         * setters below return void as well.
         */
        public void setKeepAlive(boolean keepAlive)
        {
            this.keepAlive = keepAlive;
        }

        @Override
        public boolean isAllowLinkLocal()
        {
            return allowLinkLocal;
        }

        public void setAllowLinkLocal(boolean allowLinkLocal)
        {
            this.allowLinkLocal = allowLinkLocal;
        }

        @Override
        public boolean isAllowSiteLocal()
        {
            return allowSiteLocal;
        }

        public void setAllowSiteLocal(boolean allowSiteLocal) {
            this.allowSiteLocal = allowSiteLocal;
        }

        @Override
        public boolean isAllowLoopback() {
            return allowLoopback;
        }

        public void setAllowLoopback(boolean allowLoopback) {
            this.allowLoopback = allowLoopback;
        }

        @Override
        public String getThreadKey() {
            return threadKey;
        }

        /**
         * Accepts null, which gives the same unset state the constructor leaves when no key is
         * configured.
         */
        public HttpClientConfigBuilder setThreadKey(String threadKey) {
            this.threadKey = threadKey;
            return this;
        }

        @Override
        public int getNumWorkerThreads()
        {
            return numWorkerThreads;
        }

        /**
         * Stores the value as given: the floor of 2 and the CPU-based fallback from the
         * constructor are not applied here.
         */
        public HttpClientConfigBuilder setNumWorkerThreads(int numWorkerThreads)
        {
            this.numWorkerThreads = numWorkerThreads;
            return this;
        }
    }
}
