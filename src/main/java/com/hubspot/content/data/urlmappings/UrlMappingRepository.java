/*
 * Caching repository for URL mappings that assigns precedences, answers duplicate and count
 * checks, runs cached text search, and reuses a stored row with the same prefix when a create
 * conflicts. Writes pass through the lifecycle handlers named in the annotation, and
 * UrlMappingCrudMixin calls back into computeNextPrecedence, countRegex and isRoutePrefixTaken.
 * The constants split precedence into numeric bands: regular mappings are numbered on from the
 * highest value below 100000000, content group mappings from 100000001, and not-found mappings
 * from 1000000001, with 99999999 and 2000000000 kept as given.
 */
package com.hubspot.content.data.urlmappings;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.ColumnSpec;
import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.QueryBuilder;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.DefaultPortalIdHandler;
import com.hubspot.content.PortalIdValidatingHandler;
import com.hubspot.content.IdGeneratingHandler;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.CachingDao;
import com.hubspot.content.FilterMode;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.ApiException5;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.UrlMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LifecycleHandlers2({
    PortalIdValidatingHandler.class,
    DefaultPortalIdHandler.class,
    IdGeneratingHandler.class,
    UrlMappingCrudMixin.class
})
public class UrlMappingRepository extends CachingDao {
  private static final Logger LOG = LoggerFactory.getLogger(UrlMappingRepository.class);

  public static final int MAX_ROUTE_PREFIX_LENGTH = 250;
  public static final int MAX_DESTINATION_LENGTH = 255;
  public static final int DEFAULT_PAGE_SIZE = 100;
  public static final int CONTENT_GROUP_PRECEDENCE_FLOOR = 100000000;
  public static final int MAX_PRECEDENCE_BEFORE_FLOOR = 99999999;
  public static final int NOT_FOUND_PRECEDENCE = 1000000000;
  public static final int MAX_PRECEDENCE = 2000000000;
  public static final int MAX_REGEX_MAPPINGS = 1500;
  public static final String DELETED_MARKER = "!DEL!";
  // Turns each searched column into a condition against the search text.
  private static ColumnSpec CONDITION_FACTORY = new ContainsIgnoreCaseOperator();

  @Inject
  public UrlMappingRepository(UrlMappingDAO dao) {
    super(dao);
  }

  // synchronized serialises calls on this instance only, and the maximum is re-read from the
  // database on every call. Traces: a not-found mapping in a portal with none gets 0, raised to
  // 1000000000, and returns 1000000001; a content group mapping with an empty band gets 0, raised
  // to 100000000, and returns 100000001; a regular mapping whose band maximum is 41 gets 42.
  public synchronized Integer computeNextPrecedence(UrlMapping mapping) {
    int precedence = mapping.getPrecedence();

    // Reserved precedences are kept as they are
    if (precedence == MAX_PRECEDENCE) {
      return MAX_PRECEDENCE;
    }
    if (precedence == MAX_PRECEDENCE_BEFORE_FLOOR) {
      return MAX_PRECEDENCE_BEFORE_FLOOR;
    }

    Optional<Integer> maxPrecedence = ((UrlMappingDAO) getDao()).findMaxPrecedence(mapping);
    int newPrecedence = maxPrecedence.orElse(0);
    if (maxPrecedence.orElse(0) == 0 && mapping.getIsOnlyAfterNotFound()) {
      newPrecedence = NOT_FOUND_PRECEDENCE; // not-found mappings start right above NOT_FOUND_PRECEDENCE
    }
    // Also lifts a content group mapping out of the regular range when its band holds only values
    // below the floor.
    if (mapping.getContentGroupId() != null && newPrecedence < CONTENT_GROUP_PRECEDENCE_FLOOR) {
      newPrecedence = CONTENT_GROUP_PRECEDENCE_FLOOR;
    }

    return ++newPrecedence;
  }

  /*
    Next precedence for a content group mapping, never below CONTENT_GROUP_PRECEDENCE_FLOOR + 1.
   */
  public synchronized Integer nextContentGroupPrecedence(int portalId) {
    Optional<Integer> maxPrecedence = ((UrlMappingDAO) getDao()).findMaxContentGroupPrecedence(portalId);
    // A stored maximum below the floor is ignored, e.g. 500 still yields 100000001, while
    // 100000007 yields 100000008.
    if (maxPrecedence.isPresent() && maxPrecedence.get() >= CONTENT_GROUP_PRECEDENCE_FLOOR) {
      return maxPrecedence.get() + 1;
    } else {
      return CONTENT_GROUP_PRECEDENCE_FLOOR + 1;
    }
  }

  public Integer countActive(int portalId) {
    return ((UrlMappingDAO) getDao()).countActive(portalId);
  }

  public Integer countRegex(int portalId) {
    return ((UrlMappingDAO) getDao()).countRegex(portalId);
  }

  // Each stored prefix is trimmed and compared case-insensitively with the untrimmed proposal,
  // e.g. stored " /Blog" matches "/blog". An absent id is passed as 0 for the exclusion.
  public Boolean isRoutePrefixTaken(String proposedPrefix, int portalId, Optional<Long> entityId) {
    List<String> prefixes = ((UrlMappingDAO) getDao()).findRoutePrefixesExcluding(portalId, entityId.orElse(0L));
    for (String prefix: prefixes) {
      if (prefix.trim().equalsIgnoreCase(proposedPrefix)) {
        return true;
      }
    }
    return false;
  }

