/*
 * Lifecycle hooks for SiteMap models, each of which casts its Model to SiteMap. beforeClear
 * sanitizes the name, afterClear runs validate, and beforeCompare stamps initiatedAt with the
 * current epoch milliseconds when it is not truthy.
 */
package com.hubspot.content.data.sitemaps;

import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.SiteMap;

import java.util.regex.Pattern;

public class SiteMapCrudMixin implements LifecycleHandler {

  private static final Pattern invalidNameChars = Pattern.compile("[^a-zA-Z0-9 \\-_]");

  public void sanitizeName(SiteMap page) {
    // Every character other than an ASCII letter, digit, space, hyphen or underscore becomes a
    // hyphen, so my.site/map turns into my-site-map.
    page.setName(invalidNameChars.matcher(page.getName()).replaceAll("-"));
  }

  public void validate(SiteMap page) {
    applyDefaults(page);
  }

  private void applyDefaults(SiteMap page) {

  }

  public void setInitiatedAtIfMissing(SiteMap page, SiteMap oldPage) {
    if (!Truthiness.truthy(page.getInitiatedAt())) {
      page.setInitiatedAt(System.currentTimeMillis());
    }
  }

  @Override
  public void beforeCompare(Model model, Model oldModel) {
    setInitiatedAtIfMissing((SiteMap) model, (SiteMap) oldModel);
  }

  @Override
  public void afterClear(Model model) {
    validate((SiteMap) model);
  }

  @Override
  public void beforeClear(Model model) {
    sanitizeName((SiteMap) model);
  }
}
