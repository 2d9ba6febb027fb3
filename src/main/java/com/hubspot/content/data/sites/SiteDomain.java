/*
 * Serializable pairing of a Domain with the root SiteNode of its page tree; the one-argument
 * constructor starts from a fresh root whose path is empty.
 */
package com.hubspot.content.data.sites;

import com.hubspot.content.model.Domain;

import java.io.Serializable;

public class SiteDomain implements Serializable {
  private static final long serialVersionUID = 1L;

  private final Domain domain;
  private final SiteNode root;

  public SiteDomain(Domain domain) {
    this(domain, SiteNode.createRoot());
  }

  public SiteDomain(Domain domain, SiteNode root) {
    this.domain = domain;
    this.root = root;
  }

  public Domain getDomain() {
    return domain;
  }

  public SiteNode getRoot() {
    return root;
  }
}
