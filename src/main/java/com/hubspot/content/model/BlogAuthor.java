/*
 * Models a blog author belonging to one portal. Core columns such as id, timestamps, name, email
 * and slug are plain fields, while profile data (bio, website, social links, avatar,
 * last-modified-by) lives under snake_case keys in the inherited JSON body, read through getValue
 * and written through putPojo. Derived getters build an avatar URL from an MD5 hash of the email,
 * turn the Twitter value into an @handle, and report whether any social link is set. Tree
 * conversion is delegated to ObjectNodes, and ordering, toString and compareTo all go through the
 * display name, which is the full name.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.ApiFieldPath;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.PortalScoped;
import com.hubspot.content.Versioned;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.ObjectNodes;
import com.hubspot.content.Slugged;
import com.hubspot.content.model.utils.Securitas;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Unknown JSON properties are skipped when reading, so extra keys in stored or incoming JSON do
 * not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@CacheSettings(evictionSizeMb = 1000, targetMemRatio = 0, evictionCheckIntervalSeconds = 100000)
public class BlogAuthor extends JsonBodiedEntity implements PortalScoped, LifecycleModel<Long>, Slugged, Comparable {

  private static final long serialVersionUID = 3422209332209533825L;

  @Converted(EqualOperator.class)
  @Versioned
  private Integer portalId;

  @Converted({EqualOperator.class, InOperator.class})
  @Versioned
  private Long id;

  @Indexed
  @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
  @Versioned
  private Long created;

  @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
  private Long updated;

  private Long deletedAt;

  @Indexed
  @Converted({EqualOperator.class, ContainsIgnoreCaseOperator.class, InOperator.class})
  private String fullName;

  @Indexed
  @Converted(EqualOperator.class)
  private String email;

  private Long userId;

  private String username;

  @Converted(EqualOperator.class)
  private String slug;

  @Tracked
  private boolean potentiallyStale;

  public BlogAuthor() {
  }

  /**
   * Assigns fullName directly, so this path skips the Securitas.stripHtml call that setFullName
   * applies.
   */
  public BlogAuthor(Integer portalId, String fullName) {
    this();
    this.portalId = portalId;
    this.fullName = fullName;
  }

  /**
   * Each profile getter in this group reads a key from the JSON body and passes "" as the default,
   * and each setter writes the same key back with putPojo; none of them touch a field.
   */
  public String getBio() { return getValue("bio", "", String.class); }

  public void setBio(String bio) { putPojo("bio", bio); }

  public String getWebsite() { return getValue("website", "", String.class); }

  public void setWebsite(String website) { putPojo("website", website); }

  public String getTwitter() { return getValue("twitter", "", String.class); }

  public void setTwitter(String twitter) { putPojo("twitter", twitter); }

  public String getFacebook() { return getValue("facebook", "", String.class); }

  public void setFacebook(String facebook) { putPojo("facebook", facebook); }

  public String getLinkedin() { return getValue("linkedin", "", String.class); }

  public void setLinkedin(String linkedin) { putPojo("linkedin", linkedin); }

  /**
   * The body key is google_plus in snake_case, even though the accessor is named in camelCase.
   */
  public String getGooglePlus() { return getValue("google_plus", "", String.class); }

  public void setGooglePlus(String googlePlus) { putPojo("google_plus", googlePlus); }

  public void setAvatar(String avatar) { putPojo("avatar", avatar); }

  public String getAvatar() { return getValue("avatar", "", String.class); }

  public String getGravatarUrl() {
    if (StringUtils.isNotBlank(email)) {
      String hash = DigestUtils.md5Hex(email.toLowerCase());

      return String.format("%s/avatar/%s", "https://app.example/settings", hash);
    }

    return null;
  }

  public String getTwitterUsername() {
    String results = "";
    String twitter = getTwitter();
    if (StringUtils.isNotBlank(twitter)) {
      if (twitter.startsWith("@")) {
        results = twitter;
      } else {
        // URI.create throws IllegalArgumentException for text it cannot parse, for example text
        // containing a space. The empty catch then leaves the result as "".
        try {
          URI uri = URI.create(twitter);
          if (StringUtils.isNotBlank(uri.getPath())) {
            results = "@" + StringUtils.strip(uri.getPath(), "/");
          }
        } catch (IllegalArgumentException e) {} // Not a valid URI, avoid messing it with
      }
    }
    return results;
  }

  /**
   * Only the Twitter, Facebook, LinkedIn and Google Plus keys count; website and avatar do not
   * make this true.
   */
  public Boolean getHasSocialProfiles() {
    return StringUtils.isNotBlank(getTwitter()) ||
      StringUtils.isNotBlank(getFacebook()) ||
      StringUtils.isNotBlank(getLinkedin()) ||
      StringUtils.isNotBlank(getGooglePlus());
  }

  @Override
  @BeanProperty2("portalId")
  public Integer getPortalId() {
    return portalId;
  }

  @Override public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  @Override
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public Long getCreated() {
    return created;
  }

  @Override
  public void setCreated(final long created) {
    this.created = created;
  }

  @Override
  public Long getUpdated() {
    return updated;
  }

  @Override
  public void setUpdated(long updated) {
    this.updated = updated;
  }

  @Override
  public Long getDeletedAt() {
    return deletedAt;
  }

  @Override
  public void setDeletedAt(final long deletedAt) {
    this.deletedAt = deletedAt;
  }

  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    // Every name set through this setter, including the copy made in BlogAuthorWithStats.copyOf,
    // is passed through Securitas.stripHtml before it is stored.
    this.fullName = Securitas.stripHtml(fullName);
  }

  public String getDisplayName() {
    return fullName;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @Override
  public String getSlug() {
    return slug;
  }

  @Override
  public void setSlug(String slug) {
    this.slug = slug;
  }

  @Override @JsonIgnore
  public Optional<List<String>> getSearchTerms() {
    return Optional.empty();
  }

  @Override @JsonIgnore
  public String getTableName() {
    return "blog_authors";
  }

  @Override
  @JsonIgnore
  public String getAuthor() {
    // The author of the last change is kept in the JSON body under last_modified_by, not in a
    // field.
    return getValue("last_modified_by", "", String.class);
  }

  @Override
  @JsonIgnore
  public void setAuthor(String author) {
    putPojo("last_modified_by", author);
  }

  @Override
  @JsonIgnore
  public Long getAuthorAt() {
      // The author timestamp and the updated field are the same value: setAuthorAt writes through
      // setUpdated, so changing either one changes both.
      return updated;
  }

  @Override
  @JsonIgnore
  public void setAuthorAt(long authorAt) {
      setUpdated(authorAt);
  }

  @Override
  public ObjectNode toObjectNode() {
    return ObjectNodes.toTree(this);
  }

  public BlogAuthor fromJson(ObjectNode tree) {
    // Passes the runtime class, so when called on a BlogAuthorWithStats the tree is read into that
    // subclass. fromObjectNode delegates here.
    return ObjectNodes.fromTree(tree, this.getClass());
  }

  @Override
  public void updateFrom(ObjectNode tree) {
    ObjectNodes.updateFromTree(tree, this);
  }

  @Override @JsonIgnore
  public Class<Long> getIdClass() {
    return Long.class;
  }

  /**
   * The getter and setter overrides only add annotations: they expose the body at API path "body"
   * with default "{}" and otherwise defer to the superclass.
   */
  @Override
  @JsonView(ApiFieldPath.class)
  @ApiFieldPath("body")
  @JsonDefault(defaultValue = "{}")
  public JsonNode getJsonBody() {
    return super.getJsonBody();
  }

  @Override
  @JsonView(ApiFieldPath.class)
  @ApiFieldPath("body")
  @JsonDefault(defaultValue = "{}")
  public void setJsonBody(JsonNode tree) {
    super.setJsonBody(tree);
  }

  /**
   * Uses case-sensitive String.compareTo on the full names, so "Bob" sorts before "alice" because
   * upper-case letters have lower code points.
   */
  public int compareByDisplayName(BlogAuthor blogAuthor) {
      return this.getDisplayName().compareTo(blogAuthor.getDisplayName());
  }

  @Override
  public String toString() {
      return this.getDisplayName();
  }

  @Override
  @JsonIgnore
  public Long getAuthorId() {
      // These author accessors return the fixed values 0L and "" and read no field.
      return 0L;
  }

  @Override
  @JsonIgnore
  public String getAuthorEmail() {
      return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorUsername() {
      return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName() {
      return "";
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale() {
    return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean potentiallyStale) {
    this.potentiallyStale = potentiallyStale;
  }

  @Override
  public Model fromObjectNode(ObjectNode node) {
    return fromJson(node);
  }

  @Override
  public int compareTo(Object o) {
    // The argument is cast to BlogAuthor, so comparing against any other type throws
    // ClassCastException.
    return compareByDisplayName((BlogAuthor) o);
  }
}
