/*
 * Builds a new ZkConfigHolder per call at base/cluster, e.g. /hbase/failover/c1, using the shared
 * ZkConfig to supply a Curator framework; each call reads ZooKeeper during construction.
 */
package com.hubspot.content;

import com.google.inject.Inject;

public class ZkConfigHolderFactory {

  private final ZkConfig curatorProvider;
  private final String zkBasePath;

  @Inject
  ZkConfigHolderFactory(ZkConfig curatorProvider, String zkBasePath) {
    this.curatorProvider = curatorProvider;
    this.zkBasePath = zkBasePath;
  }

  public ZkConfigHolder forCluster(String clusterName) {
    return new ZkConfigHolder(
      curatorProvider::startApacheCuratorFramework,
      String.format("%s/%s", zkBasePath, clusterName)
    );
  }
}
