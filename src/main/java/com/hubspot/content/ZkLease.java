/*
 * Holds a lease in ZooKeeper: a node at the lease path stores a serialized message wrapping the
 * caller's bytes, and a Curator semaphore mutex on that path marks the holder. acquireLease
 * creates the node if needed, tries the mutex for one second, then watches the node's children.
 * updateLease rewrites the payload, remove marks the lease finished, releases the mutex and
 * deletes the node, and close closes the client. Until finished, an empty child list seen by the
 * watcher ends the process, as does a lost or suspended connection when that listener is
 * installed.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.protobuf.ByteString;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.api.CuratorWatcher;
import com.netflix.curator.framework.recipes.locks.InterProcessSemaphoreMutex;
import com.netflix.curator.framework.state.ConnectionState;
import com.netflix.curator.framework.state.ConnectionStateListener;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.KeeperException.BadVersionException;
import org.apache.zookeeper.KeeperException.NoNodeException;
import org.apache.zookeeper.KeeperException.NodeExistsException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A distributed lease backed by a lock node in Zookeeper.
 */
public abstract class ZkLease implements Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(ZkLease.class);

  /**
   * Set only in acquireLease, so it reacts to the first child change after acquisition and exits
   * if the path has no children left.
   */
  private final CuratorWatcher leaseWatcher = new CuratorWatcher() {
    @Override
    public void process(WatchedEvent event) throws Exception {
      if (!finished) {
        if (!hasLeaseHolder()) {
          LOG.warn("ZkLease lost the ephemeral lock node. Quitting for safety.");
          System.exit(1);
        }
      }
    }
  };

  /**
   * SUSPENDED as well as LOST triggers an exit, so a temporary disconnect also ends the process.
   */
  private final ConnectionStateListener connectionListener = new ConnectionStateListener() {
    @Override
    public void stateChanged(final CuratorFramework client, final ConnectionState newState) {
      if (newState == ConnectionState.LOST || newState == ConnectionState.SUSPENDED) {
        LOG.warn("ZkLease lost the ephemeral lock node. Quitting for safety.");
        System.exit(1);
      }
    }
  };

  private CuratorFramework client;
  private final String path;
  private final InterProcessSemaphoreMutex mutex;
  /**
   * Volatile, so the watcher thread sees the flag set by remove or close.
   */
  private volatile boolean finished;

  public ZkLease(ZkConfig zkConfig, String leasePath) {
    // This constructor always installs the connection listener.
    this(zkConfig.startCuratorFramework(), leasePath, true);
  }

  public ZkLease(CuratorFramework client, String leasePath, boolean shouldBailOnDisconnect) {
    this.client = client;

    if (shouldBailOnDisconnect) {
      this.client.getConnectionStateListenable().addListener(connectionListener);
    }

    this.path = leasePath;
    this.mutex = new InterProcessSemaphoreMutex(client, leasePath);

    this.finished = false;
  }

  /**
   * Wraps a copy of the caller's bytes as the message payload.
   */
  private static ContactProto.ContactMessage buildLeaseMessage(byte[] leaseData) {
    final ContactProto.ContactMessage.Builder builder = ContactProto.ContactMessage.newBuilder();
    builder.setPayload(ByteString.copyFrom(leaseData));
    return builder.build();
  }

  private static byte[] serializeLease(byte[] leaseData) {
    return buildLeaseMessage(leaseData).toByteArray();
  }

  public synchronized Optional<ContactProto.ContactMessage> readLeaseData() {
    try {
      // Gives absent when the node is missing or on any other ZooKeeper error; other checked
      // failures become RuntimeException.
      return Optional.of(ContactProto.ContactMessage.parseFrom(this.client.getData().forPath(this.path)));
    } catch (NoNodeException e) {
      return Optional.absent();
    } catch (KeeperException e) {
      return Optional.absent();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public synchronized boolean hasLeaseHolder() {
    try {
      List<String> children = this.client.getChildren().forPath(this.path);
      // Any child counts as a holder, not only one created by this instance.
      return !children.isEmpty();
    } catch (NoNodeException e) {
      return false;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public synchronized boolean acquireLease(byte[] leaseData) {
    final byte[] serializedContactMessage = ZkLease.serializeLease(leaseData);

    try {
      try {
        // An existing node keeps its old data, since the new payload is written only on creation.
        client.create().creatingParentsIfNeeded().forPath(path, serializedContactMessage);
      } catch (NodeExistsException e) {
        // Ignore it
      }

      // Returns false when the mutex is not acquired within one second; errors become
      // RuntimeException.
      if (!mutex.acquire(1, TimeUnit.SECONDS)) {
        return false;
      } else {
        // Reading the children with the watcher registers it for the next child change.
        client.getChildren().usingWatcher(leaseWatcher).forPath(path);
        return true;
      }
    } catch (Exception e) {
      throw new RuntimeException("Failed to acquire lease " + path, e);
    }
  }

  public synchronized boolean updateLease(byte[] leaseData) {
    final byte[] serializedContactMessage = ZkLease.serializeLease(leaseData);

    try {
      Stat result = this.client
        .checkExists()
        .forPath(path);

      // checkExists returns null for a missing node, which is reported as false.
      if (result == null) {
        return false;
      }

      // No version is given, so this overwrites the data unconditionally.
      client
        .setData()
        .forPath(path, serializedContactMessage);

      return true;
    } catch (Exception e) {
      throw new RuntimeException("Failed to modify lease due to ZK error", e);
    }
  }

  public synchronized void remove() {
    try {
      // Setting finished first means the child change caused by release does not trigger the exit
      // in the watcher.
      this.finished = true;
      this.mutex.release();
      this.client.delete().forPath(path);
    } catch (NoNodeException e) {
      //ok
    } catch (BadVersionException e) {
      //ok
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void close() {
    // Marks finished before closing the client; the mutex is not released here.
    this.finished = true;
    this.client.close();
  }
}
