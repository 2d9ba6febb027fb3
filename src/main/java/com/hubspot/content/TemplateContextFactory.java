/*
 * Creates one TemplateContext per servlet request through an inner Builder. build fills in any
 * missing buffer mode, bundle request, portal id and domain settings from the request, the content
 * or the content group. It then picks a constructor and a population handler by whether content, a
 * content group or neither is set. Afterwards it applies the optional flags and the request's
 * rate-limited attribute. The work is measured with the request's timer.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.hubspot.content.data.content.DomainSettingsService;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogAuthor;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.BundleRequest;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.Topic;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Encapsulate the logic for initializing and loading context handlers based on the data present.
 */
@Singleton
public class TemplateContextFactory {

  private final ListingPageRenderer blogContextHandler;
  private final ContentPageRenderer contentContextHandler;
  private final DomainSettingsService domainSettingsService;
  private final PageContextBuilder defaultContextHandler;
  private final RequestContextFactory requestParamsFactory;

  @Inject
  public TemplateContextFactory(ListingPageRenderer blogContextHandler,
                                ContentPageRenderer contentContextHandler,
                                DomainSettingsService domainSettingsService,
                                PageContextBuilder defaultContextHandler,
                                RequestContextFactory requestParamsFactory) {
    this.blogContextHandler = blogContextHandler;
    this.contentContextHandler = contentContextHandler;
    this.domainSettingsService = domainSettingsService;
    this.defaultContextHandler = defaultContextHandler;
    this.requestParamsFactory = requestParamsFactory;
  }

  public Builder newBuilder(HttpServletRequest req, HttpServletResponse res) {
    return new Builder(req, res);
  }

  public ContentPageRenderer getContentContextHandler() {
    return contentContextHandler;
  }

  public ListingPageRenderer getBlogContextHandler() {
    return blogContextHandler;
  }

  public DomainSettingsService getDomainSettingsService() {
    return domainSettingsService;
  }

  public PageContextBuilder getDefaultContextHandler() {
    return defaultContextHandler;
  }

  public RequestContextFactory getRequestParamsFactory() {
    return requestParamsFactory;
  }

  /**
   * This is a non-static inner class, so build uses the enclosing factory's injected handlers and
   * services. build also stores the values it resolves in these fields, so calling build again on
   * the same Builder reuses them.
   */
  public class Builder {

    private HttpServletRequest request;
    private HttpServletResponse response;

    private BufferMode bufferMode;
    private BundleRequest bundleRequest;

    private DomainSettings domainSettings;
    private int portalId;

    private Content content;
    private ContentGroup contentGroup;
    private Topic topic;
    private BlogAuthor blogAuthor;

    private boolean validationMode;
    private Boolean betaTolerant;
    private Boolean forceGlobal;

    /**
     * Both null checks throw IllegalArgumentException, because build reads the request and the
     * response is kept.
     */
    private Builder(HttpServletRequest request, HttpServletResponse response) {
      Preconditions.checkArgument(request != null, "request cannot be null");
      Preconditions.checkArgument(response != null, "response cannot be null");
      this.request = request;
      this.response = response;
    }

    public Builder setBufferMode(BufferMode bufferMode) {
      this.bufferMode = bufferMode;
      return this;
    }

    public Builder setBundleRequest(BundleRequest bundleRequest) {
      this.bundleRequest = bundleRequest;
      return this;
    }

    public Builder setDomainSettings(DomainSettings domainSettings) {
      this.domainSettings = domainSettings;
      return this;
    }

    public Builder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    public Builder setContent(Content content) {
      this.content = content;
      return this;
    }

    public Builder setContentGroup(ContentGroup contentGroup) {
      this.contentGroup = contentGroup;
      return this;
    }

    public Builder setTopic(Topic topic) {
      this.topic = topic;
      return this;
    }

    public Builder setBlogAuthor(BlogAuthor blogAuthor) {
      this.blogAuthor = blogAuthor;
      return this;
    }

    public Builder setValidationMode(boolean validationMode) {
      this.validationMode = validationMode;
      return this;
    }

    public Builder setBetaTolerant(Boolean betaTolerant) {
      this.betaTolerant = betaTolerant;
      return this;
    }

    public Builder setForceGlobal(Boolean forceGlobal) {
      this.forceGlobal = forceGlobal;
      return this;
    }

    public TemplateContext build() {
      // The request is consulted only for values that the caller left unset.
      if (bufferMode == null) {
        bufferMode = RequestUtils.getBufferMode(request);
      }

      if (bundleRequest == null) {
        bundleRequest = RequestUtils.getBundleRequest(request);
      }

      // The sources are tried in order: the explicit setter, the request, the content, then the
      // content group, and the first truthy value wins.
      if (!Truthiness.truthy(portalId)) {
        portalId = RequestUtils.getPortalId(request);
      }

      if (!Truthiness.truthy(portalId) && content != null) {
        portalId = content.getPortalId();
      }

      if (!Truthiness.truthy(portalId) && contentGroup != null) {
        portalId = contentGroup.getPortalId();
      }

      // When every source fails, this throws IllegalStateException.
      Preconditions.checkState(Truthiness.truthy(portalId), "portalId cannot be null");

      // This runs after the portal id is settled because resolution needs it; content and
      // contentGroup may be null here.
      if (domainSettings == null) {
        domainSettings = getDomainSettingsService().resolveDomainSettings(
            portalId, content, contentGroup, bufferMode, request);
      }

      // The timer starts after domain settings are resolved, so that lookup is not included in
      // build_template_context.
      RequestUtils.getTimer(request).start("build_template_context");
      RequestContext2 requestParams = requestParamsFactory.createRequestContext(request);
      try {
        TemplateContext templateContext;
        // Content takes priority when both content and a group are set, and blogAuthor and topic
        // are used only on the group path.
        if (content != null) {
          templateContext = new TemplateContext(content, portalId, domainSettings, bufferMode, bundleRequest, requestParams, validationMode);
          getContentContextHandler().renderContentPage(templateContext);
        } else if (contentGroup != null) {
          templateContext = new TemplateContext(contentGroup, portalId, domainSettings, bufferMode, bundleRequest, requestParams, validationMode);
          getBlogContextHandler().populateListingPage(templateContext, blogAuthor, topic);
        } else {
          templateContext = new TemplateContext(portalId, domainSettings, bufferMode, bundleRequest, requestParams, validationMode);
          getDefaultContextHandler().populateTemplateContext(templateContext);
        }

        // A null flag leaves any value the handler stored, or the getter's FALSE default.
        if (betaTolerant != null) {
          templateContext.setBetaTolerant(betaTolerant);
        }

        if (forceGlobal != null) {
          templateContext.setForceGlobal(forceGlobal);
        }

        // A missing attribute stores null, which isRateLimited reads as false; a non-Boolean
        // attribute throws ClassCastException.
        templateContext.setRateLimited((Boolean) request.getAttribute("rateLimited"));

        return templateContext;
      } finally {
        // Placed in finally so the timer ends even when a handler throws.
        RequestUtils.getTimer(request).end("build_template_context");
      }
    }
  }
}
