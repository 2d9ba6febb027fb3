/*
 * Declares the abstract email content service, binding BaseContentService to the Email model,
 * EmailDAO and BaseEmailRepository; Guice resolves injections of this type to EmailContentService
 * unless another binding overrides it.
 */
package com.hubspot.content.data.content;

import com.google.inject.ImplementedBy;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.data.buffer.BufferApiService;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.Email;

@ImplementedBy(EmailContentService.class)
public abstract class BaseEmailService extends BaseContentService<Email, EmailDAO, BaseEmailRepository> {
    public BaseEmailService(BaseEmailRepository contentRepository,
                            GeneralContentRepository generalContentRepository,
                            LayoutRepository layoutRepository,
                            TemplateRepository templateRepository,
                            TemplateRenderApi internalTemplateRenderClient,
                            BufferApiService<Email, ?, ?, EmailDAO> bufferApiService,
                            ContentSlugService contentSlugService) {
        // Every collaborator goes to the base service unchanged, and this class keeps no state of
        // its own.
        super(contentRepository, generalContentRepository, layoutRepository, templateRepository, internalTemplateRenderClient, bufferApiService, contentSlugService);
    }
}
