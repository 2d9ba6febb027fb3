/*
 * Sends OpenTSDB telnet lines over one shared TCP socket channel. writeAll turns each data point
 * into text and passes it to writeWithRetries, which connects lazily, writes the bytes, and on any
 * failure closes the channel and calls itself again until maxRetries is exceeded. The channel
 * lives in an AtomicReference shared by all writers; connect2 installs a new channel only when
 * none is stored, and close clears it. When the environment is not deployed, writes are skipped
 * and reported as successful unless the override flag is set.
 */
package com.hubspot.content;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Atomics;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.Closeable;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class OpenTsdbClient implements Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(OpenTsdbClient.class);

  private static final String HOST_PROPERTY = "opentsdb.host";
  private static final String PORT_PROPERTY = "opentsdb.port";
  private static final String CONNECT_TIMEOUT_PROPERTY = "opentsdb.connect.timeout.millis";
  private static final String MAX_RETRIES_PROPERTY = "opentsdb.max.connection.max.retries";
  private static final String OVERRIDE_DEPLOYED_PROPERTY = "opentsdb.should.override.deployed";

  /**
   * Holds the open channel or null; null means the next write has to connect first.
   */
  private final AtomicReference<SocketChannel> channelRef = Atomics.newReference();
  private final Environment2 environment;
  private final String host;
  private final int port;
  private final int connectTimeout;
  private final int maxRetries;
  private final Value2<Boolean> shouldOverrideDeployed;

  @Inject
  public OpenTsdbClient(
      Environment2 environment,
      @Named(HOST_PROPERTY) String host,
      @Named(PORT_PROPERTY) int port,
      @Named(CONNECT_TIMEOUT_PROPERTY) int connectTimeout,
      @Named(MAX_RETRIES_PROPERTY) int maxRetries,
      @Named(OVERRIDE_DEPLOYED_PROPERTY) Value2<Boolean> shouldOverrideDeployed) {
    this.environment = environment;
    this.host = host;
    this.port = port;
    this.connectTimeout = connectTimeout;
    this.maxRetries = maxRetries;
    this.shouldOverrideDeployed = shouldOverrideDeployed;
  }

  /**
   Write a single datapoint.
   */
  public boolean write2(OpenTsdbPointBuilder.DataPoint datapoint) {
    // A timeout of 0 turns off the deadline check in writeAll.
    return writeAll(Lists.newArrayList(datapoint), 0, TimeUnit.MILLISECONDS);
  }

  /**
   * Write a list of datapoints, respecting a timeout.
   * @return true if writing succeeded, false otherwise
   */
  public boolean writeAll(List<OpenTsdbPointBuilder.DataPoint> datapoints, int timeout, TimeUnit timeoutUnit) {
    Stopwatch timer = new Stopwatch().start();

    for (OpenTsdbPointBuilder.DataPoint datapoint : datapoints) {
      // The deadline is checked only before each point, so a point already being written, retries
      // included, is never cut short; with a 500 ms timeout and 600 ms elapsed, writing stops
      // before the next point and earlier points stay sent. An empty list returns true.
      if (timeout != 0 && timer.elapsedTime(timeoutUnit) > timeout) {
        LOG.warn("Timeout exceeded while writing " + datapoints.size() + " datapoints");
        return false;
      }

      // writeLine returns false only after its retries are used up; the remaining points are then
      // not attempted.
      if (!writeLine(datapoint.asString())) {
        LOG.warn("Too many failures");
        return false;
      }
    }

    return true;
  }

  private boolean writeLine(String line) {
    return writeWithRetries(line, 0);
  }

  private boolean writeWithRetries(String line, int retries) {
    // Skipped writes return true, so callers cannot tell them apart from lines actually sent.
    if (!this.environment.isDeployed() && !shouldOverrideDeployed.get()) {
      LOG.debug(String.format("Ignoring opentsdb write of %s because environment is not deployed", line));
      return true;
    }
    try {
      // The result of connect2 is ignored; if no channel could be stored, the write below throws,
      // which lands in the catch and counts as a retry.
      connect2();

      LOG.debug("Writing line: {}", line);
      byte[] bytes = line.getBytes("UTF-8");
      ByteBuffer bb = ByteBuffer.allocate(bytes.length);
      // clear, put, then flip leaves position at 0 and limit at the byte count, so write reads the
      // whole line from the start.
      bb.clear();
      bb.put(bytes);
      bb.flip();
      // SocketChannel.write may send only part of the buffer, so the loop repeats until every byte
      // is written.
      while (bb.hasRemaining()) {
        channelRef.get().write(bb);
      }
    } catch (Throwable t) {
      // Dropping the channel makes the retry open a fresh connection rather than reuse a broken
      // one.
      close();

      // With maxRetries 2, a line is tried up to three times (retries 0, 1 and 2) and gives up on
      // the third failure.
      if (retries >= maxRetries) {
        LOG.error(String.format("Ignoring opentsdb input %s, exceeded the number of connection retries %d", line, retries), t);
        return false;
      }

      return writeWithRetries(line, retries + 1);
    }

    return true;
  }

  private synchronized boolean connect2() {
    if (channelRef.get() == null) {
      SocketChannel channel = null;
      try {
        channel = SocketChannel.open();
        // Connect timeout is in milliseconds; for Socket.connect, a value of 0 means wait without
        // limit.
        channel.socket().connect(new InetSocketAddress(host, port), connectTimeout);
        if (LOG.isDebugEnabled()) {
          LOG.debug("Connecting to host");
        }

        // Stores the channel only if none was set meanwhile; otherwise the new channel is closed
        // and false is returned even though a channel exists.
        if (!channelRef.compareAndSet(null, channel)) {
          channel.close();
          LOG.warn(String.format("Connection to opentsdb at %s:%d already created", host, port));
          return false;
        }

        return true;
      } catch (Throwable t) {
        close();
        if (channel != null) {
          try {
            channel.close();
          } catch (Throwable closeFailure) {
          }
        }
        LOG.error(String.format("Unable to connect to opentsdb at %s:%d", host, port), t);
        return false;
      }
    }
    return true;
  }

  @Override
  public void close() {
    try {
      synchronized (channelRef) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Closing connection");
        }

        SocketChannel channelToClose = channelRef.get();
        channelToClose.close();
        channelRef.compareAndSet(channelToClose, null);
      }
    } catch (Throwable t) {
    }
  }
}
