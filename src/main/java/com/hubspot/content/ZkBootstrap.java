/*
 * Resolves the process-wide ClusterConfig from system properties, environment variables, a fixed
 * bootstrap properties file, a local properties file and defaults, and wraps it in a ConfigSource.
 * Each is built lazily and at most once by its own static holder class, and the ConfigSource
 * holder reads the ClusterConfig holder, so loading starts on the first getBootstrap or
 * getBootstrapProperties call. A bootstrap given to setSuppliedBootstrap before that first load
 * replaces all file and property reading. Progress and hints go to standard output; loading
 * failures are logged and rethrown.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.seventeen.common.base.Splitter;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.CuratorFrameworkFactory;
import com.netflix.curator.retry.ExponentialBackoffRetry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZkBootstrap {
  private static final Logger LOGGER = LoggerFactory.getLogger(ZkBootstrap.class);

  public static final String QUORUM_PROPERTY = "hubspot.zk.quorum";

  public static final String GROUP_PROPERTY = "hubspot.zk.group";

  public static final String MIXINS_PROPERTY = "hubspot.zk.mixins";

  public static final String ENVIRONMENT_PROPERTY = "hubspot.zk.environment";

  public static final String AUTHKEY_PROPERTY = "hubspot.zk.authkey";

  public static final String LOCAL_CONFIG_FILE_PROPERTY = "hubspot.zk.local.config.file";

  public static final String TIMEOUT_MILLIS_PROPERTY = "hubspot.zk.timeoutmillis";

  public static final String SESSION_TIMEOUT_MILLIS_PROPERTY = "hubspot.zk.sessiontimeoutmillis";

  public static final String META_URL_PROPERTY = "hubspot.zk.metaurl";

  public static final String ENV_CONTEXT_PROPERTY = "hubspot.env.context";

  private static final String BOOTSTRAP_FILE = "/etc/hubspot.bootstrap.properties";

  private static final String LOCAL_PROPERTIES_FORMAT = "%s/.local.properties";

  /**
   * Use the specified bootstrap if it's provided.
   */
  private static ClusterConfig suppliedBootstrap;

  /**
   * Create a new curator framework client off of the provided bootstrap
   * information.
   *
   * @param namespace the connection string passed to curator
   *
   * @return the curator framework client
   */
  @Deprecated
  public static CuratorFramework newCuratorClient(String namespace) {
    // Loads the bootstrap on first use to read both timeouts; the Curator client gets an
    // exponential backoff retry with a 1000 ms base sleep and at most 3 retries, and is returned
    // already started, so closing it is left to the caller.
    ClusterConfig clusterConfig = getBootstrap();
    CuratorFramework frame = CuratorFrameworkFactory.newClient(
        namespace,
        clusterConfig.getSessionTimeoutMillis(),
        clusterConfig.getConnectTimeoutMillis(),
        new ExponentialBackoffRetry(1000, 3)
    );

    frame.start();
    return frame;
  }

  /**
   * Returns the current environment's context.
   *
   * @return env context
   */
  @Deprecated
  public static String getEnvContext() {
    // An absent context property gives the empty string, never null.
    return getBootstrapProperties().getOptional(ENV_CONTEXT_PROPERTY).or("");
  }

  /**
   * @return the application name, or null if it is unknown
   */
  public static String getApplication() {
    ConfigSource properties = getBootstrapProperties();

    // Each property counts as missing when null, empty or the literal "unknown" (see isBlank).
    // application.id wins; otherwise family and cluster are joined by a space, so family "web"
    // with cluster "east" gives "web east", family alone gives "web", and no family gives null
    // even when a cluster is set.
    String application = properties.get("application.id");
    if (!isBlank(application)) {
      return application;
    }

    String family = properties.get("rodan.family");
    String cluster = properties.get("rodan.cluster");

    if (!isBlank(family)) {
      if (isBlank(cluster)) {
        return family;
      } else {
        return String.format("%s %s", family, cluster);
      }
    }

    return null;
  }

  public static boolean isBlank(String s) {
    return Strings.isNullOrEmpty(s) || "unknown".equals(s);
  }

  /**
   * Initialization-on-demand holder: the JVM runs the static block once, on the first read of
   * bootstrap, and class initialization locking makes that thread-safe without explicit
   * synchronization.
   */
  public static class BootstrapHolder {
    private static final ClusterConfig bootstrap;

    static {
      try {
        bootstrap = loadBootstrap();
      } catch (RuntimeException e) {
        LOGGER.error("Error loading the bootstrap properties.", e);
        // An exception escaping a static initializer surfaces as ExceptionInInitializerError on
        // first access, and later accesses fail with NoClassDefFoundError rather than retrying the
        // load.
        throw e;
      }
    }
  }

  static class PropertiesHolder {
    private static final ConfigSource properties;

    static {
      try {
        // Calling getBootstrap here initializes BootstrapHolder first, so a bootstrap failure also
        // fails this holder.
        properties = new ConfigSource(getBootstrap());
      } catch (RuntimeException e) {
        LOGGER.error("Error loading the bootstrap properties.", e);
        throw e;
      }
    }

    private PropertiesHolder() { /* No-op */ }
  }

  private static ClusterConfig loadBootstrap() {
    System.out.println("************** ZkUtils Bootstrap **************");
    // Reached only once, from BootstrapHolder, so setSuppliedBootstrap must run before the first
    // getBootstrap for its value to be used.
    if (suppliedBootstrap != null) {
      System.out.println(String.format("Using supplied bootstrap... %s", suppliedBootstrap));
      System.out.println("***********************************************");
      return suppliedBootstrap;
    }

    Optional<String> group = optionalProperty(GROUP_PROPERTY);
    if (!group.isPresent()) {
      System.out.println(String.format("- Pro-tip: You can specify a group to override global properties by passing %s as a java system property (-D)!", GROUP_PROPERTY));
    }

    // Mixins arrive as one '+'-joined property; "a++b" splits to [a, b] because empty pieces are
    // dropped, and an absent property gives an empty list.
    List<String> mixins = Splitter.on("+").omitEmptyStrings().splitToList(optionalProperty(MIXINS_PROPERTY).or(""));
    return buildBootstrap(group.orNull(), mixins);
  }

  /**
   * Reads the bootstrap file, which is treated as empty if missing or unreadable, and resolves
   * each setting through lookupProperty. Throws IllegalStateException when no environment can be
   * found, IllegalArgumentException for an unknown environment name, and NumberFormatException
   * when a timeout is not an integer.
   */
  public static ClusterConfig buildBootstrap(String group, List<String> mixins) {
    System.out.println("Loading bootstrap properties from: " + BOOTSTRAP_FILE);
    final Map<String, String> props = Maps.fromProperties(loadProperties(BOOTSTRAP_FILE));

    final Environment2 environment = resolveEnvironment(props);
    final String quorum = lookupProperty(QUORUM_PROPERTY, props).orNull();
    final String timeoutMillis = lookupProperty(TIMEOUT_MILLIS_PROPERTY, props).orNull();
    final String sessionTimeoutMillis = lookupProperty(SESSION_TIMEOUT_MILLIS_PROPERTY, props).orNull();

    final String authKey = lookupProperty(AUTHKEY_PROPERTY, props).orNull();
    final String metaUrl = lookupProperty(META_URL_PROPERTY, props).orNull();

    final Properties defaults = new DefaultProperties().getProperties();

    // The local file path comes from a system property or environment variable, else
    // .local.properties in the user's home directory; a missing file becomes empty Properties.
    final Properties local = loadProperties(optionalProperty(LOCAL_CONFIG_FILE_PROPERTY).or(localPropertiesPath()));

    if (metaUrl == null && Environment2.EnvironmentType.LOCAL == environment.getType()) {
      System.out.println(String.format("- Want to use the meta service locally? Just pass the meta url eg., http://localhost:8080/meta/v2/config, using the %s java system property (-D).", META_URL_PROPERTY));
    }
    System.out.println("- You can override properties by passing them as java system properties (-DpropertyName=SUP).");

    // Diagnostic only: in a deployed environment with no group it prints the current call stack to
    // show which code triggered the load, and loading continues.
    if (Strings.isNullOrEmpty(group) && Environment2.EnvironmentType.LOCAL != environment.getType()) {
      String stack = Joiner.on("\n").join(Iterables.transform(Arrays.asList(new Throwable().getStackTrace()), new Function<StackTraceElement, String>() {
        @Override
        public String apply(StackTraceElement stackTraceElement) {
          return String.format("  %s", stackTraceElement);
        }
      }));
      System.out.println("- You're running in a deployed environment with no group. Bootstrap properties was initialized from the following call stack... \n" + stack);
    }

    if (!environment.isDeployed() && local.isEmpty()) {
      System.out.println(String.format("- Since you are running in %s, you can override properties in %s or pass in a path to a local properties with the %s java system property.", environment.name(), localPropertiesPath(), LOCAL_CONFIG_FILE_PROPERTY));
    }

    ClusterConfig.Builder builder = ClusterConfig.builder()
        .setEnvironment(environment)
        .setGroup(group)
        .setQuorum(quorum)
        .setProperties(local)
        .setDefaultProperties(defaults)
        .setAuthKey(authKey)
        .setMetaUrl(metaUrl)
        .setMixins(mixins);

    // Credentials are attached only when bucket, key and secret are all found; if any one is
    // missing, the optional setting stays unset.
    Optional<S3Credentials> s3 = s3Settings(props);
    if (s3.isPresent()) {
      builder.setOptionalSetting(s3.get());
    }

    // Each timeout is set only when given, otherwise the builder keeps its own value;
    // Integer.parseInt throws on text such as "5s".
    if (!Strings.isNullOrEmpty(timeoutMillis)) {
      builder.setConnectTimeoutMillis(Integer.parseInt(timeoutMillis));
    }

    if (!Strings.isNullOrEmpty(sessionTimeoutMillis)) {
      builder.setSessionTimeoutMillis(Integer.parseInt(sessionTimeoutMillis));
    }

    ClusterConfig clusterConfig = builder.build();
    System.out.println(String.format(">> Done loading config bootstrap: %s <<", clusterConfig));
    System.out.println("***********************************************");
    return clusterConfig;
  }

  private static Optional<S3Credentials> s3Settings(Map<String, String> props) {
    Optional<String> bucket = lookupProperty("hubspot.s3.bucket", props);
    Optional<String> key = lookupProperty("hubspot.s3.key", props);
    Optional<String> secret = lookupProperty("hubspot.s3.secret", props);

    if (bucket.isPresent() && key.isPresent() && secret.isPresent()) {
      return Optional.of(new S3Credentials(bucket.get(), key.get(), secret.get()));
    } else {
      return Optional.absent();
    }
  }

  /**
   * Consults only system properties and environment variables, since the map it passes is empty.
   */
  private static Optional<String> optionalProperty(String name) {
    return lookupProperty(name, Collections.<String, String>emptyMap());
  }

  /**
   * Precedence: a system property wins even when empty, an environment variable counts only when
   * non-empty, and the map entry comes last; absent if none applies.
   */
  private static Optional<String> lookupProperty(String name, Map<String, String> props) {
    final String system = System.getProperty(name);
    if (system != null) {
      return Optional.of(system);
    }

    final String env = System.getenv(toEnvName(name));
    if (!Strings.isNullOrEmpty(env)) {
      return Optional.of(env);
    }

    if (props.containsKey(name)) {
      return Optional.of(props.get(name));
    }

    return Optional.absent();
  }

  /**
   * Dots become hyphens, then lower-hyphen is converted to upper-underscore, so "foo.bar-baz"
   * becomes "FOO_BAR_BAZ".
   */
  private static String toEnvName(String input) {
    return CaseFormat.LOWER_HYPHEN.to(CaseFormat.UPPER_UNDERSCORE, input.replace('.', '-'));
  }

  private static String localPropertiesPath() {
    return String.format(LOCAL_PROPERTIES_FORMAT, System.getProperty("user.home"));
  }

  /**
   * A missing or unreadable path gives empty Properties instead of an error; only an I/O failure
   * while reading an existing file throws, wrapped in RuntimeException.
   */
  private static Properties loadProperties(String path) {
    final Properties result = new Properties();
    final File file = new File(path);
    if (!file.exists() || !Files.isReadable(file.toPath())) {
      return result;
    }

    try (Reader reader = new BufferedReader(new FileReader(file))) {
      result.load(reader);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return result;
  }

  /**
   * Returns the effective environment, given environment properties, mapping
   * to sensible values.
   *
   * @param props properties
   * @return sane environment instance
   */
  private static Environment2 resolveEnvironment(Map<String, String> props) {
    // Without an environment setting, a local properties file in the home directory or a Mac OS X
    // host selects local mode; otherwise an IllegalStateException is thrown.
    final Optional<String> value = lookupProperty(ENVIRONMENT_PROPERTY, props);

    if (value.isPresent()) {
      String type = value.get().toLowerCase();
      if (type.contains(":")) {
        type = type.substring(0, type.indexOf(':'));
      }

      // Splits at the first '_' only: "Local_west:extra" lowercases to "local_west:extra", is cut
      // at ':' to "local_west", and gives [local, west], so type LOCAL with region "west" off a
      // Mac. valueOf throws IllegalArgumentException for a name that isn't an enum constant.
      final List<String> components = Splitter.on('_').limit(2).splitToList(type);
      final Environment2.EnvironmentType environmentType = Environment2.EnvironmentType.valueOf(components.get(0).toUpperCase());

      // Resolve the region
      final String region = resolveRegion(components);

      return new Environment2(environmentType, region);
    } else if (new File(localPropertiesPath()).exists()) {
      System.out.println(String.format("-- Yo! You have a %s file, so you're running in %s mode!", localPropertiesPath(), Environment2.local().name()));
      return Environment2.local();
    } else if (isMac()) {
      System.out.println("-- Yo! You're using a Mac, so we're upgrading you to local mode. Sit back, relax, and rypple your thanks over to Mr. Sam Porter.");
      return Environment2.local();
    }

    throw new IllegalStateException("No valid environment found");
  }

  /**
   * A Mac always gets region "local", even if the environment value names one; elsewhere a value
   * without a '_' part also gets "local".
   */
  private static String resolveRegion(List<String> components) {
    if (isMac()) {
      return "local";
    } else if (components.size() <= 1) {
      return "local";
    } else {
      return components.get(1);
    }
  }

  private static boolean isMac() {
    return System.getProperty("os.name").contains("Mac OS X");
  }

  @Deprecated
  public static ClusterConfig getBootstrap() {
    return BootstrapHolder.bootstrap;
  }

  /**
   * Sets a bootstrap to use instead of loading one from properties.
   *
   * @param supplied the supplied bootstrap to use
   */
  public static void setSuppliedBootstrap(ClusterConfig supplied) {
    // Read only by loadBootstrap, which runs once inside BootstrapHolder's initializer, so a call
    // after the first load does not change getBootstrap.
    suppliedBootstrap = supplied;
  }

  @Deprecated
  public static ConfigSource getBootstrapProperties() {
    return PropertiesHolder.properties;
  }

  /**
   * Copies every entry of the config's map into properties, replacing any existing value under the
   * same key.
   */
  public static void copyTo(Properties properties, ConfigSource config) {
    for (Map.Entry<String, String> entry : config.asMap().entrySet()) {
      properties.setProperty(entry.getKey(), entry.getValue());
    }
  }
}
