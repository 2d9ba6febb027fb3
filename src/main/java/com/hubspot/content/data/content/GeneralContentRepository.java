/*
 * Reads content of any category for a portal, combining DAO queries, jOOQ conditions assembled
 * into ModelQuery objects and the buffer of pending edits. Single-item reads find a row by id, or
 * the newest row when no id is given. They then overlay any buffered data and rerun the
 * after-query and after-load hooks. List and search methods build conditions on state, category
 * id, publish date, slug, name and domain and pass them to listFor, fetchPage, findFirst or the
 * DAO's listBy. Slug generation and the per-domain search carry most of the logic.
 */
package com.hubspot.content.data.content;

import static com.google.common.collect.Maps.newHashMap;
import static com.hubspot.content.java.utils.Truthiness.truthy;
import static java.util.Optional.empty;
import static org.jooq.impl.DSL.escape;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.ConfigValue;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.Cacheable;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.ModelQuery.ModelQueryBuilder;
import com.hubspot.content.DbRole;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BufferedModel;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentBuffer;
import com.hubspot.content.model.ContentPlusPlacementGuid;
import com.hubspot.content.model.Contents;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainsMap;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.State;
import com.hubspot.content.model.SubCategory;
import com.hubspot.content.model.utils.Slugifier;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jooq.Condition;
import org.jooq.Field;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LifecycleHandlers2(value = GeneralContentLifecycleHandler.class, stopAtFirst = true)
public class GeneralContentRepository extends BaseContentRepository<Content, GeneralContentDAO> {
  private static final Logger LOG = LoggerFactory.getLogger(GeneralContentRepository.class);

  /**
   * Concrete ContentBuffer for Content, used as a type argument of the buffer service that
   * GeneralContentService receives.
   */
  public class ContentContentBuffer extends ContentBuffer<Content> {
  }

  public static final String contentsTable = "contents";
  /**
   * The only columns fetched by getPublishedInPortal, getByIds and findMatching.
   */
  private static final ImmutableList<String> columnNames = ImmutableList.of(
      "id", "domain", "slug", "name", "deleted_at", "portal_id", "updated", "state", "publish_date", "content_group_id", "category_id", "subcategory"
  );

  private final BufferRepository bufferRepository;
  /**
   * Appended to the portal id to spell the portal's base domain, which searchByDomain compares
   * against.
   */
  private final ConfigValue<String> baseDomainName;

  @Inject
  public GeneralContentRepository(
      GeneralContentDAO dao,
      Provider<URLBuilder> urlBuilder,
      BufferRepository bufferRepository,
      @Named("content.domain.base.name") ConfigValue<String> baseDomainName
  ) {
    super(dao, urlBuilder);
    this.bufferRepository = bufferRepository;
    this.baseDomainName = baseDomainName;
  }

  /**
   * True only when the base check passes and the class fits the category: a landing page must be a
   * Page, an email an Email and a blog post a BlogPost. Any other category or object gives false.
   */
  @Override
  public boolean isModelInstance(Object o) {
    if (!super.isModelInstance(o)) {
      return false;
    }

    if (o instanceof Content) {
      Content content = (Content)o;
      switch (content.getCategory()) {
        case LANDING_PAGE:
          return content instanceof Page;
        case EMAIL:
          return content instanceof Email;
        case BLOG_POST:
          return content instanceof BlogPost;
      }
    }

    return false;
  }

  @Cacheable
  public Content getById(Long id, int aaid) {
    return getByIdFrom(id, aaid, DbRole.SLAVE);
  }

  public Content getByIdFromMaster(Long id, int aaid) {
    return getByIdFrom(id, aaid, DbRole.MASTER);
  }

  /**
   * Returns null when no row is found. Otherwise returns the row with its buffered edits applied;
   * the buffer is looked up through the same database role as the row.
   */
  public Content getByIdFrom(Long id, int aaid, DbRole role) {
    Optional<Content> maybeContent = findByIdOrLatest(aaid, id, role);
    if (!maybeContent.isPresent()) {
      return null;
    }
    return applyBuffer(maybeContent.get(), role);
  }

  private Optional<Content> findByIdOrLatest(int aaid, Long id, DbRole role) {
    // A null, zero or negative id selects the newest non-deleted content from getLatest. For
    // example, id 0 for portal 7 returns that portal's highest-id row.
    return id != null && id > 0 ? findFrom(getModelById(aaid, id), false, role) : getLatest(aaid);
  }

