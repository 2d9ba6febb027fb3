package com.hubspot.content;

import org.skife.jdbi.v2.ResultSetMapperFactory;
import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

/**
 * Maps any result type as a bean: lower_underscore columns go to the lowerCamel properties of the
 * type, through BeanRowMapper.
 */
public class RowMapperFactory implements ResultSetMapperFactory {

  public boolean accepts(Class type, StatementContext ctx) {
    return true;
  }

  @SuppressWarnings("unchecked")
  public ResultSetMapper mapperFor(Class type, StatementContext ctx) {
    return new BeanRowMapper(type);
  }
}
