/*
 * v4 client for widgets that adds exact-match lookups by name and by label to the inherited
 * CrudApiClient operations.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.hubspot.content.model.Widget;

import java.util.Optional;

import javax.inject.Named;

public class WidgetClient extends CrudApiClient<Widget, Long> {
  @Inject
  public WidgetClient(@DefaultClient ObjectMapper mapper,
                      @DefaultClient HttpClient2 httpClient,
                      @Named("content.api.v4.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, Widget.class, "widgets");
  }

  /**
   * Equality filter on name; findFirst returns at most one widget even if several match.
   */
  public Optional<Widget> findByName(int portalId, String name) {
    ContentQuery query = ContentQuery
            .builder()
            .addFilter(new ContentQuery.Filter2("name", EqualOperator.class, name))
            .build();

    return findFirst(portalId, query);
  }

  /**
   * Same as findByName but filters on label.
   */
  public Optional<Widget> findByLabel(int portalId, String label) {
    ContentQuery query = ContentQuery
            .builder()
            .addFilter(new ContentQuery.Filter2("label", EqualOperator.class, label))
            .build();

    return findFirst(portalId, query);
  }
}
