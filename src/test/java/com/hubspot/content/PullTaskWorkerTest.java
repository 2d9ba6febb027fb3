/*
 * Drives a PullTaskWorker subclass against a RecordingServer that answers as the task queue. The
 * first lease call returns the JSON of the tasks in leased and later ones return an empty result.
 * Each finish call counts down finished, so a test can wait for the work to be done before it
 * stops the worker. Runs and reported exceptions collect in runs and errors, which the worker
 * threads write and the assertions read after stop. The second test leases two tasks of different
 * portals under a per-portal limit of 1 on a ZooKeeper TestingServer. The third checks that forty
 * reschedules in a row each return true within its timeout.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.CuratorFrameworkFactory;
import com.netflix.curator.retry.RetryOneTime;
import com.netflix.curator.test.TestingServer;
import com.yammer.metrics.core.MetricsRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/**
 * The pull-queue worker leases a task from the task service (a local HTTP server here),
 * runs it on its threads and finishes it on the queue. The tasks are not preemptable; per-portal
 * rate limiting runs on a local ZooKeeper.
 */
public class PullTaskWorkerTest {
  private static final String QUEUE = "export_queue";

  /**
   * Written by the worker threads and read by the test thread, so these are copy-on-write lists.
   * Each run is recorded as "uid body", for example "task-1 portal 53".
   */
  private final List<String> runs = new CopyOnWriteArrayList<>();
  private final List<Throwable> errors = new CopyOnWriteArrayList<>();
  /**
   * Only the lease call that sees 0 gets tasks, so each task is handed out once however often the
   * worker polls.
   */
  private final AtomicInteger leases = new AtomicInteger();
  /**
   * These are instance fields, built anew for each test, so the second test can replace them
   * before its worker starts. The server lambda reads them at request time.
   */
  private String leased = task("task-1", 53);
  /**
   * Its count must equal the number of leased tasks, or await only returns false after its
   * timeout.
   */
  private CountDownLatch finished = new CountDownLatch(1);
  @Rule
  public final RecordingServer server = new RecordingServer().otherwise(request -> {
    // Matched on method plus raw path; the query plays no part.
    String call = request.method + " " + request.path;
    // The first lease call gets the leased tasks, later ones an empty batch.
    String tasks = call.equals("POST /task/lease/" + QUEUE) && leases.getAndIncrement() == 0 ? leased : "";
    // Any path ending in /finish counts, whatever its method.
    if (call.endsWith("/finish")) {
      finished.countDown();
    }
    // Every answer is a 200 with this envelope; when tasks is empty the result array is empty and
    // there is nothing to run.
    return RecordingServer.answer(200, "{\"numSeen\":1,\"oldestTaskSeen\":1000,\"result\":[" + tasks + "]}");
  });

  @BeforeClass
  public static void bootstrap() {
    // The bootstrap is supplied first, so the two settings below go into it.
    LocalDevModule.supplyBootstrap();
    // The lease refresher and PullTask.toString read these from the bootstrap, whoever supplied it.
    ZkBootstrap.getBootstrapProperties().setProperty("pull.task.worker.refresh.lease.threshold.seconds", "10");
    ZkBootstrap.getBootstrapProperties().setProperty("pull.task.log.body", "true");
  }

  private static String task(String uid, int portal) {
    // The body "portal N" is what getPortalId3 parses back into the portal id.
    return "{\"queueName\":\"" + QUEUE + "\",\"body\":\"portal " + portal + "\",\"uid\":\"" + uid + "\",\"execTimeMillis\":1000,"
        + "\"lock\":{\"uniqueLock\":\"lock-" + uid + "\"},\"execCount\":0}";
  }

  @Test
  public void leasedTaskRunsOnceAndIsFinished() throws Exception {
    QueueClient queues = new QueueClient(FixedValue.of(server.url()));
    Worker worker = new Worker(queues, null);
    // Rate limiting is off in both forms, the worker polls every 20 ms and runs on two threads.
    worker.setConfig(new ConfigSource(ImmutableMap.of(
        "pull.task.worker.should.rate.limit.by.portal", "false",
        "pull.task.worker.should.rate.limit.by.rateLimitKey", "false",
        "pull.task.worker.poll.millis", "20",
        "pull.task.worker.threads", "2")));

    worker.start();
    assertTrue("the task was not finished", finished.await(10, TimeUnit.SECONDS));
    Thread.sleep(200); // a few more polls, which lease nothing
    worker.stop();

    assertEquals(errors.toString(), 0, errors.size());
    assertEquals("[task-1 portal 53]", runs.toString());
    // More than one lease call shows the worker kept polling after its single batch.
    assertTrue(leases.get() > 1);
    List<String> calls = server.requests.stream().map(r -> r.method + " " + r.path).collect(Collectors.toList());
    assertTrue(calls.toString(), calls.contains("DELETE /task/" + QUEUE + "/task-1/1000/finish"));
    // Apart from lease and finish calls, nothing reached the server.
    assertTrue(calls.toString(), calls.stream().allMatch(c -> c.startsWith("POST /task/lease/") || c.endsWith("/finish")));
  }

