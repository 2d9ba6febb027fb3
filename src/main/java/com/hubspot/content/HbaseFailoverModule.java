/*
 * Guice module that applies StaleReadInterceptor to every method annotated with @StaleReadOnly and
 * provides ZooKeeper-backed factories for failover configuration holders and routing connections.
 * Both factories share one named ZkConfig and the same base path, so holders and routing
 * connections read nodes under the same tree.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.matcher.Matchers;
import com.google.inject.name.Named;

public class HbaseFailoverModule extends AbstractGuiceModule {

  private static final String HBASE_FAILOVER_PATH = "/hbase/failover";
  private static final String FAILOVER_CONFIG_NAME = "hbasefailoverconfig";

  @Override
  protected void configure() {
    // Matchers.any() on classes means the annotation alone decides interception; Guice intercepts
    // only methods on instances it constructs.
    bindInterceptor(
      Matchers.any(),
      Matchers.annotatedWith(StaleReadOnly.class),
      new StaleReadInterceptor()
    );
    install(new ContentModule8());
  }

  @Provides
  @Named(FAILOVER_CONFIG_NAME)
  public ZkConfig provideFailoverCuratorProvider(ZookeeperConfigFactory zookeeperConfigFactory) {
    return zookeeperConfigFactory.configFor(FAILOVER_CONFIG_NAME);
  }

  @Provides
  public ZkConfigHolderFactory provideConfigHolderFactory(
    @Named(FAILOVER_CONFIG_NAME) ZkConfig curatorProvider
  ) {
    return new ZkConfigHolderFactory(curatorProvider, HBASE_FAILOVER_PATH);
  }

  @Provides
  public ZkConnectionFactory provideConnectionFactory(
    @Named(FAILOVER_CONFIG_NAME) ZkConfig curatorProvider,
    OperationHook readPolicy
  ) {
    return new ZkConnectionFactory(curatorProvider, HBASE_FAILOVER_PATH, readPolicy);
  }
}
