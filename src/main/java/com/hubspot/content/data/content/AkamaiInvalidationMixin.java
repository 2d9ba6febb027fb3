/*
 * Purges a page's URL through the CCU client when page lifecycle hooks fire, but only for portals
 * where the injected gate has a value. beforeLink runs onLinked, which calls invalidate and then
 * invalidateUrls. beforeStore and afterCreate run onStored and onCreated, which call delete and
 * then deleteUrls. Both paths build the request from the host and path of the page URL, and they
 * log any failure instead of throwing it.
 */
package com.hubspot.content.data.content;

import com.google.inject.name.Named;
import com.hubspot.content.CcuPurgeRequest;
import com.hubspot.content.CcuV3Client;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.Value2;
import com.hubspot.content.model.Page;

import java.net.URI;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AkamaiInvalidationMixin implements LifecycleHandler {
  private static final Logger LOG = LoggerFactory.getLogger(AkamaiInvalidationMixin.class);

  private final GateCheckerProxy gatesClient;
  private CcuV3Client ccuApiClient;
  private Value2<String> gate;

  @Inject
  public AkamaiInvalidationMixin(GateCheckerProxy gatesClient, CcuV3Client ccuApiClient,
      @Named("akamai.fastinvalidate.gate") Value2<String> gate
  ) {
    this.gatesClient = gatesClient;
    this.ccuApiClient = ccuApiClient;
    this.gate = gate;
  }

  public void onLinked(Page page, Page linkedPage) {
    invalidate(page);
  }

  public void onStored(Page page) {
    delete(page);
  }

  public void onCreated(Page page) {
    delete(page);
  }

  private void invalidate(Page page) {
    // The gate name is read through gate.get() on each call, and the purge runs only when hasValue
    // is true for that name and the page's portal id.
    if (gatesClient.hasValue(gate.get(), page.getPortalId())) {
      try {
        // Only the host and path reach the purge request, so any query string or fragment in the
        // page URL is dropped. A null or malformed URL makes URI.create throw, and the catch below
        // handles it.
        URI uri = URI.create(page.getUrl());
        ccuApiClient.invalidateUrls(new CcuPurgeRequest(uri.getHost(), uri.getPath()));
      } catch (Exception e) {
        // Every exception is logged and swallowed, so a purge failure never aborts the store, link
        // or create that triggered it.
        LOG.error("{}: failed to invalidate after update hard", page.getPortalId(), page.getUrl(), e);
      }
    }
  }

  private void delete(Page page) {
    if (gatesClient.hasValue(gate.get(), page.getPortalId())) {
      try {
        URI uri = URI.create(page.getUrl());
        ccuApiClient.deleteUrls(new CcuPurgeRequest(uri.getHost(), uri.getPath()));
      } catch (Exception e) {
        LOG.error("{}: failed to invalidate after update hard", page.getPortalId(), page.getUrl(), e);
      }
    }
  }

  @Override
  public void beforeStore(Model model) {
    // The model is cast to Page, so a handler attached to a non-Page model fails here with
    // ClassCastException.
    onStored((Page) model);
  }

  @Override
  public void beforeLink(Model model, Model linkTo) {
    onLinked((Page) model, (Page) linkTo);
  }

  @Override
  public void afterCreate(Model model) {
    onCreated((Page) model);
  }
}