  /**
   * The hooks rerun only when a buffer was found and applied. Without one, the content is returned
   * exactly as loaded.
   */
  private <C extends Content & BufferedModel, B extends AbstractModelBuffer<C>> C applyBuffer(C content, DbRole role) {
    Optional<B> maybeBuffer = bufferRepository.findBuffer(content, role);
    if (maybeBuffer.isPresent()) {
      maybeBuffer.get().applyBufferTo(content);
      getLifecycleHandler().afterQueryItem(content);
      getLifecycleHandler().afterLoad(content);
    }
    return content;
  }

  @Cacheable
  public Optional<Content> getLatest(int aaid) {
    // "Latest" means highest id, not latest date.
    return findFirst(
        aaid,
        ModelQuery.builder()
            .addSortField(field(name("id"), Long.class).desc())
            .whereNotDeleted()
            .asQuery()
    );
  }

  @Cacheable
  public Content getPreviewContent(int accountId, Long contentId, String key) {
    return findPreviewContent(accountId, contentId, key, true);
  }

  /**
   * Returns null for missing content, for content with no preview key (which is logged as an
   * error) or for a key that differs from the stored one. With applyBuffer false, the replica row
   * is checked without the buffer overlay.
   */
  @Cacheable
  public Content findPreviewContent(int accountId, Long contentId, String key, boolean applyBuffer) {
    Content content = applyBuffer ? getById(contentId, accountId) : findByIdOrLatest(accountId, contentId, DbRole.SLAVE).orElse(null);
    if (content == null) {
      return null;
    } else if (!truthy(content.getPreviewKey())) {
      LOG.error("Preview key can not be null.  Someone needs to go fix {} in portal {}.", contentId, accountId);
      return null;
    } else if (!key.equals(content.getPreviewKey())) {
      return null;
    }

    return content;
  }

  @Cacheable
  public Content getDefault(int accountId) {
    // Builds a blank, unsaved landing page of subcategory site_page for the account and runs the
    // same two hooks that a loaded item gets.
    Content content = Contents.getBlankContent();
    content.setPortalId(accountId);
    content.setCategoryId(Category.LANDING_PAGE.getId());
    content.setSubcategory(SubCategory.site_page.name());
    getLifecycleHandler().afterQueryItem(content);
    getLifecycleHandler().afterLoad(content);
    return content;
  }

  @Cacheable
  public List<Content> getBySlug(int accountId, String slug) {
    // Matches the exact slug among the portal's non-deleted contents in every category, so several
    // items can be returned.
    return listFor(
        accountId,
        ModelQuery.builder()
            .addCondition(
                field(name("slug"), String.class).eq(slug)
            )
            .whereNotDeleted()
            .asQuery()
    );
  }


  /**
   * Upper bound for generated slugs; the UUID fallback below keeps results within it.
   */
  private static final int maxSlugLength = 175;

  @Cacheable
  public String generateUniqueSlug(String fullSlug, Integer categoryId, Integer portalId) {
    // -1 means no numbered variant has been seen yet.
    int num = -1;
    // Every slug in the portal and category that begins with fullSlug, fullSlug itself included.
    List<String> existingSlugs = getDao().findSlugs(portalId, categoryId, fullSlug + "%");

    if (existingSlugs.isEmpty()) {
      // No slug shares the prefix, so the prefix is returned, cut to 175 characters.
      return StringUtils.left(fullSlug, maxSlugLength);
    }

    // Captures the leading number of a dash suffix; '-3-copy' yields 3.
    Pattern p = Pattern.compile("-(\\d+).*");

    for (String existingSlug : existingSlugs) {
      // The text after the prefix; for 'about-2' with prefix 'about' this is '-2'.
      String suffix = StringUtils.substring(existingSlug, fullSlug.length());
      Matcher m = p.matcher(suffix);
      if (m.matches()) {
        suffix = m.group(1);
      }

      // A bare digit suffix also counts, so 'about7' gives 7. A number too large for int parses to
      // -1 and is ignored.
      if (NumberUtils.isDigits(suffix)) {
        int i = NumberUtils.toInt(suffix, -1);
        if (i > num) {
          num = i;
        }
      }
    }

    // Existing 'about-2' and 'about-3-copy' give num 3 and 'about-4'. If only 'about' and
    // 'about-us' exist, num stays -1 and the result is 'about-0'.
    String uniqueSlug = (num == -1) ? fullSlug + "-0" : fullSlug + '-' + (num + 1);
    if (uniqueSlug.length() > maxSlugLength) {
      // An over-long result keeps its first 165 characters, then a dash and 8 UUID characters, 174
      // in all.
      uniqueSlug = StringUtils.left(uniqueSlug, maxSlugLength - 10) + "-" + StringUtils.left(UUID.randomUUID().toString(), 8);
    }
    return uniqueSlug;
  }


