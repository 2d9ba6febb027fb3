/*
 * Jersey asks this provider for each @QueryParam parameter; for Optional<X> it builds a parameter
 * descriptor typed as X, lets Jersey's extractor provider choose the usual conversion for X, and
 * returns a per-request injectable that runs that extractor and wraps a null result in an empty
 * Optional.
 */
package com.hubspot.content;

import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.model.Parameter;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.server.impl.inject.AbstractHttpContextInjectable;
import com.sun.jersey.server.impl.model.parameter.multivalued.MultivaluedParameterExtractor;
import com.sun.jersey.server.impl.model.parameter.multivalued.MultivaluedParameterExtractorProvider;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

/**
 * Injects java.util.Optional query parameters: the value is converted to the Optional's type
 * argument the way Jersey converts a plain query parameter, and a parameter that is absent (with no
 * default) is empty.
 */
@Provider
public class OptionalQueryParamProvider implements InjectableProvider<QueryParam, Parameter> {

  @Context
  private MultivaluedParameterExtractorProvider extractors;

  @Override
  public ComponentScope getScope() {
    return ComponentScope.PerRequest;
  }

  @Override
  public Injectable<?> getInjectable(ComponentContext context, QueryParam queryParam, Parameter parameter) {
    // Returning null declines the parameter, leaving non-Optional and raw Optional parameters to
    // Jersey's other providers.
    if (parameter.getParameterClass() != Optional.class || !(parameter.getParameterType() instanceof ParameterizedType)) {
      return null;
    }
    Type valueType = ((ParameterizedType) parameter.getParameterType()).getActualTypeArguments()[0];
    // The copy keeps annotations, source, name, encoding flag and default value but swaps in X as
    // both type and class; the cast requires X to be a plain class.
    MultivaluedParameterExtractor extractor = extractors.get(new Parameter(parameter.getAnnotations(), parameter.getAnnotation(),
        parameter.getSource(), parameter.getSourceName(), valueType, (Class<?>) valueType, parameter.isEncoded(),
        parameter.getDefaultValue()));
    // Encoded parameters are read raw; otherwise the query values are percent-decoded first.
    boolean decode = !parameter.isEncoded();
    return new AbstractHttpContextInjectable<Optional<?>>() {
      @Override
      public Optional<?> getValue(HttpContext httpContext) {
        // The default value was carried into the descriptor, so an absent parameter that has a
        // default yields the converted default rather than empty.
        return Optional.ofNullable(extractor.extract(httpContext.getUriInfo().getQueryParameters(decode)));
      }
    };
  }
}
