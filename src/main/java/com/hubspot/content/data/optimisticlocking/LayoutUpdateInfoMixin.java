/*
 * Binds the generic update-info mixin to layouts, so layout swaps, links and merges record update
 * info through the layout-typed service.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.data.layouts.LayoutDAO;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutBuffer;

public class LayoutUpdateInfoMixin extends ContentUpdateInfoMixin<Layout, LayoutBuffer, LayoutRepository, LayoutDAO> {

  /**
   * Guice supplies the layout-typed service provider and the optional current request.
   */
  @Inject
  public LayoutUpdateInfoMixin(Provider<ContentUpdateInfoService<Layout, LayoutBuffer, LayoutRepository, LayoutDAO>> contentUpdateInfoService, OptionalRequest requestProvider) {
    super(contentUpdateInfoService, requestProvider);
  }
}
