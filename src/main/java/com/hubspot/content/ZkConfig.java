/*
 * Holds ZooKeeper connection settings and turns them into started or unstarted Curator clients for
 * both the com.netflix.curator and org.apache.curator packages. Settings come either from the
 * public constructors, which fill in defaults and leave auth and ACLs absent, or from Builder,
 * which can add digest credentials and protected paths. When protected paths or nodes are set,
 * build turns them into an ACLProvider. That provider gives matching znodes a digest ACL for the
 * builder's username and password and leaves all others open. Both configure methods apply the
 * same quorum, timeouts, exponential-backoff retry, authorization and ACL provider.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.seventeen.common.hash.Hashing;
import com.google.seventeen.common.io.BaseEncoding;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.CuratorFrameworkFactory;
import com.netflix.curator.framework.api.ACLProvider;
import com.netflix.curator.retry.ExponentialBackoffRetry;
import com.netflix.curator.utils.ZKPaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.data.ACL;
import org.apache.zookeeper.data.Id;

public class ZkConfig {
  /**
   * Defaults shared by the short constructors and Builder: 5 s connect timeout, 60 s session
   * timeout, and retries starting at a 1 s sleep for up to 3 retries.
   */
  private final static int DEFAULT_CONNECTION_TIMEOUT_MS = 5000;
  private final static int DEFAULT_SESSION_TIMEOUT_MS = 60000;
  private final static int DEFAULT_BASE_SLEEP_MS = 1000;
  private final static int DEFAULT_MAX_RETRIES = 3;

  private final String quorum;
  private final int connectionTimeoutMs;
  private final int sessionTimeoutMs;
  private final int baseSleepMs;
  private final int maxRetries;
  /**
   * Holds "username:password" for the "digest" auth scheme; present only when Builder had both
   * credentials.
   */
  private final Optional<String> authorization;
  /**
   * Either the provider passed to Builder or the one build derives from protected paths; build
   * refuses to combine the two.
   */
  private final Optional<ACLProvider> aclProvider;

  /**
   * Pairs a znode path with a ZooKeeper permission bitmask; the provider built in build reads both
   * fields directly.
   */
  static class ProtectedPath {
    private final String path;
    private final int permissions;

    private ProtectedPath(String path, int permissions) {
      this.path = path;
      this.permissions = permissions;
    }

    public static ProtectedPath create(String path, int permissions) {
      return new ProtectedPath(path, permissions);
    }
  }

  public static class Builder {
    private String quorum;
    private int connectionTimeoutMs = DEFAULT_CONNECTION_TIMEOUT_MS;
    private int sessionTimeoutMs = DEFAULT_SESSION_TIMEOUT_MS;
    private int baseSleepMs = DEFAULT_BASE_SLEEP_MS;
    private int maxRetries = DEFAULT_MAX_RETRIES;
    private Optional<String> username = Optional.absent();
    private Optional<String> password = Optional.absent();
    private Optional<ACLProvider> aclProvider = Optional.absent();

    /**
     * protectedPaths cover a znode and everything beneath it; protectedNodes cover only the exact
     * znode.
     */
    private List<ProtectedPath> protectedPaths = new ArrayList<>();
    private List<ProtectedPath> protectedNodes = new ArrayList<>();

    private Builder() {}

    public String getQuorum() {
      return quorum;
    }

    public Builder setQuorum(String quorum) {
      this.quorum = quorum;
      return this;
    }

    public int getConnectionTimeoutMs() {
      return connectionTimeoutMs;
    }

    public Builder setConnectionTimeoutMs(int connectionTimeoutMs) {
      this.connectionTimeoutMs = connectionTimeoutMs;
      return this;
    }

    public int getSessionTimeoutMs() {
      return sessionTimeoutMs;
    }

    public Builder setSessionTimeoutMs(int sessionTimeoutMs) {
      this.sessionTimeoutMs = sessionTimeoutMs;
      return this;
    }

    public int getBaseSleepMs() {
      return baseSleepMs;
    }

    public Builder setBaseSleepMs(int baseSleepMs) {
      this.baseSleepMs = baseSleepMs;
      return this;
    }

    public int getMaxRetries() {
      return maxRetries;
    }

    public Builder setMaxRetries(int maxRetries) {
      this.maxRetries = maxRetries;
      return this;
    }

    public Optional<String> getUsername() {
      return username;
    }

    public Optional<String> getPassword() {
      return password;
    }

    /**
     * Both values are set together, and a null for either throws NullPointerException from
     * Optional.of.
     */
    public Builder setCredentials(String username, String password) {
      this.username = Optional.of(username);
      this.password = Optional.of(password);
      return this;
    }

    public Optional<ACLProvider> getAclProvider() {
      return aclProvider;
    }

    public Builder setAclProvider(ACLProvider aclProvider) {
      this.aclProvider = Optional.of(aclProvider);
      return this;
    }

    /**
     * Rejecting a trailing slash keeps the prefix match in getAclForPath, which appends "/", from
     * producing "//". It also rejects "/" itself, so the root can't be protected this way.
     */
    public Builder addProtectedPath(String path, int permissions) {
      Preconditions.checkArgument(!path.endsWith("/"), "Path cannot end with '/'");
      protectedPaths.add(ProtectedPath.create(path, permissions));
      return this;
    }

    public Builder addProtectedNode(String path, int permissions) {
      Preconditions.checkArgument(!path.endsWith("/"), "Path cannot end with '/'");
      protectedNodes.add(ProtectedPath.create(path, permissions));
      return this;
    }

    /**
     * Throws NullPointerException without a quorum. Throws IllegalStateException when protected
     * paths are mixed with an ACLProvider or lack a username or password.
     */
    public ZkConfig build() {
      Preconditions.checkNotNull(quorum, "Quorum cannot be null!");
      Optional<ACLProvider> provider = aclProvider;

      if (!protectedPaths.isEmpty() || !protectedNodes.isEmpty()) {
        Preconditions.checkState(!aclProvider.isPresent(), "Protected paths cannot be used in conjunction with an ACLProvider!");
        Preconditions.checkState(username.isPresent() && password.isPresent(), "Protected paths require a username and password to be set!");

        // Builds ZooKeeper's digest id, "username:" plus base64 of the SHA-1 of
        // "username:password". A client authenticating with the same credentials under the digest
        // scheme is matched against it. The bytes use the platform default charset.
        final byte[] userPass = String.format("%s:%s", username.get(), password.get()).getBytes();
        final String digest = String.format("%s:%s",
            username.get(),
            BaseEncoding.base64().encode(Hashing.sha1().hashBytes(userPass).asBytes())
        );

        final Id credential = new Id("digest", digest);

        provider = Optional.of(new ACLProvider() {
          // Copies are taken here, so paths added to the Builder after build don't change this
          // provider's answers.
          private final List<ProtectedPath> paths = ImmutableList.copyOf(protectedPaths);
          private final List<ProtectedPath> nodes = ImmutableList.copyOf(protectedNodes);

          @Override
          public List<ACL> getDefaultAcl() {
            return ZooDefs.Ids.OPEN_ACL_UNSAFE;
          }

          @Override
          public List<ACL> getAclForPath(String path) {
            for (ProtectedPath protectedPath : paths) {
              if (path.equals(protectedPath.path)) {
                return aclsFor(protectedPath.permissions);
              }

              final ZKPaths.PathAndNode pathAndNode = ZKPaths.getPathAndNode(path);
              if (pathAndNode.getPath().equals(protectedPath.path)) {
                return aclsFor(protectedPath.permissions);
              }

              if (pathAndNode.getPath().startsWith(protectedPath.path +"/")) {
                return aclsFor(protectedPath.permissions);
              }
            }

            for (ProtectedPath protectedPath : nodes) {
              if (path.equals(protectedPath.path)) {
                return aclsFor(protectedPath.permissions);
              }
            }

            return getDefaultAcl();
          }

          // Each match yields a single ACL entry that grants perms to the digest credential alone.
          private List<ACL> aclsFor(int perms) {
            return Collections.singletonList(new ACL(perms, credential));
          }
        });
      }

      // Credentials are sent as client auth whenever both are set, even without protected paths,
      // for example alongside a custom ACLProvider.
      Optional<String> authentication = Optional.absent();
      if (username.isPresent() && password.isPresent()) {
        authentication = Optional.of(String.format("%s:%s", username.get(), password.get()));
      }

      return new ZkConfig(
          quorum,
          connectionTimeoutMs,
          sessionTimeoutMs,
          baseSleepMs,
          maxRetries,
          authentication,
          provider
      );
    }
  }

  /**
   * The constructor chain ends in the private one with both Optionals absent, so these
   * constructors never set authorization or an ACL provider.
   */
  public ZkConfig(String quorum) {
    this(quorum, DEFAULT_CONNECTION_TIMEOUT_MS, DEFAULT_SESSION_TIMEOUT_MS);
  }

  public ZkConfig(String quorum, int connectionTimeoutMs, int sessionTimeoutMs) {
    this(quorum, connectionTimeoutMs, sessionTimeoutMs, DEFAULT_BASE_SLEEP_MS, DEFAULT_MAX_RETRIES);
  }

  public ZkConfig(String quorum, int connectionTimeoutMs, int sessionTimeoutMs, int baseSleepMs, int maxRetries) {
    this(quorum, connectionTimeoutMs, sessionTimeoutMs, baseSleepMs, maxRetries, Optional.<String>absent(), Optional.<ACLProvider>absent());
  }

  private ZkConfig(String quorum, int connectionTimeoutMs, int sessionTimeoutMs, int baseSleepMs, int maxRetries, Optional<String> authorization, Optional<ACLProvider> aclProvider) {
    this.quorum = quorum;
    this.connectionTimeoutMs = connectionTimeoutMs;
    this.sessionTimeoutMs = sessionTimeoutMs;
    this.baseSleepMs = baseSleepMs;
    this.maxRetries = maxRetries;
    this.authorization = authorization;
    this.aclProvider = aclProvider;
  }

  /**
   * Returns a client that has already been started; closing it is left to the caller.
   */
  public CuratorFramework startCuratorFramework() {
    CuratorFramework curator = configureBuilder().build();
    curator.start();
    return curator;
  }

  /**
   * Returns the builder unbuilt, so callers can add options before building. The retry policy
   * sleeps from baseSleepMs upward with exponential backoff for at most maxRetries retries.
   */
  public CuratorFrameworkFactory.Builder configureBuilder() {
    CuratorFrameworkFactory.Builder builder = CuratorFrameworkFactory.builder()
        .connectString(quorum)
        .sessionTimeoutMs(sessionTimeoutMs)
        .connectionTimeoutMs(connectionTimeoutMs)
        .retryPolicy(new ExponentialBackoffRetry(baseSleepMs, maxRetries));
        
    if (authorization.isPresent()) {
      builder.authorization("digest", authorization.get().getBytes());
    }

    if (aclProvider.isPresent()) {
      builder.aclProvider(aclProvider.get());
    }

    return builder;
  }

  public org.apache.curator.framework.CuratorFramework startApacheCuratorFramework() {
    org.apache.curator.framework.CuratorFramework curator = configureApacheBuilder().build();
    curator.start();
    return curator;
  }

  /**
   * Uses the same settings as configureBuilder, but for the org.apache.curator client. The stored
   * provider implements the com.netflix.curator interface, so it is wrapped in an adapter that
   * forwards both calls to it.
   */
  public org.apache.curator.framework.CuratorFrameworkFactory.Builder configureApacheBuilder() {
    org.apache.curator.framework.CuratorFrameworkFactory.Builder builder = org.apache.curator.framework.CuratorFrameworkFactory.builder()
        .connectString(quorum)
        .sessionTimeoutMs(sessionTimeoutMs)
        .connectionTimeoutMs(connectionTimeoutMs)
        .retryPolicy(new org.apache.curator.retry.ExponentialBackoffRetry(baseSleepMs, maxRetries));

    if (authorization.isPresent()) {
      builder.authorization("digest", authorization.get().getBytes());
    }

    if (aclProvider.isPresent()) {
      builder.aclProvider(new org.apache.curator.framework.api.ACLProvider() {
        @Override
        public List<ACL> getDefaultAcl() {
          return aclProvider.get().getDefaultAcl();
        }

        @Override
        public List<ACL> getAclForPath(String path) {
          return aclProvider.get().getAclForPath(path);
        }
      });
    }

    return builder;
  }

  public Optional<ACLProvider> getAclProvider() {
    return aclProvider;
  }

  public static Builder builder() {
    return new Builder();
  }
}
