/*
 * Works out which domain a request stands for and pairs it with the request's site settings; it
 * also clears the primary-site-page flag on a portal's domains.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.RequestUtils;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.SiteSettings;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;

@Singleton
public class DomainSettingsService {

  private final DomainsApiRepository domainRepository;

  @Inject
  public DomainSettingsService(DomainsApiRepository domainRepository) {
    this.domainRepository = domainRepository;
  }

  /**
   * Starts from the request's server name. Content switches to its live domain for emails,
   * non-internal requests or public previews; without content, a blog's live domain is used only
   * for public previews. A staging domain is then replaced by its primary domain, and kept if none
   * is found.
   */
  public DomainSettings resolveDomainSettings(int portalId, Content content, ContentGroup blog, BufferMode bufferMode, HttpServletRequest request) {
    String domainStr = request.getServerName();

    if (Objects.nonNull(content)) {
      if (Category.fromId(content.getCategoryId()) == Category.EMAIL || !RequestUtils.isInternalRequest(request) || bufferMode.getIsPublicPreview()) {
        domainStr = content.getLiveDomain();
      }
    } else if (Objects.nonNull(blog) && bufferMode.getIsPublicPreview()) {
      domainStr = blog.getLiveDomain();
    }

    if (Objects.nonNull(domainStr) && domainRepository.isStagingDomainName(domainStr)) {
      Domain domain = domainRepository.findDomain(portalId, domainStr);
      if (Objects.nonNull(domain) && domain.isStagingDomain()) {
        domain = domainRepository.findPrimaryForSecondary(portalId, domain.getDomain());
        if (Objects.nonNull(domain)) {
          domainStr = domain.getDomain();
        }
      }
    }

    SiteSettings siteSettings = RequestUtils.getSiteSettings(request);
    return new DomainSettings(siteSettings, domainStr);
  }

  public void clearPrimarySitePages(int portalId) {
    List<Domain> domains = domainRepository.listDomainsByPortal(portalId);

    for (Domain domain : domains) {
      boolean changed = false;

      // Each domain with the flag set is cleared and then passed to deleteModel; the rest are left
      // alone.
      if (domain.getPrimarySitePage()) {
        domain.setPrimarySitePage(false);
        changed = true;
      }

      if (changed) {
        domainRepository.deleteModel(domain);
      }
    }
  }
}
