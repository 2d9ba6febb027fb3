/*
 * Holds page warning and error thresholds plus an ignored-image list that Guice injects from named
 * configuration properties, and hands them out through plain getters. The numeric limits are
 * stored and returned unchanged; only the ignored-image setting is processed, being split on
 * commas each time it is read.
 */
package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.inject.Inject;
import com.google.inject.name.Named;

public class PageWarningConfig {
  public static final AccessLevel sourcesAccess = AccessLevel.SOURCES_ACCESS;

  private Integer titleWarningLength;
  private Integer descriptionWarningLength;
  private Integer h1WarningLength;
  private Integer maxImageCount;

  private Integer linkCount;
  private Integer linkCountWarning;
  private Integer linkCountError;

  private Integer loadTimeWarning;
  private Integer loadTimeError;

  private String ignoredImages;

  @Inject
  public PageWarningConfig(@Named("hubspot.pages.titlewarninglength") Integer titleWarningLength,
                    @Named("hubspot.pages.descriptionwarninglength") Integer descriptionWarningLength,
                    @Named("hubspot.pages.h1warninglength") Integer h1WarningLength,
                    @Named("hubspot.pages.maximgcount") Integer maxImageCount,
                    @Named("hubspot.pages.link.count") Integer linkCount,
                    @Named("hubspot.pages.link.count.warning") Integer linkCountWarning,
                    @Named("hubspot.pages.link.count.error") Integer linkCountError,
                    @Named("hubspot.pages.loadtimewarning") Integer loadTimeWarning,
                    @Named("hubspot.pages.loadtimeerror") Integer loadTimeError,
                    @Named("pages.ignored.images") String ignoredImages) {
    this.titleWarningLength = titleWarningLength;
    this.descriptionWarningLength = descriptionWarningLength;
    this.h1WarningLength = h1WarningLength;
    this.maxImageCount = maxImageCount;
    this.linkCount = linkCount;
    this.linkCountWarning = linkCountWarning;
    this.linkCountError = linkCountError;
    this.loadTimeWarning = loadTimeWarning;
    this.loadTimeError = loadTimeError;
    this.ignoredImages = ignoredImages;
  }

  public Integer getTitleWarningLength() {
    return titleWarningLength;
  }

  public Integer getDescriptionWarningLength() {
    return descriptionWarningLength;
  }

  public Integer getH1WarningLength() {
    return h1WarningLength;
  }

  public Integer getMaxImageCount() {
    return maxImageCount;
  }

  public Integer getLinkCount() {
    return linkCount;
  }

  public Integer getLinkCountWarning() {
    return linkCountWarning;
  }

  public Integer getLinkCountError() {
    return linkCountError;
  }

  public Integer getLoadTimeWarning() {
    return loadTimeWarning;
  }

  public Integer getLoadTimeError() {
    return loadTimeError;
  }

  public Iterable<String> getIgnoredImages() {
    // The raw string is re-split on every call, and entries are kept exactly as written. A
    // Splitter that neither trims nor omits empties turns "spacer, logo" into "spacer" and "
    // logo", and turns an empty setting into one empty string.
    return Splitter.on(",").split(this.ignoredImages);
  }
}
