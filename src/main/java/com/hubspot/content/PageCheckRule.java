/*
 * Defines each individual page check: a rule decides from a page and a warning config whether it
 * is violated and how severe that is, and it builds an issue carrying its issue type. evaluate
 * first asks isApplicable, which rules override when they read an optional page field. It then
 * skips the rule if its parent rule is violated, so a missing title, missing description or absent
 * H1 suppresses the checks that depend on it. Each rule owns a flag bit, and a page's flag word
 * can mark issues as ignored either per rule or for all rules through bit 0. PageCheck calls
 * evaluate and, for non-null results, severity.
 */
package com.hubspot.content;

public enum PageCheckRule {
  PAGE_TITLE_MISSING(PageProtos.ValidationResult.ValidationError.IssueType.PAGE_TITLE_MISSING, null, 1 << 1) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      // Whitespace-only titles count as missing.
      return page.getTitle().trim().equals("");
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.ERROR;
    }
  },
  PAGE_TITLE_NOT_UNIQUE(PageProtos.ValidationResult.ValidationError.IssueType.PAGE_TITLE_NOT_UNIQUE, PageCheckRule.PAGE_TITLE_MISSING, 1 << 4) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return !page.getTitleUnique();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },
  PAGE_TITLE_TOO_LONG(PageProtos.ValidationResult.ValidationError.IssueType.PAGE_TITLE_TOO_LONG, PageCheckRule.PAGE_TITLE_MISSING, 1 << 5) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return (page.getTitle().length() > config.getTitleWarningLength());
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },
  DOMAIN_IN_PAGE_TITLE(PageProtos.ValidationResult.ValidationError.IssueType.DOMAIN_IN_PAGE_TITLE, PageCheckRule.PAGE_TITLE_MISSING, 1 << 8) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      String domain = page.getDomain();
      // Compares case-insensitively; the empty-domain guard is needed because every title contains
      // the empty string.
      return !domain.isEmpty() && page.getTitle().toLowerCase().contains(domain.toLowerCase());
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },
  NO_KEYWORDS_IN_TITLE(PageProtos.ValidationResult.ValidationError.IssueType.NO_KEYWORDS_IN_TITLE, PageCheckRule.PAGE_TITLE_MISSING, 1 << 18) {
    @Override
    public boolean isApplicable(PageProtos.Page2 page) {
      // Skips the rule when the page has no keyword-in-title value set, so an unset field is not
      // read as false.
      return page.hasKeywordsInTitle();
    }
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return !page.getKeywordsInTitle();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },


  META_DESCRIPTION_MISSING(PageProtos.ValidationResult.ValidationError.IssueType.META_DESCRIPTION_MISSING, null, 1 << 2) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return page.getDescription().trim().equals("");
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.ERROR;
    }
  },
  META_DESCRIPTION_TOO_LONG(PageProtos.ValidationResult.ValidationError.IssueType.META_DESCRIPTION_TOO_LONG, PageCheckRule.META_DESCRIPTION_MISSING, 1 << 6) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return (page.getDescription().length() > config.getDescriptionWarningLength());
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },
  META_DESCRIPTION_NOT_UNIQUE(PageProtos.ValidationResult.ValidationError.IssueType.META_DESCRIPTION_NOT_UNIQUE, PageCheckRule.META_DESCRIPTION_MISSING, 1 << 3) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return !page.getDescriptionUnique();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },
  TITLE_IN_META_DESCRIPTION(PageProtos.ValidationResult.ValidationError.IssueType.TITLE_IN_META_DESCRIPTION, PageCheckRule.META_DESCRIPTION_MISSING, 1 << 7) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      // Case-sensitive substring test; a blank title is excluded because an empty title is
      // contained in every description.
      return !page.getTitle().trim().isEmpty() && page.getDescription().contains(page.getTitle());
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },


  NO_H1_TAGS(PageProtos.ValidationResult.ValidationError.IssueType.NO_H1_TAGS, null, 1 << 11) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return page.getH1Count() <= 0;
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.ERROR;
    }
  },
  TOO_MANY_H1_TAGS(PageProtos.ValidationResult.ValidationError.IssueType.TOO_MANY_H1_TAGS, NO_H1_TAGS, 1 << 11) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      // Violated above the configured count, e.g. a limit of 1 with 2 H1 tags; a page with none is
      // caught by the parent rule instead.
      return page.getH1Count() > config.getH1WarningLength();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },
  NO_KEYWORDS_IN_H1(PageProtos.ValidationResult.ValidationError.IssueType.NO_KEYWORDS_IN_H1, PageCheckRule.NO_H1_TAGS, 1 << 19) {
    @Override
    public boolean isApplicable(PageProtos.Page2 page) {
      return page.hasKeywordsInH1();
    }
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return !page.getKeywordsInH1();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },

  TOO_MANY_IMAGES(PageProtos.ValidationResult.ValidationError.IssueType.TOO_MANY_IMAGES, null, 1 << 12) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return page.getImageCount() > config.getMaxImageCount();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },
  IMAGES_WITHOUT_ALT_TEXT(PageProtos.ValidationResult.ValidationError.IssueType.IMAGES_WITHOUT_ALT_TEXT, null, 1 << 13) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return page.getImagesWithoutAltCount() > 0;
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },

  NO_CTAS(PageProtos.ValidationResult.ValidationError.IssueType.NO_CTAS, null, 1 << 14) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      // Landing pages are exempt, so a landing page with zero CTAs passes.
      return page.getCtaCount() == 0 && !page.getContentType().equals(PageType.LANDING_PAGE.getKey());
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.WARNING;
    }
  },

  BAD_LINKS(PageProtos.ValidationResult.ValidationError.IssueType.BAD_LINKS, null, 1 << 16) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      int count = 0;
      // An unset broken-link count is treated as zero.
      if (page.hasBrokenLinkCount()) {
        count = page.getBrokenLinkCount();
      }
      return count > 0;
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      return PageProtos.Severity.ERROR;
    }
  },
  TOO_MANY_LINKS(PageProtos.ValidationResult.ValidationError.IssueType.TOO_MANY_LINKS, null, 1 << 17) {
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      int count = 0;
      if (page.hasBrokenLinkCount()) {
        count += page.getBrokenLinkCount();
      }
      if (page.hasValidLinkCount()) {
        count += page.getValidLinkCount();
      }
      // Sums only the counts that are set; with a warning threshold of 100, a page with 150 total
      // links is violated.
      return count > config.getLinkCountWarning();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      int count = 0;
      if (page.hasBrokenLinkCount()) {
        count += page.getBrokenLinkCount();
      }
      if (page.hasValidLinkCount()) {
        count += page.getValidLinkCount();
      }
      // ERROR needs the separate, higher error threshold: with an error threshold of 200, 150
      // links stays WARNING and 250 becomes ERROR.
      if (count > config.getLinkCountError()) {
        return PageProtos.Severity.ERROR;
      } else {
        return PageProtos.Severity.WARNING;
      }
    }
  },

  LOAD_TIME(PageProtos.ValidationResult.ValidationError.IssueType.LOAD_TIME, null, 1 << 20) {
    @Override
    public boolean isApplicable(PageProtos.Page2 page) {
      // Pages without a measured load time are skipped rather than compared as zero.
      return page.hasLoadTime();
    }
    public boolean isViolated(PageProtos.Page2 page, PageWarningConfig config) {
      return page.getLoadTime() > config.getLoadTimeWarning();
    }

    public PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config) {
      // Same two-threshold scheme as TOO_MANY_LINKS: above the warning limit the issue is
      // reported, and above the error limit it is an ERROR.
      if (page.getLoadTime() > config.getLoadTimeError()) {
        return PageProtos.Severity.ERROR;
      } else {
        return PageProtos.Severity.WARNING;
      }
    }
  };

  private PageProtos.ValidationResult.ValidationError.IssueType issueType;
  /**
   * Rule whose violation suppresses this one; null for top-level rules.
   */
  private PageCheckRule parentCheck = null;
  /**
   * Bit identifying this rule in a page's flag word; bit 0 is reserved to mean all rules.
   */
  private int flagMask;


  PageCheckRule(PageProtos.ValidationResult.ValidationError.IssueType issueType, PageCheckRule parentCheck, int flagMask) {
    this.issueType = issueType;
    this.parentCheck = parentCheck;
    this.flagMask = flagMask;
  }

  public PageProtos.ValidationResult.ValidationError.IssueType getIssueType() {
    return issueType;
  }

  public int getFlagMask() {
    return flagMask;
  }

  /**
   * Default applies to every page; rules that read optional fields override it.
   */
  public boolean isApplicable(PageProtos.Page2 page) {
    return true;
  }

  /**
   * Returns null when the rule does not apply, when its parent is violated, or when it is not
   * violated; otherwise it returns a fresh issue builder. The parent is tested only through its
   * isViolated, not its own isApplicable or its own parent.
   */
  public PageProtos.ValidationResult.ValidationError.Builder evaluate(PageProtos.Page2 page, PageWarningConfig config) {
    if (!isApplicable(page)) {
      return null;
    }

    // if parent is a violation return without evaluating self
    if (this.parentCheck != null && parentCheck.isViolated(page, config)) {
      return null;
    }

    if (isViolated(page, config)) {
      return buildIssue(page);
    } else {
      return null;
    }
  }

  private PageProtos.ValidationResult.ValidationError.Builder buildIssue(PageProtos.Page2 page) {
    PageProtos.ValidationResult.ValidationError.Builder builder = PageProtos.ValidationResult.ValidationError.newBuilder().setIssueType(issueType);
    // An issue matching the page flags is still returned, only marked ignored, so PageCheck
    // records it without letting it raise severity.
    builder.setIgnored(matchesFlags(page.getFlags()));
    return builder;
  }

  public abstract boolean isViolated(PageProtos.Page2 page, PageWarningConfig config);

  /**
   * Called by PageCheck only after evaluate returned an issue; most rules return a fixed level,
   * while the link and load-time rules choose one from thresholds.
   */
  public abstract PageProtos.Severity severity(PageProtos.Page2 page, PageWarningConfig config);

  /**
   * Example: flags 18 (bits 1 and 4) match PAGE_TITLE_MISSING (mask 2) and PAGE_TITLE_NOT_UNIQUE
   * (mask 16) but not PAGE_TITLE_TOO_LONG (mask 32), while flags 1 match every rule.
   */
  protected boolean matchesFlags(int flags) {
    // a value of -1 never matches
    if (flags == -1) {
      // Needed because -1 has every bit set and would otherwise match every rule through bit 0.
      return false;
    }

    int allChecksFlag = 1;  // bit 0 applies to every check
    return ((flags & allChecksFlag) == allChecksFlag) || ((flags & this.flagMask) == this.flagMask);
  }
}
