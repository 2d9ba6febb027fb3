package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.io.IOException;

/**
 * Guice binds this to HttpUrlRewriteApi unless another binding is given.
 */
@ImplementedBy(HttpUrlRewriteApi.class)
public interface UrlRewriteApi {
  /**
   * Rewrites the given URL for the portal.
   */
  UploadResult rewriteUrl(int portalId, String url) throws IOException;
}
