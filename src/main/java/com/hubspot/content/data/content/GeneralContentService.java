/*
 * Builds the shared content service for general Content from the repository, layout and template
 * repositories, template renderer, buffer service and slug service, and adds no behaviour of its
 * own. The one repository instance fills both of the base constructor's first two parameters. The
 * buffer service is typed with GeneralContentRepository's ContentContentBuffer.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.data.buffer.BufferApiService;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.Content;

public class GeneralContentService extends BaseContentService<Content, GeneralContentDAO, GeneralContentRepository> {

  @Inject
  public GeneralContentService(GeneralContentRepository contentRepositoryProvider,
                               LayoutRepository layoutRepository,
                               TemplateRepository templateRepository,
                               TemplateRenderApi internalTemplateRenderClient,
                               BufferApiService<Content,
                               GeneralContentRepository.ContentContentBuffer,
                               GeneralContentRepository,
                               GeneralContentDAO> bufferApiService,
                               ContentSlugService contentSlugService) {
    super(contentRepositoryProvider,
        contentRepositoryProvider,
        layoutRepository,
        templateRepository,
        internalTemplateRenderClient,
        bufferApiService,
        contentSlugService);
  }

}
