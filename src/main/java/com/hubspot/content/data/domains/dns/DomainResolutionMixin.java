/*
 * Re-checks DNS resolution of domains after they are queried, passing each one to
 * DomainResolutionUpdateChecker with switching the domain down disallowed. A single item goes
 * through checkDomain. A paged result is checked on a parallel stream, so checkResolution can run
 * concurrently for different domains. Both paths stop early when the skip setting is on or the
 * current request has a true skipdnscheck parameter.
 */
package com.hubspot.content.data.domains.dns;

import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.model.Domain;

import java.util.Optional;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;

public class DomainResolutionMixin implements LifecycleHandler {

  private final DomainResolutionUpdateChecker updateChecker;
  private final OptionalRequest request;
  private final Value2<Boolean> skipDnsResolution;

  @Inject
  public DomainResolutionMixin(
      OptionalRequest request,
      DomainResolutionUpdateChecker domainResolutionUpdateService,
      @Named("content.domain.resolution.skip.check") Value2<Boolean> skipDnsResolution) {
    this.updateChecker = domainResolutionUpdateService;
    this.request = request;
    this.skipDnsResolution = skipDnsResolution;
  }

  public void checkDomain(Domain domain) {
    if (!shouldSkipDnsCheck()) {
      updateChecker.checkResolution(domain, false);
    }
  }

  @Override
  public void afterQueryItems(ContentChangeEvent event, Optional result) {
    if (!result.isPresent() || shouldSkipDnsCheck()) {
      return;
    }
    ((PagedResult4) result.get()).getObjects().parallelStream().forEach((value) -> {
      Domain domain = (Domain) value;
      updateChecker.checkResolution(domain, false);
    });
  }

  private boolean shouldSkipDnsCheck() {
      try {
          if (skipDnsResolution.get()) {
              return true;
          }

          // BooleanUtils.toBoolean accepts values such as true, on or yes; a missing parameter is
          // null and gives false.
          return request.get().isPresent() &&
                  BooleanUtils.toBoolean(request.get().get().getParameter("skipdnscheck"));
      } catch (Throwable t) {
          return false;
      }
  }

  @Override
  public void afterQueryItem(Model result) {
    checkDomain((Domain)result);
  }
}
