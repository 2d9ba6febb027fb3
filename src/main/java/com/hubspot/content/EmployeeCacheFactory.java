package com.hubspot.content;

public class EmployeeCacheFactory {

  private static final String EXPIRY_CONFIG_KEY = "corporate.exployees.memory.expiry.millis";

  /**
   * Expiry comes from the config key above; the flag chooses AsyncRefreshingFetcher when true,
   * otherwise RefreshingValueHolder.
   */
  public static ValueSource<EmployeeProtos.EmployeeDirectoryProto> createEmployeeCache(ConfigSource configSource,
                                                                            ValueSource<EmployeeProtos.EmployeeDirectoryProto> employeeProvider,
                                                                            boolean shouldRefreshAsynchronously) {

    LiveLongDuration expiry = configSource.getLiveLongDuration(EXPIRY_CONFIG_KEY);

    if (shouldRefreshAsynchronously) {
        return new AsyncRefreshingFetcher<>(employeeProvider, expiry);
    } else {
        return new RefreshingValueHolder<>(employeeProvider, expiry);
    }
  }

}
