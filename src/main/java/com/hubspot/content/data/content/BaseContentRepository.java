/*
 * Typed repository over a BaseContentDAO. It recomputes a content's URL fields whenever the
 * lifecycle hooks report a merge, a compare or a queried item. It builds ModelQuery filters with
 * jOOQ fields for name and id search, analytics listings and translation lookups. markDeleted and
 * hardDeleteAll read matching rows from master and push each one through the afterStore or
 * beforeSnapshot hook. The abstract getCategory lets subclasses narrow some queries to a single
 * category.
 */
package com.hubspot.content.data.content;

import static com.hubspot.content.model.State.DRAFT_AB_VARIANT;
import static com.hubspot.content.model.State.LOSER_AB_VARIANT;
import static com.hubspot.content.model.State.PAGE_STUB;
import static com.hubspot.content.model.State.PUBLISHED_AB_VARIANT;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.jooq.impl.DSL.escape;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.google.common.collect.ImmutableList;
import com.google.inject.Provider;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.Model;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.ModelQuery.ModelQueryBuilder;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.buffer.BufferMixin;
import com.hubspot.content.data.index.CosIndexMixin;
import com.hubspot.content.data.templates.AttachedStylesheetsMixin;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.State;
import com.hubspot.content.model.SubCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

@LifecycleHandlers2({ContentScopeRestrictedMixin.class, BufferMixin.class, AttachedStylesheetsMixin.class, CtaConversionMixin.class,
    ContentIdToPlacementGuidMixin.class,
    PersonasMixin.class, BaseContentMixin.class, CosIndexMixin.class})
public abstract class BaseContentRepository<C extends Content, D extends BaseContentDAO<C>> extends VersionedCosRepository<C, D> implements LifecycleHandler {
  // Held as a Provider, so each refreshDomains step gets its URLBuilder through get() rather than
  // one instance fixed at construction.
  private final Provider<URLBuilder> urlBuilder;
  // Column subset loaded by the two translation lookups, so the returned models carry only these
  // fields.
  private final List<String> selectColumns = asList("id", "portal_id", "translated_from_id", "name",
      "preview_key", "slug", "state", "updated", "publish_date", "language");

  public BaseContentRepository(D dao, Provider<URLBuilder> urlBuilder) {
    super(dao);
    this.urlBuilder = urlBuilder;
  }

  public void afterMergeContent(C content) {
    refreshDomains(content);
  }

  public void compareContent(C storedModel, C worker) {
    refreshDomains(storedModel);
  }

  public void afterQueryItemContent(C model) {
    refreshDomains(model);
  }

  public void refreshDomains(C content) {
    // A null model, such as an empty query result passed to a hook, is ignored.
    if (content == null)
      return;

    // The resolved domain is cleared first so that getFullContentUrl does not see the value from
    // an earlier refresh. It is then set again from getContentUrl.
    content.setResolvedDomain(null);
    content.setAbsoluteUrl(urlBuilder.get().getFullContentUrl(content));
    content.setResolvedDomain(urlBuilder.get().getContentUrl(content));
    content.setLiveDomain(urlBuilder.get().getLiveContentUrl(content));
  }

  public abstract Optional<Category> getCategory();

  public List<BasicContentAnalyticsInfo> listAnalyticsInfo(int portalId) {
    // Copied so that removing PUBLISHED_AB_VARIANT below does not alter the shared constant.
    List<String> validStateNames = new ArrayList<>(State.VALID_STATE_NAMES);
    validStateNames.remove(PUBLISHED_AB_VARIANT.name());

    ModelQueryBuilder builder = ModelQuery.builder()
        .whereNotDeleted()
        .addCondition(field(name("state"), String.class).in(validStateNames))
        .addCondition(field(name("archived"), Boolean.class).eq(false))
        .addColumns(ImmutableList.of("id", "portal_id", "name", "analytics_page_id"));
    // The category filter applies only when the subclass reports a category; otherwise every
    // category is listed.
    if (getCategory().isPresent()) {
      builder.addCondition(field(name("category_id"), Integer.class).eq(getCategory().get().getId()));
    }
    return listFor(portalId, builder.asQuery())
        .stream()
        .map(BasicContentAnalyticsInfo::new)
        .collect(toList());
  }

  public List<C> searchByName(int portalId, String name, int offset, int limit) {
    return listFor(portalId, buildNameQuery(portalId, name, offset, limit).asQuery());
  }

  public int countByName(int portalId, String name) {
    // Counts the same rows searchByName lists: all rows for a blank name, else only rows whose name
    // contains the term.
    return count(portalId, buildNameQuery(portalId, name, 0, 0).asQuery());
  }

  private ModelQueryBuilder buildNameQuery(int portalId, String name, int offset, int limit) {
    ModelQueryBuilder queryBuilder = buildBaseQuery(portalId, offset, limit);

    if (isNotBlank(name)) {
      // The trimmed term has its LIKE wildcards escaped with a backslash and is wrapped in % for a
      // substring match. For example, "50% off" becomes %50\% off%, so the % matches literally.
      queryBuilder.addCondition(field(name("name"), String.class)
          .like("%" + escape(name.trim(), '\\') + "%"));
    }
    return queryBuilder;
  }

  public List<C> searchByIds(int portalId, Collection<Long> ids, int offset, int limit) {
    return listFor(portalId,
        buildBaseQuery(portalId, offset, limit)
            .addCondition(field(name("id"), Long.class).in(ids))
            .asQuery()
    );
  }

