package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Page;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageClient extends CrudApiClient<Page, Long> {
  private static final Logger LOG = LoggerFactory.getLogger(PageClient.class);

  @Inject
  public PageClient(@DefaultClient ObjectMapper mapper,
                       @DefaultClient HttpClient2 httpClient,
                       @Named("content.api.v4.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, Page.class, "landing-pages");
  }

  /**
   * Produces a map from abTestId to id for all the master pages in the list. If multiple
   * pages share the same abTestId one will be silently dropped (though an error will
   * be logged).
   * @param pageList the list of pages
   * @return a map from abTestId to id.
   */
  public static Map<Long, Long> mapAbTestIdToMasterPageId(List<Page> pageList) {
    // Only MASTER pages are kept; every other status never reaches the map.
    return pageList.stream()
        .filter(page -> ABStatus.MASTER.equals(page.getAbStatus()))
        .collect(Collectors.toMap(
            Content::getAbTestId,
            Content::getId,
            (k1, k2) -> {
              LOG.error("Duplicate key found in mapAbTestIdToMasterPageId. AB Test ID {}", k1);
              return k1;
            })
        );
  }
}
