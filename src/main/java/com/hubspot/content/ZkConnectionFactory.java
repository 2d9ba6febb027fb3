/*
 * Creates a new ZkRoutingConnection per call for a named cluster, handing it a Curator supplier
 * from the shared ZkConfig, the base path and the read policy; the caller's function opens a real
 * connection for each cluster name the routing connection needs.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.function.Function;

public class ZkConnectionFactory {

  private final ZkConfig curatorProvider;
  private final String zkBasePath;
  private final OperationHook readPolicy;

  @Inject
  ZkConnectionFactory(
    ZkConfig curatorProvider,
    String zkBasePath,
    OperationHook readPolicy
  ) {
    this.curatorProvider = curatorProvider;
    this.zkBasePath = zkBasePath;
    this.readPolicy = readPolicy;
  }

  public ZkRoutingConnection createConnection(
    String clusterName,
    Function<String, TableFactory2> connectionFactory
  ) {
    return new ZkRoutingConnection(
      curatorProvider::startApacheCuratorFramework,
      zkBasePath,
      clusterName,
      connectionFactory,
      readPolicy
    );
  }
}