  // Because the base filters apply, an id whose category, subcategory or state is excluded returns
  // null just like a missing id.
  public C getById(int portalId, long id) {
    return findFirst(portalId, buildBaseQuery(portalId, 0, 1)
        .addCondition(field(name("id"), Long.class).eq(id))
        .asQuery())
        .orElse(null);
  }

  // Shared filter for search, count and id lookups. It keeps non-deleted rows of the portal in the
  // landing page, blog post and site page categories and the five listed subcategories, and it
  // excludes A/B variant and stub states. Ordering by subcategory and then id, both descending,
  // gives offset and limit paging a stable order.
  private ModelQueryBuilder buildBaseQuery(int portalId, int offset, int limit) {
    return ModelQuery.builder()
        .addCondition(field(name("portal_id"), Integer.class).eq(portalId))
        .whereNotDeleted()
        .addCondition(field(name("category_id"), Integer.class).in(
            Category.LANDING_PAGE.getId(),
            Category.BLOG_POST.getId(),
            Category.SITE_PAGE.getId()
        ))
        .addCondition(field(name("subcategory"), String.class).in(
            SubCategory.site_page.name(),
            SubCategory.normal_blog_post.name(),
            SubCategory.legacy_blog_post.name(),
            SubCategory.imported_blog_post.name(),
            SubCategory.landing_page.name()
        ))
        .addCondition(field(name("state"), String.class).notIn(
            DRAFT_AB_VARIANT.name(),
            LOSER_AB_VARIANT.name(),
            PUBLISHED_AB_VARIANT.name(),
            PAGE_STUB.name()
        ))
        .addSortField(field(name("subcategory"), String.class).desc())
        .addSortField(field(name("id"), Long.class).desc())
        .setLimit(limit)
        .setOffset(offset);
  }

  public List<Map<String, Object>> getTemplateInstallCounts(int portalId, Set<String> templatePaths) {
    return getDao().getTemplateInstallCounts(portalId, templatePaths);
  }

  public Integer updateAnalyticsPageId(int portalId, long id, String analyticsPageId) {
    return getDao().updateAnalyticsPageId(portalId, id, analyticsPageId);
  }

  public Integer updateLiveDomain(C content) {
    return getDao().updateLiveDomain(content.getPortalId(), content.getId(), content.getLiveDomain());
  }

  // getCategory().get() throws when the subclass has no category. Each matching row, read from
  // master, gets the optional deletedBy marker and is then passed to afterStore.
  public void markDeleted(int portalId, Optional<SubCategory> subCategory, Optional<String> markedDeletedBy) {
    ModelQueryBuilder query = ModelQuery.builder()
        .whereNotDeleted()
        .addCondition(field(name("category_id"), Integer.class).eq(getCategory().get().getId()));
    if (subCategory.isPresent()) {
      query.addCondition(field(name("subcategory"), String.class).eq(subCategory.get().name()));
    }
    listFromMaster(portalId, query.asQuery())
        .forEach(content -> {
          if (markedDeletedBy.isPresent()) {
            content.setDeletedBy(markedDeletedBy.get());
          }
          afterStore(content);
        });
  }

  // No whereNotDeleted condition is applied, so rows already marked deleted are included. With a
  // marker, only rows whose deletedBy equals it go to beforeSnapshot: a row marked "jobA" is
  // processed for "jobA", while a row with a null deletedBy is skipped. Without a marker, every
  // row matching the category goes to beforeSnapshot.
  public void hardDeleteAll(int portalId, Optional<SubCategory> subCategory, Optional<String> markedDeletedBy) {
    ModelQueryBuilder query = ModelQuery.builder()
        .addCondition(field(name("category_id"), Integer.class).eq(getCategory().get().getId()));
    if (subCategory.isPresent()) {
      query.addCondition(field(name("subcategory"), String.class).eq(subCategory.get().name()));
    }
    listFromMaster(portalId, query.asQuery())
        .forEach(content -> {
          if (markedDeletedBy.isPresent()) {
            if (markedDeletedBy.get().equals(content.getDeletedBy())) {
              beforeSnapshot(content);
            }
          } else {
            beforeSnapshot(content);
          }
        });
  }

  public List<C> findByTranslatedFromIds(int portalId, Collection<Long> ids) {
    // An empty id collection returns at once without running a query.
    if (ids.isEmpty()) {
      return Collections.emptyList();
    }
    return listFor(portalId,
        ModelQuery.builder()
            .addCondition(field(name("translated_from_id"), Long.class).in(ids))
            .addCondition(field(name("language"), String.class).isNotNull())
            .whereNotDeleted()
            .addColumns(selectColumns)
            .asQuery()
    );
  }

  public List<C> findByIdsWithLanguage(int portalId, Collection<Long> ids) {
    if (ids.isEmpty()) {
      return Collections.emptyList();
    }
    return listFor(portalId,
        ModelQuery.builder()
            .addCondition(field(name("id"), Long.class).in(ids))
            .addCondition(field(name("language"), String.class).isNotNull())
            .whereNotDeleted()
            .addColumns(selectColumns)
            .asQuery()
    );
  }

  // These overrides adapt the untyped LifecycleHandler callbacks to the typed methods above, using
  // an unchecked cast to C.
  @Override
  public void beforeCompare(Model storedModel, Model worker) {
    compareContent((C) storedModel, (C) worker);
  }

  @Override
  public void afterMerge(Model model) {
    afterMergeContent((C) model);
  }

  @Override
  public void afterQueryItem(Model model) {
    afterQueryItemContent((C) model);
  }
}
