/*
 * Writes limit usage to S3 under a key made of the environment, the limit and the current time.
 * The stream path serializes each usage record to one JSON line in a gzip temp file, uploads the
 * file and deletes it. The file, byte and string paths all end in putUsageObject, which names the
 * object and puts it into the configured bucket. Checked failures are rethrown unchecked through
 * Throwables.propagate.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.GZIPOutputStream;

import org.jets3t.nine.service.S3Service;
import org.jets3t.nine.service.S3ServiceException;
import org.jets3t.nine.service.model.S3Object;

@Singleton
public class LimitsUsageUploader {

  private final S3Service s3Service;
  private final BucketConfig bucketConfig;
  private final Clock clock;
  private final ObjectMapper objectMapper;

  @Inject
  public LimitsUsageUploader(
    @ContentModule9.LimitsS3Binding S3Service s3Service,
    @ContentModule9.LimitsBucketBinding BucketConfig bucketConfig,
    Clock clock,
    ObjectMapper objectMapper
  ) {
    this.s3Service = s3Service;
    this.bucketConfig = bucketConfig;
    this.clock = clock;
    this.objectMapper = objectMapper;
  }

  public static class BucketConfig {
    private final String name;
    private final String environment;

    public BucketConfig(String name, String environment) {
      this.name = name;
      this.environment = environment;
    }

    public String getName() {
      return name;
    }

    public String getEnvironment() {
      return environment;
    }
  }


  /**
   * createTempFile adds a random part between this prefix and the suffix, so concurrent uploads
   * for one limit get distinct files.
   */
  private static final String TEMP_FILE_PREFIX = "temp-limitusage-%d";
  /**
   * Format arguments are environment, limit id, limit name and clock millis: for qa, id 7, name
   * pages and time 1000 the key is qa/7/pages-usage-1000.gzip.
   */
  private static final String USAGE_FILE_FORMAT = "%s/%d/%s-usage-%d.gzip";

  public S3Object uploadUsage(Limit limit, Stream<HubLimitUsageEgg> usageStream) {
    File tempFile = null;
    try {
      tempFile = File.createTempFile(String.format(TEMP_FILE_PREFIX, limit.getId()), ".gzip");
      PrintWriter out = new PrintWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(tempFile))) );
      try {
        usageStream
          .map(this::serialize)
          .forEach(limitUsageJson -> {
            out.println(limitUsageJson);
            out.flush();
          });
      } finally {
        // Closing the writer also finishes the gzip stream and writes its trailer, and this has to
        // happen before uploadFile reads the file.
        out.close();
      }
      return uploadFile(limit, tempFile);
    } catch (Exception e) {
      // propagate rethrows runtime exceptions as they are and wraps checked ones in
      // RuntimeException.
      throw Throwables.propagate(e);
    } finally {
      if (tempFile != null) {
        // Runs after the upload whether it succeeded or failed, so the temp file is removed either
        // way; the boolean result of delete is ignored.
        tempFile.delete();
      }
    }
  }

  public S3Object uploadUsage(Limit limit, Iterable<HubLimitUsageEgg> usageIterable) {
    // Adapts the iterable to a sequential stream over its spliterator.
    return uploadUsage(limit, StreamSupport.stream(usageIterable.spliterator(), false));
  }

  private String serialize(HubLimitUsageEgg hubLimitUsage) {
    try {
      return objectMapper.writeValueAsString(hubLimitUsage);
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  public S3Object uploadFile(Limit limit, File file) {
    try {
      return putUsageObject(limit, new S3Object(file));
    } catch (IOException | NoSuchAlgorithmException e) {
      throw Throwables.propagate(e);
    }
  }

  public S3Object uploadBytes(Limit limit, byte[] bytes) {
    try {
      // The object name given here is replaced in putUsageObject by the formatted usage key.
      return putUsageObject(limit, new S3Object(limit.getName(), bytes));
    } catch (IOException | NoSuchAlgorithmException e) {
      throw Throwables.propagate(e);
    }
  }

  public S3Object uploadString(Limit limit, String string) {
    try {
      return putUsageObject(limit, new S3Object(limit.getName(), string));
    } catch (IOException | NoSuchAlgorithmException e) {
      throw Throwables.propagate(e);
    }
  }

  private S3Object putUsageObject(Limit limit, S3Object object) {
    String fileName = String.format(
        USAGE_FILE_FORMAT,
        bucketConfig.getEnvironment(),
        limit.getId(),
        limit.getName(),
        clock.instant().toEpochMilli()
    );
    try {
      object.setName(fileName);
      return s3Service.putObject(bucketConfig.getName(), object);
    } catch (S3ServiceException e) {
      throw Throwables.propagate(e);
    }
  }

}
