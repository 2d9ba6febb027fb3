package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.FilterMode;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.SubCategory;

import java.util.Optional;

/**
 * Read-only email repository: it reports the EMAIL category, and every write or lookup it
 * overrides throws a RuntimeException that points callers to the separate email API.
 */
public class EmailContentRepository extends BaseEmailRepository {

  @Inject
  public EmailContentRepository(EmailDAO dao, Provider<URLBuilder> urlBuilder) {
    super(dao, urlBuilder);
  }

  @Override
  public Optional<Category> getCategory() {
    // Always present, so category-based routing resolves this repository for emails.
    return Optional.of(Category.EMAIL);
  }

  @Override
  public Email create(Email content) {
    throw notImplemented();
  }

  @Override
  public void update(Email content) {
    throw notImplemented();
  }

  @Override
  public void delete(Email content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findByCampaignId(int portalId, Long campaignId) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findByCode(Email content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findByKey(Email content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findBySlug(Email content) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> findWhere(Email content, FilterMode filterMode) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> fetchOne(Email content, FilterMode filterMode) {
    throw notImplemented();
  }

  @Override
  public Optional<Email> deleteWithMode(Email content, FilterMode filterMode) {
    throw notImplemented();
  }

  @Override
  public void clearSubCategory(int portalId, Optional<SubCategory> oldSubCategory, Optional<String> oldSubcategoryName) {
    throw notImplemented();
  }

  @Override
  public void setSubCategory(int portalId, Optional<SubCategory> subCategory, Optional<String> subCategoryName) {
    throw  notImplemented();
  }

  /**
   * The exception is raised here rather than returned. The throw at each call site only marks the
   * method as never returning normally.
   */
  private RuntimeException notImplemented() {
    throw new RuntimeException(
        "This operation is not implemented with this Service. Please call /cosemail/v1 with a client"
    );
  }
}
