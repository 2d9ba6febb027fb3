/*
 * Builds randomised protobuf fixtures for tests: site lists, single sites, links, and sites
 * carrying scored sections and elements. Values come largely from Math.random, UUIDs and random
 * strings, so each call returns different data, and tests can rely only on structure and ranges. A
 * full site is also run through every page check against a fixed default config, and its issue
 * counts and severity are updated from the results.
 */
package com.hubspot.content;

import com.hubspot.content.PageProtos.Element2;
import com.hubspot.content.PageProtos.IssueCounts;
import com.hubspot.content.PageProtos.Link;
import com.hubspot.content.PageProtos.LinkList;
import com.hubspot.content.PageProtos.LinkList;
import com.hubspot.content.PageProtos.LocalizedVariant;
import com.hubspot.content.PageProtos.PageVariant;
import com.hubspot.content.PageProtos.PageVariant;
import com.hubspot.content.PageProtos.Section;
import com.hubspot.content.PageProtos.SectionList;
import com.hubspot.content.PageProtos.SectionList;
import com.hubspot.content.PageProtos.Severity;
import com.hubspot.content.PageProtos.Site;
import com.hubspot.content.PageProtos.Site;
import com.hubspot.content.PageProtos.Site.SiteDetails;
import com.hubspot.content.PageProtos.Site.SiteDetails;
import com.hubspot.content.PageProtos.SiteList;
import com.hubspot.content.PageProtos.SiteList;
import com.hubspot.content.PageProtos.ValidationResult.ValidationError;
import com.hubspot.content.PageProtos.ValidationResult;
import com.hubspot.content.PageProtos.VariantList;
import com.hubspot.content.PageProtos.VariantList;

import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang.RandomStringUtils;

public class TestPageFactory {
  /**
   * The positional arguments follow PageWarningConfig's constructor order: title, description and
   * h1 length limits, the maximum image count, three link-count settings, two load-time settings,
   * and a comma-separated ignored-image list with one entry.
   */
  static PageWarningConfig defaultConfig = new PageWarningConfig(70, 160, 10, 50, 100, 500, 150, 5000, 10000, "spacer");

  static {
    TypeRegistry.ensureRegistered();
  }

  /**
   * Always fifty sites, each built without full details, so no checks run for them.
   */
  public static SiteList createSiteList() {
    SiteList.Builder builder = SiteList.newBuilder();

    for (int i = 0; i < 50; i++) {
      builder.addSite(createSite(false));
    }

    return builder.build();
  }

