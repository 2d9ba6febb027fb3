/*
 * Binds the generic update-info mixin to pages, with Page, PageBuffer, PageRepository and PageDAO
 * as its type arguments.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.data.content.PageDAO;
import com.hubspot.content.data.content.PageRepository;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.PageBuffer;

public class LandingPageUpdateInfoMixin extends ContentUpdateInfoMixin<Page, PageBuffer, PageRepository, PageDAO> {

  /**
   * Guice supplies the page-typed service provider and the optional current request.
   */
  @Inject
  public LandingPageUpdateInfoMixin(Provider<ContentUpdateInfoService<Page, PageBuffer, PageRepository, PageDAO>> contentUpdateInfoService, OptionalRequest requestProvider) {
    super(contentUpdateInfoService, requestProvider);
  }
}
