package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.sun.net.httpserver.HttpServer;
import com.yammer.metrics.core.MetricsRegistry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 20: the pull-queue worker leases a task from the task service (a local HTTP server here),
 * runs it on its threads and finishes it on the queue. No ZooKeeper: rate limiting is off and the
 * task is not preemptable.
 */
public class PullTaskWorkerTest {
  private static final String QUEUE = "export_queue";

  private final List<String> requests = new CopyOnWriteArrayList<>();
  private final List<String> runs = new CopyOnWriteArrayList<>();
  private final List<Throwable> errors = new CopyOnWriteArrayList<>();
  private final AtomicInteger leases = new AtomicInteger();
  private final CountDownLatch finished = new CountDownLatch(1);
  private HttpServer server;

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
    // The lease refresher and PullTask.toString read these from the bootstrap, whoever supplied it.
    ZkBootstrap.getBootstrapProperties().setProperty("pull.task.worker.refresh.lease.threshold.seconds", "10");
    ZkBootstrap.getBootstrapProperties().setProperty("pull.task.log.body", "true");
  }

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
      requests.add(request);
      // The first lease call gets the one task, later ones an empty batch.
      String tasks = request.equals("POST /task/lease/" + QUEUE) && leases.getAndIncrement() == 0
          ? "{\"queueName\":\"" + QUEUE + "\",\"body\":\"portal 53\",\"uid\":\"task-1\",\"execTimeMillis\":1000,"
              + "\"lock\":{\"uniqueLock\":\"lock-1\"},\"execCount\":0}"
          : "";
      byte[] reply = ("{\"numSeen\":1,\"oldestTaskSeen\":1000,\"result\":[" + tasks + "]}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
      if (request.endsWith("/finish")) {
        finished.countDown();
      }
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void leasedTaskRunsOnceAndIsFinished() throws Exception {
    QueueClient queues = new QueueClient(FixedValue.of("http://localhost:" + server.getAddress().getPort()));
    Worker worker = new Worker(queues);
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
    assertTrue(leases.get() > 1);
    assertTrue(requests.toString(), requests.contains("DELETE /task/" + QUEUE + "/task-1/1000/finish"));
    assertTrue(requests.toString(), requests.stream().allMatch(r -> r.startsWith("POST /task/lease/") || r.endsWith("/finish")));
  }

  private class Worker extends PullTaskWorker {
    Worker(QueueClient queues) {
      super(new Notifier(), new MetricsRegistry(), queues, QUEUE, null);
    }

    @Override
    public String getGroupName() {
      return "test";
    }

    @Override
    public int getPortalId3(Task task) {
      return 53;
    }

    @Override
    public Task createTask() {
      return new Task() {
        @Override
        public boolean executeTask2(PullTask task) {
          runs.add(task.getUid() + " " + task.getBody());
          return true;
        }
      };
    }
  }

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
