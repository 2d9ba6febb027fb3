/*
 * A Jersey provider for method parameters annotated with TableParam. On each request it builds a
 * ContentChangeEvent for the annotated entity class from the request's URI info through
 * QueryFactory.
 */
package com.hubspot.content;

import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.model.Parameter;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.server.impl.inject.AbstractHttpContextInjectable;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

public class TableParamInjectableProvider implements InjectableProvider<TableParam, Parameter> {

  @Override
  public ComponentScope getScope() {
      // A new value is resolved for every request.
      return ComponentScope.PerRequest;
  }

  @Override
  public Injectable<ContentChangeEvent<? extends Entity>> getInjectable(ComponentContext context, TableParam tableParam, Parameter p) {
    return new AbstractHttpContextInjectable<ContentChangeEvent<? extends Entity>>() {
      public ContentChangeEvent<? extends Entity> resolve(HttpContext c) {
        Class<? extends Entity> clazz = tableParam.value();
        // The entity class comes from the annotation's value, and the query parameters come from
        // the current request URI.
        return QueryFactory.forClass(clazz).build().fromUriInfo(c.getUriInfo());
      }

      @Override
      public ContentChangeEvent<? extends Entity> getValue(HttpContext c) {
        return resolve(c);
      }
    };
  }

}
