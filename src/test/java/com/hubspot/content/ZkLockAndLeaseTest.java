/*
 * Starts a fresh local ZooKeeper server for each test and makes Curator clients from ZkConfig
 * objects that ZkLeaseModule builds out of key/value settings. The tests cover exclusive locks,
 * the lock runner's fallback and its release after a failing task, lease data and renewal,
 * protected paths and the configured session timeout. Each client goes into a shared list so that
 * stop closes it before the server. A test that ends a session early removes that client from the
 * list first, so stop does not close it again.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.test.TestingServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.KeeperException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Locks and leases on a local ZooKeeper, with clients built from the config ZkLeaseModule provides. */
public class ZkLockAndLeaseTest {
  private TestingServer server;
  /**
   * Clients in creation order: within a test, index 0 is the first client made, index 1 the
   * second.
   */
  private final List<CuratorFramework> clients = new ArrayList<>();

  @Before
  public void start() throws Exception { server = new TestingServer(); }

  @After
  public void stop() throws Exception {
    clients.forEach(CuratorFramework::close);
    server.close();
  }

  /**
   * more is read as key, value pairs that add to or replace the base settings, which point at this
   * test's server and allow one retry.
   */
  private ZkConfig config(String... more) {
    Map<String, String> values = new HashMap<>(ImmutableMap.of("hubspot.zookeeper.quorum", server.getConnectString(),
        "hubspot.zookeeper.connect.timeout.millis", "5000", "hubspot.zookeeper.session.timeout.millis", "20000",
        "hubspot.zookeeper.retry.basesleep.millis", "100", "hubspot.zookeeper.retry.max.retries", "1"));
    for (int i = 0; i < more.length; i += 2) {
      values.put(more[i], more[i + 1]);
    }
    return new ZkLeaseModule().provideConnection(new ZookeeperConfigFactory(new ConfigSource(values)));
  }

  private CuratorFramework client(ZkConfig config) {
    // The client is started before it is recorded, and the last entry is the one just added.
    clients.add(config.startCuratorFramework());
    return clients.get(clients.size() - 1);
  }

  @Test
  public void aLockIsRefusedToASecondHolderUntilReleasedOrItsSessionEnds() {
    ZkLock first = new ZkLock(client(config()), "/locks/job");
    ZkLock second = new ZkLock(client(config()), "/locks/job");
    first.lock();
    assertFalse(second.tryLock(TimeUnit.MILLISECONDS, 300));
    first.release();
    assertTrue(second.tryLock(TimeUnit.SECONDS, 5));
    // second holds the lock now, so first is refused as second was before.
    assertFalse(first.tryLock(TimeUnit.MILLISECONDS, 300));
    // Index 1 is second's client; closing it ends its session, and first is then expected to get
    // the lock.
    clients.remove(1).close();
    assertTrue(first.tryLock(TimeUnit.SECONDS, 5));
  }

  @Test
  public void aRunnerFallsBackWhileTheLockIsHeldAndReleasesItWhenItsTaskFails() {
    // The runner uses its own client, apart from the holder's, so the two compete for the lock.
    CuratorFramework curator = client(config());
    ZkLock holder = new ZkLock(client(config()), "/locks/run");
    holder.lock();
    // The lock is held elsewhere, so the 200 ms wait runs out and the fallback's value is
    // returned.
    assertEquals("fallback", LockRunner.<String>create(curator, "/locks/run").withTimeout(TimeUnit.MILLISECONDS, 200)
        .onLocked(() -> "locked").onFallback(() -> "fallback").run());
    holder.release();
    try {
      LockRunner.createVoid(curator, "/locks/run").onLockedRunnable(() -> { throw new IllegalStateException("task"); }).run();
      fail();
    } catch (IllegalStateException expected) { }
    // holder getting the lock shows that the runner let it go when its task threw.
    assertTrue(holder.tryLock(TimeUnit.MILLISECONDS, 200));
  }

  @Test
  public void aLeaseKeepsItsFirstDataUntilRenewedAndIsFreeAfterRemoveOrItsSessionEnds() {
    ZkLease first = new ZkLease(client(config()), "/leases/job", false) {};
    ZkLease second = new ZkLease(client(config()), "/leases/job", false) {};
    assertTrue(first.acquireLease(ByteUtils.toBytes("first")));
    assertFalse(second.acquireLease(ByteUtils.toBytes("second")));
    // second reads the holder's payload, not the one it failed to store.
    assertEquals("first", second.readLeaseData().get().getPayload().toStringUtf8());
    assertTrue(first.updateLease(ByteUtils.toBytes("renewed")));
    assertEquals("renewed", second.readLeaseData().get().getPayload().toStringUtf8());
    first.remove();
    assertFalse(second.hasLeaseHolder());
    assertFalse(second.readLeaseData().isPresent());
    // With no lease held, an update fails instead of taking the lease.
    assertFalse(second.updateLease(ByteUtils.toBytes("second")));
    assertTrue(second.acquireLease(ByteUtils.toBytes("second")));
    ZkLease third = new ZkLease(client(config()), "/leases/job", false) {};
    // Index 1 is second's client, the current holder; ending its session is expected to free the
    // lease for third.
    clients.remove(1).close();
    assertTrue(third.acquireLease(ByteUtils.toBytes("third")));
  }

  @Test
  public void protectedPathsAreClosedToAClientWithoutTheCredentials() throws Exception {
    CuratorFramework owner = client(config("hubspot.zookeeper.username", "app", "hubspot.zookeeper.password", "pw",
        "hubspot.zookeeper.protected.paths", "/secure"));
    // /securex shares the prefix but is not under /secure, so it stays readable; the other three
    // are /secure and its descendants.
    for (String path : new String[] {"/secure", "/secure/a", "/secure/a/b", "/securex"}) {
      owner.create().forPath(path, ByteUtils.toBytes(path));
    }
    CuratorFramework stranger = client(config());
    assertEquals("/securex", ByteUtils.toString(stranger.getData().forPath("/securex")));
    for (String path : new String[] {"/secure", "/secure/a", "/secure/a/b"}) {
      try {
        // fail is reached only if the read succeeds, and its message shows what was read.
        fail(path + " " + ByteUtils.toString(stranger.getData().forPath(path)));
      } catch (KeeperException.NoAuthException expected) { }
    }
  }

  @Test
  public void newConfigKeepsEachTimeoutInItsOwnSetting() throws Exception {
    CuratorFramework curator = client(new ZookeeperConfigFactory(null).newConfig(server.getConnectString(), 5000, 20000, 100, 1));
    // checkExists makes the client connect, so the session timeout the server granted can be read.
    curator.checkExists().forPath("/");
    // The local server grants 6 to 60 s, so a 20 s session taken for the 5 s connect timeout would show as 6 s.
    assertEquals(20000, curator.getZookeeperClient().getZooKeeper().getSessionTimeout());
  }
}
