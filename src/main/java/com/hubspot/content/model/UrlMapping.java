/*
 * Persistent redirect rule for a portal, stored in the url_mappings table: a route prefix to
 * match, a destination, a redirect status code and flags that shape the matching. Field
 * annotations mark which columns are indexed, which query operators may be converted for them and
 * which are versioned. Equality and hashing go by id once both sides have one and by portal plus
 * route prefix before that. Sorting uses precedence, then route prefix, then update time. The
 * create factories fill a consistent set of defaults, and the author accessors required by
 * LifecycleModel return fixed values.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.base.Objects;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.NotInOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.java.utils.Truthiness;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@NamingStrategy(value=PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@CacheSettings(maximumSize=100000, expireAfterWrite=0, concurrencyLevel=20)
public class UrlMapping
    implements PersistentModel<Long>, LifecycleModel<Long>, Serializable, Comparable {
  private static final long serialVersionUID = 4002174375300653533L;
  @Indexed()
  @Converted(value={EqualOperator.class, InOperator.class})
  @Versioned()
  private Long id;

  @Converted(value=EqualOperator.class)
  @Versioned()
  private Integer portalId;

  @Versioned()
  private Long siteId;

  @Indexed()
  @Converted(value={EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class,
      RangeOperator.class})
  @Versioned()
  private Long created;

  @Indexed()
  @Converted(value={EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class,
      RangeOperator.class})
  private Long updated;

  @Indexed
  @Converted(value=EqualOperator.class)
  private String routePrefix;

  @Indexed
  @Converted(value=EqualOperator.class)
  private String destination;

  private Integer redirectStyle;

  @Converted(value=EqualOperator.class)
  private Long contentGroupId;

  /**
   * A bare instance starts with this flag true, but create sets it false, so the two ways of
   * building a mapping differ here.
   */
  @Converted(value=EqualOperator.class)
  private Boolean isOnlyAfterNotFound = true;

  @Converted(value=EqualOperator.class)
  private Boolean isRegex = false;

  private Boolean isMatchFullUrl = false;

  private Boolean isMatchQueryString = false;

  @Converted(value=EqualOperator.class)
  private Boolean isPattern = false;

  /**
   * Both this flag and isProtocolAgnostic are read through getters that turn null into false.
   */
  private Boolean isTrailingSlashOptional = true;

  private Boolean isProtocolAgnostic = true;

  @Indexed()
  @Converted(value={EqualOperator.class, InOperator.class, NotInOperator.class})
  private String name;

  /**
   * Primitive, so it defaults to 0 and cannot be null; it is the first sort key, and the lower
   * value sorts first.
   */
  @Indexed()
  @Converted(value={EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class})
  private int precedence;

  @Indexed()
  @Converted(value={EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class,
      RangeOperator.class})
  private Long deletedAt;

  /**
   * Kept out of JSON, so it can only be set in code.
   */
  @JsonIgnore
  private Boolean isInternallyCreated = false;

  @Tracked
  private boolean potentiallyStale;

  /**
   * && binds tighter than ||, so the result is false when query-string matching is on or when the
   * destination is non-blank and contains "?"; "/new?id=3" gives false and "/new" with matching
   * off gives true. A null isMatchQueryString throws NullPointerException when it is unboxed.
   */
  public boolean isSimpleRedirect() {
    return !(this.getIsMatchQueryString() || StringUtils.isNotBlank(this.getDestination()) && this.getDestination().contains("?"));
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @BeanProperty2(value="portalId")
  @Override
  public Integer getPortalId() {
    return this.portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  @JsonIgnore
  public Long getSiteId() {
    return this.siteId;
  }

  public void setSiteId(Long siteId) {
    this.siteId = siteId;
  }

  @Override
  public Long getCreated() {
    return this.created;
  }

  /**
   * Takes a primitive, so this setter cannot clear the field back to null; setUpdated and
   * setDeletedAt behave the same way.
   */
  @Override
  public void setCreated(long created) {
    this.created = created;
  }

  @Override
  public Long getUpdated() {
    return this.updated;
  }

  @Override
  public void setUpdated(long updated) {
    this.updated = updated;
  }

  public String getRoutePrefix() {
    return this.routePrefix;
  }

  public void setRoutePrefix(String routePrefix) {
    this.routePrefix = routePrefix;
  }

  public String getDestination() {
    return this.destination;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  public Integer getRedirectStyle() {
    return this.redirectStyle;
  }

  public void setRedirectStyle(Integer redirectStyle) {
    this.redirectStyle = redirectStyle;
  }

  public Long getContentGroupId() {
    return contentGroupId;
  }

  public void setContentGroupId(Long contentGroupId) {
    this.contentGroupId = contentGroupId;
  }

  public Boolean getIsOnlyAfterNotFound() {
    return isOnlyAfterNotFound;
  }

  public void setIsOnlyAfterNotFound(Boolean isOnlyAfterNotFound) {
    this.isOnlyAfterNotFound = isOnlyAfterNotFound;
  }

  public Boolean getIsRegex() {
    return isRegex;
  }

  public void setIsRegex(Boolean isRegex) {
    this.isRegex = isRegex;
  }

  public Boolean getIsMatchFullUrl() {
    return isMatchFullUrl;
  }

  public void setIsMatchFullUrl(Boolean isMatchFullUrl) {
    this.isMatchFullUrl = isMatchFullUrl;
  }

  public Boolean getIsMatchQueryString() {
    return isMatchQueryString;
  }

  public void setIsMatchQueryString(Boolean isMatchQueryString) {
    this.isMatchQueryString = isMatchQueryString;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPrecedence() {
    return precedence;
  }

  public void setPrecedence(int precedence) {
    this.precedence = precedence;
  }

  @Override
  public Long getDeletedAt() {
    return deletedAt;
  }

  @Override
  public void setDeletedAt(long deletedAt) {
    this.deletedAt = deletedAt;
  }

  public Boolean getIsInternallyCreated() {
    return isInternallyCreated;
  }

  public void setIsInternallyCreated(Boolean isInternallyCreated) {
    this.isInternallyCreated = isInternallyCreated;
  }

  public Boolean getIsPattern() {
    return isPattern;
  }

  public void setIsPattern(Boolean isPattern) {
    this.isPattern = isPattern;
  }

  /**
   * Null is treated as false, which lets callers use the primitive result without a null check.
   */
  public boolean getIsTrailingSlashOptional() {
    return isTrailingSlashOptional != null && isTrailingSlashOptional;
  }

  public void setIsTrailingSlashOptional(Boolean isTrailingSlashOptional) {
    this.isTrailingSlashOptional = isTrailingSlashOptional;
  }

  public boolean getIsProtocolAgnostic() {
    return isProtocolAgnostic != null && isProtocolAgnostic;
  }

  public void setIsProtocolAgnostic(Boolean isProtocolAgnostic) {
    this.isProtocolAgnostic = isProtocolAgnostic;
  }
  
  @Override
  public String toString() {
    // Prints only identity and routing fields; flags, timestamps and precedence are left out.
    return Objects.toStringHelper(this)
        .add("portalId", portalId)
        .add("id", id)
        .add("name", name)
        .add("prefix", routePrefix)
        .add("destination", destination)
        .add("contentGroupId", contentGroupId)
        .toString();
  }

  @Override
  public String getTableName() {
    return "url_mappings";
  }

  /**
   * Compares by id when both have one. When neither has an id, two mappings with the same portal
   * and non-null prefix are equal, e.g. portal 5 with "/old" on both sides. Any other case falls
   * back to Object identity, so a saved and an unsaved copy of one rule are not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof UrlMapping)) {
      return false;
    }

    UrlMapping otherUrlMapping = (UrlMapping) o;

    if (otherUrlMapping.getId() != null && this.getId() != null) {
      return otherUrlMapping.getId().equals(this.getId());
    } else if (otherUrlMapping.getId() == null && this.getId() == null &&
        otherUrlMapping.getRoutePrefix() != null && this.getRoutePrefix() != null &&
        otherUrlMapping.getPortalId() != null && this.getPortalId() != null) {

      return otherUrlMapping.getPortalId().equals(this.getPortalId()) && otherUrlMapping.getRoutePrefix().equals(this.getRoutePrefix());
    }

    return super.equals(o);
  }

  @Override
  public int hashCode() {
    // The hash follows the equality branch: id alone when saved, else portalId and routePrefix.
    if (this.getId() != null) {
      return this.getId().hashCode();
    }
    return Objects.hashCode(this.getPortalId(), this.getRoutePrefix());
  }

  /**
   * Orders by ascending precedence, then by route prefix compared as strings with a missing one
   * taken as "", then by updated with a missing one taken as 0. For example precedence 1 sorts
   * before 2 whatever the prefixes, and equal precedence with "/a" against "/b" sorts "/a" first.
   * Different mappings that tie on all three keys return 0.
   */
  public int compareToMapping(UrlMapping o) {
    int precedenceComparison = Integer.compare(precedence, o.precedence);
    if (precedenceComparison != 0) return precedenceComparison;

    int routePrefixComparison = Truthiness.truthyOr(routePrefix, "").compareTo(Truthiness.truthyOr(o.routePrefix, ""));
    if (routePrefixComparison != 0) return routePrefixComparison;

    int updatedComparison = Truthiness.truthyOr(this.getUpdated(), 0L).compareTo(Truthiness.truthyOr(o.getUpdated(), 0L));
    if (updatedComparison != 0) return updatedComparison;

    return 0;
  }

  @JsonIgnore
  public String getRoutePrefixWithoutQuery() {
    // Returns the text before the first '?', so "/a/b?x=1" gives "/a/b"; a '?' at index 0 does not
    // pass the > 0 test, so "?x=1" comes back whole.
    if (routePrefix == null) return "";
    int queryIdx = routePrefix.indexOf('?');
    return queryIdx > 0 ? routePrefix.substring(0, queryIdx) : routePrefix;
  }

  @JsonIgnore
  public String getQueryString() {
    // Includes the '?', so "/a?x=1" gives "?x=1"; no '?', or one at index 0, gives "".
    if (routePrefix == null) return "";
    int queryIdx = routePrefix.indexOf('?');
    return queryIdx > 0 ? routePrefix.substring(queryIdx) : "";
  }

  public boolean hasTrailingSlash() {
    // Looks only at the path part, so "/docs/?page=2" counts as having a trailing slash.
    return getRoutePrefixWithoutQuery().endsWith("/");
  }

  public boolean startsWithHttps() {
    // Case-sensitive prefix check on the raw prefix; a null routePrefix throws
    // NullPointerException here, unlike the query helpers above.
    return routePrefix.startsWith("https://");
  }

  @JsonIgnore
  @Override
  public String getAuthor() {
    // Author name, id, email, username and full name are fixed empty values, and the author
    // setters below discard their input.
    return "";
  }

  @Override
  public void setAuthor(String author) {}

  @JsonIgnore
  @Override
  public Long getAuthorAt() {
    // The authoring time is reported as the last update time.
    return updated;
  }

  @Override
  public void setAuthorAt(long authorAt) {}

  @JsonIgnore
  @Override
  public Long getAuthorId() {
    return 0L;
  }

  @JsonIgnore
  @Override
  public String getAuthorEmail() {
    return "";
  }

  @JsonIgnore
  @Override
  public String getAuthorUsername() {
    return "";
  }

  @JsonIgnore
  @Override
  public String getAuthorFullName() {
    return "";
  }

  @JsonIgnore
  @Override
  public boolean isPotentiallyStale() {
    return this.potentiallyStale;
  }

  @JsonIgnore
  @Override
  public void setPotentiallyStale(boolean isPotentiallyStale) {
    this.potentiallyStale = isPotentiallyStale;
  }

  public static UrlMapping create(int portalId, String routePrefix, String destination) {
    // Uses a permanent 301 status with exact matching and sets isMatchQueryString only when the
    // prefix contains "?", so "/old?id=3" enables it; a null routePrefix throws
    // NullPointerException at that check.
    UrlMapping mapping = new UrlMapping();
    mapping.setPortalId(portalId);
    mapping.setRoutePrefix(routePrefix);
    mapping.setDestination(destination);
    mapping.setRedirectStyle(301);
    mapping.setIsRegex(false);
    mapping.setIsMatchQueryString(routePrefix.contains("?"));
    mapping.setIsOnlyAfterNotFound(false);
    mapping.setIsPattern(false);
    mapping.setIsTrailingSlashOptional(true);
    mapping.setIsProtocolAgnostic(true);

    return mapping;
  }

  public static UrlMapping createTemporary(int portalId, String routePrefix, String destination) {
    // Same defaults as create, with the status changed to a temporary 302.
    UrlMapping mapping = UrlMapping.create(portalId, routePrefix, destination);
    mapping.setRedirectStyle(302);

    return mapping;
  }

  @Override
  public int compareTo(Object o) {
    // Casts without a type check, so a non-UrlMapping argument throws ClassCastException and null
    // throws NullPointerException inside compareToMapping.
    UrlMapping otherUrlMapping = (UrlMapping) o;

    return this.compareToMapping(otherUrlMapping);
  }
}
