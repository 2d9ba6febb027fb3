/*
 * Pulls a cluster's core-site, hdfs-site, mapred-site and hbase-site XML files from an S3 bucket
 * into a per-cluster local cache directory and registers them as resources on a Hadoop
 * Configuration. Each file is downloaded only when no metadata file sits beside it or the stored
 * S3 last-modified time differs from the object's current one. Failures are retried by recursion
 * up to the configured count with a fresh S3 client each time, and when they persist a setting
 * decides whether the cached copy is kept or the error is rethrown. The S3 client is created
 * lazily and held in a field shared by all calls.
 */
package com.hubspot.content;

import com.google.thirteen.common.base.Throwables;
import com.google.thirteen.common.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.jets3t.nine.service.ServiceException;
import org.jets3t.nine.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.nine.service.model.S3Object;
import org.jets3t.nine.service.model.StorageObject;
import org.jets3t.nine.service.security.AWSCredentials;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HadoopConfigLoader {

  private static final Logger LOG = LoggerFactory.getLogger(
    HadoopConfigLoader.class
  );
  private final ConfigSource settings;
  /**
   * Number of extra attempts after the first; with 2, a key is tried at most three times.
   */
  private final int maxRetries;
  private final String bucketName;
  /**
   * Null until the first fetch, so credentials are read only once S3 is used; replaced before each
   * retry.
   */
  private RestS3Service s3Service;

  /**
   * Only the retry count and bucket name are read here; credentials, cache directory and the stale
   * flag are read when used.
   */
  public HadoopConfigLoader(ConfigSource settings) {
    this.settings = settings;
    this.maxRetries = settings.getInt("hadoop.remoteconfig.retries");
    this.bucketName = settings.getString("hadoop.remoteconfig.s3.bucket.name");
    this.s3Service = null;
  }

  /**
   * Loads the remote configs for the given cluster into the hadoop configuration object
   */
  public void loadRemoteConfigs(Configuration configuration, String clusterName) {
    LOG.info(
      String.format("Loading remote hadoop configs for cluster %s ...", clusterName)
    );

    try {
      File localCacheDir = localCacheDir(clusterName);
      String clusterPrefix = clusterPrefix(clusterName);
      Path coreSitePath = fetchConfigResource(
        localCacheDir,
        clusterPrefix,
        "core-site.xml"
      );
      // Resources are added in fetch order, and in a Hadoop Configuration later resources override
      // earlier ones for the same non-final key.
      configuration.addResource(coreSitePath);
      Path hdfsSitePath = fetchConfigResource(
        localCacheDir,
        clusterPrefix,
        "hdfs-site.xml"
      );
      configuration.addResource(hdfsSitePath);
      // mapred-site and hbase-site are each optional; addConfigResources adds whichever was cached
      // and fails only when neither was.
      Path legacyMapredSitePath = fetchConfigResource(
        localCacheDir,
        clusterPrefix,
        "mapred-site.xml"
      );
      Path hbaseSitePath = fetchConfigResource(
        localCacheDir,
        clusterPrefix,
        "hbase-site.xml"
      );

      addConfigResources(configuration, legacyMapredSitePath, hbaseSitePath);
    } catch (Exception e) {
      Throwables.propagate(e);
    }
  }

  /**
   * Returns the cluster name unchanged, so S3 keys take the form cluster/filename, e.g.
   * c1/core-site.xml.
   */
  private String clusterPrefix(String clusterName) {
    return clusterName;
  }

  /**
   * Later calls reuse the same client until a retry replaces it.
   */
  private void ensureS3Service() throws ServiceException {
    if (this.s3Service == null) {
      createS3Service();
    }
  }

  /**
   * Called on first use and before every retry, overwriting the shared field each time.
   */
  private void createS3Service() throws ServiceException {
    AWSCredentials awsCredentials = new AWSCredentials(
      settings.getString("hadoop.remoteconfig.s3.aws.access.key"),
      settings.getString("hadoop.remoteconfig.s3.aws.secret.key")
    );

    this.s3Service = new RestS3Service(awsCredentials);
  }

  private void addConfigResources(
    Configuration configuration,
    Path mapredSitePath,
    Path hbaseSitePath
  ) {
    // add whichever of the two paths are present; at least one is required
    if (mapredSitePath == null) {
      if (hbaseSitePath == null) {
        // Reached when neither mapred-site nor hbase-site exists locally, which fails the whole
        // load.
        throw new RuntimeException("No non-null path found");
      } else {
        configuration.addResource(hbaseSitePath);
      }
    } else {
      if (hbaseSitePath == null) {
        configuration.addResource(mapredSitePath);
      } else {
        // mapred-site is added before hbase-site, so hbase-site values win on shared keys.
        configuration.addResource(mapredSitePath);
        configuration.addResource(hbaseSitePath);
      }
    }
  }

  /**
   * Builds cache-dir/cluster from settings. When not deployed and the path doesn't start with
   * /tmp, the whole path is nested under /tmp; e.g. /var/cache/conf/c1 becomes
   * /tmp/var/cache/conf/c1.
   */
  private File localCacheDir(String clusterName) {
    File localCacheDir = new File(
      settings.getString("hadoop.remoteconfig.local.file.cache.dir"),
      clusterName
    );

    // don't allow storing files on normal locations unless deployed
    if (
      !settings.getClusterConfig().getEnvironmentDeprecated().isDeployed() &&
      !localCacheDir.toString().startsWith("/tmp")
    ) {
      LOG.info("Running locally. Moving " + localCacheDir.toString() + " to be rooted at /tmp");
      localCacheDir = new File("/tmp", localCacheDir.toString());
    }

    // create only if we don't exist
    if (!localCacheDir.exists()) {
      // mkdirs also creates any missing parent directories.
      localCacheDir.mkdirs();
    }

    return localCacheDir;
  }

  private String joinS3Key(String clusterPrefix, String fileName) {
    return String.format("%s/%s", clusterPrefix, fileName);
  }

  /**
   * Tries to refresh the local copy, then returns its path, or null when no copy exists locally,
   * such as when the key is missing on S3 and was never cached, or a stale fallback was allowed
   * with nothing cached.
   */
  @Nullable
  private Path fetchConfigResource(
    File localCacheDir,
    String clusterPrefix,
    String filename
  ) throws Exception {
    // Metadata sits next to the config as metadata-name, e.g. metadata-core-site.xml.
    File metadataFile = new File(localCacheDir, "metadata-" + filename);
    File configFile = new File(localCacheDir, filename);
    String key = joinS3Key(clusterPrefix, configFile.getName());

    fetchConfigWithStaleFallback(configFile, metadataFile, key);

    // it's possible the config was never copied, return null if the file doesn't exist
    if (!configFile.exists()) {
      return null;
    }

    return new Path(configFile.toURI());
  }

  /**
   * Once all retries fail, the allowStale setting keeps whatever file is already cached, possibly
   * none, and swallows the error; otherwise the last exception is rethrown.
   */
  private void fetchConfigWithStaleFallback(
    File configFile,
    File metadataFile,
    String key
  ) throws Exception {
    try {
      fetchConfigWithRetries(configFile, metadataFile, key, maxRetries);
    } catch (Exception e) {
      // if allow-stale is set, log that we caught a stale exception and allow it to pass
      if (settings.getBoolean("hadoop.remoteconfig.allowStale")) {
        LOG.warn("Allowing stale config for config: " + configFile);
      } else {
        LOG.error(
          String.format(
            "Caught resulting exception in loading config (%s), and staleness is not allowed.  Re-throwing.",
            configFile
          )
        );
        throw e;
      }
    }
  }

  /**
   * Each failed attempt recurses with retries - 1, so with retries=2 there are at most three
   * attempts and the last exception is the one thrown. A key missing on S3 only logs a warning and
   * leaves the local copy untouched.
   */
  private void fetchConfigWithRetries(
    File configFile,
    File metadataFile,
    String key,
    int retries
  ) throws Exception {
    try {
      ensureS3Service();
      // do we exist on S3?  do we need to re-download config
      if (existsOnS3(key)) {
        // do we even need to download our latest copy from S3
        if (isLocalCopyOutdated(metadataFile, key)) {
          LOG.info(String.format("Loading a new version of hadoop config (%s) from S3", key));
          downloadConfig(key, configFile, metadataFile);
        }
      } else {
        LOG.warn(String.format("Hadoop config (%s) does not exist on S3", key));
      }
    } catch (Exception e) {
      // we failed, retry
      if (retries <= 0) {
        // This branch runs only when the remaining count reaches zero, so the configured total is
        // logged.
        LOG.warn("Cache check failed after " + maxRetries + "tries.");
        throw e;
      } else {
        LOG.warn("Retrying cache check after exception", e);
        // The shared client is rebuilt before recursing, so the next attempt uses a new instance.
        createS3Service(); // recreate the S3 client before retrying
        fetchConfigWithRetries(configFile, metadataFile, key, retries - 1);
      }
    }
  }

  /**
   * Without a metadata file the copy always counts as outdated. Otherwise the stored
   * epoch-millisecond last-modified is compared with S3's, and any difference, newer or older,
   * triggers a download.
   */
  private boolean isLocalCopyOutdated(File metadataFile, String key) throws IOException, ServiceException {
    if (metadataFile.exists()) {
      StorageObject s3Details = this.s3Service.getObjectDetails(bucketName, key);
      CachedConfigMetadata cachedMetadata = Json.mapper.readValue(metadataFile, CachedConfigMetadata.class);
      return cachedMetadata.getS3LastModified() != s3Details.getLastModifiedDate().getTime();
    } else {
      return true;
    }
  }

  /**
   * Uses a details request as an existence probe: a 404 means absent, and any other service error
   * goes on to the retry logic.
   */
  private boolean existsOnS3(String key) throws ServiceException {
    try {
      this.s3Service.getObjectDetails(bucketName, key);
      return true;
    } catch (ServiceException se1) {
      // check for a 404...
      if (se1.getResponseCode() != 404) {
        throw se1;
      } else {
        return false;
      }
    }
  }

  /**
   * The config file is written before its metadata, so a failure between the two leaves metadata
   * that no longer matches S3, or none, and the next check downloads again.
   */
  private void downloadConfig(String key, File configFile, File metadataFile) throws ServiceException, IOException {
    S3Object s3Object = this.s3Service.getObject(bucketName, key);
    InputStream inputStream = s3Object.getDataInputStream();

    try {
      FileUtils.copyInputStreamToFile(inputStream, configFile);
      // The recorded last-modified time comes from this GET response, the value
      // isLocalCopyOutdated later compares against.
      CachedConfigMetadata cachedMetadata = new CachedConfigMetadata(
        s3Object.getLastModifiedDate().getTime(),
        s3Object.getKey(),
        settings.getClusterConfig().getGroup(),
        System.currentTimeMillis()
      );

      // store the metadata of the downloaded config
      Json.mapper.writeValue(metadataFile, cachedMetadata);
    } finally {
      // The stream is closed even when copying or writing the metadata fails.
      Closeables.closeQuietly(inputStream);
    }

    // make both files writable by everyone
    configFile.setWritable(true, false);
    metadataFile.setWritable(true, false);
  }
}
