package com.hubspot.content;

import com.google.common.base.Throwables;

import org.skife.jdbi.v2.PrimitivesMapperFactory;
import org.skife.jdbi.v2.ResultSetMapperFactory;
import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

/**
 * Maps a result type through EntityMapper: a persistent model as BaseDao maps it (the columns of
 * its own table), any other type by its bean properties, whose setters or fields take the column
 * values converted to their types (enums included). Primitives, their boxes and strings are left
 * to JDBI's own mapping.
 */
public class RowMapperFactory implements ResultSetMapperFactory {
  private static final PrimitivesMapperFactory PRIMITIVES = new PrimitivesMapperFactory();

  public boolean accepts(Class type, StatementContext ctx) {
    return !PRIMITIVES.accepts(type, ctx);
  }

  @SuppressWarnings("unchecked")
  public ResultSetMapper mapperFor(Class type, StatementContext ctx) {
    final EntityMapper<?> mapper = new EntityMapper<>(type, PersistentModel.class.isAssignableFrom(type) ? tableName(type) : null);
    return (index, rs, context) -> mapper.map(rs);
  }

  private static String tableName(Class<?> type) {
    try {
      return ((PersistentModel<?>) type.getConstructor().newInstance()).getTableName();
    } catch (ReflectiveOperationException e) {
      throw Throwables.propagate(e);
    }
  }
}