  public static Site createSite(boolean full) {
    // Severity.forNumber receives 0, 1 or 2 because the random value in [0, 3) is truncated, and
    // the starting error and warning counts are each 0 to 14.
    Site.Builder builder = Site.newBuilder()
        .setId(UUID.randomUUID().toString())
        .setUrl(buildUrl("www.pages.example"))
        .setTitle("Pages Unit Test - " + RandomStringUtils.randomAlphabetic(5))
        .setCreatedAt(new Date().getTime())
        .setSeverity(Severity.forNumber((int) (Math.random() * 3)))
        .setIssueCounts(IssueCounts.newBuilder().setError((int) (Math.random() * 15)).setWarning((int) (Math.random() * 15)));

    // Only full sites get translations, details, content fields and validation results. Both
    // branches add 0 to 14 inbound links, but outbound counts reach 14 here and 19 otherwise.
    if (full) {
      PageVariant.Builder spanishVariant = PageVariant.newBuilder();
      spanishVariant.setId(2835511848L);
      spanishVariant.setName("SimpleLPLangEmpty2");
      spanishVariant.setParentId(2835511837L);
      spanishVariant.setState("PUBLISHED");
      spanishVariant.setPreviewKey("PreviewKey2");
      spanishVariant.setSlug("Slug2");
      spanishVariant.setPublished(true);
      spanishVariant.setPosition(1L);
      spanishVariant.setLanguage("es-es");

      PageVariant.Builder frenchVariant = PageVariant.newBuilder();
      frenchVariant.setId(2835511849L);
      frenchVariant.setName("SimpleLPLangEmpty3");
      frenchVariant.setParentId(2835511837L);
      frenchVariant.setState("DRAFT");
      frenchVariant.setPreviewKey("PreviewKey3");
      frenchVariant.setSlug("Slug3");
      frenchVariant.setPublished(false);
      frenchVariant.setPosition(2L);
      frenchVariant.setLanguage("fr-fr");

      VariantList.Builder variants = VariantList.newBuilder();
      variants.addLocalizedVariant(LocalizedVariant.newBuilder().setLanguage("es-es").setVariant(spanishVariant));
      variants.addLocalizedVariant(LocalizedVariant.newBuilder().setLanguage("fr-fr").setVariant(frenchVariant));

      SiteDetails.Builder details = SiteDetails.newBuilder();

      details.setId(2835511837L);
      details.setName("SimpleLPLangEmpty1");
      details.setState("DRAFT");
      details.setPageType("landing-page");
      details.setDomain("foo.com");
      details.setArchived(false);
      details.setDeleted(false);
      details.setMultilingual(true);
      details.setAbTest(false);
      details.setPasswordProtected(false);
      details.setAuthorName("Author");
      details.setAuthorEmail("author@pages.example");
      details.setCreatedAt(1459868705567L);
      details.setPublishedAt(0L);
      details.setArchivedAt(0L);
      details.setUpdatedAt(1459868759954L);
      details.setContentId("2835511837");
      details.setPreviewKey("dUvRqWnd");
      details.setPortalId(1L);
      details.setFolderId(0L);
      details.setTranslations(variants);

      builder.setDomain("www.pages.example");
      builder.setPublished(true);
      builder.setMetaDescription("Meta Description");
      builder.setNoIndex(false);
      builder.setH1Count(1);
      builder.setImageCount(2);
      builder.setBrokenLinkCount(0);
      builder.setTitleCount(1);
      builder.setMobileFriendly(true);
      builder.setDetails(details);

      // The checks run against a minimal Page2 carrying only the site's title, description, domain
      // and broken-link count, so any check reading other fields sees their defaults.
      PageProtos.Page2 page = PageProtos.Page2.newBuilder().setTitle(builder.getTitle()).setDescription(builder.getMetaDescription()).setDomain(builder.getDomain()).setBrokenLinkCount(builder.getBrokenLinkCount()).build();
      PageCheck[] checks = PageCheck.values();
      for (PageCheck check : checks) {
        ValidationResult.Builder result = check.buildResult(page, defaultConfig);
        builder.addValidationResult(result);

        // Ignored issues are skipped. Each remaining issue adds one to the error or warning count,
        // on top of the random starting counts, according to the PageCheckRule named like its
        // issue type; other severities change nothing.
        for (ValidationError error : result.getIssueList()) {
          if (!error.getIgnored()) {
            PageCheckRule rule = PageCheckRule.valueOf(error.getIssueType().name());
            if (rule.severity(page, defaultConfig) == Severity.ERROR) {
              builder.getIssueCountsBuilder().setError(builder.getIssueCounts().getError() + 1);
            } else if (rule.severity(page, defaultConfig) == Severity.WARNING) {
              builder.getIssueCountsBuilder().setWarning(builder.getIssueCounts().getWarning() + 1);
            }
          }
        }

        // Raises the site severity to the highest result severity by enum number and never lowers
        // it, so a site seeded at 0 with a check returning 2 ends at 2.
        if (builder.getSeverity().getNumber() < result.getSeverity().getNumber()) {
          builder.setSeverity(result.getSeverity());
        }
      }

      int linkedFrom = (int) (Math.random() * 15);
      for (int i = 0; i < linkedFrom; i++) {
        builder.addInboundLink(UUID.randomUUID().toString());
      }
      builder.setOutboundLinkCount((int) (Math.random() * 15));
    } else {
      int linkedFrom = (int) (Math.random() * 15);
      for (int i = 0; i < linkedFrom; i++) {
        builder.addInboundLink(UUID.randomUUID().toString());
      }
      builder.setOutboundLinkCount((int) (Math.random() * 20));
    }

    return builder.build();
  }

