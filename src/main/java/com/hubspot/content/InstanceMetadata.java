/*
 * Answers ConfigKey lookups about the machine and task. Identity fields, VPC id, host names,
 * procfile item and a task id are each computed once and cached in MetadataLoader, while every
 * other key is read fresh from a system property or environment variable. MetadataLoader's static
 * fields are filled in declaration order the first time get needs one of them, which makes HTTP
 * calls to the instance metadata endpoints with short timeouts. Failures there give empty values
 * and are logged only when running deployed. setOverride writes a system property, so it reaches
 * only keys read through fromSystemOrEnv.
 */
package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstanceMetadata {
    /**
     * Any case returning a MetadataLoader field triggers that class's initialization on first use,
     * so the first such call can block on several network requests, each capped at 1 s to connect
     * and 0.5 s to read. Later calls return the cached value.
     */
    public static Optional<String> get(ConfigKey key) {
        switch(key) {
            case AVAILABILITY_ZONE:
                return MetadataLoader.availabilityZone;
            case HOST:
                return MetadataLoader.host;
            case HOST_FQDN:
                return MetadataLoader.hostFqdn;
            case INSTANCE_ID:
                return MetadataLoader.instanceId;
            case INSTANCE_TYPE:
                return MetadataLoader.instanceType;
            case REGION:
                return MetadataLoader.region;
            case VPC_ID:
                return MetadataLoader.vpcId;
            case PROCFILE_ITEM:
                return MetadataLoader.procfileItem;
            case UNIQUE_TASK_ID:
                return MetadataLoader.uniqueTaskId;
            default:
                // Keys with no cached value are looked up on every call. DEPLOY_USER, for example,
                // is read as system property deploy.user, then as environment variable
                // DEPLOY_USER.
                return fromSystemOrEnv(key);
        }
    }

    /**
     * A system property wins even when empty; only a missing property falls back to the
     * environment, and a missing variable gives empty.
     */
    private static Optional<String> fromSystemOrEnv(ConfigKey key) {
        String value = System.getProperty(key.getPropertyName());
        if (value != null) {
            return Optional.of(value);
        } else {
            return Optional.ofNullable(System.getenv(key.name()));
        }
    }

    /**
     * An empty value leaves any existing property in place rather than clearing it. Cached keys
     * such as REGION never read system properties, so overriding them has no effect on get.
     * PROCFILE_ITEM is affected only if the override comes before MetadataLoader initializes.
     */
    public static void setOverride(ConfigKey key, Optional<String> value) {
        value.ifPresent(override -> System.setProperty(key.getPropertyName(), override));
    }

    /**
     * Returns the text before the first dot, or the whole string when there is no dot:
     * "alpha.beta.gamma" gives "alpha". The limit of 2 leaves the remainder unsplit.
     */
    private static String firstSegment(String subject) {
        if(subject == null) {
            return null;
        }
        return Splitter.on('.').limit(2).split(subject).iterator().next();
    }

    /**
     * Holder class whose static initializer runs only when one of its fields is first read, so
     * loading InstanceMetadata by itself makes no network calls.
     */
    static class MetadataLoader {
        private MetadataLoader() { }

        private static final Logger LOGGER = LoggerFactory.getLogger(InstanceMetadata.class);
        private static final int CONNECT_TIMEOUT_MS = 1000;
        private static final int READ_TIMEOUT_MS = 500;
        private static final String MAC_URL = "http://169.254.169.254/latest/meta-data/mac";
        private static final String VPC_ID_URL_FORMAT = "http://169.254.169.254/latest/meta-data/network/interfaces/macs/%s/vpc-id";
        private static final String IDENTITY_DOCUMENT_URL = "http://169.254.169.254/latest/dynamic/instance-identity/document";

        /**
         * Field order matters. The JSON-derived fields below scan this list, host derives from
         * hostFqdn, and uniqueTaskId derives from host, so each must be declared after what it
         * reads.
         */
        private static final List<String> identityDocumentLines = fetchIdentityDocument();
        private static final Optional<String> availabilityZone = findJsonValue("availabilityZone");
        private static final Optional<String> region = findJsonValue("region");
        private static final Optional<String> instanceId = findJsonValue("instanceId");
        private static final Optional<String> instanceType = findJsonValue("instanceType");
        private static final Optional<String> vpcId = fetchVpcId();
        private static final Optional<String> hostFqdn = resolveHostFqdn();
        private static final Optional<String> host = hostFqdn.map(InstanceMetadata::firstSegment);
        private static final Optional<String> procfileItem = fetchProcfileItem();
        private static final Optional<String> uniqueTaskId = buildUniqueTaskId(host);

        /**
         * TASK_HOST takes precedence over name resolution. A resolution failure is rethrown
         * unchecked from the static initializer, so MetadataLoader fails to initialize and every
         * get of a cached key then throws. hostFqdn, and hence host, is therefore never empty once
         * loaded.
         */
        private static Optional<String> resolveHostFqdn() {
            String host = System.getenv("TASK_HOST");
            if (host != null) {
                return Optional.of(host);
            }
            try {
                return Optional.of(InetAddress.getLocalHost().getCanonicalHostName());
            } catch (Exception e) {
                throw Throwables.propagate(e);
            }
        }

        private static Optional<String> findJsonValue(String key) {
            // Matches a "key" : "value" pair whose value is a string on one line, and takes the
            // first line that matches. For the line "region" : "x-1", it returns x-1.
            // Pattern.quote makes any regex characters in the key literal.
            Pattern pattern = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"");
            for (String line : identityDocumentLines) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    return Optional.of(matcher.group(1));
                }
            }
            return Optional.empty();
        }

        /**
         * Two-step lookup: first the primary interface's MAC, then that MAC's vpc-id resource.
         * Only the first response line is kept, and a failed or non-200 step gives empty.
         */
        private static Optional<String> fetchVpcId() {
            String primaryMac = fetchPrimaryMac();

            if (Strings.isNullOrEmpty(primaryMac)) {
                return Optional.empty();
            }

            try {
                List<String> lines = fetchUrlLines(String.format(VPC_ID_URL_FORMAT, fetchPrimaryMac()));
                if (lines.isEmpty()) {
                    return Optional.empty();
                }
                return Optional.of(lines.get(0));
            } catch (IOException e) {
                if (isDeployed2()) {
                    LOGGER.warn("Error fetching vpc id from AWS.", e);
                }
                return Optional.empty();
            }
        }

        private static String fetchPrimaryMac() {
            try {
                List<String> lines = fetchUrlLines(MAC_URL);
                if (lines.isEmpty()) {
                    return null;
                }
                return lines.get(0).trim();
            } catch (IOException e) {
                if (isDeployed2()) {
                    LOGGER.warn("Error fetching primary mac address from AWS.", e);
                }
                return null;
            }
        }

        /**
         * Returns the body split into lines for status 200 and an empty list for any other status.
         * Connect or read failures, timeouts included, throw IOException, which each caller turns
         * into an empty result.
         */
        private static List<String> fetchUrlLines(String urlString) throws IOException {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);

            if (connection.getResponseCode() == 200) {
                try (InputStreamReader responseReader = new InputStreamReader(connection.getInputStream())) {
                    return ImmutableList.copyOf(CharStreams.readLines(responseReader));
                }
            } else {
                // For a non-200 status, up to 1024 bytes of the error body are skipped and the
                // stream is closed. getErrorStream returns null when there is no body to read.
                try (InputStream errorStream = connection.getErrorStream()) {
                    if (errorStream != null) {
                        errorStream.skip(1024);
                    }
                }
                return Collections.emptyList();
            }
        }

        /**
         * Empty on failure, in which case every field found through findJsonValue is empty too.
         */
        private static List<String> fetchIdentityDocument() {
            try {
                return fetchUrlLines(IDENTITY_DOCUMENT_URL);
            } catch (IOException e) {
                if (isDeployed2()) {
                    LOGGER.warn("Error fetching document url from AWS.", e);
                }
                return Collections.emptyList();
            }
        }

        /**
         * Checks property procfile.item, then environment PROCFILE_ITEM, then PROCFILE_CMD; the
         * result is empty only when all three are missing.
         */
        private static Optional<String> fetchProcfileItem() {
            return Optional.ofNullable(fromSystemOrEnv(ConfigKey.PROCFILE_ITEM).orElseGet(() -> System.getenv("PROCFILE_CMD")));
        }

        /**
         * MESOS_TASK_ID wins when set. Otherwise the id is host, "-", and the JVM's runtime name:
         * host "alpha" with name "4321@alpha" gives "alpha-4321@alpha". The result is never empty.
         */
        private static Optional<String> buildUniqueTaskId(Optional<String> host) {

            String taskId = System.getenv("MESOS_TASK_ID");

            if(taskId != null) {
                return Optional.of(taskId);
            }

            String pid = ManagementFactory.getRuntimeMXBean().getName();
            return Optional.of(host.map(h -> h + "-").orElse("") + pid);
        }
    }

    /**
     * Gates the warnings above, so fetch failures are logged only when ZkBootstrap reports a
     * deployed environment.
     */
    private static boolean isDeployed2() {
        return ZkBootstrap.getBootstrapProperties().getEnvironment().isDeployed();
    }
}
