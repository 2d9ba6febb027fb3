/*
 * Exercises a hub service contract against whatever implementation the injector supplies, through
 * concrete subclasses of this abstract JUnit base. setUp fetches the hub service, content writer,
 * settings store and two catalogs before each test runs. Each test builds random hubs through
 * buildSite and saves them. It then changes them through update, write, purge, delete or the limit
 * and category calls, and checks the effect with HubQuery lookups and counts. Page ids, scope ids
 * and tag values are drawn from the catalogs loaded in setUp, so those catalogs must hold entries.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.HubProtos.Hub;
import com.hubspot.content.HubProtos.Hub2;
import com.hubspot.content.HubProtos.HubField;
import com.hubspot.content.HubProtos.HubList;
import com.hubspot.content.HubProtos.HubProductConfig;
import com.hubspot.content.HubProtos.HubQuery;
import com.hubspot.content.HubProtos.HubSettings;
import com.hubspot.content.HubProtos.Page2;
import com.hubspot.content.HubProtos.PageTarget;
import com.hubspot.content.HubProtos.RequestMetadata;
import com.hubspot.content.HubProtos.ScopeLimitInfo;
import com.hubspot.content.SettingValue.LimitEntry;
import com.hubspot.content.SettingsProtos.Setting;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract, so it only runs through subclasses, which can override the protected lookup methods to
 * choose which instances are used.
 */
