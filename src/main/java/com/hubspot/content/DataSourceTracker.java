/*
 * Keeps a thread-safe list of created data sources, each with the host, database, user and port it
 * was made for, so they can be listed and shut down together. track appends an entry. untrack
 * removes every entry whose pool matches after unwrapping. close passes each data source to c3p0's
 * DataSources.destroy, logs any failure and carries on with the rest.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.inject.Singleton;
import com.mchange.v2.c3p0.DataSources;

import java.io.Closeable;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class DataSourceTracker implements Closeable {

  private static final Logger LOG = LoggerFactory.getLogger(DataSourceTracker.class);

  public static class Entry {

    public final DataSource ds;
    public final String host;
    public final String database;
    public final String user;
    public final int port;

    public Entry(DataSource ds, String host, String database, String user, int port) {
      // Nulls are rejected at construction so logging in close can rely on these fields; port is a
      // primitive and is not checked.
      Preconditions.checkNotNull(ds, "ds cannot be null");
      Preconditions.checkNotNull(host, "db host cannot be null");
      Preconditions.checkNotNull(database, "db database cannot be null");
      Preconditions.checkNotNull(user, "db user cannot be null");

      this.ds = ds;
      this.host = host;
      this.database = database;
      this.user = user;
      this.port = port;
    }

    @Override
    public String toString() {
      return String.format("", user, host, port, database);
    }
  }

  /**
   * Copy-on-write lets close iterate while a closing Hikari pool calls untrack, without a
   * ConcurrentModificationException.
   */
  private final List<Entry> entries = new CopyOnWriteArrayList<>();

  public void track(DataSource ds, DatabaseSettings dbSettings) {
    entries.add(new Entry(ds,
        dbSettings.getHost(),
        dbSettings.getDatabase(),
        dbSettings.getUser(),
        dbSettings.getPort()));
  }

  public void untrack(DataSource ds) {
    // Iterates a snapshot and removes from the live list, so every matching entry is removed,
    // including duplicates.
    getEntries().stream()
      .filter(entry -> isSameDataSource(entry.ds, ds))
      .forEach(entries::remove);
  }

  public List<Entry> getEntries() {
    // Callers get an immutable snapshot that later track or untrack calls do not change.
    return ImmutableList.copyOf(entries);
  }

  @Override
  public void close() throws IOException {
    for (Entry entry : entries) {
      try {
        DataSources.destroy(entry.ds);
      } catch (SQLException e) {
        // A failing destroy is logged and the loop moves on, so one bad pool does not stop the
        // others from being destroyed.
        LOG.error(String.format("error destroying data source for %s", entry), e);
      }
    }
  }

  private boolean isSameDataSource(final DataSource dataSource1, final DataSource dataSource2) {
    // Unwraps the first source toward the second's class, then the second toward that result's
    // class, so a wrapper and the pool it wraps can compare equal by identity.
    DataSource unwrappedDataSource1 = unwrapTo(dataSource1, dataSource2.getClass());
    DataSource unwrappedDataSource2 = unwrapTo(dataSource2, unwrappedDataSource1.getClass());

    return unwrappedDataSource1 == unwrappedDataSource2;
  }

  private <T> DataSource unwrapTo(DataSource original, Class<T> clazz) {
    boolean wrapperFor;
    try {
      wrapperFor = original.isWrapperFor(clazz);
    } catch (AbstractMethodError | SQLException ignored) {
      // mainly here to support pools without an isWrapperFor() method
      return original;
    }

    if (wrapperFor) {
      try {
        // The cast holds because clazz is always the class of a DataSource in this tracker's
        // calls.
        return (DataSource) original.unwrap(clazz);
      } catch (SQLException ignored) {
        return original;
      }
    }

    return original;
  }
}