  @Cacheable
  public PagedResult4<Content> searchContents(int portalId, List<String> search, List<String> states, List<Integer> categoryIds, int offset, int limit) {
    // States and category ids are required filters joined by AND, and limit and offset page the
    // result.
    ModelQueryBuilder builder = ModelQuery.builder()
        .addCondition(
            field(name("state"), String.class)
                .in(states)
        )
        .addCondition(
            field(name("category_id"), Integer.class)
                .in(categoryIds)
        )
        .whereNotDeleted()
        .setLimit(limit)
        .setOffset(offset);

    // Each term adds name LIKE %term% OR slug LIKE %slugified term%, and all terms are ORed. So
    // ['Spring Sale', 'promo'] matches a row whose name or slug contains either fragment.
    Condition condition = null;
    Field<String> nameField = field(name("name"), String.class);
    Field<String> slugField = field(name("slug"), String.class);
    if (search != null) {
      for (String searchElement : search) {
        if (condition == null) {
          condition = nameField.like('%' + searchElement + '%');
        } else {
          condition = condition.or(nameField.like('%' + searchElement + '%'));
        }
        condition = condition.or(slugField.like('%' + Slugifier.slugify(searchElement) + '%'));
      }
    }

    // A null or empty search list adds no text filter.
    if (condition != null) {
      builder.addCondition(condition);
    }

    return fetchPage(portalId, builder.asQuery());
  }

  @Cacheable
  public Map<String, Multimap<Category, Content>> groupByPlacementGuid(Integer portalId, List<String> placementGuids) {
    // Only contents in published states are fetched.
    List<ContentPlusPlacementGuid> ret = getDao().findByPlacementGuids(portalId, placementGuids, State.PUBLISHED_NAMES);
    Map<String, Multimap<Category, Content>> map = newHashMap();
    for (ContentPlusPlacementGuid cpg : ret) {
      String guid = cpg.getPlacementGuid();
      Category category = Category.fromId(cpg.getCategoryId());
      // Guids without matching content get no key in the returned map.
      if (!map.containsKey(guid)) {
        map.put(guid, ArrayListMultimap.<Category, Content>create());
      }
      // Each row passes through both hooks before being grouped under its guid and category.
      getLifecycleHandler().afterQueryItem(cpg);
      getLifecycleHandler().afterLoad(cpg);
      map.get(guid).put(category, cpg);
    }

    return map;
  }

  /**
   * Returns published contents already past their publish date in categories 1, 3, 4 and 5,
   * fetched with columnNames through the DAO's listBy. getPublishedNow omits category 5 and goes
   * through listFor.
   */
  public List<Content> getPublishedInPortal(int aaid) {
    return getDao().listBy(
        getDao().createWithIds(aaid, null),
        buildBaseQuery(aaid)
            .addColumns(columnNames)
            .asQuery()
    );
  }


  public List<Content> getPublishedNow(int portalId) {
    return listFor(portalId, buildPublishedQuery().asQuery());
  }

  /**
   * The publish-date cutoff is the current UTC time in epoch milliseconds when the builder is
   * made, so contents scheduled later are left out.
   */
  private ModelQueryBuilder buildPublishedQuery() {
    return ModelQuery.builder()
                     .addCondition(
                         field(name("state"), String.class)
                             .in(State.PUBLISHED_NAMES)
                     )
                     .addCondition(
                         field(name("category_id"), Integer.class)
                             .in(1, 3, 4)
                     )
                     .addCondition(
                         field(name("publish_date"), Long.class)
                             .lessOrEqual(ZonedDateTime.now(ZoneOffset.UTC).toInstant().toEpochMilli())
                     )
                     .whereNotDeleted();
  }

