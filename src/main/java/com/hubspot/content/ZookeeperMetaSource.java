package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.netflix.curator.framework.CuratorFramework;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.data.Stat;
import org.xerial.snappy.Snappy;

/**
 * Used to retrieve meta-properties directly from zookeeper. The node version
 * is compared with the cached snapshot so the data is not read again if it
 * hasn't been updated; the client is recreated when the connection check fails.
 */
public class ZookeeperMetaSource extends ListenableMetaSource implements MetaClient {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final ZkConfig curatorSource;
  private volatile CuratorFramework curator;
  private AtomicReference<MetaSnapshot> currentSnapshot;
  // True while the cached snapshot stands for a missing node, so a node created later with
  // version 0 is still read.
  private volatile boolean nodeMissing;

  public ZookeeperMetaSource(ZkConfig curatorSource)
  {
    this.curatorSource = curatorSource;
    this.curator = curatorSource.startCuratorFramework();
    this.currentSnapshot = new AtomicReference<>();
  }

  @Override
  public MetaSnapshot fetch() throws Exception
  {
    try {
      // Any failure of this probe is treated as a broken connection: the client is closed and a
      // fresh one started before reading.
      curator.checkExists().forPath("/");
    } catch (Exception e) {
      close();
      curator = curatorSource.startCuratorFramework();
    }
    
    // stat is null when the node is missing, which skips the shortcut below and leads to the empty
    // snapshot.
    Stat stat = curator.checkExists().forPath("/hubspot/config-data");

    final MetaSnapshot previous = currentSnapshot.get();
    // A node version equal to the cached one means unchanged data, so nothing is read and no
    // listener is notified.
    if (previous != null && stat != null && !nodeMissing && stat.getVersion() == previous.getVersion()) {
      return previous;
    }

    // Data and version are read in one call
    Map<String, String> data;
    final Stat readStat = new Stat();
    int version;

    try {
      // The node holds snappy-compressed JSON of a string map.
      byte[] serialized = Snappy.uncompress(
          curator.getData().storingStatIn(readStat).forPath("/hubspot/config-data"));
      data = MAPPER.readValue(serialized,
        new TypeReference<Map<String, String>>() {
        });
      // Taking the version from this read's stat, not the earlier check, keeps it matching the
      // data if the node changed in between.
      version = readStat.getVersion();
      nodeMissing = false;
    } catch (KeeperException.NoNodeException e) {
      // A missing node yields an empty snapshot with version 0, and listeners are still notified.
      data = Collections.emptyMap();
      version = 0;
      nodeMissing = true;
    }

    MetaSnapshot current = new MetaSnapshot(data, version);
    currentSnapshot.set(current);
    notifyListeners(current, Optional.fromNullable(previous));
    return currentSnapshot.get();
  }

  @Override
  public void close() {
    curator.close();
  }
}
