/*
 * Binds the generic update-info mixin to emails, with Email, EmailBuffer, EmailContentRepository
 * and EmailDAO as its type arguments.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.data.content.EmailContentRepository;
import com.hubspot.content.data.content.EmailDAO;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.EmailBuffer;

public class EmailUpdateInfoMixin extends ContentUpdateInfoMixin<Email, EmailBuffer, EmailContentRepository, EmailDAO> {

  /**
   * Guice supplies the email-typed service provider and the optional current request.
   */
  @Inject
  public EmailUpdateInfoMixin(Provider<ContentUpdateInfoService<Email, EmailBuffer, EmailContentRepository, EmailDAO>> contentUpdateInfoService, OptionalRequest requestProvider) {
    super(contentUpdateInfoService, requestProvider);
  }
}