  /**
   * Pages the published, live contents that belong to the given domain, leaving out A/B VARIANT
   * and LOSER_VARIANT rows and optionally filtering by name.
   */
  public PagedResult4<Content> searchByDomain(int portalId, Domain domain, DomainsMap domainsMap, Set<Domain> allPrimaryDomains, Map<String, List<Long>> groupIdsByType, List<Long> blogGroupIds, Optional<String> nameQuery, int offset, int limit) {
    ModelQueryBuilder searchQueryWithoutLimits = buildBaseQuery(portalId);


    Condition domainCondition = buildDomainCondition(domain, domainsMap, groupIdsByType.get(domain.getDomain()), blogGroupIds);
    Condition otherDomainCondition = domainCondition.not();
    // For the fallback domain or the portal's base domain, the search also accepts rows that match
    // no other primary domain. With primary domains a and b, searching fallback f becomes f-match
    // OR (NOT f-match AND NOT a-match AND NOT b-match).
    if (domain.getId().equals(domainsMap.get("fallback").getId()) || domain.getDomain().equals(domain.getPortalId() + baseDomainName.get())) {
      for (Domain d : allPrimaryDomains) {
        if (!domain.getId().equals(d.getId())) {
          otherDomainCondition = otherDomainCondition.and(buildDomainCondition(d, domainsMap, groupIdsByType.get(d.getDomain()), blogGroupIds).not());
        }
      }
      domainCondition = domainCondition.or(otherDomainCondition);
    }
    searchQueryWithoutLimits.addCondition(domainCondition);

    // NULL has to be tested on its own because NOT IN never holds for NULL in SQL.
    searchQueryWithoutLimits.addCondition(
        field(name("ab_status"), String.class)
            .isNull()
            .or(
                field(name("ab_status"), String.class).notIn(ABStatus.VARIANT.toString(), ABStatus.LOSER_VARIANT.toString())
            )
    );

    if (nameQuery.isPresent()) {
      // The trimmed query is escaped with backslash as the escape character, so % and _ typed by
      // the user match literally.
      searchQueryWithoutLimits.addCondition(
          field(name("name"), String.class).like("%" + escape(nameQuery.get().trim(), '\\') + "%")
      );
    }

    return fetchPage(portalId, searchQueryWithoutLimits
        .setLimit(limit)
        .setOffset(offset)
        .asQuery()
    );
  }

  /**
   * Same filters as buildPublishedQuery, plus category 5.
   */
  private ModelQueryBuilder buildBaseQuery(int portalId) {
    return ModelQuery.builder()
                     .addCondition(
                         field(name("state"), String.class)
                             .in(State.PUBLISHED_NAMES)
                     )
                     .addCondition(
                         field(name("category_id"), Integer.class)
                            .in(1, 3, 4, 5)
                     )
                     .addCondition(
                         field(name("publish_date"), Long.class)
                             .lessOrEqual(ZonedDateTime.now(ZoneOffset.UTC).toInstant().toEpochMilli())
                     )
                     .whereNotDeleted();
  }

