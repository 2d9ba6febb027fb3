package com.hubspot.content;

import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.recipes.locks.InterProcessSemaphoreV2;
import com.netflix.curator.framework.recipes.locks.Lease;
import com.netflix.curator.utils.ZKPaths;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.KeeperException;

/**
 * Allows at most limit holders at once of the ZooKeeper semaphore at basePath/limitPath. Each
 * lease node holds "hostName:uid" of the task that took it.
 */
public class ZookeeperRateLimiter implements RateLimiter2 {
  private final InterProcessSemaphoreV2 semaphore;
  private final int limit;
  private Lease lease;

  public ZookeeperRateLimiter(CuratorFramework zkClient, String basePath, String limitPath, String uid, int limit, String hostName) {
    this.semaphore = new InterProcessSemaphoreV2(zkClient, ZKPaths.makePath(basePath, limitPath), limit);
    this.semaphore.setNodeData((hostName + ":" + uid).getBytes(StandardCharsets.UTF_8));
    this.limit = limit;
  }

  @Override
  public boolean isRateLimited() {
    try {
      return semaphore.getParticipantNodes().size() >= limit;
    } catch (KeeperException.NoNodeException e) {
      // nothing made the path yet: the portal has no running task
      return false;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Does not wait: returns false at once when all leases are held.
   */
  @Override
  public synchronized boolean tryAcquire() throws Exception {
    lease = semaphore.acquire(0, TimeUnit.MILLISECONDS);
    return lease != null;
  }

  @Override
  public synchronized void release() throws Exception {
    if (lease != null) {
      semaphore.returnLease(lease);
      lease = null;
    }
  }
}
