/*
 * Versioned repository of SiteMap models, with each call scoped to a request portal id. The
 * lookups by domain, by name and by missing domain filter out deleted rows and are marked
 * Cacheable. BufferMixin and SiteMapCrudMixin are attached as lifecycle handlers.
 * updatePagesByDomain finds a domain's site without a not-deleted filter, rewrites its stored page
 * maps from a caller-supplied map and passes the result to deleteModel.
 */
package com.hubspot.content.data.sitemaps;

import com.fasterxml.jackson.core.type.TypeReference;
import com.hubspot.content.Cacheable;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.buffer.BufferMixin;
import com.hubspot.content.model.SiteMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.jooq.impl.DSL;

@LifecycleHandlers2({BufferMixin.class, SiteMapCrudMixin.class})
public class SiteMapRepository extends VersionedCosRepository<SiteMap, SiteMapDAO> {

  @Inject
  public SiteMapRepository(SiteMapDAO sitemapDAO) {
    super(sitemapDAO);
  }

  @Cacheable
  public Optional<SiteMap> findByDomain(int requestPortalId, String domain) {
    return findFirst(
        requestPortalId,
        ModelQuery.builder()
            .addCondition(
                DSL.field(DSL.name("domain"), String.class).eq(domain))
            .whereNotDeleted().asQuery());
  }

  @Cacheable
  public Optional<SiteMap> findByName(int requestPortalId, String name) {
    return findFirst(
      requestPortalId,
      ModelQuery.builder()
        .addCondition(
            DSL.field(DSL.name("name"), String.class).eq(name))
        .whereNotDeleted().asQuery());
  }

  @Cacheable
  public List<SiteMap> findWithoutDomain(int requestPortalId) {
    // Matches rows whose domain column is SQL NULL; a row with an empty string domain does not
    // match.
    return listFor(
      requestPortalId,
      ModelQuery.builder()
        .addCondition(
          DSL.field(DSL.name("domain"), String.class).isNull())
        .whereNotDeleted().asQuery());
  }

  public void updatePagesByDomain(String domain, int requestPortalId, Map<String, Map<String, String>> pages) {
    final Optional<SiteMap> optSite = findFirst(
            requestPortalId,
            ModelQuery.builder()
                    .addCondition(
                            DSL.field(DSL.name("domain"), String.class).eq(domain))
                    .asQuery());
    // A domain with no matching site is a silent no-op.
    if (!optSite.isPresent()) {
      return;
    }
    List<String> pageTypes = new ArrayList<>();
    pageTypes.add("landing_pages");
    pageTypes.add("site_pages");
    deleteModel(mergePageMaps(optSite.get(), pages, pageTypes));
  }

  // Works on each page type whose stored map is non-empty and which also has an entry in pages.
  // Each incoming key found in the stored map is replaced by a key equal to the incoming value,
  // mapped to that value parsed as a Long. Example: stored {a: 5} with incoming {a: "7"} becomes
  // {"7": 7}. Incoming keys not in the stored map are ignored, and a non-numeric value throws
  // NumberFormatException.
  private SiteMap mergePageMaps(SiteMap site, Map<String, Map<String, String>> pages, List<String> pageTypes) {
    pageTypes.stream().forEach(pageType -> {
      final Optional<Map> exisitingPages = Optional.ofNullable(site.getValueOrSupplied(
              pageType,
            HashMap::new,
              new TypeReference<Map<String, Long>>() {}));
      final Optional<Map<String, String>> mapToMerge = Optional.ofNullable(pages.get(pageType));
      if (mapToMerge.isPresent() && exisitingPages.isPresent() && exisitingPages.get().size() > 0) {
        final Map<String, Long> pagesMap = new HashMap<>(exisitingPages.get());
        mapToMerge.get().entrySet().stream().forEach(page -> {
          if (exisitingPages.get().containsKey(page.getKey().toString())) {
            pagesMap.put(page.getValue().toString(), new Long(page.getValue()));
            pagesMap.remove(page.getKey());
          }
          site.putPojo(pageType, pagesMap);
        });
      }
    });
    return site;
  }
}
