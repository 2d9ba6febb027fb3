/*
 * Wraps a task with zero, one or two ZooKeeper-backed rate limiters, chosen at construction from
 * config flags. A per-portal limiter is added when portal limiting is on and the portal id is
 * nonzero. A per-key limiter is added when key limiting is on and the key is non-empty, each under
 * the given base path. The resulting limiter then serves isRateLimited, tryAcquire2 and
 * taskFinished: a no-op, the single limiter, or a CompositeLease over both.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.netflix.curator.framework.CuratorFramework;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RateLimitedTask<TASK extends Task> {
  private static final Logger LOG = LoggerFactory.getLogger(RateLimitedTask.class);

  private final TASK task;
  private RateLimiter2 rateLimiter;
  private final String hostName;

  public RateLimitedTask(final CuratorFramework zkClient,
                         String rateLimitZkBasePath,
                         int portalId,
                         String rateLimitKey,
                         TASK task,
                         final ConfigSource config) {
    // Binds each setting to the config source through a live value; the other constructor reads
    // each value once, so the limiters built there keep those readings.
    this(zkClient,
         rateLimitZkBasePath,
         portalId,
         rateLimitKey,
         task,
         new LiveStringValue(config, "pull.task.worker.rate.limit.zk.base.path"),
         new LiveBooleanValue(config, "pull.task.worker.should.rate.limit.by.portal"),
         new LiveIntegerValue(config, "pull.task.worker.rate.limit.per.portal"),
         new LiveBooleanValue(config, "pull.task.worker.should.rate.limit.by.rateLimitKey"),
         new LiveIntegerValue(config, "pull.task.worker.rate.limit.per.rateLimitKey"));
  }

  public RateLimitedTask(final CuratorFramework zkClient,
                         String rateLimitZkBasePath,
                         int portalId,
                         String rateLimitKey,
                         TASK task,
                         final Value2<String> rateLimitZkBasePathValue,
                         final Value2<Boolean> shouldRateLimitByPortalValue,
                         final Value2<Integer> rateLimitPerPortalValue,
                         final Value2<Boolean> shouldRateLimitByRateLimitKey,
                         final Value2<Integer> rateLimitPerRateLimitKey) {
    // Falls back to the literal n/a when no host name is available; the name is passed to every
    // limiter built here.
    this.hostName = Optional.fromNullable(HostInfo.getHostName()).or("n/a");

    this.task = task;
    List<RateLimiter2> rlList = new ArrayList<RateLimiter2>();

    if (shouldRateLimitByPortalValue.get()) {
      // Zero is treated as a missing portal id, so only a warning is logged and no per-portal
      // limiter is added.
      if (portalId == 0) {
        LOG.warn(String.format("Unable to fetch portalId from task %s (pull task: %s) even though rate limiting by portalId is enabled.",
            task, task.getInfo()));
      }
      else {
        // The child path is the base path plus the portal id, e.g. base /limits and portal 42 give
        // /limits/42.
        rlList.add(new ZookeeperRateLimiter(zkClient,
                                            rateLimitZkBasePathValue.get(),
                                            String.format("%s/%s", rateLimitZkBasePath, portalId),
                                            task.getInfo().getUid(),
                                            rateLimitPerPortalValue.get(),
                                            hostName));
      }
    }

    if (shouldRateLimitByRateLimitKey.get()) {
      // Both null and empty keys skip the per-key limiter.
      if (rateLimitKey == null || "".equals(rateLimitKey)) {
        LOG.warn(String.format("Unable to fetch rateLimitKey from task %s (pull task: %s) even though rate limiting by rateLimitKey is enabled.",
            task, task.getInfo()));
      }
      else {
        rlList.add(new ZookeeperRateLimiter(zkClient,
                                            rateLimitZkBasePathValue.get(),
                                            String.format("%s/%s", rateLimitZkBasePath, rateLimitKey),
                                            task.getInfo().getUid(),
                                            rateLimitPerRateLimitKey.get(),
                                            hostName));
      }
    }

    // Picks the limiter by how many were built; with none enabled or valid, the task is never
    // limited.
    switch(rlList.size()) {
    case 0:
      rateLimiter = new NoOpRateLimiter();
      break;
    case 1:
      rateLimiter = rlList.get(0);
      break;
    default:
      rateLimiter = new CompositeLease(rlList);
      break;
    }
  }

  public TASK getTask() {
    return task;
  }

  public boolean isRateLimited() {
    return rateLimiter.isRateLimited();
  }

  public boolean tryAcquire2() throws Exception {
    return rateLimiter.tryAcquire();
  }

  public void taskFinished() throws Exception {
    rateLimiter.release();
  }


}
