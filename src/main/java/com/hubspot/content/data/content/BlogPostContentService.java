/*
 * Specializes the base content service for blog posts. Unpublishing marks a post as a draft,
 * stamps it with the current time and passes it to the repository's deleteWithMode with
 * FilterMode.INCLUDE. afterSave runs that same unpublish on each saved post. reload returns the
 * post through normalizePost, which returns its input unchanged.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.hubspot.content.FilterMode;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.data.buffer.BufferApiService;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BlogPostBuffer;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.State;

public class BlogPostContentService extends BaseContentService<BlogPost, BlogPostDAO, BlogPostRepository> {

    @Inject
    public BlogPostContentService(BlogPostRepository contentRepositoryProvider,
                                  GeneralContentRepository generalContentRepository,
                                  LayoutRepository layoutRepository,
                                  TemplateRepository templateRepository,
                                  TemplateRenderApi internalTemplateRenderClient,
                                  BufferApiService<BlogPost, BlogPostBuffer, BlogPostRepository, BlogPostDAO> bufferApiService,
                                  ContentSlugService contentSlugService) {
        super(contentRepositoryProvider, generalContentRepository, layoutRepository, templateRepository, internalTemplateRenderClient, bufferApiService, contentSlugService);
    }

    /**
     * Identity hook that subclasses can override to adjust a post; reload goes through it.
     */
    protected BlogPost normalizePost(BlogPost blogPost) {
        return blogPost;
    }

    /**
     * All three draft markers are set before the repository call, so the object handed to
     * deleteWithMode already carries the draft state and an epoch-millisecond unpublish time.
     */
    public void unpublish(BlogPost contentToUnpublish) {
        contentToUnpublish.setIsDraft(true);
        contentToUnpublish.setUnpublishedAt(System.currentTimeMillis());
        contentToUnpublish.setState(State.DRAFT.name());
        getContentRepository().deleteWithMode(contentToUnpublish, FilterMode.INCLUDE);
    }

    @Override
    public void afterSave(BlogPost content) {
        unpublish(content);
    }

    @Override
    protected BlogPost reload(BlogPost content) {
        return normalizePost(content);
    }
}
