/*
 * Groups page check rules into report categories. For a page and a warning config, buildResult
 * runs each rule of one category in declared order and collects every issue it returns. It raises
 * the category severity to the worst non-ignored issue and attaches a summary value read from the
 * page by the constant's own getValue.
 */
package com.hubspot.content;

public enum PageCheck {

  PAGE_TITLE(PageProtos.ValidationResult.CategoryType.PAGE_TITLE,
          PageCheckRule.PAGE_TITLE_MISSING,
          PageCheckRule.PAGE_TITLE_NOT_UNIQUE,
          PageCheckRule.PAGE_TITLE_TOO_LONG,
          PageCheckRule.DOMAIN_IN_PAGE_TITLE,
          PageCheckRule.NO_KEYWORDS_IN_TITLE) {
    public String getValue(PageProtos.Page2 page) {
      return page.getTitle();
    }
  },
  META_DESCRIPTION(PageProtos.ValidationResult.CategoryType.META_DESCRIPTION,
          PageCheckRule.META_DESCRIPTION_MISSING,
          PageCheckRule.META_DESCRIPTION_TOO_LONG,
          PageCheckRule.META_DESCRIPTION_NOT_UNIQUE,
          PageCheckRule.TITLE_IN_META_DESCRIPTION) {
    public String getValue(PageProtos.Page2 page) {
      return page.getDescription();
    }
  },
  H1_TAGS(PageProtos.ValidationResult.CategoryType.H1_TAGS,
          PageCheckRule.NO_H1_TAGS,
          PageCheckRule.TOO_MANY_H1_TAGS,
          PageCheckRule.NO_KEYWORDS_IN_H1) {
    public String getValue(PageProtos.Page2 page) {
      return Integer.valueOf(page.getH1Count()).toString();
    }
  },
  IMAGES(PageProtos.ValidationResult.CategoryType.IMAGES,
          PageCheckRule.TOO_MANY_IMAGES,
          PageCheckRule.IMAGES_WITHOUT_ALT_TEXT) {
    public String getValue(PageProtos.Page2 page) {
      return page.getImageCount()+ "," + page.getImagesWithoutAltCount();
    }
  },
  CTA(PageProtos.ValidationResult.CategoryType.CTA,
          PageCheckRule.NO_CTAS) {
    public String getValue(PageProtos.Page2 page) {
      return Integer.valueOf(page.getCtaCount()).toString();
    }
  },
  LINKS(PageProtos.ValidationResult.CategoryType.LINKS,
          PageCheckRule.BAD_LINKS,
          PageCheckRule.TOO_MANY_LINKS) {
    public String getValue(PageProtos.Page2 page) {
      return String.valueOf(page.getValidLinkCount() + page.getBrokenLinkCount());
    }
  },
  LOAD_TIME(PageProtos.ValidationResult.CategoryType.LOAD,
          PageCheckRule.LOAD_TIME) {
    public String getValue(PageProtos.Page2 page) {
      return Integer.valueOf(page.getLoadTime()).toString();
    }
  };

  /**
   * Category written into each result built for this constant.
   */
  PageProtos.ValidationResult.CategoryType category;
  /**
   * Rules run in this order, which is also the order their issues appear in the result.
   */
  PageCheckRule[] checks;

  PageCheck(PageProtos.ValidationResult.CategoryType category, PageCheckRule... checks) {
    this.category = category;
    this.checks = checks;
  }

  public PageProtos.ValidationResult.Builder buildResult(PageProtos.Page2 page, PageWarningConfig config) {
    // Severity starts at OK and only ever rises in the loop below.
    PageProtos.ValidationResult.Builder result = PageProtos.ValidationResult.newBuilder().setCategory(category).setSeverity(PageProtos.Severity.OK);
    for (PageCheckRule check : checks) {
      PageProtos.ValidationResult.ValidationError.Builder issue = check.evaluate(page, config);
      if (issue != null) {
        result.addIssue(issue);
        // Ignored issues are still recorded but never raise severity; severities are compared by
        // their proto enum numbers, so only a higher-numbered level replaces the current one.
        if (!issue.getIgnored() && result.getSeverity().getNumber() < check.severity(page, config).getNumber()) {
          result.setSeverity(check.severity(page, config));
        }
      }
    }

    // The value is set even when no rule fired, so every result carries it.
    result.setValue(getValue(page));
    return result;
  }

  /**
   * Returns the raw figure behind the category as text; IMAGES, for example, joins image count and
   * images without alt text with a comma, so 10 images with 3 lacking alt text yields "10,3".
   */
  public abstract String getValue(PageProtos.Page2 page);
}
