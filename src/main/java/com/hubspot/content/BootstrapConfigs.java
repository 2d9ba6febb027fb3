/*
 * Copies a cluster group name and its mixin list into a Hadoop Configuration under keys that share
 * one prefix, and rebuilds a ClusterConfig from those same keys; createBootstrapConfiguration
 * feeds the ZkBootstrap result into a fresh configuration from ClusterConfigs.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import org.apache.hadoop.conf.Configuration;

public class BootstrapConfigs {

  public static final String BOOTSTRAP_PREFIX = "hubspot.bootstrap.";
  private static final String GROUP_KEY = BOOTSTRAP_PREFIX + "group";
  private static final String MIXINS_KEY = BOOTSTRAP_PREFIX + "mixins";

  public static Configuration createBootstrapConfiguration() {
    return applyBootstrapConfig(
      ZkBootstrap.getBootstrap(),
      ClusterConfigs.create()
    );
  }

  public static Configuration applyBootstrapConfig(ClusterConfig config, Configuration configuration) {
    // A null group leaves any existing group key in the configuration as it was.
    if (config.getGroup() != null) {
      configuration.set(GROUP_KEY, config.getGroup());
    }

    // Mixins are always written, even when the list is empty; the array is sized to the list so
    // toArray fills it in place.
    String[] arr = new String[config.getMixins().size()];
    configuration.setStrings(MIXINS_KEY, config.getMixins().toArray(arr));

    return configuration;
  }

  public static ClusterConfig readBootstrapConfig(Configuration configuration) {
    String group = configuration.get(GROUP_KEY);

    String[] mixins = configuration.getStrings(MIXINS_KEY);
    // getStrings gives null when the key is unset, so an absent key becomes an empty mixin list
    // rather than passing null on.
    if (mixins == null) {
      mixins = new String[0];
    }

    return ZkBootstrap.buildBootstrap(group, Lists.newArrayList(mixins));
  }
}