  // Runs beforeQuery, then looks in the cache under the event's key plus the search text, and on a
  // miss lists rows with the three-column filter. The total is the number of rows returned unless
  // shouldCache holds, in which case a count query supplies it. Only non-empty results are cached,
  // so empty searches reach the database each time, and afterQuery runs only on a cache miss.
  public PagedResult4<UrlMapping> search(ContentChangeEvent<UrlMapping> event, String searchText) {
    getLifecycleHandler().beforeQuery(event, Optional.empty());

    UrlMapping mapping = event.getModel();
    String cacheKey = event.getCacheKey() + ";search:" + searchText;
    PagedResult4<UrlMapping> cachedResult = (PagedResult4<UrlMapping>) getCacheClient().getCached(
            mapping.getPortalId(),
            mapping.getTableName(),
            cacheKey);

    if (cachedResult != null) {
      return cachedResult;
    }

    QueryBuilder<UrlMapping> queryBuilder = QueryBuilder.ofDefault(event);
    applySearchFilter(queryBuilder, searchText);
    List<UrlMapping> results = ((UrlMappingDAO) getDao()).listQuery(queryBuilder, mapping);

    int totalCount = results.size();

    if (shouldCache(event, totalCount)) {
      totalCount = ((UrlMappingDAO) getDao()).countQuery(queryBuilder, mapping);
    }

    PagedResult4<UrlMapping> result = new PagedResult4<UrlMapping>(results, totalCount, event);

    if (!result.getObjects().isEmpty()) {
      getCacheClient().setCached(
              mapping.getPortalId(),
              mapping.getTableName(),
              cacheKey,
              (int) (getCacheTtlSeconds(false)),
              result);
    }

    getLifecycleHandler().afterQuery(event, Optional.of(result));
    return result;
  }

  // The trimmed text is matched against route_prefix, destination and name, combined with OR, so a
  // match in any one column selects the row.
  private void applySearchFilter(QueryBuilder<UrlMapping> queryBuilder, String searchText) {
    List<Condition> searchingConditions = new ArrayList<>(3);
    searchingConditions.addAll(
            ImmutableList.of("route_prefix", "destination", "name")
                    .stream()
                    .map(x -> CONDITION_FACTORY.toParam(DSL.field(DSL.name(x), String.class))
                            .condition(DSL.value(searchText.trim(), String.class)))
                    .collect(Collectors.toList()));

    Condition textSearchCondition = searchingConditions.get(0)
            .or(searchingConditions.get(1))
            .or(searchingConditions.get(2));

    queryBuilder.addConditions(textSearchCondition);
  }

  // On a CONFLICT from the normal create path, looks up the row with the same route prefix, takes
  // over its id and, when set, its created time, resets deletedAt to 0 and returns what
  // deleteWithMode gives with FilterMode.INCLUDE. Other ApiException5 statuses are rethrown; null
  // is returned when no such row is found or deleteWithMode yields nothing.
  public UrlMapping createOrReuseDeleted(UrlMapping mapping) {
    try {
      return (UrlMapping) this.onTransitionStart(mapping);
    } catch (ApiException5 e) {
      if (e.getStatus() != Response.Status.CONFLICT) throw e;

      Optional<UrlMapping> existing = findFirst(
          mapping.getPortalId(),
          ModelQuery.builder()
              .addCondition(DSL.field(DSL.name("route_prefix"), String.class).eq(mapping.getRoutePrefix()))
              .asQuery());

      if (existing.isPresent()) {
        UrlMapping existingRow = existing.get();

        // reuse metadata of existing row
        mapping.setId(existingRow.getId());
        if (Truthiness.truthy(existingRow.getCreated())) {
          mapping.setCreated(existingRow.getCreated());
        }
        mapping.setDeletedAt(0L);

        Optional<UrlMapping> result = deleteWithMode(mapping, FilterMode.INCLUDE);
        return result.isPresent() ? result.get() : null;
      }

      LOG.error("Duplicate mapping found when creating but duplicate mapping (portalId={}, routePrefix={}) not found in db",
                mapping.getPortalId(),
                mapping.getRoutePrefix());
    }
    return null;
  }

  public List<String> findRoutePrefixesExcluding(int portalId, Long existingId) {
    return ((UrlMappingDAO) getDao()).findRoutePrefixesExcluding(portalId, existingId);
  }

  // Keys by id when it is truthy, else by route prefix, else an empty key; e.g. id 42 gives
  // "id:42". beforeStore uses this key.
  public String buildCacheKey(UrlMapping mapping) {
    if (Truthiness.truthy(mapping.getId())) {
      return "id:" + mapping.getId().toString();
    } else if (Truthiness.truthy(mapping.getRoutePrefix())) {
      return "route_prefix:" + mapping.getRoutePrefix();
    } else {
      return "";
    }
  }

  @Override
  public String beforeStore(PersistentModel model) {
    return buildCacheKey((UrlMapping) model);
  }
}