  /**
   * ORs together every rule under which a content belongs to the domain: an exact domain match,
   * empty-domain rows of categories the domain is primary for, category 3 rows in the domain's own
   * groups and, when the domain is primary for blog posts, category 3 rows in blogGroupIds.
   */
  private Condition buildDomainCondition(Domain domain, DomainsMap currentDomains, List<Long> groupIds, List<Long> blogGroupIds) {
    // The landing, legacy and site primary flags add category ids 1, 5 and 4.
    List<Integer> primaryCategoryIds = new ArrayList<>();
    List<String> primarySubCategories = new ArrayList<>();
    if (domain.getPrimaryLandingPage()) {
      primaryCategoryIds.add(1);
    }
    if (domain.getPrimaryLegacyPage()) {
      primaryCategoryIds.add(5);
      primarySubCategories.add(SubCategory.legacy_page.toString());
    }
    if (domain.getPrimarySitePage()) {
      primaryCategoryIds.add(4);
      primarySubCategories.add(SubCategory.site_page.toString());
    }

    Condition domainCondition = field(name("domain"), String.class).eq(domain.getDomain());
    Condition emptyDomain = field(name("domain"), String.class).eq("");
    Condition primarySubCategoryCondition = null; // this will result in a different query category_id = 1 and subcategory = 'legacy_page' and domain = ''

    // Each primary subcategory admits category 1 rows of that subcategory with an empty domain.
    // When both the legacy and the site flag are set, the two terms are ORed.
    for (String primarySubCategory : primarySubCategories)
      if (primarySubCategoryCondition == null) {
        primarySubCategoryCondition = field(name("category_id"), Integer.class).eq(1)
            .and(field(name("subcategory"), String.class).eq(primarySubCategory))
            .and(emptyDomain);
      } else {
        primarySubCategoryCondition = primarySubCategoryCondition.or(field(name("category_id"), Integer.class).eq(1)
            .and(field(name("subcategory"), String.class).eq(primarySubCategory))
            .and(emptyDomain)
        );
      }


    Condition subCategoryDomainCondition = null;
    // Exclude legacy pages / site pages whose subcategory has its own primary domain, different from the landing page one
    if (currentDomains.getDomainOrFallback(1) == currentDomains.getDomain(1, SubCategory.legacy_page)
        || currentDomains.getDomainOrFallback(1) == currentDomains.getDomain(1, SubCategory.site_page)) {
      // Here exactly one subcategory domain may differ from the category 1 domain, and that
      // subcategory is excluded. When both match, neither branch runs and the condition stays
      // null.
      if (currentDomains.getDomainOrFallback(1) != currentDomains.getDomain(1, SubCategory.legacy_page)) {
        subCategoryDomainCondition = field(name("category_id"), Integer.class).eq(1)
            .and(field(name("subcategory"), String.class).eq(SubCategory.legacy_page.toString())).not();
      } else if (currentDomains.getDomainOrFallback(1) != currentDomains.getDomain(1, SubCategory.site_page)) {
        subCategoryDomainCondition = field(name("category_id"), Integer.class).eq(1)
            .and(field(name("subcategory"), String.class).eq(SubCategory.site_page.toString())).not();
      }
    } else {
      // Neither subcategory domain is the category 1 domain, so category 1 rows of both
      // subcategories are excluded.
      subCategoryDomainCondition = field(name("category_id"), Integer.class).eq(1)
          .and(field(name("subcategory"), String.class).in(SubCategory.legacy_page.toString(), SubCategory.site_page.toString()))
          .not();
    }

    Condition defaultDomainCondition = null;
    // With no primary flags there is no default empty-domain match at all.
    if (!primaryCategoryIds.isEmpty()) {
      if (subCategoryDomainCondition != null) {
        defaultDomainCondition =
            field(name("category_id"), Integer.class).in(primaryCategoryIds)
                .and(emptyDomain)
                .and(subCategoryDomainCondition);
      } else {
        defaultDomainCondition =
            field(name("category_id"), Integer.class).in(primaryCategoryIds)
                .and(emptyDomain);
      }
    }

    // Construct Domain Conditions
    if (primarySubCategoryCondition != null && defaultDomainCondition != null) {
      // primarySubCategoryCondition is set only when a legacy or site flag has also filled
      // primaryCategoryIds, so it never occurs without a default condition.
      domainCondition = domainCondition.or(primarySubCategoryCondition).or(defaultDomainCondition);
    } else if (defaultDomainCondition != null) {
      domainCondition = domainCondition.or(defaultDomainCondition);
    }

    // Rows of category 3 in the domain's own content groups always belong to it, whether or not
    // the domain is primary.
    Condition blogPostCondition =
        field(name("category_id"), Integer.class).eq(3)
                                                 .and(field("content_group_id").in(groupIds));
    domainCondition = domainCondition.or(blogPostCondition);

    if (domain.getPrimaryBlogPost()) {
      Condition primaryBlogPostCondition =
          field(name("category_id"), Integer.class).eq(3)
                                                   .and(field("content_group_id").in(blogGroupIds));
      domainCondition = domainCondition.or(primaryBlogPostCondition);
    }

    return domainCondition;
  }

  /**
   * Non-deleted contents with the given ids, fetched with columnNames only.
   */
  public List<Content> getByIds(int portalId, Collection<Long> ids) {
    return getDao().listBy(
        getDao().createWithIds(portalId, null),
        ModelQuery.builder()
            .addCondition(
                field(name("id"), Long.class).in(ids)
            )
            .addColumns(columnNames)
            .whereNotDeleted()
            .asQuery()
    );
  }

  /**
   * A non-deleted row matches if any one of the four collections contains its value; the tests are
   * joined by OR, not AND.
   */
  public List<Content> findMatching(
      int portalId, Collection<Long> ids, Collection<Integer> categoryIds, Collection<Long> contentGroupIds, Collection<String> subcategories) {
    return getDao().listBy(
        getDao().createWithIds(portalId, null),
        ModelQuery.builder()
            .addCondition(
                field(name("id"), Long.class)
                    .in(ids)
                    .or(field(name("category_id"), Integer.class).in(categoryIds))
                    .or(field(name("content_group_id"), Long.class).in(contentGroupIds))
                    .or(field(name("subcategory"), String.class).in(subcategories))
            )
            .addColumns(columnNames)
            .whereNotDeleted()
            .asQuery()
    );
  }

  /**
   * Empty because this repository spans every category instead of one.
   */
  @Override
  public Optional<Category> getCategory() {
    return empty();
  }
}
