/*
 * Sets up a rotating output stream whose files land in the task's temporary directory, plus a JSON
 * settings file describing where and how those files go to S3. A random UUID prefix ties together
 * the temp file names, the done-file and upload patterns, and the settings file name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.UUID;
import java.util.function.Supplier;

/** Opens rotating output streams whose files are picked up for upload to S3; requires running in Mesos. */
public class S3Uploader {
  public RotatingS3OutputStream openUploadStream(UploadSettings settings) {
    String filePrefix = UUID.randomUUID().toString();
    // Both TASK_REQUEST_ID and JVM_TMPDIR must be set, otherwise IllegalStateException is thrown;
    // only JVM_TMPDIR is used further here.
    Preconditions.checkState(null != System.getenv("TASK_REQUEST_ID") &&
               null != System.getenv("JVM_TMPDIR"), "Cannot upload to s3 if not run in mesos.");
    File tmpDir = new File(System.getenv("JVM_TMPDIR"));
    String suffix = settings.isGzipped() ? ".s3.gz" : ".s3";
    // Files are created lazily at each rotation as <prefix>-<random>.s3, or .s3.gz when gzipped. A
    // creation failure surfaces as a RuntimeException from the write that triggered the rotation.
    Supplier<File> tmpFileSupplier = () -> {
      try {
        return File.createTempFile(filePrefix + "-", suffix, tmpDir);
      } catch (IOException pio) {
        throw new RuntimeException(pio);
      }
    };

    // The settings file is written before any data file exists.
    writeConfig(filePrefix, tmpDir, settings);
    RotatingS3OutputStream stream = new RotatingS3OutputStream(tmpFileSupplier,
                                                               settings.isGzipped(),
                                                               settings.getMaxBytes(),
                                                               settings.getMaxAgeMillis());
    // The shutdown hook closes the stream so the last open file is finished and renamed on JVM
    // exit.
    Runtime.getRuntime().addShutdownHook(new Thread(stream::close));
    return stream;
  }

  private static void writeConfig(final String filePrefix, final File tmpDir, final UploadSettings settings) {
    try {
      // Jackson serialises the anonymous object's public getters as JSON properties; for example,
      // getDoneFilePattern becomes doneFilePattern.
      new ObjectMapper().writeValue(new File("/usr/share/examplecorp/mesos/s3/" + filePrefix + ".s3.json"),
                                    new Object() {
        public String getDirectory() {
          return tmpDir.getPath();
        }

        public String getDoneFilePattern() {
          return filePrefix + "*.done";
        }

        public String getBucket() {
          return settings.getBucket();
        }

        public String getKeyPrefix() {
          return settings.getKeyPrefix();
        }

        public boolean isFinished() {
          return false;
        }

        public String getUploadPattern() {
          if (settings.isUploadEnabled()) {
            return filePrefix + "*.s3";
          } else {
            return null;
          }
        }

        // Uses CUSTOM_EXECUTOR_PID when it is set, otherwise the text before '@' in the runtime
        // name, so "4242@host" gives 4242.
        public int getPid() {
          String pidFromChamber = System.getenv("CUSTOM_EXECUTOR_PID");
          if (pidFromChamber != null) {
            return Integer.parseInt(pidFromChamber);
          } else {
            String rawName = ManagementFactory.getRuntimeMXBean().getName();
            return Integer.valueOf(rawName.substring(0, rawName.indexOf('@')));
          }
        }

        public String getAccessKey() {
          return settings.getAccessKey();
        }

        public String getSecretKey() {
          return settings.getSecretKey();
        }

        public long getTimeoutMillis() {
          return -1;
        }
      });
    } catch (IOException pio) {
      throw new RuntimeException(pio);
    }
  }
  
  
}
