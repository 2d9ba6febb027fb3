/*
 * Turns the query string of one request into a ContentChangeEvent for a single entity class.
 * forClass gives a Builder, and build makes the factory, which creates its table metadata and a
 * UriQueryParser from that class once. fromUriInfo hands each request to the parser. The parser
 * copies the parameters into a multimap, has RowQueryParser turn them into a RowQuery, and then
 * copies that query onto a new event.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

/**
 * Makes the query of one entity class from a request: the URI query parameters, as RowQueryParser
 * reads them, become the filters, orderings, limit and offset of a ContentChangeEvent.
 */
public class QueryFactory<T extends Entity> {
  private final Class<T> entityClass;
  private final EntityMetadata<T> metadata;
  private final UriQueryParser<T> queryParser;

  private QueryFactory(Class<T> entityClass) {
    this.entityClass = entityClass;
    this.metadata = new BeanTableBinding<>(entityClass);
    this.queryParser = new UriQueryParser<>(entityClass);
  }

  public static <T extends Entity> Builder<T> forClass(Class<T> entityClass) {
    return new Builder<>(entityClass);
  }

  public Class<T> getEntityClass() {
    return entityClass;
  }

  public EntityMetadata<T> getMetadata() {
    return metadata;
  }

  public ContentChangeEvent<T> fromUriInfo(UriInfo uriInfo) {
    // Each call parses from scratch into new objects, and neither the factory nor the parser keeps
    // request data in fields, so one instance can serve many requests.
    return queryParser.parse(uriInfo);
  }

  public static class Builder<T extends Entity> {
    private final Class<T> entityClass;

    private Builder(Class<T> entityClass) {
      this.entityClass = entityClass;
    }

    public QueryFactory<T> build() {
      return new QueryFactory<>(entityClass);
    }
  }

  /**
   * Parses the query parameters of a request URI into a query of the entity class.
   */
  public static class UriQueryParser<T extends Entity> {
    private final Class<T> entityClass;

    private UriQueryParser(Class<T> entityClass) {
      this.entityClass = entityClass;
    }

    public ContentChangeEvent<T> parse(UriInfo uriInfo) {
      Multimap<String, String> params = ArrayListMultimap.create();
      // A name given more than once keeps every value in order; ArrayListMultimap allows
      // duplicates, so "?orderBy=a&orderBy=b" gives two values under orderBy.
      for (Map.Entry<String, List<String>> param : uriInfo.getQueryParameters().entrySet()) {
        params.putAll(param.getKey(), param.getValue());
      }
      return parse(RowQueryParser.parse(params));
    }

    public ContentChangeEvent<T> parse(RowQuery rowQuery) {
      ContentChangeEvent<T> query = new ContentChangeEvent<>(entityClass);
      for (FieldFilter filter : rowQuery.getFieldFilters()) {
        // Only the class of the filter's spec is passed on, not the spec object itself.
        query.addFilter(filter.getField(), filter.getSpec().getClass(), filter.getValue());
      }
      for (String orderBy : rowQuery.getOrderBys()) {
        // Orderings are appended in the order the RowQuery lists them.
        query.getOrderings().add(Ordering2.parse(orderBy));
      }
      // Limit and offset are copied as they are, with no default or bound added here.
      query.setLimit(rowQuery.getLimit());
      query.setOffset(rowQuery.getOffset());
      return query;
    }
  }
}
