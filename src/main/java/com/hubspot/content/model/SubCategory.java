/*
 * Names the sub-categories of pages, emails and blog posts, and marks five of them as subscription
 * emails through a fixed set.
 */
package com.hubspot.content.model;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

public enum SubCategory {
  // Generic Landing Page
  ab_master,
  ab_variant,
  ab_loser_variant,
  page_stub,
  // Different kinds of Landing pages
  landing_page,
  site_page,
  legacy_page,
  // Site Pages
  ab_master_site_page,
  ab_variant_site_page,
  ab_loser_variant_site_page,
  // Performable Landing Pages
  performable_landing_page,
  performable_landing_page_cutover,
  // Staged Content Pages
  staged_page,
  // Email states
  automated,
  automated_for_form,
  automated_for_form_legacy,
  automated_for_form_buffer,
  automated_for_form_draft,
  rss_to_email,
  rss_to_email_child,
  blog_email,
  blog_email_child,
  optin_email,
  optin_followup_email,
  batch,
  resubscribe_email,
  unsubscribe_confirmation_email,
  resubscribe_confirmation_email,
  single_send_api,
  discardable_stub,
  // Blog Posts
  normal_blog_post,
  legacy_blog_post,
  imported_blog_post;

  /**
   * Membership is a constant-time lookup in the enum set below.
   */
  public boolean isSubscriptionEmail() {
    return SUBSCRIPTION_EMAILS.contains(this);
  }

  /**
   * Enum constants exist before this field is set; isSubscriptionEmail checks membership, so for
   * example optin_email is true and batch is false.
   */
  public static final ImmutableSet<SubCategory> SUBSCRIPTION_EMAILS = Sets.immutableEnumSet(
      optin_email, optin_followup_email, resubscribe_confirmation_email, resubscribe_email,
      unsubscribe_confirmation_email
  );
}
