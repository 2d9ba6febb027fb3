/*
 * Resolves per-cluster Kafka settings from an injected ConfigSource into ZooKeeper connect
 * strings, broker lists and server, consumer and producer Properties. Cluster entries use keys of
 * the form kafka.cluster.<name>.<setting>, which clusterNames scans and the per-cluster getters
 * build. Each Properties set starts from a named .properties file found by loadProperties, then
 * gets cluster values layered on top.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import kafka.cluster.Broker;
import kafka.producer.ProducerConfig$;
import kafka.utils.ZkUtils;

import org.I0Itec.zkclient.ZkClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.collection.JavaConversions;

public class KafkaConfigSource implements ClusterConfigLoader {

  private static final Logger LOG = LoggerFactory.getLogger(KafkaConfigSource.class);
  /**
   * The kafka.config.dir system property is read once, when the class initializes, so changing it
   * later has no effect.
   */
  private static final String configDir = System.getProperty("kafka.config.dir", "/etc/kafka/conf");

  private ConfigSource config;

  @Inject
  public KafkaConfigSource(ConfigSource config) {
    this.config = config;
  }

  public static KafkaConfigSource create() {
    return new KafkaConfigSource(ZkBootstrap.getBootstrapProperties());
  }

  @Deprecated
  public String clusterName() {
    return config.getString("kafka.clusterName");
  }

  @Deprecated
  public String secondaryClusterName() {
    return config.getString("kafka.secondary.clusterName");
  }

  /**
   * Keeps the third dot-separated segment of each key under kafka.cluster., so
   * kafka.cluster.main.zookeeper.quorum and kafka.cluster.main.metadata.broker.list yield main
   * once; the returned list has no defined order.
   */
  public List<String> clusterNames() {
    Set<String> names = Sets.newHashSet();
    for (String key : config.getKeys()) {
      if (key.startsWith("kafka.cluster."))
      names.add(key.split("\\.")[2]);
    }
    return ImmutableList.copyOf(names);
  }

  /**
   * The file under configDir is tried first, and the classpath only when that file does not exist;
   * if neither has it, IllegalStateException is thrown rather than returning empty properties.
   * Read failures become unchecked, and the stream is always closed.
   */
  public static Properties loadProperties(String name) {
    Properties properties = new Properties();
    InputStream stream = null;
    try {
      String filename = String.format("%s/%s.properties", configDir, name);
      LOG.info("Trying to load from {}", filename);
      stream = new FileInputStream(new File(filename));
    } catch (FileNotFoundException e) {
      stream = loadResourceStream(name);
    }
    if (stream == null) {
      throw new IllegalStateException(String.format("No configuration found for name %s", name));
    }
    try (InputStream in = stream) {
      properties.load(in);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return properties;
  }

  private static InputStream loadResourceStream(String name) {
    // The first path is absolute on the classpath; the second has no leading slash, so
    // Class.getResourceAsStream resolves it relative to this class's package. The first one found
    // wins.
    String[] resourcePaths = {String.format("/%s.properties", name), String.format("config/%s.properties", name)};
    for (String path : resourcePaths) {
      LOG.info("Trying to load from {}", path);
      InputStream in = KafkaConfigSource.class.getResourceAsStream(path);
      if (in != null) {
        return in;
      }
    }
    return null;
  }

  public String zookeeperConnect(String clusterName) {
    // Appends the cluster's chroot to the quorum, e.g. quorum zk1:2181,zk2:2181 and cluster main
    // give zk1:2181,zk2:2181/hubspot/kafka/main.
    return zookeeperQuorum(clusterName) + zkPath(clusterName);
  }

  public String zookeeperQuorum(String clusterName) {
    final String key = "kafka.cluster." + clusterName + ".zookeeper.quorum";
    return config.getString(key);
  }

  public String brokerList(final String clusterName) {
    // An absent kafka.eureka.enabled counts as false, so the static metadata.broker.list key is
    // the default source.
    if (config.getOptionalBoolean("kafka.eureka.enabled").or(false)) {
      LOG.info("Broker list provided by eureka");
      return eurekaBrokerList(clusterName);
    } else {
      return metadataBrokerList(clusterName);
    }
  }

  public String metadataBrokerList(String clusterName) {
    final String metadataBrokerListKey = "kafka.cluster." + clusterName + ".metadata.broker.list";
    return config.getString(metadataBrokerListKey);
  }

  public String eurekaBrokerList(String clusterName) {
    // Joins each instance as host:port with commas, e.g. a:9092,b:9092; no instances give an empty
    // string.
    return JavaConversions.asJavaList(ProducerConfig$.MODULE$.kafkaInstancesForCluster(clusterName))
            .stream()
            .map(instanceInfo -> instanceInfo.getHostName() + ":" + instanceInfo.getPort())
            .collect(Collectors.joining(","));
  }

  public Properties serverProperties(String clusterName) {
    // Later steps override earlier ones: file values, then zookeeper.connect, then the cluster's
    // server.properties map (which may replace zookeeper.connect too), then matching system
    // properties.
    Properties properties = KafkaConfigSource.loadProperties("server");
    properties.setProperty("zookeeper.connect", zookeeperConnect(clusterName));
    properties.putAll(config.getMap("kafka.cluster." + clusterName + ".server.properties"));
    return overrideWithSystemProperties(properties);
  }

  public Properties consumerProperties(String clusterName) {
    Properties properties = KafkaConfigSource.loadProperties("consumer");
    properties.setProperty("zookeeper.connect", zookeeperConnect(clusterName));
    return properties;
  }

  public static Properties overrideWithSystemProperties(Properties properties) {
    // Allows things like num.recovery.threads=8 to be overriden by -D flag
    for (Map.Entry prop : System.getProperties().entrySet()) {
      // Only keys already present are replaced; a -D flag for a key the properties lack is
      // ignored. The given object is changed in place and returned.
      if (properties.containsKey(prop.getKey())) {
        properties.put(prop.getKey(), prop.getValue());
      }
    }
    return properties;
  }

  public ZkClient zkClient(String clusterName) {
    return KafkaUtils.createZkClient(zookeeperConnect(clusterName));
  }

  public String zkPath(String clusterName) {
    return "/hubspot/kafka/" + clusterName;
  }

  @Deprecated
  public String brokerConnectionString(String clusterName) {
    // A fresh ZooKeeper client is opened per call and closed in the finally block even if reading
    // the brokers fails.
    ZkClient client = zkClient(clusterName);
    try {
      Iterable<Broker> brokers = JavaConversions.asJavaIterable(ZkUtils.getAllBrokersInCluster(client));
      Function<Broker, String> connectionStringFunc = new Function<Broker, String>() {
        @Override
        public String apply(Broker input) {
          return input.connectionString();
        }
      };

      String brokerList = Joiner.on(',').join(Iterables.transform(brokers, connectionStringFunc));

      return brokerList;
    } finally {
      client.close();
    }
  }

  /**
   * @param clusterName name of the cluster
   * @return Properties for the declared cluster
   */
  public Properties producerProperties(String clusterName) {
    // Both keys are set after loading, so they replace any values in the producer file; the broker
    // list follows brokerList's eureka switch.
    Properties properties = KafkaConfigSource.loadProperties("producer");
    properties.setProperty("metadata.cluster.name", clusterName);
    properties.setProperty("metadata.broker.list", brokerList(clusterName));

    return properties;
  }
}
