package com.hubspot.content.data.rosetta;

import com.google.common.base.Throwables;
import com.hubspot.content.Entity;
import com.hubspot.content.EntityMapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

/**
 * Static helpers for building result set mappers backed by an EntityMapper.
 */
public class StaticRosettaMapperFactory {

  /**
   * Generic new mapper maker.
   *
   * @param clazz entity class
   * @param table table name
   */
  public static <T extends Entity> ResultSetMapper<T> newMapper(final Class<T> clazz, String table) {
    // One EntityMapper is built per returned mapper and reused for every row it maps.
    final EntityMapper<T> mapper = new EntityMapper<>(clazz, table);
    return new ResultSetMapper<T>() {
      // The row index and context are ignored; each call maps whatever row the result set is
      // currently on.
      public T mapRow(final int row, final ResultSet resultSet, final StatementContext ctx) throws SQLException {
        return mapper.map(resultSet);
      }

      @Override
      public T map(final int row, final ResultSet resultSet, final StatementContext ctx) throws SQLException {
        return mapRow(row, resultSet, ctx);
      }
    };
  }

  /**
   * Mapper based on an actual entity instance.
   *
   * @param entity entity instance
   */
  public static <T extends Entity> ResultSetMapper<T> mapperFor(T entity) {
    // The runtime class may be a subclass of T, and the table name comes from the instance rather
    // than the class.
    return newMapper((Class<T>) entity.getClass(), entity.getTableName());
  }

  /**
   * Mapper based on a given entity class.
   */
  public static <T extends Entity> ResultSetMapper<T> mapperForClass(Class<T> clazz) {
    try {
      // Requires a no-arg constructor; any failure here, checked or not, is rethrown unchecked.
      T e = clazz.newInstance();
      return mapperFor(e);
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }
}
