/*
 * Email repository that reports the EMAIL category and rejects every other operation it overrides.
 * Each of those overrides throws a RuntimeException that tells callers to reach emails through the
 * separate email API with a client. Construction still hands the DAO and the URL builder provider
 * to BaseEmailRepository, so behaviour that is not overridden here comes from that base class.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.FilterMode;
import com.hubspot.content.Model;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.SubCategory;

import java.util.Optional;

public class EmailContentRepository extends BaseEmailRepository {

  @Inject
  public EmailContentRepository(EmailDAO dao, Provider<URLBuilder> urlBuilder) {
    super(dao, urlBuilder);
  }

  @Override
  public Optional<Category> getCategory() {
    // Fixed category that identifies this repository as the email one; this is the only override
    // here that returns normally.
    return Optional.of(Category.EMAIL);
  }

  @Override
  public Email onTransitionStart(Email content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> deleteModel(Email content) {
    throw notImplemented();
  }

  @Override
  public void afterStore(Email content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findByCampaignId(int portalId, Long campaignId) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findByCode(Model content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findByKey(Model content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findBySlug(Model content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findWhere(Model content, FilterMode filterMode) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findWithMode(Email content, FilterMode filterMode) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> deleteWithMode(Email content, FilterMode filterMode) {
    throw notImplemented();
  }

  @Override
  public void hardDeleteAll(int portalId, Optional<SubCategory> oldSubCategory, Optional<String> oldSubcategoryName) {
    throw notImplemented();
  }

  @Override
  public void markDeleted(int portalId, Optional<SubCategory> subCategory, Optional<String> subCategoryName) {
    throw  notImplemented();
  }

  /**
   * Throws the exception itself instead of returning it, so the throw at each call site is never
   * reached and only lets those methods compile without a return value.
   */
  private RuntimeException notImplemented() {
    throw new RuntimeException(
        "This operation is not implemented with this Service. Please call /cosemail/v1 with a client"
    );
  }
}
