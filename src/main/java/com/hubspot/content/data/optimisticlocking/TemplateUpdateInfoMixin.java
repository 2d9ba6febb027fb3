/*
 * Binds the generic update-info mixin to templates, which are ExtensionResource models buffered as
 * ExtensionResourceBuffer and stored through TemplateRepository and TemplateDAO.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.data.templates.TemplateDAO;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.ExtensionResourceBuffer;

public class TemplateUpdateInfoMixin extends ContentUpdateInfoMixin<ExtensionResource, ExtensionResourceBuffer, TemplateRepository, TemplateDAO> {

  /**
   * Guice supplies the template-typed service provider and the optional current request.
   */
  @Inject
  public TemplateUpdateInfoMixin(Provider<ContentUpdateInfoService<ExtensionResource, ExtensionResourceBuffer, TemplateRepository, TemplateDAO>> contentUpdateInfoService, OptionalRequest requestProvider) {
    super(contentUpdateInfoService, requestProvider);
  }
}
