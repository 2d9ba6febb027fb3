/*
 * Lifecycle hook that resynchronises CTA data on the previous content version after a link and
 * before a swap, delegating to CtaConversionService.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.model.Content;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtaConversionMixin implements LifecycleHandler<Long, Content> {

  private static final Logger LOG = LoggerFactory.getLogger(CtaConversionService.class);

  private final CtaConversionService ctaConversionService;

  @Inject
  public CtaConversionMixin(CtaConversionService ctaConversionService) {
    this.ctaConversionService = ctaConversionService;
  }

  @Override
  public void afterLink(Content previous, Content fresh) {
    syncCtaGuids(previous);
  }

  @Override
  public void beforeSwap(Content previous, Content current) {
    syncCtaGuids(previous);
  }

  /**
   * Failures are logged and swallowed, so a CTA sync problem never aborts the surrounding
   * lifecycle step.
   */
  private void syncCtaGuids(Content content) {
    try {
      ctaConversionService.syncCtas(content);
    } catch (Exception e) {
      LOG.error("Unable to sync cta guids", e);
    }
  }
}
