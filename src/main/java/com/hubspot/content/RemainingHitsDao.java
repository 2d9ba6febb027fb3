package com.hubspot.content;

import java.io.Closeable;

import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

/**
 * JDBI generates the implementation; the named parameters bind to the row's createdAt and
 * remainingHits.
 */
@RegisterMapperFactory(RowMapperFactory.class)
public abstract class RemainingHitsDao implements Closeable {

  /**
   * Inserts a new {@link RemainingHitsRow} into the database.
   *
   * @param remainingHits the remaining hits row to insert
   */
  @SqlUpdate("INSERT INTO strikeIronRemainingHits (createdAt, remainingHits) VALUES (:createdAt, :remainingHits)")
  public abstract void insertRow(@BindBean ImmutableRemainingHitsRow remainingHits);

  /**
   * Lets callers use try-with-resources.
   */
  @Override
  public abstract void close();
}
