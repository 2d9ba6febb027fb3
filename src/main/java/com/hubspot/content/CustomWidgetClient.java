/*
 * v4 client for custom widgets that adds a lookup by exact name to the inherited CrudApiClient
 * operations.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.hubspot.content.model.CustomWidget;

import java.util.Optional;

import javax.inject.Named;

public class CustomWidgetClient extends CrudApiClient<CustomWidget, Long> {
  @Inject
  public CustomWidgetClient(@DefaultClient ObjectMapper mapper,
                            @DefaultClient HttpClient2 httpClient,
                            @Named("content.api.v4.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, CustomWidget.class, "custom-widgets");
  }

  /**
   * The result comes from findFirst, so at most one widget is returned even if several share the
   * name.
   */
  public Optional<CustomWidget> findByName(int portalId, String name) {
    ContentQuery query = ContentQuery
        .builder()
        .addFilter(new ContentQuery.Filter2("name", EqualOperator.class, name))
        .build();

    return findFirst(portalId, query);
  }
}
