package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

/**
 * Assists with setting up authentication params
 * <p>
 * Loading the user id on deployed instances reads from disk
 */
@Singleton
public class VaultAuthConfig {

  private static final String LOCAL_DEV_APP_ID = "localdev";
  private static final String ACCESS_GROUP_ENV = "HS_ACCESS_GROUP";

  private final Optional<String> mountOverride;
  private final Environment2 deploymentInfo;

  @Inject
  public VaultAuthConfig(Environment2 deploymentInfo, ConfigSource configSource) {
    this.deploymentInfo = deploymentInfo;
    this.mountOverride = configSource.getOptionalString("vault.localdev.mount.override");
  }

  /**
   * Reads in the user id file available on
   * deployed instances
   *
   * @return user_id
   */
  public String getUserId() throws IOException {
    // Deployed instances read the first line of a file named after the app id. An empty file gives
    // null.
    if (deploymentInfo.isDeployed()) {
      try (BufferedReader reader = new BufferedReader(new FileReader("/usr/share/hubspot/vault/" + getAppId()))) {
        return reader.readLine();
      }
    } else {
      return LOCAL_DEV_APP_ID;
    }
  }

  /**
   * @return appId for use in vault authentication
   */
  public String getAppId() {
    // Precedence is the HS_ACCESS_GROUP variable, then the process user when deployed, otherwise
    // "localdev".
    String accessGroup = System.getenv(ACCESS_GROUP_ENV);
    if (accessGroup != null) {
      return accessGroup;
    }

    if (deploymentInfo.isDeployed()) {
      return System.getProperty("user.name");
    }

    return LOCAL_DEV_APP_ID;
  }

  /**
   * @return login data for use in vault authentication
   */
  public Map<String, String> getLoginParams() throws IOException {
    return ImmutableMap.of("app_id", getAppId(), "user_id", getUserId());
  }

  private Optional<String> getMountOverride() {
    // An unset or empty override counts as no override.
    if (mountOverride.or("").equals("")) {
      return Optional.absent();
    } else {
      return mountOverride;
    }
  }

  public String getMount() {
    // Production always uses the app id. The override applies only elsewhere.
    if (deploymentInfo.isProd()) {
      return getAppId();
    }
    return getMountOverride().or(getAppId());
  }
}