public abstract class AbstractSiteServiceTest extends AbstractHubsTest {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractSiteServiceTest.class);
  /**
   * Shared across all tests and used for tag ids, tag values, target values and scope picks, while
   * randomPageId and buildSite create their own Random on each call.
   */
  private static final Random random = new Random();


  // service API's
  protected HubService siteService;
  protected ContentWriter contentWriter;
  protected SettingsStore ruleService;

  // auxiliary concretions
  protected ProductCatalog domainDirectory;
  /**
   * Both catalog fields are set in setUp: domainDirectory supplies page ids and per-page scope
   * ids, and this one supplies tag values for newTag.
   */
  protected LimitSet categoryDirectory;

  /**
   * Each lookup asks the injector for one binding; being protected, a subclass can return a
   * different instance.
   */
  protected HubService lookupSiteService() {
    return getInjector().getInstance(HubService.class);
  }

  protected ContentWriter lookupContentWriter() {
    return getInjector().getInstance(ContentWriter.class);
  }

  protected SettingsStore lookupRuleService() {
    return getInjector().getInstance(SettingsStore.class);
  }

  /**
   * Returns the dao itself; setUp and scopeLimitFields take its catalog index rather than the dao.
   */
  protected ProductCatalogDao lookupDomainDirectory() {
    return getInjector().getInstance(ProductCatalogDao.class);
  }

  protected LimitService lookupCategoryDirectory() {
    return getInjector().getInstance(LimitService.class);
  }

  // test data setup
  private static final RequestMetadata testBattery = RequestMetadata.newBuilder()
      .setName("HubsTestBattery")
      .build();

  @Override
  public void setUp() {
    // The parent setup runs before any lookup below reads getInjector().
    super.setUp();

    // service API's
    this.siteService = lookupSiteService();
    this.contentWriter = lookupContentWriter();
    this.ruleService = lookupRuleService();

    // auxiliary concretions
    this.domainDirectory = lookupDomainDirectory().getCatalogIndex();
    // newTag and the page-id helpers read these two catalogs, so setUp must finish before any
    // helper is called.
    this.categoryDirectory = lookupCategoryDirectory().getLimitSet();
  }

  @Test
  public void create() {
    Hub2 site = newSite();

    // The site is not saved yet and its domain is random, so the count must start at 0 and reach 1
    // only after the save.
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setDomain(site.getDomain()).build()).getTotalCount());

    Hub2 saved = siteService.save(site);
    // saved must carry an id and a created flag, and match the domain, slug and page id that were
    // set on site.
    assertSiteEquals(saved, site);

    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setDomain(site.getDomain()).build()).getTotalCount());
  }

  @Test
  public void updateDomain() {
    Hub2 site = siteService.save(newSite());
    // A fresh random domain that no row holds yet, so the second query below starts at 0.
    String newDomain = randomDomain();

    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setDomain(site.getDomain()).build()).getTotalCount());
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setDomain(newDomain).build()).getTotalCount());

    // Only id and the new domain are set, so assertSiteEquals compares just those and checks the
    // other fields for presence.
    Hub2 change = Hub2.newBuilder()
        .setId(site.getId())
        .setDomain(newDomain)
        .build();

    Hub2 updated = siteService.update(change);
    assertSiteEquals(updated, change); // check invariant
    Assert.assertEquals(newDomain, updated.getDomain());

    // The old domain must no longer match, so update replaced the value rather than adding a
    // second one.
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setDomain(site.getDomain()).build()).getTotalCount());
    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setDomain(newDomain).build()).getTotalCount());
  }

  @Test
  public void updateDomainSlug() {
    Hub2 site = siteService.save(newSite());
    // randomDomain is reused here to make the slug value.
    String newSlug = randomDomain();

    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setDomainSlug(site.getDomainSlug()).build()).getTotalCount());
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setDomainSlug(newSlug).build()).getTotalCount());

    Hub2 change = Hub2.newBuilder()
        .setId(site.getId())
        .setDomainSlug(newSlug)
        .build();

    Hub2 updated = siteService.update(change);
    assertSiteEquals(updated, change); // check invariant
    Assert.assertEquals(newSlug, updated.getDomainSlug());

    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setDomainSlug(site.getDomainSlug()).build()).getTotalCount());
    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setDomainSlug(newSlug).build()).getTotalCount());
  }

  @Test
  public void updatePageId() {
    Hub2 site = siteService.save(newSite());
    int newPageId = randomPageId();
    // Redraws until the page id differs from the saved one; the catalog needs at least two ids for
    // this loop to end.
    while (newPageId == site.getPageId()) {
      newPageId = randomPageId();
    }

    // Each query pairs the page id with the hub id, so other hubs sharing a page id do not change
    // the count.
    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setPageId(site.getPageId()).setId(site.getId()).build()).getTotalCount());
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setPageId(newPageId).setId(site.getId()).build()).getTotalCount());

    Hub2 change = Hub2.newBuilder()
        .setId(site.getId())
        .setPageId(newPageId)
        .build();

    Hub2 updated = siteService.update(change);
    assertSiteEquals(updated, change); // check invariant
    Assert.assertEquals(newPageId, updated.getPageId());

    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setPageId(site.getPageId()).setId(site.getId()).build()).getTotalCount());
    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setPageId(newPageId).setId(site.getId()).build()).getTotalCount());
  }

  @Test
  public void createWithoutProducts() {
    // With all flags false, buildSite sets no product config at all.
    Hub2 site = buildSite(false, false, false);
    Hub2 saved = siteService.save(site);

    // Even though none was sent, the stored config must hold one base page with the site's page id
    // and subtotal 0, so save fills in a default config.
    HubProductConfig config = siteService.query(HubQuery.newBuilder().setId(saved.getId()).build()).getHub(0).getProductConfig();
    Assert.assertEquals(site.getPageId(), config.getPageId());
    Assert.assertEquals(1, config.getPageCount());
    Assert.assertEquals(LimitType.BASE.getLevel(), config.getPage(0).getScopeId());
    Assert.assertEquals(0L, config.getPage(0).getSubTotal());

  }

  @Test
  public void createWithBaseProduct() {
    // Only the base page, which buildSite adds whenever withProducts is set; the stored result
    // must match the no-product case.
    Hub2 site = buildSite(true, false, false);
    Hub2 saved = siteService.save(site);

    HubProductConfig config = siteService.query(HubQuery.newBuilder().setId(saved.getId()).build()).getHub(0).getProductConfig();
    Assert.assertEquals(site.getPageId(), config.getPageId());
    Assert.assertEquals(1, config.getPageCount());
    Assert.assertEquals(LimitType.BASE.getLevel(), config.getPage(0).getScopeId());
    Assert.assertEquals(0L, config.getPage(0).getSubTotal());

  }

  @Test
  public void createWithPages() {
    Hub2 site = buildSite(true, true, false);
    Assert.assertEquals(2, site.getProductConfig().getPageCount());
    // Pages are keyed by scope id because the order of stored pages is not asserted; comparing key
    // sets checks that the same scope ids came back.
    Map<Integer, Page2> expectedPages = Maps.newHashMap();
    expectedPages.put(site.getProductConfig().getPage(0).getScopeId(), site.getProductConfig().getPage(0));
    expectedPages.put(site.getProductConfig().getPage(1).getScopeId(), site.getProductConfig().getPage(1));

    Hub2 saved = siteService.save(site);

    HubProductConfig config = siteService.query(HubQuery.newBuilder().setId(saved.getId()).build()).getHub(0).getProductConfig();
    Assert.assertEquals(site.getPageId(), config.getPageId());
    Assert.assertEquals(2, config.getPageCount());
    Map<Integer, Page2> storedPages = Maps.newHashMap();
    storedPages.put(config.getPage(0).getScopeId(), config.getPage(0));
    storedPages.put(config.getPage(1).getScopeId(), config.getPage(1));
    Assert.assertEquals(expectedPages.keySet(), storedPages.keySet());
    // No page here has targets, so each stored subtotal must be 0.
    for (Page2 page : storedPages.values()) {
      Assert.assertEquals(0L, page.getSubTotal());
    }
  }

  @Test
  public void createWithTargets() {
    Hub2 site = buildSite(true, true, true);
    Assert.assertEquals(2, site.getProductConfig().getPageCount());
    Map<Integer, Page2> expectedPages = Maps.newHashMap();
    expectedPages.put(site.getProductConfig().getPage(0).getScopeId(), site.getProductConfig().getPage(0));
    expectedPages.put(site.getProductConfig().getPage(1).getScopeId(), site.getProductConfig().getPage(1));

    Hub2 saved = siteService.save(site);

    HubProductConfig config = siteService.query(HubQuery.newBuilder().setId(saved.getId()).build()).getHub(0).getProductConfig();
    Assert.assertEquals(site.getPageId(), config.getPageId());
    Assert.assertEquals(2, config.getPageCount());
    Map<Integer, Page2> storedPages = Maps.newHashMap();
    storedPages.put(config.getPage(0).getScopeId(), config.getPage(0));
    storedPages.put(config.getPage(1).getScopeId(), config.getPage(1));
    Assert.assertEquals(expectedPages.keySet(), storedPages.keySet());
    Assert.assertEquals(0L, storedPages.get(LimitType.BASE.getLevel()).getSubTotal());
    // buildSite adds the base page first and the targeted page second, so index 1 is the page
    // holding the single target.
    int scopeId = site.getProductConfig().getPage(1).getScopeId();
    int targetId = site.getProductConfig().getPage(1).getTarget(0).getTargetId();
    int targetValue = site.getProductConfig().getPage(1).getTarget(0).getValue();
    // One target on that page gives a subtotal of 1, while the base page, with no targets, stays
    // at 0.
    Assert.assertEquals(1L, storedPages.get(scopeId).getSubTotal());
    Assert.assertEquals(targetId, storedPages.get(scopeId).getTarget(0).getTargetId());
    Assert.assertEquals(targetValue, storedPages.get(scopeId).getTarget(0).getValue());
  }

  @Test
  public void writeProductPageId() {
    Hub2 site = buildSite(false, false, false);
    Hub2 saved = siteService.save(site);
    // Taken from the saved hub, whose config already holds the default base page.
    HubProductConfig config = saved.getProductConfig();

    int newPageId = randomPageId();
    while (newPageId == site.getPageId()) {
      newPageId = randomPageId();
    }

    // testBattery is the fixed request metadata named HubsTestBattery, passed on every write here.
    // Only the page id changes; the single base page must survive the write.
    contentWriter.write(saved.getId(), config.toBuilder().setPageId(newPageId).build(), testBattery);

    HubProductConfig stored = siteService.query(HubQuery.newBuilder().setId(saved.getId()).build()).getHub(0).getProductConfig();
    Assert.assertEquals(newPageId, stored.getPageId());
    Assert.assertEquals(1, stored.getPageCount());
    Assert.assertEquals(LimitType.BASE.getLevel(), stored.getPage(0).getScopeId());
    // The base page is still the only page after the write, with subtotal 0.
    Assert.assertEquals(0L, stored.getPage(0).getSubTotal());
  }

  @Test
  public void writeAddedPage() {
    Hub2 site = buildSite(false, false, false);
    Hub2 saved = siteService.save(site);
    // Starts from the saved default config and appends a page whose scope id comes from
    // Product.SITES.
    HubProductConfig config = saved.getProductConfig().toBuilder()
        .addPage(Page2.newBuilder()
            .setScopeId(Product.SITES.getId())
            .build())
        .build();
    Assert.assertEquals(2, config.getPageCount());
    Map<Integer, Page2> expectedPages = Maps.newHashMap();
    expectedPages.put(config.getPage(0).getScopeId(), config.getPage(0));
    expectedPages.put(config.getPage(1).getScopeId(), config.getPage(1));

    contentWriter.write(saved.getId(), config, testBattery);

    HubProductConfig stored = siteService.query(HubQuery.newBuilder().setId(saved.getId()).build()).getHub(0).getProductConfig();
    // The write keeps the hub's page id and stores both pages, each with subtotal 0.
    Assert.assertEquals(site.getPageId(), stored.getPageId());
    Assert.assertEquals(2, stored.getPageCount());
    Map<Integer, Page2> storedPages = Maps.newHashMap();
    storedPages.put(stored.getPage(0).getScopeId(), stored.getPage(0));
    storedPages.put(stored.getPage(1).getScopeId(), stored.getPage(1));
    Assert.assertEquals(expectedPages.keySet(), storedPages.keySet());
    for (Page2 page : storedPages.values()) {
      Assert.assertEquals(0L, page.getSubTotal());
    }
  }

  @Test
  public void writeClearedPages() {
    Hub2 site = buildSite(true, true, false);
    Hub2 saved = siteService.save(site);
    // Drops both saved pages and puts back only a base page.
    HubProductConfig config = saved.getProductConfig().toBuilder()
        .clearPages()
        .addPage(Page2.newBuilder().setScopeId(LimitType.BASE.getLevel()).build())
        .build();

    contentWriter.write(saved.getId(), config, testBattery);

    HubProductConfig stored = siteService.query(HubQuery.newBuilder().setId(saved.getId()).build()).getHub(0).getProductConfig();
    Assert.assertEquals(site.getPageId(), stored.getPageId());
    // Only one page remains, so write replaces the stored page list instead of merging with it.
    Assert.assertEquals(1, stored.getPageCount());
    Assert.assertEquals(LimitType.BASE.getLevel(), stored.getPage(0).getScopeId());
    Assert.assertEquals(0L, stored.getPage(0).getSubTotal());
  }

  /* deactivate */

  @Test
  public void deactivate() {
    // A newly saved hub counts as active and not as inactive.
    Hub2 site = siteService.save(newSite());

    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setActive(true).setId(site.getId()).build()).getTotalCount());
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setActive(false).setId(site.getId()).build()).getTotalCount());

    Hub2 change = Hub2.newBuilder()
        .setId(site.getId())
        .setActive(false)
        .build();

    Hub2 updated = siteService.update(change);
    assertSiteEquals(updated, change); // check invariant
    Assert.assertEquals(false, updated.getActive());

    // After the update the hub appears only under active=false.
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setActive(true).setId(site.getId()).build()).getTotalCount());
    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setActive(false).setId(site.getId()).build()).getTotalCount());
  }

  /* reactivate */

  @Test
  public void reactivate() {
    Hub2 site = siteService.save(newSite());
    // Deactivated first, so the test starts from the inactive state.
    Hub2 deactivated = siteService.update(Hub2.newBuilder()
        .setId(site.getId())
        .setActive(false)
        .build());

    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setActive(false).setId(deactivated.getId()).build()).getTotalCount());
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setActive(true).setId(deactivated.getId()).build()).getTotalCount());

    Hub2 change = Hub2.newBuilder()
        .setId(deactivated.getId())
        .setActive(true)
        .build();

    Hub2 updated = siteService.update(change);
    assertSiteEquals(updated, change); // check invariant
    Assert.assertEquals(true, updated.getActive());

    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setActive(false).setId(deactivated.getId()).build()).getTotalCount());
    // The hub now appears only under active=true.
    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setActive(true).setId(deactivated.getId()).build()).getTotalCount());
  }

  /* purge */

  @Test
  public void purge() {
    Hub2 site = siteService.save(newSite());
    // The hub is deactivated before purge is called.
    Hub2 deactivated = siteService.update(Hub2.newBuilder()
        .setId(site.getId())
        .setActive(false)
        .build());

    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setPurged(false).setId(site.getId()).build()).getTotalCount());
    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setPurged(true).setId(site.getId()).build()).getTotalCount());

    // Purge takes only the id; the row still answers queries, now under purged=true.
    siteService.purge(deactivated.getId());

    Assert.assertEquals(0, siteService.query(HubQuery.newBuilder().setPurged(false).setId(site.getId()).build()).getTotalCount());
    // The hub now matches only purged=true, not purged=false.
    Assert.assertEquals(1, siteService.query(HubQuery.newBuilder().setPurged(true).setId(site.getId()).build()).getTotalCount());
  }

  @Test
  public void countAfterSaveAndDelete() {
    // An empty query applies no active filter, so it counts every hub.
    HubQuery allQuery = HubQuery.newBuilder()
        .build();
    HubQuery activeQuery = HubQuery.newBuilder()
        .setActive(true)
        .build();
    HubQuery inactiveQuery = HubQuery.newBuilder()
        .setActive(false)
        .build();
    // Counts are taken before any change, so the test holds when other rows already exist.
    int allCount = siteService.count(allQuery).getCount();
    int activeCount = siteService.count(activeQuery).getCount();
    int inactiveCount = siteService.count(inactiveQuery).getCount();
    siteService.save(newSite());
    // Saves a second hub and deletes it right away. The expected counts below are all +2, active
    // +1 and inactive +1, so delete leaves the row in place as inactive.
    siteService.delete(siteService.save(newSite()).getId());

    Assert.assertEquals(allCount + 2, siteService.count(allQuery).getCount());
    Assert.assertEquals(activeCount + 1, siteService.count(activeQuery).getCount());
    Assert.assertEquals(inactiveCount + 1, siteService.count(inactiveQuery).getCount());
  }

  /* query */

  @Test
  public void queryMatchesRebuiltSite() {
    Hub2 site = siteService.save(newSite());
    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();

    Assert.assertEquals(1, siteService.query(query).getTotalCount());
    // toBuilder().build() yields an equal message, so the queried hub must equal the saved one
    // field for field.
    Assert.assertEquals(site.toBuilder().build(), siteService.query(query).getHub(0));
  }

  @Test
  public void queryById() {
    Hub2 site = siteService.save(newSite());
    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();

    Assert.assertEquals(1, siteService.query(query).getTotalCount());
    // The queried hub must equal the one returned by save.
    Assert.assertEquals(site, siteService.query(query).getHub(0));
  }

  @Test
  public void queryByDomain() {
    Hub2 site = newSite();
    HubQuery query = HubQuery.newBuilder().setDomain(site.getDomain()).build();

    // Queried before the save; the random domain must match nothing yet.
    Assert.assertEquals(0, siteService.query(query).getTotalCount());

    Hub2 saved = siteService.save(site);

    Assert.assertEquals(1, siteService.query(query).getTotalCount());
    // The hub found by domain must equal the one returned by save.
    Assert.assertEquals(saved, siteService.query(query).getHub(0));
  }

  @Test
  public void queryBySettingKey() {
    Hub2 site = siteService.save(newSite());
    // The setting points at the saved hub by id and has a random key, so only this hub can match
    // the key query.
    Setting setting = Setting.newBuilder()
        .setHubId(site.getId())
        .setKey(randomName())
        .setValue(randomName())
        .build();
    HubQuery query = HubQuery.newBuilder().setSettingKey(setting.getKey()).build();

    Assert.assertEquals(0, siteService.query(query).getTotalCount());

    // Once the setting is saved, a query by its key finds the hub it belongs to.
    ruleService.save(setting, RequestMetadata.newBuilder().build());

    Assert.assertEquals(1, siteService.query(query).getTotalCount());
    Assert.assertEquals(site, siteService.query(query).getHub(0));
  }

  /* addLimit */

  @Test
  public void addLimit() {
    Hub2 site = siteService.save(newSite());
    // newTag gives an id in [2^30, 2^31) and a value taken from the limit catalog.
    LimitEntry limit = newTag();

    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();
    // The set check matches the whole entry, id and value together.
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getLimitIds()).contains(limit));

    siteService.addLimit(site.getId(), limit);

    // After addLimit the stored limit ids include the full entry.
    Assert.assertTrue(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getLimitIds()).contains(limit));
  }

  /* addField */


  @Test
  public void scopeLimitFields() {
    Hub2 site = siteService.save(newSite());

    // One pass per Quota constant. Each pass adds a single field to a copy of the saved hub, which
    // itself is never changed, so each record sees only that field.
    for (Quota quota : Quota.values()) {
      HubField.Builder field = HubField.newBuilder()
          .setId(quota.getId())
          .setName(quota.getName())
          .setValue(newTag().getValue());

      ScopeLimitInfo.Builder scopeLimits = ScopeLimitInfo.newBuilder().addField(field);

      Hub2 withLimits = site.toBuilder().addScopeLimits(scopeLimits).build();
      // DomainRecord is built from the hub and the catalog index; its getters are picked by quota
      // name, ignoring case.
      DomainRecord record = new DomainRecord(withLimits, lookupDomainDirectory().getCatalogIndex());

      if (quota.getName().equalsIgnoreCase("keywords")) {
        Assert.assertEquals(field.getValue(), record.getKeywords());
      } else if (quota.getName().equalsIgnoreCase("pages")) {
        Assert.assertEquals(field.getValue(), record.getPages());
      } else if (quota.getName().equalsIgnoreCase("competitors")) {
        Assert.assertEquals(field.getValue(), record.getCompetitors());
      } else if (quota.getName().equalsIgnoreCase("users")) {
        Assert.assertEquals(field.getValue(), record.getUsers());
      } else {
        // Any quota name outside the four checked here fails the test.
        Assert.fail("should've hit one of the above!");
      }
    }
  }


  /* removeLimit */

  @Test
  public void removeLimit() {
    Hub2 site = siteService.save(newSite());
    LimitEntry limit = newTag();
    siteService.addLimit(site.getId(), limit);

    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();
    Assert.assertTrue(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getLimitIds()).contains(limit));

    // Removal passes only the id, yet the full entry must then be gone.
    siteService.removeLimit(site.getId(), limit.getId());

    // No entry with that id and value is left in the limit ids.
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getLimitIds()).contains(limit));
  }

  /* addCategory */

  @Test
  public void addCategory() {
    Hub2 site = siteService.save(newSite());
    // An id in [2^30, 2^31), used as a category id that is not one of the site's page scope ids.
    int categoryId = randomNumericId();

    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(categoryId));
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(categoryId));

    siteService.addCategory(site.getId(), categoryId);

    // Adding such a category puts it in the category ids and not in the excluded ids.
    Assert.assertTrue(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(categoryId));
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(categoryId));
  }

  @Test
  public void removeAddedCategory() {
    Hub2 site = siteService.save(newSite());
    int categoryId = randomNumericId();
    siteService.addCategory(site.getId(), categoryId);

    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();
    Assert.assertTrue(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(categoryId));
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(categoryId));

    // Removing a category that was added explicitly drops it from both lists, rather than marking
    // it excluded.
    siteService.removeCategory(site.getId(), categoryId);

    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(categoryId));
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(categoryId));
  }

  @Test
  public void removeCategory() {
    Hub2 site = siteService.save(newSite());
    // A scope id from the site's page entry in the catalog, which the hub holds without listing it
    // in category ids.
    int scopeId = randomPageIdOf(site);

    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(scopeId));
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(scopeId));

    siteService.removeCategory(site.getId(), scopeId);

    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(scopeId));
    // Removing a page scope id records it in the excluded ids instead.
    Assert.assertTrue(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(scopeId));
  }

  /* removeCategory */

  @Test
  public void addRemovedCategory() {
    Hub2 site = siteService.save(newSite());
    int scopeId = randomPageIdOf(site);
    siteService.removeCategory(site.getId(), scopeId);

    HubQuery query = HubQuery.newBuilder().setId(site.getId()).build();
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(scopeId));
    Assert.assertTrue(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(scopeId));

    // Adding back a removed page scope id clears the exclusion without listing it in category ids.
    siteService.addCategory(site.getId(), scopeId);

    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getCategoryIds()).contains(scopeId));
    Assert.assertFalse(Sets.newHashSet(siteService.query(query).getHub(0).getScopeLimits().getExcludedCategoryIds()).contains(scopeId));
  }

  @Test
  public void queryWithLimitAndOffset() {
    Hub2 first = siteService.save(newSite());
    Hub2 second = siteService.save(newSite());

    // Two saved hubs with limit 1, so the first page holds one of them and is not the last page.
    HubQuery query = HubQuery.newBuilder().setIds(Lists.newArrayList(first.getId(), second.getId())).setLimit(1).build();

    HubList result = siteService.query(query);

    Assert.assertTrue(result.hasResults());
    Assert.assertFalse(result.getLastPage());
    // getTotalCount is expected to be 1 here, the size of the returned page, not the two matched
    // hubs.
    Assert.assertEquals(1L, result.getTotalCount());

    // Offset 1 moves to the second hub, which makes this the last page.
    query = query.toBuilder().setOffset(1).build();

    result = siteService.query(query);

    Assert.assertTrue(result.hasResults());
    Assert.assertTrue(result.getLastPage());
    Assert.assertEquals(1L, result.getTotalCount());
  }

  /* helpers */

  protected int randomPageId() {
    // Copies the catalog ids into a list and picks the one at a random index from 0 to size - 1.
    // An empty catalog makes nextInt throw IllegalArgumentException.
    return Lists.newArrayList(domainDirectory.getIds()).get(new Random().nextInt(domainDirectory.getIds().size()));
  }

  protected Hub2 newSite() {
    // A bare hub with no product config.
    return buildSite(false, false, false);
  }

  /**
   * Every hub gets a random name, domain and slug, a page id from the catalog, and empty settings
   * and hub messages. withPages only applies when withProducts is set, and withTargets only when
   * withPages is also set. With all three, the config holds the base page, then a SITES page
   * carrying one USERS target.
   */
  protected Hub2 buildSite(boolean withProducts, boolean withPages, boolean withTargets) {
    Hub2.Builder site = Hub2.newBuilder();
    site.setName(randomName());
    site.setDomain(randomDomain());
    site.setDomainSlug(randomDomain());

    site.setPageId(randomPageId());

    // A random value from 0 to 89 is set only when the chosen catalog entry is enabled; otherwise
    // the field stays unset.
    if (domainDirectory.getById(site.getPageId()).isEnabled()) {
      site.setRandomValue(new Random().nextInt(90));
    }

    site.setHubSettings(HubSettings.newBuilder().build());
    site.setHub(Hub.newBuilder().build());

    if (withProducts) {
      HubProductConfig.Builder productConfig = HubProductConfig.newBuilder();
      productConfig.setPageId(site.getPageId());
      // The base page always comes first, which createWithTargets relies on when it reads index 1.
      productConfig.addPage(Page2.newBuilder().setScopeId(LimitType.BASE.getLevel()));
      if (withPages) {
        Page2 page = Page2.newBuilder().setScopeId(LimitType.SITES.getLevel()).build();
        if (withTargets) {
          // random.nextInt(Integer.MAX_VALUE) gives a target value from 0 to Integer.MAX_VALUE -
          // 1.
          page = page.toBuilder()
              .addTarget(PageTarget.newBuilder()
                  .setType(Quota.USERS.getId())
                  .setValue(random.nextInt(Integer.MAX_VALUE))
                  .build())
              .build();
        }
        productConfig.addPage(page);
      }
      site.setProductConfig(productConfig.build());
    }

    return site.build();
  }

  protected LimitEntry newTag() {
    // random id in [2^30, 2^31)
    int id = (int) (Math.pow(2, 30) + random.nextInt((int) Math.pow(2, 30)));
    // 2^30 is 1073741824 and nextInt(1073741824) yields 0 to 1073741823, so the id runs from
    // 1073741824 to 2147483647, which is Integer.MAX_VALUE and still fits an int. The value is a
    // random limit catalog id; an empty catalog makes nextInt throw.
    List<Integer> values = Lists.newArrayList(categoryDirectory.getIds());
    return LimitEntry.newBuilder().setId(id).setValue(values.get(random.nextInt(values.size()))).build();
  }

  protected int randomNumericId() {
    // Same range as the tag ids: 1073741824 up to 2147483647.
    return (int) (Math.pow(2, 30) + random.nextInt((int) Math.pow(2, 30)));
  }

  protected int randomPageIdOf(Hub2 site) {
    // Picks one of the scope ids listed for the site's page in the catalog; that entry must exist
    // and list at least one scope id.
    List<Integer> scopeIds = Lists.newArrayList(domainDirectory.getById(site.getPageId()).getScopeIds());
    return scopeIds.get(random.nextInt(scopeIds.size()));
  }

  // helper library

  private String randomName() {
    // Appends the first 17 characters of a UUID string to the fixed prefix: eight hex digits, a
    // dash, four hex digits, a dash and three more.
    return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 17);
  }

  private String randomDomain() {
    // Same as randomName with .com appended; it also supplies slug values.
    return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 17) + ".com";
  }

  // assert

  private void assertSiteEquals(Hub2 actual, Hub2 expected) {
    // actual must always have an id and a true created flag. Fields of expected are compared only
    // when set, so the sparse change messages in the update tests check only what they changed.
    Assert.assertTrue(actual.hasId());
    Assert.assertTrue(actual.getCreated());

    if (expected.hasId()) {
      Assert.assertEquals(expected.getId(), actual.getId());
    }

    Assert.assertTrue(actual.hasDomain());
    if (expected.hasDomain()) {
      Assert.assertEquals(expected.getDomain(), actual.getDomain());
    }

    // The domain key on actual is checked only for presence; it is never compared with expected.
    Assert.assertTrue(actual.hasDomainKey());

    Assert.assertTrue(actual.hasDomainSlug());
    if (expected.hasDomainSlug()) {
      Assert.assertEquals(expected.getDomainSlug(), actual.getDomainSlug());
    }

    Assert.assertTrue(actual.hasPageId());
    if (expected.hasPageId()) {
      Assert.assertEquals(expected.getPageId(), actual.getPageId());
    }
  }

}
