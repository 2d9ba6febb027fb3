/*
 * Implements a mutual-exclusion lock as a single ephemeral znode whose data identifies the holder.
 * lock and tryLock mark the instance as attempting, then try to create the node. When the node
 * exists, they read it with a watcher and wait on deleteLatch or a timeout before trying again.
 * Once the node is created, a connection-state listener on a one-thread executor watches for
 * session loss or reconnection and reports a lost lock to the LockListener. release deletes the
 * node and returns the instance to the unlocked state, so it can be locked again.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.api.CuratorWatcher;
import com.netflix.curator.framework.state.ConnectionState;
import com.netflix.curator.framework.state.ConnectionStateListener;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZkLock {
  private static final Logger LOG = LoggerFactory.getLogger(ZkLock.class);

  /**
   * Longest wait between attempts in lock(): 30,000 ms.
   */
  private static final long RETRY_WAIT_MS = 1000 * 30;

  private final CuratorFramework client;
  private final String path;
  private final CuratorWatcher watcher;
  /**
   * Identity written into the node; comparing it with the node's current data tells whether this
   * instance still holds the lock.
   */
  private final byte[] lockData;
  private ExecutorService executor;

  private LockListener lockListener;
  private ConnectionStateListener connectionListener;

  /**
   * Counted down by the watcher set in readHolder, so a waiting attempt can wake before its
   * timeout.
   */
  private final CountDownLatch deleteLatch;

  /**
   * Volatile because the connection listener's executor thread reads and writes it alongside the
   * caller's thread.
   */
  private volatile LockState state;

  enum LockState { UNKNOWN_OR_UNLOCKED, LOCKED_BY_THIS, ATTEMPTING_LOCK }
  enum AcquireStatus { ACQUIRED, FAILED }
  enum HolderState { LOCKED, UNLOCKED }

  public ZkLock(CuratorFramework client, String path) {
    this.client = client;
    this.path = path;

    this.state = LockState.UNKNOWN_OR_UNLOCKED;
    this.lockData = generateLockData();
    this.watcher = createWatcher();
    this.deleteLatch = new CountDownLatch(1);

    this.connectionListener = new ConnectionStateListener() {
      @Override
      public void stateChanged(CuratorFramework curator, ConnectionState state) {
        // Connection changes matter only while this instance holds the lock.
        if (ZkLock.this.state != LockState.LOCKED_BY_THIS) {
          return;
        }

        // An ephemeral node ends with its session, so LOST means the lock is treated as gone.
        // RECONNECTED may have kept the session, so the node is checked instead.
        if (state == ConnectionState.LOST) {
          ZkLock.this.state = LockState.UNKNOWN_OR_UNLOCKED;
          handleLockLost();
        } else if (state == ConnectionState.RECONNECTED) {
          checkLockState();
        }
      }
    };
  }

  static class HolderInfo {
    private final HolderState state;
    private final byte[] data;

    private HolderInfo(byte[] data, HolderState state) {
      this.data = data;
      this.state = state;
    }

    private static HolderInfo locked(byte[] data) {
      return new HolderInfo(data, HolderState.LOCKED);
    }

    private static HolderInfo unlocked() {
      return new HolderInfo(null, HolderState.UNLOCKED);
    }
  }

  static class AcquireResult {
    private final byte[] data;
    private final AcquireStatus status;

    private AcquireResult(byte[] data, AcquireStatus status) {
      this.data = data;
      this.status = status;
    }

    private static AcquireResult acquired() {
      return new AcquireResult(null, AcquireStatus.ACQUIRED);
    }

    private static AcquireResult failed(byte[] data) {
      return new AcquireResult(data, AcquireStatus.FAILED);
    }
  }

  // Identifies this lock holder in the lock node's data
  private byte[] generateLockData() {
    String threadName = Thread.currentThread().getName();
    String hostName = HostInfo.getShortHostName();

    return ByteUtils.toBytes(String.format("%s-%s-%s-%s",
        hostName,
        threadName,
        System.currentTimeMillis(),
        new Random().nextInt()
    ));
  }

  public void setLockListener(LockListener listener) {
    this.lockListener = listener;
  }

  /**
   * Any watched event on the node counts the latch down, whether it is a deletion or a data
   * change.
   */
  private CuratorWatcher createWatcher() {
    return new CuratorWatcher() {
      @Override
      public void process(WatchedEvent event) {
        deleteLatch.countDown();
      }
    };
  }

  /**
   * A new executor is made on each acquisition, with at most one thread, so connection callbacks
   * run one at a time off Curator's own threads.
   */
  private synchronized void startListening() {
    executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), ThreadFactories.newDaemonThreadFactory("zk-simple-lock"));
    client.getConnectionStateListenable().addListener(connectionListener, executor);
  }

  private synchronized void stopListening() {
    client.getConnectionStateListenable().removeListener(connectionListener);
    executor.shutdown();
  }

  /**
   * Runs after a reconnect. If the node holds other data, the lock is lost; a missing node gets
   * one reacquire attempt; any other failure is only logged and leaves the state as it was.
   */
  private void checkLockState() {
    try {
      byte[] holder = client.getData().forPath(path);
      if (!Arrays.equals(holder, lockData)) {
        state = LockState.UNKNOWN_OR_UNLOCKED;
      }
    } catch (KeeperException.NoNodeException e) {
      if (tryAcquire().status == AcquireStatus.FAILED) {
        state = LockState.UNKNOWN_OR_UNLOCKED;
      }
    } catch (Exception e) {
      LOG.warn(String.format("Exception while checking lock state for lock %s -- not sure of current lock state", describeLock()), e);
    }

    if (state == LockState.UNKNOWN_OR_UNLOCKED) {
      handleLockLost();
    }
  }

  /**
   * The listener is unregistered before notifying, and an exception from onLockLost is logged
   * rather than propagated.
   */
  private void handleLockLost() {
    stopListening();

    if (lockListener != null) {
      try {
        lockListener.onLockLost();
      } catch (Throwable t) {
        LOG.error(String.format("Lock %s lost, lock listener threw something!", describeLock()), t);
      }
    } else {
      LOG.warn(String.format("Lock %s lost, but no lock listener was available to notify", describeLock()));
    }
  }

  private String describeLock() {
    return String.format("%s - %s", path, ByteUtils.toString(lockData));
  }

  /**
   * Only an unlocked instance may start an attempt, so calling lock or tryLock while holding or
   * attempting throws IllegalStateException.
   */
  private void markAttempting() {
    synchronized (state) {
      Preconditions.checkState(state == LockState.UNKNOWN_OR_UNLOCKED);
      state = LockState.ATTEMPTING_LOCK;
    }

    LOG.debug(String.format("Attempting to lock %s", describeLock()));
  }

  /**
   * Blocks until the lock is acquired, with no overall time limit, and each failed attempt waits
   * up to RETRY_WAIT_MS. From the fourth retry on, about two minutes in if every wait runs its
   * full 30 s, each loop logs an info line naming the current holder.
   */
  public void lock() {
    markAttempting();

    int numTries = 0;
    final long requestTimestamp = System.currentTimeMillis();
    AcquireResult result = tryAcquire();

    while (result.status == AcquireStatus.FAILED) {
      awaitRetry(RETRY_WAIT_MS);

      if (++numTries > 3) {
        LOG.info(String.format(
            "Lock %s still not locked after %s tries (%ss), current holder is %s",
            describeLock(),
            numTries,
            (System.currentTimeMillis() - requestTimestamp) / 1000L,
            ByteUtils.toString(result.data)
        ));
      }

      result = tryAcquire();
    }
  }

  /**
   * An interrupt ends the wait early, and the caller goes on to its next attempt or time check.
   */
  private void awaitRetry(long timeout) {
    try {
      deleteLatch.await(timeout, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {}
  }

  /**
   * Creates the node EPHEMERAL with any missing parents. The state becomes LOCKED_BY_THIS before
   * listening starts, so the listener's LOCKED_BY_THIS check does not ignore a connection change
   * that comes right away. If the node exists but vanishes before it can be read, the create is
   * retried at once.
   */
  private AcquireResult tryAcquire() {
    try {
      client.create()
          .creatingParentsIfNeeded()
          .withMode(CreateMode.EPHEMERAL)
          .forPath(path, lockData);

      state = LockState.LOCKED_BY_THIS;
      LOG.debug(String.format("Locked %s", describeLock()));

      startListening();
      return AcquireResult.acquired();
    } catch (KeeperException.NodeExistsException e) {
      final HolderInfo holder = readHolder();
      if (holder.state == HolderState.UNLOCKED) {
        return tryAcquire();
      }

      return AcquireResult.failed(holder.data);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Reading sets the watcher, so a later change or deletion of the holder's node counts
   * deleteLatch down; a missing node is reported as UNLOCKED.
   */
  private HolderInfo readHolder() {
    byte[] data = null;

    try {
      data = client.getData().usingWatcher(watcher).forPath(path);
      LOG.debug(String.format("Lock %s is already locked by %s", describeLock(), ByteUtils.toString(data)));
    } catch (KeeperException.NoNodeException e) {
      return HolderInfo.unlocked();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    return HolderInfo.locked(data);
  }

  /**
   * Each wait may last the full duration rather than the time remaining, and the elapsed check
   * comes after it. With 5 s, if the watcher fires after 1 s, then 1 s < 5 s and another attempt
   * follows. If the wait runs out, elapsed is at least 5 s, the state returns to unlocked, and
   * false is returned.
   */
  public boolean tryLock(TimeUnit unit, long mass) {
    markAttempting();

    final long start = System.currentTimeMillis();
    final long duration = unit.toMillis(mass);

    AcquireResult result = tryAcquire();

    while (result.status == AcquireStatus.FAILED) {
      awaitRetry(duration);
      if ((System.currentTimeMillis() - start) >= duration) {
        state = LockState.UNKNOWN_OR_UNLOCKED;
        return false;
      }

      result = tryAcquire();
    }

    return true;
  }

  /**
   * Listening stops first, so the connection listener can't report a loss while the node is being
   * removed. guaranteed() makes Curator keep retrying the delete in the background if the
   * connection fails.
   */
  private void deleteLockNode() {
    try {
      stopListening();

      client.delete()
          .guaranteed()
          .forPath(path);
    } catch (KeeperException.NoNodeException e) {
      LOG.warn(String.format("No node existed for lock %s. Another process may have deleted it or we lost our session", describeLock()), e);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Only the holder may release; any other state throws IllegalStateException. The state is reset
   * in finally even if the delete throws.
   */
  public void release() {
    synchronized (state) {
      Preconditions.checkState(state == LockState.LOCKED_BY_THIS);
    }

    LOG.debug(String.format("Deleting lock %s", describeLock()));

    try {
      deleteLockNode();
    } finally {
      state = LockState.UNKNOWN_OR_UNLOCKED;
    }
  }
}
