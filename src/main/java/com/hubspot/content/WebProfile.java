/*
 * Describes a website with title, description, blog URL and optional feed, logo and canonical URLs
 * for JSON binding. Setting the website adds an http scheme when missing, and a canonical website
 * is one whose canonical URL matches that stored value exactly. Getters for the optional URLs are
 * marked to omit empty values, and unknown input properties are ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.net.URISyntaxException;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

@JsonIgnoreProperties( ignoreUnknown=true )
@JsonInclude( JsonInclude.Include.NON_NULL )
public class WebProfile {
  protected String title;
  protected String website;
  protected String blogUrl;
  protected String description;
  protected Optional<String> feedUrl = Optional.empty();
  protected Optional<String> logoUrl = Optional.empty();
  protected Optional<String> canonicalUrl = Optional.empty();
  
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  public Optional<String> getCanonicalUrl() { return this.canonicalUrl; }
  public void setCanonicalUrl(Optional<String> canonicalUrl) {
    this.canonicalUrl = canonicalUrl;
  }

  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  public Optional<String> getLogoUrl() { return this.logoUrl; }
  public void setLogoUrl(Optional<String> logoUrl) {
    this.logoUrl = logoUrl;
  }

  public String getTitle() { return this.title; }
  public void setTitle(String title) { this.title = title; }

  public String getWebsite() { return this.website; }
  public void setWebsite(String website) {
    this.website = normalizeUrl(website);
  }

  public String getDescription() { return this.description; }
  public void setDescription(String description) { this.description = description; }

  public String getBlogUrl() { return this.blogUrl; }
  public void setBlogUrl(String blogUrl) { this.blogUrl = blogUrl; }

  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  public Optional<String> getFeedUrl() { return this.feedUrl; }
  public void setFeedUrl(Optional<String> feedUrl) {
    this.feedUrl = feedUrl;
  }

  private String normalizeUrl(String url) {
    try {
      if (url != null && UriUtils.toUri(url).getScheme() ==  null) {
        url = "http://" + url;
      }
    } catch (URISyntaxException ex) {
      // unparseable values are kept as given
    }
    return url;
  }
  
  @JsonIgnore
  public boolean hasCanonicalWebsite() {
    return getFeedUrl().isPresent()
            && getCanonicalUrl().isPresent()
            && StringUtils.equals(getCanonicalUrl().get(), getWebsite());
  }
}
