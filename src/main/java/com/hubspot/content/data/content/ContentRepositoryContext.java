/*
 * Holds the general content repository and the A/B variant repository so both can be injected as
 * one dependency and read through getters.
 */
package com.hubspot.content.data.content;

import javax.inject.Inject;

public class ContentRepositoryContext {

  private final GeneralContentRepository generalContentRepository;
  private final ContentAbVariantRepository contentAbVariantRepository;

  /**
   * Both repositories are supplied by injection and never change afterwards.
   */
  @Inject
  public ContentRepositoryContext(final ContentAbVariantRepository contentAbVariantRepository,
                                  final GeneralContentRepository generalContentRepository) {
    this.contentAbVariantRepository = contentAbVariantRepository;
    this.generalContentRepository = generalContentRepository;
  }

  public GeneralContentRepository getGeneralContentRepository() {
    return generalContentRepository;
  }

  public ContentAbVariantRepository getContentAbVariantRepository() {
    return contentAbVariantRepository;
  }
}