  public static String buildUrl(String hostname) {
    // A null hostname gets a random five-character name ending in ".com", and every URL also gets
    // a random five-character path.
    if (hostname == null) {
      hostname = RandomStringUtils.randomAlphanumeric(5) + ".com";
    }
    return "http://" + hostname + "/" + RandomStringUtils.randomAlphanumeric(5);
  }

  public static LinkList createLinkList(String hostname, String url) {
    int count = (int) (Math.random() * 10);
    LinkList.Builder builder = LinkList.newBuilder();

    for (int i = 0; i < count; i++) {
      builder.addLink(createLink(hostname, url));
    }

    return builder.build();
  }

  public static Link createLink(String toHostname, String fromUrl) {
    // toHostname matters only when fromUrl is null and the referrer must be built; the link target
    // always gets its own random host, and its score is 0 to 99.
    if (fromUrl == null) {
      fromUrl = buildUrl(toHostname);
    }
    return Link.newBuilder()
      .setUrl(buildUrl(RandomStringUtils.randomAlphanumeric(5)))
      .setAnchorText(RandomStringUtils.randomAlphanumeric(10))
      .setReferrerUrl(fromUrl)
      .setScore((int) (Math.random() * 100))
      .build();
  }

  public static SiteList createSiteListWithSections() {
    SiteList.Builder builder = SiteList.newBuilder();
    Site.Builder site;
    SectionList sections;

    // Between one and nine sites.
    int siteCount = (int) (Math.random() * 9) + 1;
    for (int i = 0; i < siteCount; i++) {
      sections = createSectionList();
      int areaScoreTotal = 0;
      int areaMaxTotal = 0;
      double score = 0;

      for (Section section : sections.getSectionList()) {
        areaMaxTotal += section.getCheckCount();
        areaScoreTotal += section.getPassedCount();
      }

      // The score is the pass rate across all sections, so 4 of 10 and 6 of 30 checks passed give
      // 10 / 40 = 0.25; zero total checks leaves it at 0 instead of dividing by zero.
      if (areaMaxTotal > 0) {
        score = ((double) areaScoreTotal) / areaMaxTotal;
      }

      String url = buildUrl("www.pages.example");

      site = Site.newBuilder()
          .setUrl(url)
          .setNormalizedUrl(url.toLowerCase())
          .setScore(score)
          .addAllSections(sections.getSectionList());

      builder.addSite(site.build());
    }

    return builder.build();
  }

  public static SectionList createSectionList() {
    SectionList.Builder builder = SectionList.newBuilder();

    // One to four sections.
    int sectionCount = (int) (Math.random() * 4) + 1;
    for (int i = 0; i < sectionCount; i++) {
      builder.addSection(createSection());
    }

    return builder.build();
  }

  public static Section createSection() {
    Section.Builder builder = Section.newBuilder()
        .setId(UUID.randomUUID().toString())
        .setName(RandomStringUtils.randomAlphanumeric(10));

    int elementCount = ((int) (Math.random() * 4)) + 1;
    Element2 element;
    for (int i = 0; i < elementCount; i++) {
      element = createElement();
      builder.addElement(element);
      // The section's counts are running sums over its elements, which createSiteListWithSections
      // totals again per site.
      builder.setCheckCount(builder.getCheckCount() + element.getCheckCount());
      builder.setPassedCount(builder.getPassedCount() + element.getPassedCount());
    }

    return builder.build();
  }

  public static Element2 createElement() {
    // checkCount is 0 to 999, and the passed count is drawn below min(checkCount + 1, 100). It
    // therefore never exceeds checkCount and stays under 100, and a checkCount of 0 always gives 0
    // passed.
    int checkCount = (int) (Math.random() * 1000);
    return Element2.newBuilder()
        .setId(UUID.randomUUID().toString())
        .setCheckCount(checkCount)
        .setPassedCount((int) (Math.random() * Math.min(checkCount + 1, 100)))
        .build();
  }
}