  @Test
  public void perPortalRateLimitingRunsATaskOfEachOfTwoPortals() throws Exception {
    // Two tasks in one batch, each of its own portal, so a limit of one per portal still lets both
    // run.
    leased = task("task-1", 53) + "," + task("task-2", 54);
    finished = new CountDownLatch(2);
    try (TestingServer zk = new TestingServer()) {
      // RetryOneTime(100) retries a failed ZooKeeper call once, after 100 ms.
      CuratorFramework curator = CuratorFrameworkFactory.newClient(zk.getConnectString(), new RetryOneTime(100));
      curator.start();
      Worker worker = new Worker(new QueueClient(FixedValue.of(server.url())), curator);
      worker.setConfig(new ConfigSource(ImmutableMap.<String, String>builder()
          .put("pull.task.worker.should.rate.limit.by.portal", "true")
          .put("pull.task.worker.rate.limit.zk.base.path", "/rate-limits")
          .put("pull.task.worker.rate.limit.per.portal", "1")
          .put("pull.task.worker.should.rate.limit.by.rateLimitKey", "false")
          .put("pull.task.worker.poll.millis", "20").build()));
      worker.start();
      assertTrue("the tasks were not finished", finished.await(10, TimeUnit.SECONDS));
      worker.stop();
    }
    assertEquals(errors.toString(), 0, errors.size());
    // Sorted because the two tasks may run in either order.
    List<String> sorted = new ArrayList<>(runs);
    Collections.sort(sorted);
    assertEquals("[task-1 portal 53, task-2 portal 54]", sorted.toString());
  }

  /** Calls that read only the status give their pooled connection back (20 a host). */
  @Test(timeout = 10000)
  public void fortyReschedulesInARowReturn() throws Exception {
    QueueClient queues = new QueueClient(FixedValue.of(server.url()));
    // No answer is set for the reschedule path, so each call gets the default 200 with the
    // envelope body. Forty calls are twice the 20 pooled connections a host, so a call that kept
    // its connection would block and the timeout would end the test.
    PullTask task = new PullTask(QUEUE, "portal 53", "task-1", 1000, 30, 0, TaskModels.Lock.newBuilder().setUniqueLock("lock").build());
    for (int i = 0; i < 40; i++) {
      assertTrue(queues.rescheduleTask(task, 2000));
    }
  }

  private class Worker extends PullTaskWorker {
    Worker(QueueClient queues, CuratorFramework curator) {
      super(new Notifier(), new MetricsRegistry(), queues, QUEUE, curator);
    }

    @Override
    public String getGroupName() {
      return "test";
    }

    @Override
    public int getPortalId3(Task task) {
      // Takes the text after "portal ", so "portal 53" gives 53; a body without that prefix
      // throws.
      return Integer.parseInt(task.getInfo().getBody().substring("portal ".length()));
    }

    @Override
    public Task createTask() {
      return new Task() {
        @Override
        public boolean executeTask2(PullTask task) {
          runs.add(task.getUid() + " " + task.getBody());
          // Returns true for every task; the tests expect each leased task to be finished
          // afterwards.
          return true;
        }
      };
    }
  }

  /**
   * Every kind of report lands in errors. Each worker test asserts that list is empty, using the
   * list's contents as the failure message.
   */
  private class Notifier implements ExceptionHandler {
    @Override
    public boolean report(Throwable t) {
      return errors.add(t);
    }

    @Override
    public boolean reportWithDetails(Throwable t, HttpRequestInfo requestInfo) {
      return errors.add(t);
    }

    @Override
    public boolean reportWithContext(Throwable t, ExceptionContext context) {
      return errors.add(t);
    }
  }
}
