/*
 * Assembles and sends health reports. ping merges caller data points with whichever JVM, process,
 * GC and registry metrics the resolved metadata enables. It then refuses to send from a
 * non-deployed environment, with incomplete family/cluster/type metadata, or with an unusable
 * instance hostname. A sendable report is built once, serialized to JSON, POSTed to the log URI,
 * and then handed to every listener whatever the send result. The availability zone and build info
 * are looked up once in the constructor and reused by every report, while RodanMetric and its
 * builder define the data points, including percentage formatting and default SignalFx naming.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.thirteen.common.io.Resources;
import com.hubspot.content.BuildInfo.BuildInfoBuilder;
import com.hubspot.content.Environment2.EnvironmentType;
import com.hubspot.content.HostReport.HostReportBuilder;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.ThreadMXBean;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RodanReporter {
  /**
   * Config keys whose values, when present, override the deploy fields read from the build info
   * JSON.
   */
  private static final String DEPLOY_PROJECT_NAME = "deploy.project.name";
  private static final String DEPLOY_USER = "deploy.user";
  private static final String DEPLOY_TIME = "deploy.time";
  private static final String PROCFILE_CMD = "procfile.cmd";

  private static final Logger LOG = LoggerFactory.getLogger(RodanReporter.class);

  private final HttpClient2 httpClient;
  private final ConfigSource config;
  private final Environment2 environment;
  /**
   * Resolved once at construction; used only when neither the request nor the config supplies a
   * zone.
   */
  private final Optional<String> availabilityZone;
  /**
   * Null when no build info path is configured or the file can't be read; reports then carry a
   * null build.
   */
  private final BuildInfo buildInfo;
  /**
   * Read through get() on every ping; a null or empty value makes ping skip sending and still
   * return true.
   */
  private final Value2<String> logUri;
  /**
   * When true, lets ping send from a non-deployed environment.
   */
  private final Value2<Boolean> ignoreDeployedCheck;
  private final HubMetricsRegistry metricsRegistry;
  private final DiagnosticsCollector diagnosticsCollector;
  private final GcMetricsCollector gcMetricsCollector;
  private final Set<RodanListener> listeners;

  /**
   * Builds its client and config from the Rodan client factory and the bootstrap properties.
   */
  public RodanReporter() {
    this(HttpClientModule.newRodanClient(), ZkBootstrap.getBootstrapProperties());
  }

  /**
   * The environment comes from the config's settings, the registry is the shared instance, and the
   * listener set is empty, so no callbacks fire.
   */
  public RodanReporter(HttpClient2 httpClient, ConfigSource config) {
    this(httpClient, config, config.getSettings().getEnvironment(), HubMetricsRegistry.getInstance(), new DiagnosticsCollector(), new GcMetricsCollector(), Collections.<RodanListener>emptySet());
  }

  @Inject
  public RodanReporter(@Named("rodan_http_client") HttpClient2 httpClient, ConfigSource config, Environment2 environment, HubMetricsRegistry metricsRegistry, DiagnosticsCollector diagnosticsCollector, GcMetricsCollector gcMetricsCollector, Set<RodanListener> listeners) {
    this.httpClient = httpClient;
    this.config = config;
    this.environment = environment;
    // Must follow the httpClient and environment assignments because the lookup reads both; it
    // issues an HTTP request only when deployed.
    this.availabilityZone = lookupAvailabilityZone();
    // Reads config, so config has to be assigned first.
    this.buildInfo = loadBuildInfo();
    this.logUri = new LiveStringValue(config, "rodan.log.uri");
    this.ignoreDeployedCheck = new LiveBooleanValue(config, "rodan.ignore.deployed.check");
    this.metricsRegistry = metricsRegistry;
    this.diagnosticsCollector = diagnosticsCollector;
    this.gcMetricsCollector = gcMetricsCollector;
    this.listeners = listeners;
  }

  private Optional<String> lookupAvailabilityZone() {
    // Non-deployed services skip the metadata request entirely and report no zone.
    if (!environment.isDeployed()) {
      return Optional.absent();
    }

    HttpRequest2 request = HttpRequest2.newBuilder()
        .setUrl("http://169.254.169.254/latest/meta-data/placement/availability-zone/")
        .build();
    try {
      HttpResponse2 response = httpClient.execute(request);
      String zone = response.getAsString();
      // An empty or null body is treated like a failure and gives an absent zone.
      if (!Strings.isNullOrEmpty(zone)) {
        return Optional.of(zone);
      }
    } catch (Exception e) {
      LOG.error("Error looking up availability-zone from internal network adapter (most likely not running inside AWS, if so ignore)");
    }

    return Optional.absent();
  }

  private BuildInfo loadBuildInfo() {
    Optional<String> buildInfoJsonPath = config.getOptionalString("hubspot.rodan.buildInfoPath", "hubspot.rodan.build.info.json");
    // A missing or empty path means no build info at all: null, not an empty object.
    if (!buildInfoJsonPath.isPresent() || Strings.isNullOrEmpty(buildInfoJsonPath.get())) {
      return null;
    }

    String path = buildInfoJsonPath.get();

    BuildInfoBuilder buildInfo;
    try {
      LOG.info("loading rodan build info from " + path);
      buildInfo = Json.mapper.readValue(new File(path), BuildInfoBuilder.class);
    } catch (IOException e) {
      LOG.warn("Error opening rodan build info json: " + path, e);
      return null;
    }

    // Each deploy property overrides the file's field only when it is set in config; absent keys
    // leave the file's value.
    Optional<String> deployProjectName = config.getOptionalString(DEPLOY_PROJECT_NAME);
    if (deployProjectName.isPresent()) {
      buildInfo.setDeployProjectName(deployProjectName.get());
    }

    Optional<String> deployUser = config.getOptionalString(DEPLOY_USER);
    if (deployUser.isPresent()) {
      buildInfo.setDeployUser(deployUser.get());
    }

    Optional<Long> deployTime = config.getOptionalLong(DEPLOY_TIME);
    if (deployTime.isPresent()) {
      buildInfo.setDeployTime(deployTime.get());
    }

    Optional<String> commandName = config.getOptionalString(PROCFILE_CMD);
    if (commandName.isPresent()) {
      buildInfo.setDeployCommandName(commandName.get());
    }

    // Scans resources named *.build.json but keeps only those under build_info/. A dependent file
    // that fails to parse is logged and left out while the rest still load.
    List<String> dependentBuilds = ResourceScanner.scan(".*\\.build\\.json");
    for (String resourcePath: dependentBuilds) {
      if (resourcePath.startsWith("build_info/")) {
        try {
          LOG.debug("loading dependent build info from " + resourcePath);
          buildInfo.addDependentBuild(Json.mapper.readValue(Resources.getResource(resourcePath), BuildInfo.class));
        } catch (IOException e) {
          LOG.warn("Couldn't read dependent build info json: " + resourcePath, e);
        }
      }
    }

    return buildInfo.buildCopy();
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  public static class RodanMetric {
    private final String display;
    private final String message;
    private final Number value;
    private final boolean skipRules;
    private final boolean ignored;
    private final String name;
    private final String signalFxName;
    private String status;

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, int value, String display, Boolean skipRules, Boolean ignored, String message) {
        this(name, (long) value, display, skipRules, ignored, message);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, Number value, String display, Boolean skipRules, Boolean ignored, String message) {
      // Without an explicit name, the SignalFx name defaults to "rodan." plus the metric name, so
      // "heap" becomes "rodan.heap".
      this(name, value, display, skipRules, ignored, message, defaultSignalFxName(name));
    }

    /** @deprecated use the builder */
    @Deprecated
    @JsonCreator
    public RodanMetric(@JsonProperty("name") String name, @JsonProperty("value") Number value, @JsonProperty("display") String display, @JsonProperty("skip_rules") Boolean skipRules, @JsonProperty("ignored") Boolean ignored, @JsonProperty("message") String message, @JsonProperty("signal_fx_name") String signalFxName) {
      // Both Boolean arguments are unboxed into primitive fields, so neither may be null.
      this.name = name;
      this.display = display;
      this.value = value;
      this.skipRules = skipRules;
      this.ignored = ignored;
      this.message = message;
      this.signalFxName = signalFxName;
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, long value, String display, Boolean skipRules, Boolean ignored, String message) {
        // Boxes to Long and defers to the Number form; the int and Integer overloads route through
        // here, so their values are reported as Long.
        this(name, Long.valueOf(value), display, skipRules, ignored, message);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, Integer integer, String display, Boolean skipRules, Boolean ignored, String message) {
        this(name, integer.longValue(), display, skipRules, ignored, message);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, int value, String display, boolean skipRules, boolean ignored) {
      this(name, value, display, Boolean.valueOf(skipRules), Boolean.valueOf(ignored), (String) null);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, int value, String display, boolean skipRules) {
      this(name, (long) value, display, skipRules, false);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, int value, String display, String message) {
      this(name, value, display, Boolean.FALSE, Boolean.FALSE, message);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, int value, String display) {
      this(name, value, display, false, false);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, int value) {
      this(name, value, null);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, int value, boolean skipRules, boolean ignored) {
      this(name, value, null, skipRules, ignored);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, long value, String display, boolean skipRules, boolean ignored) {
      this(name, value, display, Boolean.valueOf(skipRules), Boolean.valueOf(ignored), (String) null);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, long value, String display, boolean skipRules) {
      this(name, value, display, skipRules, false);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, long value, String display, String message) {
      this(name, value, display, Boolean.FALSE, Boolean.FALSE, message);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, long value, String display) {
      this(name, value, display, false, false);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, long value) {
      this(name, value, null);
    }

    /** @deprecated use the builder */
    @Deprecated
    public RodanMetric(String name, long value, boolean skipRules, boolean ignored) {
      this(name, value, null, skipRules, ignored);
    }

    /**
     * Placeholder metric: display "-", value 0, skipped by rules and marked ignored, with the
     * default "rodan." SignalFx prefix.
     */
    public static RodanMetric of(String name) {
      return of(name, "-");
    }

    public static RodanMetric of(String name, String display) {
      return builder()
              .setName(name)
              .setValue(0)
              .setDisplay(display)
              .setSkipRules()
              .setIgnored()
              .build();
    }

    public static RodanMetricBuilder builder() {
      return new RodanMetricBuilder();
    }

    public String getDisplay() { return display; }
    public String getMessage() { return message; }
    public Number getValue() { return value; }
    /**
     * Serialized under snake_case names to match the keys the JSON creator reads back.
     */
    @JsonProperty("skip_rules") public boolean isSkipRules() { return skipRules; }
    public boolean isIgnored() { return ignored; }
    public String getName() { return name; }
    @JsonProperty("signal_fx_name") public String getSignalFxName() { return signalFxName; }
    public String getStatus() { return status; }

    /**
     * Leaves out status, so the log lines from formatMetrics don't show it.
     */
    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("display", display)
          .add("message", message)
          .add("value", value)
          .add("skipRules", skipRules)
          .add("ignored", ignored)
          .add("name", name)
          .add("signalFxName", signalFxName)
          .toString();
    }

    /**
     * Dot-joins the parts, so ("rodan", "heap") gives "rodan.heap"; build() checks that name is
     * non-null before this runs.
     */
    private static String qualify(String family, String name) {
      return Joiner.on('.').join(family, name);
    }

    private static String defaultSignalFxName(String name) {
        return qualify("rodan", name);
    }

    /**
     * Collects the fields for one RodanMetric. The defaults are no display, rules applied, not
     * ignored, no message, and family "rodan" for the SignalFx name.
     */
    public static class RodanMetricBuilder {
      private String name;
      private Number value;
      private String display = null;
      private boolean skipRules = false;
      private boolean ignored = false;
      private String message = null;
      private String family = "rodan";
      private Optional<String> signalFxName = Optional.absent();
      private String status = null;

      /**
       * Private, so builder() is the only way to get one.
       */
      private RodanMetricBuilder() {}

      public RodanMetricBuilder setName(String name) {
        this.name = name;
        return this;
      }

      public RodanMetricBuilder setPercentage(Number numerator, Number denominator) {
        return setPercentage(numerator, denominator, Optional.<String>absent());
      }

      /**
       * Stores the ratio times 100, truncated to one decimal, as the value, and formats a display
       * like "33.3% (1/3)"; with units "MB" it reads "33.3% (1MB/3MB)".
       */
      public RodanMetricBuilder setPercentage(Number numerator, Number denominator, Optional<String> units) {
        // Goes through toString so a double keeps its printed digits rather than its binary
        // expansion; for example, 0.1 stays 0.1.
        BigDecimal bigNumerator = new BigDecimal(numerator.toString());
        BigDecimal bigDenominator = new BigDecimal(denominator.toString());
        BigDecimal percentage = null;
        // Uses compareTo rather than equals, so 0, 0.0 and 0.00 all count as zero; a zero
        // denominator yields 0 percent instead of an ArithmeticException.
        if (BigDecimal.ZERO.compareTo(bigDenominator) == 0) {
          percentage = BigDecimal.ZERO;
        } else {
          // DECIMAL32 keeps 7 significant digits, which also stops non-terminating quotients from
          // throwing: 1/3 gives 0.3333333.
          percentage = bigNumerator.divide(bigDenominator, MathContext.DECIMAL32);
        }
        // Trace for 1/3: 0.3333333 times 100 is 33.3333300, which truncates to 33.3.
        BigDecimal out = round(percentage.multiply(BigDecimal.valueOf(100)), 1);
        setValue(out);

        // The numerator and denominator are truncated the same way, but only for display; the
        // value holds just the percentage.
        setDisplay(String.format("%s%% (%s%s/%s%s)", out.toPlainString(), round(bigNumerator, 1).toPlainString(), units.or(""), round(bigDenominator, 1).toPlainString(), units.or("")));
        return this;
      }

      // Truncates to the given number of decimal places
      private BigDecimal round(BigDecimal value, int places) {
        // Values already at or under the target scale pass through unchanged, so 5 and 2.5 stay as
        // they are. 2.57 becomes 2.5 and -2.57 becomes -2.5, since DOWN rounds toward zero.
        if (value.scale() <= places) {
          return value;
        }
        return value.setScale(places, RoundingMode.DOWN);
      }

      public RodanMetricBuilder setValue(Number value) {
        this.value = value;
        return this;
      }

      public RodanMetricBuilder setDisplay(String display) {
        this.display = display;
        return this;
      }

      /**
       * The no-arg form turns rule skipping on; the boolean form can also clear it.
       */
      public RodanMetricBuilder setSkipRules() {
        return setSkipRules(true);
      }

      public RodanMetricBuilder setSkipRules(boolean skipRules) {
        this.skipRules = skipRules;
        return this;
      }

      public RodanMetricBuilder setIgnored() {
        this.ignored = true;
        return this;
      }

      public RodanMetricBuilder setMessage(String message) {
        this.message = message;
        return this;
      }

      /**
       * Only affects the default SignalFx name; an explicit setSignalFxName wins regardless of
       * call order.
       */
      public RodanMetricBuilder setFamily(String family) {
        this.family = family;
        return this;
      }

      public RodanMetricBuilder setStatus(String status) {
        this.status = status;
        return this;
      }

      public RodanMetricBuilder setSignalFxName(String name) {
        this.signalFxName = Optional.of(name);
        return this;
      }

      public RodanMetric build() {
        // Name is always required; the value may be left null only for ignored metrics. Failing
        // either check throws IllegalStateException.
        Preconditions.checkState(name != null, "Name is required");
        Preconditions.checkState(value != null || ignored, "Value is required");
        // The SignalFx name is the explicit one if set, else family plus name; family "jvm" and
        // name "gc" give "jvm.gc".
        RodanMetric metric = new RodanMetric(name,
            value,
            display,
            Boolean.valueOf(skipRules),
            Boolean.valueOf(ignored),
            message,
            signalFxName.or(qualify(family, name))
        );
        // Status isn't a constructor argument, so it is assigned after construction through the
        // private field.
        metric.status = status;
        return metric;
      }
    }
  }

  private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+");

  private boolean isBlank(String str) {
    return RodanMetadata.isBlank(str);
  }

  /** @deprecated use ping(RodanRequestMetadataBuilder, List<RodanMetric>) */
  @Deprecated
  public boolean ping(RodanRequestMetadataBuilder requestMetadata, RodanMetric... dataPoints) {
    // The varargs array is wrapped by Arrays.asList; the list form copies it before adding
    // anything.
    return ping(requestMetadata, Arrays.asList(dataPoints));
  }

  /**
   * Sends the given data points, plus the enabled JVM metrics, to Rodan.
   */
  public boolean ping(RodanRequestMetadataBuilder requestMetadata, List<RodanMetric> dataPoints) {
    // A new ReportConfig and RodanMetadata are built on each call from config and this request's
    // builder.
    ReportConfig reportConfig = new ReportConfig(config);
    RodanMetadata metadata = new RodanMetadata(reportConfig, requestMetadata);

    // Copies the caller's list, so the additions below never touch it, and an unmodifiable input
    // such as the Arrays.asList view is accepted.
    List<RodanMetric> dataPointsToSend = new ArrayList<>(dataPoints);

    // Metrics are gathered before the deployment and metadata checks, so the non-deployed log line
    // below can show the full set.
    if (metadata.isFileDescriptorsIncluded()) {
      dataPointsToSend.add(fileDescriptorsMetric());
    }

    // The heap flag also pulls in every metric the GC collector returns.
    if (metadata.isHeapSizeIncluded()) {
      dataPointsToSend.add(heapMetric());
      dataPointsToSend.addAll(gcMetricsCollector.collect());
    }

    if (metadata.isUptimeIncluded()) {
      dataPointsToSend.add(uptimeMetric());
    }

    if (metadata.isThreadCountIncluded()) {
      dataPointsToSend.add(threadCountMetric());
    }

    if (metadata.isCpuTimeIncluded()) {
      dataPointsToSend.add(diagnosticsCollector.cpuTimeMetric());
    }

    // The RSS flag adds both RSS metrics from the diagnostics collector.
    if (metadata.isProcessRssIncluded()) {
      dataPointsToSend.add(diagnosticsCollector.processRssMetric());
      dataPointsToSend.add(diagnosticsCollector.processRssPercentMetric());
    }
    
    if (metadata.isSelectedYammerMetricsIncluded()) {
      dataPointsToSend.addAll(metricsRegistry.collectDataPoints());
    }

    // Skips only when both hold; a deployed environment, or the ignore flag set to true, lets the
    // ping proceed.
    if (!environment.isDeployed() && !ignoreDeployedCheck.get()) {
      LOG.info("Not pinging Rodan from non-deployed service (Environment : {}) - config: {}, data points:\n{}", environment.getType(), Json.toJson(requestMetadata), formatMetrics(dataPointsToSend));
      return false;
    }

    // Each field goes through isBlank, so null, empty or "unknown" in any casing stops the ping.
    // This also guarantees buildReport gets non-null values to trim.
    if (isBlank(metadata.getFamily())
        || isBlank(metadata.getCluster())
        || isBlank(metadata.getClusterType())
        || isBlank(metadata.getServiceType())) {
      LOG.warn("Not pinging rodan with incomplete metadata - rodan.family={}, rodan.cluster={}, rodan.cluster.type={}, rodan.service.type={}",
          metadata.getFamily(),
          metadata.getCluster(),
          metadata.getClusterType(),
          metadata.getServiceType()
      );
      return false;
    }

    // The instance's own hostname. A request-supplied hostname takes precedence for the report,
    // but only this one is validated below.
    String hostnameFromInstanceMetadata = InstanceMetadata.get(ConfigKey.HOST).orElse(null);
    Optional<String> hostnameFromRequest = metadata.getHostname();
    String actualHostname;

    if (hostnameFromRequest.isPresent()) {
      actualHostname = hostnameFromRequest.get();
    } else {
      actualHostname = hostnameFromInstanceMetadata;
    }

    Optional<String> extraHostData;

    // When the request overrides the hostname, the instance hostname travels as extra host data.
    // For example, request "host-a" on instance "host-b" sends both, while equal names send
    // nothing extra.
    if (!Objects.equal(hostnameFromInstanceMetadata, actualHostname)) {
      extraHostData = Optional.fromNullable(hostnameFromInstanceMetadata);
    } else {
      extraHostData = Optional.absent();
    }

    // Null is checked first so the pattern and equals calls never see it; these literal checks are
    // exact and case-sensitive, unlike isBlank.
    if (hostnameFromInstanceMetadata == null || IP_ADDRESS_PATTERN.matcher(hostnameFromInstanceMetadata).matches() || hostnameFromInstanceMetadata.equals("localhost") || hostnameFromInstanceMetadata.equals("unknown")) {
      LOG.warn("Skipping Rodan because of an invalid hostname {}", hostnameFromInstanceMetadata);
      return false;
    }

    EnvironmentType envType;
    if (requestMetadata.hasEnvironment()) {
      // Upper-cases the request environment and keeps the part before the first underscore, so
      // "qa_west" becomes QA. A prefix that names no EnvironmentType makes valueOf throw
      // IllegalArgumentException.
      envType = EnvironmentType.valueOf(StringUtils.substringBefore(requestMetadata.getEnvironment().toUpperCase(), "_"));
    } else {
      envType = environment.getType();
    }

    LOG.debug("About to ping rodan with {} data points\n{}", dataPointsToSend.size(), formatMetrics(dataPointsToSend));


    // Starts true so that a missing log URI counts as success even though nothing is sent.
    boolean success = true;
    String logUriValue = logUri.get();
    if (!Strings.isNullOrEmpty(logUriValue)) {
      HostReport hostReport = buildReport(actualHostname, extraHostData, envType, metadata, dataPointsToSend);
      success = sendPing(logUriValue, hostReport);
      // Listeners run only when a report was built, and after sendPing whatever its outcome.
      notifyListeners(hostReport);
    } else {
      LOG.debug("No log uri specified. Not pinging rodan.");
    }

    return success;
  }

  /**
   * Returns the response's isSuccess, or false when the call throws IOException; other exceptions
   * propagate to ping.
   */
  private boolean sendPing(String logUriValue, HostReport hostReport) {
    HttpRequest2 request = buildRequest(logUriValue, hostReport);
    try {
      long start = System.currentTimeMillis();
      HttpResponse2 response = httpClient.execute(request);
      if (!response.isSuccess()) {
        LOG.warn("Rodan ping ({}) failed with status code: {}", request.getUri(), response.getStatusCode());
      }
      LOG.debug("Pinged Rodan ({}) {} - ({}) in {} ms", request.getUri(), response.isSuccess() ? "OK" : "ERROR", Integer.toString(response.getStatusCode()), System.currentTimeMillis() - start);
      return response.isSuccess();
    } catch (IOException e) {
      LOG.error("While notifying Rodan ({}) ", request.getUri(), e);
      return false;
    }
  }

  /**
   * Each listener is isolated: one that throws is logged, the rest still run, and ping's result is
   * unaffected.
   */
  private void notifyListeners(HostReport hostReport) {
    for (RodanListener listener : listeners) {
      try {
        listener.onReport(hostReport);
      } catch (Exception e) {
        LOG.warn("Error in rodan listener", e);
      }
    }
  }

  /**
   * Must run only after ping's blank checks, since each metadata field is trimmed and a null would
   * throw here. The zone comes from the request, then the config, then the zone found at
   * construction, else null.
   */
  private HostReport buildReport(String actualHostname, Optional<String> extraHostData, EnvironmentType envType, RodanMetadata metadata, List<RodanMetric> dataPointsToSend) {
    HostReportBuilder hostReportBuilder = new HostReportBuilder()
        .setFamily(metadata.getFamily().trim())
        .setClusterName(metadata.getCluster().trim())
        .setClusterType(metadata.getClusterType().trim())
        .setServiceType(metadata.getServiceType().trim())
        .setEnvironment(envType.name().toLowerCase())
        .setClientTimestamp(System.currentTimeMillis())
        .setHostname(actualHostname)
        .setZone(metadata.getZone().or(availabilityZone).orNull())
        .setExtraHostData(extraHostData.orNull())
        .setInterval(metadata.getInterval())
        .setIntervalMultiplier(metadata.getPingIntervalMultiplier())
        .setWarningIntervalMultiplier(metadata.getPingWarningIntervalMultiplier())
        .setCriticalIntervalMultiplier(metadata.getPingCriticalIntervalMultiplier())
        .setBuild(buildInfo)
        .setIgnoreMissing(metadata.isIgnoreMissing())
        .addAllData(dataPointsToSend);
    return hostReportBuilder.toReport();
  }

  /**
   * Builds a JSON POST to the log URI carrying the serialized report.
   */
  private HttpRequest2 buildRequest(String logUriValue, HostReport hostReport) {
    HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder()
        .setUrl(logUriValue)
        .setMethod(HttpMethod.POST)
        .setContentType(ContentType2.JSON);

    String requestBody;
    try {
      requestBody = Json.mapper.writeValueAsString(hostReport);
    } catch (JsonProcessingException e) {
      // If serialization fails, an empty JSON object is still sent rather than the ping being
      // aborted.
      requestBody = "{}";
      LOG.error("failed to write request json");
    }

    requestBuilder.setBody(requestBody);
    return requestBuilder.build();
  }

  private RodanMetric heapMetric() {
    return JvmMetrics.heapMetric(HostInfo.getUsedMemoryMb(), HostInfo.getMaxMemoryMb());
  }

  private RodanMetric uptimeMetric() {
    return JvmMetrics.uptimeMetric(ManagementFactory.getRuntimeMXBean().getUptime());
  }

  private RodanMetric threadCountMetric() {
    ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
    return JvmMetrics.threadCountMetric(threadBean.getThreadCount(), threadBean.getDaemonThreadCount(), threadBean.getPeakThreadCount());
  }

  private RodanMetric fileDescriptorsMetric() {
    OperatingSystemMXBean osMxBean = ManagementFactory.getOperatingSystemMXBean();
    // On JVMs without the Unix bean, a placeholder ignored metric with display "-" is sent
    // instead.
    if (!(osMxBean instanceof UnixOperatingSystemMXBean)) {
      return RodanMetric.of("file descriptors");
    }
    UnixOperatingSystemMXBean unixOsMxBean = (UnixOperatingSystemMXBean) osMxBean;

    // Both counts are narrowed from long to int.
    return JvmMetrics.fileDescriptorsMetric((int) unixOsMxBean.getOpenFileDescriptorCount(), (int) unixOsMxBean.getMaxFileDescriptorCount());
  }

  private String formatMetrics(List<RodanMetric> dataPointsToSend) {
    // Puts one metric per line, each tab-indented; null entries print as "null", and an empty list
    // gives a lone tab.
    return "\t" + Joiner.on("\n\t").useForNull("null").join(dataPointsToSend);
  }
}
