/*
 * Finds the auth key by checking, in order, the hubspot.zk.authkey system property, the
 * environment variable made from that name, and the bootstrap properties file. It returns the
 * first non-empty value, or absent when none has one. Empty strings count as missing, so an empty
 * system property still lets the later sources be tried.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthKeyLoader {
  private static final Logger LOG = LoggerFactory.getLogger(AuthKeyLoader.class);

  private static final String BOOTSTRAP_PATH = "/etc/hubspot.bootstrap.properties";
  private static final String AUTHKEY_PROPERTY = "hubspot.zk.authkey";

  public Optional<String> findAuthKey() {
    final String value = System.getProperty(AUTHKEY_PROPERTY);
    if (!Strings.isNullOrEmpty(value)) {
      return Optional.of(value);
    }

    final String envValue = System.getenv(toEnvName(AUTHKEY_PROPERTY));
    if (!Strings.isNullOrEmpty(envValue)) {
      return Optional.of(envValue);
    }

    final File file = new File(BOOTSTRAP_PATH);
    if (file.exists()) {
      final Properties properties = loadProperties(file);
      final String fileValue = properties.getProperty(AUTHKEY_PROPERTY);
      if (!Strings.isNullOrEmpty(fileValue)) {
        return Optional.of(fileValue);
      }
    }

    return Optional.absent();
  }


  private Properties loadProperties(File file) {
    final Properties result = new Properties();

    try {
      final Reader reader = new BufferedReader(new FileReader(file));
      try {
        result.load(reader);
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      LOG.warn(String.format("Error loading properties from file: %s", file.getPath()), e);
    }

    return result;
  }

  // Turns "a.b.c" into the environment variable name "A_B_C"
  private String toEnvName(String property) {
    // Dots become hyphens so CaseFormat splits on them: hubspot.zk.authkey turns into
    // HUBSPOT_ZK_AUTHKEY.
    return CaseFormat.LOWER_HYPHEN.to(CaseFormat.UPPER_UNDERSCORE,
        property.replace('.', '-'));
  }
}
