/*
 * Email content service whose constructor wires the email repository, the general content, layout
 * and template repositories, the render client, the buffer service and the slug service into
 * BaseEmailService. The write, clone, delete and save-hook operations overridden here all throw.
 * Reads and anything not overridden fall through to the base class, so only the methods below are
 * blocked. The protected hooks afterSave and afterRemove also throw, so any base-class path that
 * reaches them stops there.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.data.buffer.BufferApiService;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.EmailBuffer;
import com.hubspot.content.model.SubCategory;

import java.util.Optional;

public class EmailContentService extends BaseEmailService {
  @Inject
  public EmailContentService(
      EmailContentRepository emailRepository,
      GeneralContentRepository generalContentRepository,
      LayoutRepository layoutRepository,
      TemplateRepository templateRepository,
      TemplateRenderApi internalTemplateRenderClient,
      BufferApiService<Email, EmailBuffer, EmailContentRepository, EmailDAO> bufferApiService,
      ContentSlugService contentSlugService
  ) {
    // Arguments are forwarded positionally in the same order they were injected.
    super(emailRepository,
        generalContentRepository,
        layoutRepository,
        templateRepository,
        internalTemplateRenderClient,
        bufferApiService,
        contentSlugService
    );
  }

  @Override
  public void markDeleted(int portalId, Optional<SubCategory> oldSubCategory, Optional<String> oldSubcategoryName) {
    throw notImplemented();
  }

  @Override
  public void saveBatch(Email email) {
    throw notImplemented();
  }

  @Override
  public void hardDeleteAll(int portalId, Optional<SubCategory> oldSubCategory, Optional<String> oldSubcategoryName) {
    throw notImplemented();
  }

  @Override
  public Email cloneContent(Email content, ContentCloneRequest request) {
    throw notImplemented();
  }

  @Override
  public void deleteContent(int portalId, long emailId) {
    throw  notImplemented();
  }

  @Override
  public Email replaceContent(int portalId, Long id, Email email) {
    throw notImplemented();
  }

  @Override
  protected void afterSave(Email email) {
    throw notImplemented();
  }

  @Override
  protected void afterRemove(Email email) {
    throw notImplemented();
  }

  /**
   * Same helper as in the repository: it throws directly, so each caller's throw keyword only
   * satisfies the compiler.
   */
  private RuntimeException notImplemented() {
    throw new RuntimeException(
        "This operation is not implemented with this Service. Please call /cosemail/v1 with a client"
    );
  }
}
